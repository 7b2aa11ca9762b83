/*
 * Checks SlidingAverage over a window of 3. After adding 1 and 2 the average is 1.5; after adding
 * 1 to 4, only 2, 3 and 4 remain, so count stays 3 and the average is 3.0.
 */
package util.stats;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SlidingAverageTest {
    @Test
    public void averagesOnlyTheLastValuesOfItsWindow() {
        SlidingAverage average = new SlidingAverage(3);
        average.add(1);
        average.add(2);
        assertEquals(1.5, average.average, 1e-9);
        average.add(3);
        average.add(4);
        assertEquals(3, average.count);
        assertEquals(3.0, average.average, 1e-9);
    }
}
