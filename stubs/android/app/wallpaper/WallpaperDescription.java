/*
 * Stand-in for a platform class of Android 16 that Robolectric 4.18.1's WallpaperManager shadow
 * names in its methods' signatures; on Android 15 (android-all 35) it is missing, and loading
 * WallpaperManager fails without it. Nothing uses it. Test class path only.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
