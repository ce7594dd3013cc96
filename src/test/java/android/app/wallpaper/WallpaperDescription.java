package android.app.wallpaper;

/**
 * Robolectric 4.18's ShadowWallpaperManager names this API 36 type in its method signatures, so
 * WallpaperManager can't load on SDK 35 without it; nothing uses it.
 */
public final class WallpaperDescription {
}
