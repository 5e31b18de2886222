package android.app.wallpaper;

/**
 * The host's part: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which the sdk 35 runtime
 * lacks; without it no WallpaperManager can be made in a test.
 */
public final class WallpaperDescription {
}
