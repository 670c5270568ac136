/*
 * Plays a drama received as a Serializable DramaEntity in the "data" extra, choosing one of two
 * page types by its from value. A separate Flutter engine running "/dramaEpisodeSelect" backs the
 * episode selector sheet. Its "selectEpisode" calls move the page to the chosen episode and close
 * the sheet. Welfare, login and drama-detail actions each open SingleFlutterActivity with a route
 * extra. Launcher.start builds the launch intent, and onDestroy removes the handler and destroys
 * the binding.
 */
package com.bradabex.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.bradabex.mrdj.LikeCollectView
import com.bradabex.mrdj.WelfareIcon
import com.bradabex.mrdj.engines.SingleFlutterActivity
import com.google.gson.Gson
import binding.FlutterEngineBinding
import channel.ChannelPlugin
import io.flutter.embedding.engine.FlutterEngineCache
import page.AltDramaPage
import page.DramaPage
import page.EpisodePage

class DramaActivity : FragmentActivity() {

    lateinit var item: DramaEntity
    private var episodeSelector: EpisodeSelector? = null

    val welfareIcon: WelfareIcon by lazy { WelfareIcon(this) }

    /**
     * This binding is passed to each EpisodeSelector the activity shows, so every sheet renders
     * from this one engine.
     */
    private val engineBinding by lazy { FlutterEngineBinding(this, ChannelPlugin(), "/dramaEpisodeSelect") }

    /**
     * Read fresh on each access from the engine cached under "main"; it is null when that engine
     * is not cached or has no ChannelPlugin registered.
     */
    val engineChannel: ChannelPlugin?
        get() {
            val flutterEngine = FlutterEngineCache.getInstance().get("main")
            val plugin = flutterEngine?.plugins?.get(ChannelPlugin::class.java)
            return plugin as? ChannelPlugin
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        setContentView(R.layout.activity_drama)
        welfareIcon.bind(this)
        welfareIcon.setOnClickListener {
            startActivity(
                Intent(this, SingleFlutterActivity::class.java).apply {
                    putExtra("entry_point", "/welfareActivity")
                }
            )
        }
        // Without a DramaEntity extra, onCreate stops here, leaving item uninitialized and no page
        // or handlers set up.
        item = intent?.getSerializableExtra("data") as? DramaEntity ?: return
        // The "next" flag advances one episode before anything reads the index, e.g. index 3
        // becomes 4.
        if (intent?.getBooleanExtra("next", false) == true) {
            item.index += 1
        }
        val likeLayout = findViewById<LikeCollectView>(R.id.like_layout)
        likeLayout.bind(
            data = item,
            host = engineChannel,
            loginUI = {
                startActivity(
                    Intent(this, SingleFlutterActivity::class.java).apply {
                        putExtra("entry_point", "/login")
                    }
                )
            }
        )
        if (intent?.getBooleanExtra("showSelect", false) == true) {
            showEpisodeSelector(item)
        }
        // from == 2 selects AltDramaPage. Every other value uses DramaPage with a fully
        // transparent status bar.
        val page: EpisodePage = if (item.from == 2) AltDramaPage(item, this) else {
            window.statusBarColor = Color.TRANSPARENT
            DramaPage(item, this)
        }
        // The page supplies its fragments through this callback, and each is added into
        // R.id.container.
        page.setOnAddFragment {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, it).commit()
        }
        (engineBinding.channelHost as? ChannelPlugin)?.run {
            // Flutter must send the episode index as an Int or the cast throws; item, the page and
            // the open sheet are then updated together so they agree.
            registerMethodHandler("selectEpisode") { call, _ ->
                val index = call.arguments as Int
                item.index = index
                page.selectEpisode(index)
                episodeSelector?.dismiss()
            }
            registerMethodHandler("openDramaSelectEpisode") { call, _ ->
                startActivity(
                    Intent(this@DramaActivity, SingleFlutterActivity::class.java).apply {
                        putExtra("entry_point", "/dramaDetail")
                        // The call's arguments travel as their toString text, which
                        // SingleFlutterActivity passes to open under "openDetail" once its UI
                        // shows.
                        putExtra("data", call.arguments.toString())
                        putExtra("attach_method", "openDetail")
                    }
                )
            }
        }
    }

    /**
     * Serializes the current item to JSON for the sheet and keeps a reference so the selectEpisode
     * handler can dismiss it.
     */
    fun showEpisodeSelector(data: DramaEntity) {
        episodeSelector = EpisodeSelector(engineBinding, Gson().toJson(item))
        episodeSelector?.show(supportFragmentManager, "tag")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The handler is removed before the binding it belongs to is destroyed.
        engineBinding.channelHost.removeHandler("selectEpisode")
        engineBinding.destroy()
    }

    companion object Launcher {
        fun start(context: Context, data: DramaEntity, showSelect: Boolean = false, next: Boolean = false) {
            val intent = Intent(context, DramaActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("showSelect", showSelect)
            intent.putExtra("next", next)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // From an Activity it starts for result with request code 1044771; any other context
            // uses plain startActivity, which FLAG_ACTIVITY_NEW_TASK allows outside an Activity.
            if (context is Activity) {
                context.startActivityForResult(intent, 1044771)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
