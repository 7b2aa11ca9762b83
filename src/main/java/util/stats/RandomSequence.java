package util.stats;

import app.runtime.ThrottleException;

import java.util.Random;

/**
 * Random generator over one or more ranges given as pairs of bounds.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class RandomSequence extends Random {

    /**
     * Modes of integer generation.
     */
    public enum SequenceMode {
        /** Random value within a range; repetition of values is not prevented.*/
        INTEGER_RANDOM,
        /** Values increase by one through each range in turn.*/
        INTEGER_SEQUENTIAL
    }

    public final SequenceMode mode;
    public int index = Integer.MAX_VALUE;
    public final int rangeCount;
    public final double[] mins;
    public final double[] maxs;
    // In sequential mode, the next value nextInt() will return.
    public int lastValue = 0;

    /**
     * Initialize sequencer with the given ranges.
     *
     * @param mode      the mode
     * @param ranges    pairs of ranges.
     */
    public RandomSequence(SequenceMode mode, double[]... ranges) {
        super();
        this.mode = mode;
        if (ranges.length > 0) {
            rangeCount = ranges.length;
            mins = new double[rangeCount];
            maxs = new double[rangeCount];
            // Each range needs at least two elements. Only the first two are read, in either
            // order, so {5, 1} becomes min 1, max 5.
            for (int i = 0; i != ranges.length; i++) {
                double u = Math.min(ranges[i][0], ranges[i][1]);
                double v = Math.max(ranges[i][0], ranges[i][1]);

                // Reject bounds that differ but are too close
                if ((u != v)&&((u==v)||(Math.abs(v-u) < 0.001))) {
                    throw new UnsupportedOperationException("min must not be equal or close to max.");
                }
                mins[i] = Math.min(ranges[i][0], ranges[i][1]);
                maxs[i] = Math.max(ranges[i][0], ranges[i][1]);
            }
            switch (mode) {
                case INTEGER_RANDOM:
                    // Random mode starts at a random range. Each nextInt() call then takes the
                    // next range in turn, wrapping at the end.
                    index = nextInt(rangeCount);
                    break;
                case INTEGER_SEQUENTIAL:
                    index = 0;
                    // Sequential mode starts at the first lower bound rounded down, so 2.7 starts
                    // at 2 and -2.7 at -3.
                    lastValue = (int) Math.floor(mins[0]);
                    break;
                default:
                    throw new ThrottleException("");
            }
        } else {
            // Without ranges there is one range [0, 0], so every method returns 0.
            rangeCount = 1;
            mins = new double[1];
            maxs = new double[1];
            index = 0;
        }
    }

    /**
     * Picks a random range and returns a double within it.
     *
     * @return  the double
     */
    @Override
    public double nextDouble() {
        int r = nextInt(rangeCount);
        double retValue = mins[r];
        // A one-value range returns its bound without drawing.
        if (mins[r] != maxs[r]) {
            while (true) {
                // The candidate is this class's nextInt() plus a fraction in [0, 1), so each try
                // also advances the integer sequence. Rejected candidates are printed and drawn
                // again.
                retValue = super.nextDouble()+nextInt();
                if ((retValue >= mins[r]) && (retValue <= maxs[r])) {
                        break;
                }
                System.out.println(retValue+" :138:");
            }
        }
        return retValue;
    }

    /**
     * Picks a random range and returns a float within it.
     *
     * @return  the float
     */
    @Override
    public float nextFloat() {
        int r = nextInt(rangeCount);
        float retValue = (float) mins[r];
        if (mins[r] != maxs[r]) {
            while (true) {
                // Same draw as nextDouble(), with bounds compared as floats.
                retValue = super.nextFloat()+nextInt();
                if ((retValue >= (float)mins[r]) && (retValue <= (float)maxs[r])) {
                    break;
                }
            }
        }
        return retValue;
    }

    /**
     * Randomly or sequentially
     *
     * @return  the int
     */
    @Override
    public int nextInt() {
        int retValue;
        switch (mode) {
            case INTEGER_RANDOM:
                if (index >= rangeCount) {
                    index = 0;
                }
                int minValue = (int) Math.floor(mins[index]);
                // Both bounds rounded down are included: range [2, 5] gives 2 + nextInt(4), that is
                // 2 to 5, and [-2.7, -2.3] gives -3, the integer part nextDouble() builds on.
                retValue = minValue + nextInt((int) Math.floor(maxs[index])+1-minValue);
                index++;
                break;
            case INTEGER_SEQUENTIAL:
                retValue = lastValue;
                // Past the range's max, the sequence jumps to the next range's min, wrapping to
                // the first. Ranges [1, 3] and [10, 11] give 1, 2, 3, 10, 11, 1, and so on.
                if (lastValue > maxs[index]) {
                    index++;
                    if (index >= rangeCount) {
                        index = 0;
                    }
                    lastValue = (int) Math.floor(mins[index]);
                    retValue = lastValue;
                }
                break;
            default:
                throw new ThrottleException("");
        }
        // Both modes leave lastValue one past the returned value, and sequential mode continues
        // from it.
        lastValue = retValue+1;
        return retValue;
    }

}
