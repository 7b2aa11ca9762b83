/*
 * Darkens or fades ARGB colours by a percentage. shade scales the HSV value and fade rewrites the
 * alpha byte, and both map 0..100 through MathUtils.remap.
 */
package app.util;

import android.graphics.Color;

/**
 * Colour arithmetic on ARGB ints, with percentages on 0..100.
 */
public class ColorUtils {

    /**
     * The colour made percent darker, with its hue, saturation and alpha kept: 25 turns value 0.8
     * into 0.6.
     */
    public static int shade(int color, int percent) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // remap turns 0..100 into a factor falling from 1 to 0, so 25 gives 0.75 and a value of
        // 0.8 becomes 0.6, while hue and saturation stay untouched.
        hsv[2] = hsv[2] * (float) MathUtils.remap(percent, 0, 100, 1, 0);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * The colour with its alpha replaced, which DrawableUtils.tint also uses: 0 keeps it
     * opaque, 50 gives alpha 127 and 100 makes it fully transparent. Truncates, so 25 gives 191.
     */
    public static int fade(int color, int percent) {
        int a = (int) MathUtils.remap(percent, 0, 100, 255, 0);
        // The mask drops the old alpha byte before the new one is shifted into bits 24..31.
        return (color & 0x00FFFFFF) | (a << 24);
    }
}
