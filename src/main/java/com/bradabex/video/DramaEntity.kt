/*
 * Holds one drama's fields as Gson fills them from JSON and as they travel between activities as a
 * Serializable intent extra. DramaActivity reads index and from, and it rewrites index as episodes
 * change.
 */
package com.bradabex.video

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class DramaEntity : Serializable {

    var playlet_id: Int = 0

    /**
     * Each SerializedName lists alternate JSON keys that fill the same field, so several payload
     * shapes map here.
     */
    @SerializedName(value = "current_episode", alternate = ["index", "watchEpisodeNum"])
    var index = 0
    var create_time = 0

    @SerializedName(value = "cover_image", alternate = ["coverImage", "coverUrl"])
    var coverImage: String = ""

    @SerializedName(value = "skit_id", alternate = ["id", "tubeId"])
    var id: String = ""
    var like = 0
    var status = 0
    var desc: String = ""

    @SerializedName(value = "script_author", alternate = ["authorName"])
    var scriptAuthor: String? = ""
    var is_collect = 0
    var order_desc = 0
    var collect = 0

    @SerializedName(value = "total_episodes", alternate = ["total", "totalEpisodeCount"])
    var total: Int = 0
    var is_like = 0
    var update_time = 0
    var video_duration = 0
    @SerializedName(value = "type", alternate = ["secondChannelName"])
    var type: String? = null
    @SerializedName(value = "title", alternate = ["tubeName"])
    var title: String = ""
    /**
     * Being nullable, this field becomes null when the JSON holds an explicit null, despite its 0
     * default.
     */
    var currentDuration: Long? = 0
    /**
     * In DramaActivity, the value 2 selects AltDramaPage.
     */
    var from = 0
    var isFinished: Boolean = false
}
