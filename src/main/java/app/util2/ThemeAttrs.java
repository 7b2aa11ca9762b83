/*
 * Groups the resource ids of thirteen led-prefixed theme attributes into one public array. The
 * array order is the ascending order fixed by the resource definitions, so a position in it always
 * refers to the same attribute.
 */
package app.util2;

import com.symevex.tools.applausemeter.R;

public final class ThemeAttrs {
    // Attribute resource ids (ascending, fixed in res/values/public.xml).
    public static final int[] attrIds = {
        R.attr.ledOffColor,
        R.attr.ledOnColor,
        R.attr.ledShowCircle,
        R.attr.ledShadowColor,
        R.attr.ledShowGlow,
        R.attr.ledGlowX,
        R.attr.ledGlowY,
        R.attr.ledGlowScale,
        R.attr.ledCentered,
        R.attr.ledCircleX,
        R.attr.ledCircleY,
        R.attr.ledInitialState,
        R.attr.ledCircleScale,
    };
}
