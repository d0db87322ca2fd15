// Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35 lacks;
// WallpaperManager fails to load (NoClassDefFoundError) without a class of this name.
package android.app.wallpaper

class WallpaperDescription
