/*
 * Drives MainActivity's wallpaper method channel under Robolectric. A local HTTP server serves a
 * generated 7x5 PNG, and the tests check which wallpapers the shadow WallpaperManager then holds.
 * Each test sends calls through the engine's messenger as Dart would, then pumps the main looper
 * until a reply arrives, so replies posted to the main looper get delivered. The error cases check
 * the codes for bad arguments, a missing URL, a missing image, an unknown method, a destroyed
 * activity and an engine with no activity.
 */
package com.quanelia.bhaktidhunsanatan

import android.app.WallpaperManager
import android.app.WallpaperManager.FLAG_LOCK
import android.app.WallpaperManager.FLAG_SYSTEM
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WallpaperHandlerTest {
    /**
     * Encodes a 7x5 image as PNG bytes; "7x5" is what size() later reports for a wallpaper set
     * from it.
     */
    private val png = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()
    /**
     * Port 0 lets the OS pick a free port. Only /image.png answers 200 with the PNG; any other
     * path gets 404 with no body, since a length of -1 means none.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val found = exchange.requestURI.path == "/image.png"
            exchange.sendResponseHeaders(if (found) 200 else 404, if (found) png.size.toLong() else -1)
            if (found) exchange.responseBody.write(png)
            exchange.close()
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/image.png"
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
    /**
     * A getter, so every read fetches the shadow of the current WallpaperManager instance.
     */
    private val wallpapers get() = shadowOf(WallpaperManager.getInstance(activity.get()))

    @After
    fun stopServer() = server.stop(0)

    /** Sends a call as the Dart side would and gives the answer: a value, an error code or "notImplemented". */
    private fun send(method: String, args: Any?, engine: FlutterEngine = activity.get().flutterEngine): Any? {
        var answer: Any? = null
        engine.dartExecutor.binaryMessenger.send("bhakti_dhun/wallpaper", MethodCall(method, args), object : MethodChannel.Result {
            override fun success(result: Any?) {
                // A success delivered off the main thread is turned into a marker string, so the
                // equality checks fail if the handler replies from another thread.
                answer = if (Looper.myLooper() == Looper.getMainLooper()) result else "off the main thread"
            }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = errorCode }
            override fun notImplemented() { answer = "notImplemented" }
        })
        // Polls for up to 10 seconds, idling the main looper on each pass. A success with a null
        // result cannot be told apart from no reply, so it waits out the full time and returns
        // null.
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answer
    }

    /**
     * Gives "WxH" of the shadow's bitmap for the flag, or null when none was set.
     */
    private fun size(which: Int) = wallpapers.getBitmap(which)?.let { "${it.width}x${it.height}" }

    @Test
    fun setsBothWallpapers() {
        // Type 3 must set both the system and the lock wallpaper.
        assertEquals(true, send("setWallpaper", mapOf("url" to url, "type" to 3)))
        assertEquals("7x5", size(FLAG_SYSTEM))
        assertEquals("7x5", size(FLAG_LOCK))
    }

    @Test
    fun missingTypeSetsHomeAndTypeTwoSetsLock() {
        assertEquals(true, send("setWallpaper", mapOf("url" to url)))
        assertEquals("7x5", size(FLAG_SYSTEM))
        assertNull(size(FLAG_LOCK))
        assertEquals(true, send("setWallpaper", mapOf("url" to url, "type" to 2)))
        assertEquals("7x5", size(FLAG_LOCK))
    }

    @Test
    fun errors() {
        assertEquals("INVALID_ARGUMENTS", send("setWallpaper", "not a map"))
        assertEquals("INVALID_URL", send("setWallpaper", mapOf("type" to 1)))
        // Appending ".missing" changes the path, so the server answers 404.
        assertEquals("IMAGE_LOAD_ERROR", send("setWallpaper", mapOf("url" to "$url.missing")))
        assertEquals("notImplemented", send("getWallpaper", null))

        val engine = activity.get().flutterEngine
        // Once the activity is destroyed, its old engine's channel has no handler left, so the
        // call gets notImplemented.
        activity.destroy()
        assertEquals("notImplemented", send("setWallpaper", mapOf("url" to url), engine))
        // A handler built on a fresh engine, with no activity behind it, answers NO_ACTIVITY.
        val orphan = FlutterEngine().also { WallpaperHandler(it) }
        assertEquals("NO_ACTIVITY", send("setWallpaper", mapOf("url" to url), orphan))
    }
}
