/*
 * Runs DownloadService under Robolectric against the shadow DownloadManager. start hands the
 * service a url, name, title and folder. complete broadcasts a download's completion and idles the
 * main looper so the service's receiver runs. The tests cover the enqueued request, the install
 * intent on completion, ignoring other completions, rejecting non-http URLs and reporting a
 * download that vanished.
 */
package com.bradabex.mrdj.service

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val downloads = app.getSystemService(DownloadManager::class.java)

    /** Another app's download takes id 0, so the service's is 1, as DownloadManager ids start above 0. */
    @Before
    fun setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        downloads.enqueue(DownloadManager.Request(Uri.parse("https://example.com/other")))
    }

    /**
     * startCommand(0, 1) passes no flags and start id 1.
     */
    private fun start(url: String = "https://example.com/a.apk") = Robolectric.buildService(
        DownloadService::class.java,
        // The file is saved in, and installed from, the folder given as "path".
        Intent().putExtra("url", url).putExtra("name", "a.apk").putExtra("title", "App")
            .putExtra("path", "${Environment.getExternalStorageDirectory()}/apks")
    ).create().startCommand(0, 1).get()

    private fun complete(id: Long) {
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun downloadsTheApkAndInstallsItWhenComplete() {
        val service = start()
        val request = shadowOf(shadowOf(downloads).getRequest(1))
        assertEquals("https://example.com/a.apk", request.uri.toString())
        assertEquals("App", request.title)
        // The destination is the given folder plus the name: .../apks + /a.apk.
        assertEquals("${Environment.getExternalStorageDirectory()}/apks/a.apk", request.destination.path)

        complete(1)

        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is offered through a content URI of the app's file provider, so the installer
        // needs the read grant checked below.
        assertEquals("com.bradabex.video.TTFileProvider", install.data!!.authority)
        assertTrue(install.data!!.path!!.endsWith("/apks/a.apk"))
        // Exactly these two flags; NEW_TASK is needed because a service has no task of its own to
        // start an activity in.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK, install.flags)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun anotherDownloadsCompletionIsIgnored() {
        val service = start()
        // Id 0 is setUp's other download, so the service neither installs nor stops.
        complete(0)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aUrlThatIsNotHttpIsNotDownloaded() {
        start("ftp://example.com/a.apk")
        // Only setUp's request exists, so the ftp URL enqueued nothing.
        assertEquals(1, shadowOf(downloads).requestCount)
    }

    @Test
    fun aDownloadGoneFromDownloadManagerIsReportedFailed() {
        start()
        downloads.remove(1)
        // 100 ms of main-looper time is enough for the service to find id 1 gone and show its
        // failure toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
    }
}
