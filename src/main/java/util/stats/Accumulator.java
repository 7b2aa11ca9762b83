package util.stats;

/**
 * A running statistic fed one value at a time; SlidingAverage is the one kind.
 */
public interface Accumulator {
}
