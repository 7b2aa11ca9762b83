package app.util2;

/**
 * Attribute lookups read results back by position, so the order of these ids matters.
 */
public final class ThemeAttrs {
    // Attribute resource ids.
    public static final int[] attrIds = {
        2130969151,
        2130969152,
        2130969153,
        2130969154,
        2130969155,
        2130969156,
        2130969157,
        2130969158,
        2130969159,
        2130969160,
        2130969161,
        2130969162,
        2130969163,
    };
}
