/*
 * Hosts the Flutter UI. Once the engine is configured, it publishes itself through a static
 * accessor and creates the wallpaper channel handler. On destroy it disposes that handler.
 */
package com.quanelia.bhaktidhunsanatan

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {
    private var wallpaperHandler: WallpaperHandler? = null

    companion object {
        private var instance: MainActivity? = null
        val activity: MainActivity? get() = instance
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        instance = this
        wallpaperHandler = WallpaperHandler(flutterEngine)
    }

    override fun onDestroy() {
        wallpaperHandler?.dispose()
        wallpaperHandler = null
        // The identity check keeps a newer activity's registration from being cleared when an
        // older instance is destroyed.
        if(instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
