package serialization

import com.google.gson.annotations.SerializedName

/**
 * Gson's SerializedName: value is the key written, alternate the other keys read into the same field.
 */
typealias JsonAlias = SerializedName
