/*
 * Two bitmap decode formats, with PREFER_ARGB_8888 serving as DEFAULT.
 */
package app.option;

public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565;

    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;

}
