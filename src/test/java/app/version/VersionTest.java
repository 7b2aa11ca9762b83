/*
 * Checks that Version orders by major, then minor, then patch, and that Version.CURRENT equals
 * 1.3.50.
 */
package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {
    @Test
    public void comparesMajorThenMinorThenPatch() {
        assertTrue(new Version(1, 3, 50).compareTo(new Version(1, 4, 0)) < 0);
        // 2.0.0 beats 1.255.255, so a higher major wins whatever the lower parts hold.
        assertTrue(new Version(2, 0, 0).compareTo(new Version(1, 255, 255)) > 0);
        assertTrue(new Version(1, 3, 51).compareTo(Version.CURRENT) > 0);
        assertEquals(0, Version.CURRENT.compareTo(new Version(1, 3, 50)));
    }
}
