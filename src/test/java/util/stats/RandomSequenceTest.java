/*
 * Checks that every RandomSequence mode keeps nextDouble between -2.7 and -2.3, both ends
 * included, over 20 draws per mode.
 */
package util.stats;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomSequenceTest {
    /**
     * The timeout makes a mode that never returns on such a narrow range fail instead of hang.
     */
    @Test(timeout = 10000)
    public void doublesFallInANegativeRangeInsideOneInteger() {
        for (RandomSequence.SequenceMode mode : RandomSequence.SequenceMode.values()) {
            RandomSequence sequence = new RandomSequence(mode, new double[] {-2.7, -2.3});
            for (int i = 0; i < 20; i++) {
                double value = sequence.nextDouble();
                assertTrue(mode + ": " + value, value >= -2.7 && value <= -2.3);
            }
        }
    }
}
