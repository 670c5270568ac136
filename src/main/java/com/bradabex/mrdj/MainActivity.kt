/*
 * Hosts the app's main Flutter engine and caches it as "main" for the native screens.
 * super.onCreate asks provideFlutterEngine for the engine, which creates the lazy binding with
 * ChannelPlugin already added. So the lines after it can add the feature plugin, and
 * EngineConfigurer can find ChannelPlugin.
 */
package com.bradabex.mrdj

import android.content.Context
import android.os.Bundle
import binding.FlutterEngineBinding
import channel.ChannelPlugin
import channel.EngineConfigurer
import channel.EngineFeaturePlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache

/**
 * The launcher: hosts the app's main engine, cached as "main" for the native screens.
 */
class MainActivity : FlutterActivity() {

    private val engineBinding by lazy { FlutterEngineBinding(this, ChannelPlugin(), "/") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engineBinding.flutterEngine.plugins.add(EngineFeaturePlugin())
        EngineConfigurer().configure(this, engineBinding.flutterEngine)
    }

    override fun onDestroy() {
        super.onDestroy()
        engineBinding.destroy()
    }

    override fun provideFlutterEngine(context: Context): FlutterEngine {
        // Put in the cache each time the engine is provided, under the key the native screens
        // read.
        FlutterEngineCache.getInstance().put("main", engineBinding.flutterEngine)
        return engineBinding.flutterEngine
    }
}
