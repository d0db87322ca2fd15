/*
 * Answers "setWallpaper" calls from Dart over a method channel. It downloads the image at the
 * given URL, decodes it to a bitmap and applies it to the home screen, lock screen or both through
 * WallpaperManager. Requests run in a coroutine scope on the IO dispatcher backed by a
 * SupervisorJob, so one failed request does not cancel the others. Replies are sent on the main
 * thread. MainActivity.activity must be set when a request runs, and dispose cancels pending work
 * and unregisters the channel handler.
 */
package com.quanelia.bhaktidhunsanatan

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WallpaperHandler(flutterEngine: FlutterEngine) {
    private val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "bhakti_dhun/wallpaper")
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        channel.setMethodCallHandler { call, result -> onMethodCall(call, result) }
    }

    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "setWallpaper" -> {
                // Arguments that are not a map become null, which setWallpaper reports as
                // INVALID_ARGUMENTS.
                val args = call.arguments as? Map<String, Any?>
                setWallpaper(args, result)
            }
            else -> result.notImplemented()
        }
    }

    fun dispose() {
        scope.cancel() // Cancel all coroutines in this scope
        // Removing the handler stops later Dart calls from reaching this disposed object.
        channel.setMethodCallHandler(null)
    }

    fun setWallpaper(args: Map<String, Any?>?, result: MethodChannel.Result) {
        if (args == null) {
            result.error("INVALID_ARGUMENTS", "Arguments cannot be null", null)
            return
        }

        val url = args["url"] as? String
        // A missing or non-Int type defaults to 1, the home screen. Values outside 1 to 3 match no
        // branch below, so no wallpaper is set but success is still returned.
        val type = (args["type"] as? Int) ?: 1
        if (url == null) {
            result.error("INVALID_URL", "Image URL cannot be null", null)
            return
        }

        scope.launch {
            // Declared outside the try so the finally block can recycle it after either outcome;
            // it stays null if loading fails.
            var bitmap: Bitmap? = null
            try {
                // The activity is read when the coroutine runs, not when the call arrives; a
                // missing one raises IllegalStateException, which maps to NO_ACTIVITY.
                val activity = MainActivity.activity ?: throw IllegalStateException("Activity is not available")

                // Load image from URL
                bitmap = withContext(Dispatchers.IO) {
                    // Any failure while opening or decoding, including a null decode result, is
                    // rethrown as IOException so the catch below reports IMAGE_LOAD_ERROR.
                    try {
                        URL(url).openStream().use { inputStream ->
                            BitmapFactory.decodeStream(inputStream)
                        } ?: throw IOException("Failed to decode image")
                    } catch (e: Exception) {
                        throw IOException("Failed to load image: ${e.message}")
                    }
                }

                val wallpaperManager = WallpaperManager.getInstance(activity)

                when (type) {
                    1 -> { // Home
                        // The overload that takes a flag exists only from API 24. A null crop hint
                        // uses the whole image, and true allows backup.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                        } else {
                            wallpaperManager.setBitmap(bitmap)
                        }
                    }
                    2 -> { // Lock
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                        } else {
                            // Below API 24, only the lock-screen choice fails; home and both fall
                            // back to the single-argument call.
                            throw UnsupportedOperationException("Lock screen wallpaper not supported on this device")
                        }
                    }
                    3 -> { // Both
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                        } else {
                            wallpaperManager.setBitmap(bitmap)
                        }
                    }
                }

                // MethodChannel results must be delivered on the platform main thread, hence the
                // switch from IO.
                withContext(Dispatchers.Main) { result.success(true) }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // The exception's type picks the error code returned to Dart, with anything
                    // unrecognised falling to UNEXPECTED_ERROR.
                    when (e) {
                        is IllegalStateException -> result.error("NO_ACTIVITY", e.message, null)
                        is IOException -> result.error("IMAGE_LOAD_ERROR", e.message, null)
                        is UnsupportedOperationException -> result.error("UNSUPPORTED_OPERATION", e.message, null)
                        else -> result.error("UNEXPECTED_ERROR", "Failed to set wallpaper: ${e.message}", null)
                    }
                }
            } finally {
                bitmap?.recycle() // Release bitmap memory
            }
        }
    }
}
