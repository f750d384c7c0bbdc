/*
 * Stand-in, on the test classpath only: Android 16's android.app.wallpaper.WallpaperDescription,
 * which the SDK 35 host (android-all 15) lacks. Robolectric 4.18.1's wallpaper shadow names it in
 * its signatures, so without the type no WallpaperManager can be had under Robolectric. The app
 * never makes a description; only the type is needed.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
