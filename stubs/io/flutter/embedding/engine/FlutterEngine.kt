// Stand-in (stubs/) for the Flutter engine, its plugin registry, navigation channel and cache. No Dart
// runs: the engine keeps its initial route, and its DartExecutor the calls toward Dart.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
    val navigationChannel = NavigationChannel()
    val plugins = PluginRegistry(FlutterPlugin.FlutterPluginBinding(context.applicationContext, dartExecutor))

    fun destroy() = plugins.removeAll()
}

class PluginRegistry(private val binding: FlutterPlugin.FlutterPluginBinding) {
    private val plugins = LinkedHashMap<Class<*>, FlutterPlugin>()

    fun add(plugin: FlutterPlugin) {
        plugins[plugin.javaClass] = plugin
        plugin.onAttachedToEngine(binding)
    }

    fun get(type: Class<out FlutterPlugin>): FlutterPlugin? = plugins[type]

    fun removeAll() {
        plugins.values.forEach { it.onDetachedFromEngine(binding) }
        plugins.clear()
    }
}

class NavigationChannel {
    var route: String? = null
        private set

    /**
     * Only stores the route for reading back; Flutter's NavigationChannel instead sends it to Dart
     * and offers no route to read.
     */
    fun setInitialRoute(initialRoute: String) {
        route = initialRoute
    }
}

class FlutterEngineCache private constructor() {
    private val engines = HashMap<String, FlutterEngine>()

    fun get(engineId: String) = engines[engineId]

    fun put(engineId: String, engine: FlutterEngine) {
        engines[engineId] = engine
    }

    companion object {
        private val instance = FlutterEngineCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
