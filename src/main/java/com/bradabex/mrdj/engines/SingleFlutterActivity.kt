/*
 * Hosts a Flutter screen whose start route comes from the launching intent's "entry_point" extra,
 * falling back to "/dramaDetail". The engine binding is built lazily from that route, gets an
 * extra plugin and configuration after creation, and once the first Flutter frame shows it
 * receives the intent's method name and data. The binding is destroyed along with the activity.
 */
package com.bradabex.mrdj.engines

import android.content.Context
import android.os.Bundle
import android.util.Log
import binding.FlutterEngineBinding
import channel.ChannelPlugin
import channel.EngineConfigurer
import channel.EngineFeaturePlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class SingleFlutterActivity : FlutterActivity() {

    var entryPoint = "/dramaDetail"
        private set

    /**
     * Built on first access, so it captures whatever entryPoint holds at that moment;
     * provideFlutterEngine assigns the route before touching it.
     */
    private val engineBinding by lazy { FlutterEngineBinding(this, ChannelPlugin(), entryPoint) }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e("EngineBindings before", "${System.currentTimeMillis()}")
        super.onCreate(savedInstanceState)
        // super.onCreate has already obtained the engine through provideFlutterEngine, so the
        // plugin and configuration apply to that same engine.
        engineBinding.flutterEngine.plugins.add(EngineFeaturePlugin())
        EngineConfigurer().configure(this, engineBinding.flutterEngine)
    }

    override fun onDestroy() {
        super.onDestroy()
        engineBinding.destroy()
    }

    override fun onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed()
        // Without an "attach_method" extra the call name is "openDetail"; a missing "data" extra
        // passes null.
        engineBinding.open(
            intent?.getStringExtra("attach_method")
                ?: "openDetail",
            intent?.getStringExtra("data")
        )
    }

    override fun provideFlutterEngine(context: Context): FlutterEngine {
        // The entry point has to be known before the lazy engine binding is created
        entryPoint = intent?.getStringExtra("entry_point") ?: "/dramaDetail"
        return engineBinding.flutterEngine
    }
}
