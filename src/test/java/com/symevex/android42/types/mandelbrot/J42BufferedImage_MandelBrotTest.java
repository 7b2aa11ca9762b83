/*
 * Checks that J42BufferedImage_MandelBrot.Config stores its colour base in degrees, while
 * setColorBase and toString use a fraction of a turn: 0.25 becomes 90 degrees, and the default of
 * 0.1 reads as 36.
 */
package com.symevex.android42.types.mandelbrot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class J42BufferedImage_MandelBrotTest {
    @Test
    public void colorBaseIsStoredInDegreesAndPrintedBackAsAFraction() {
        J42BufferedImage_MandelBrot.Config config = new J42BufferedImage_MandelBrot.Config(false);
        config.setColorBase(0.25f);
        assertEquals(90f, config.getColorBase360(), 1e-4f);
        assertTrue(config.toString().contains("\nconfig.setColorBase(0.25f);"));
    }

    @Test
    public void defaultColorBaseIsInDegrees() {
        J42BufferedImage_MandelBrot.Config config = new J42BufferedImage_MandelBrot.Config(false);
        assertEquals(36f, config.getColorBase360(), 1e-4f);
        assertTrue(config.toString().contains("\nconfig.setColorBase(0.1f);"));
    }
}
