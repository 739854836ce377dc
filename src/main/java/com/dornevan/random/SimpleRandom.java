package com.dornevan.random;

/**
 * A small deterministic generator: the same two seeds always give the same sequence, so both
 * sides of a challenge can build the same values.
 */
public class SimpleRandom {

    private long state;

    public SimpleRandom(long seed1, long seed2) {
        state = seed1 * 1000003L ^ seed2;
    }

    /**
     * The next value, never negative.
     */
    public int next() {
        // 64-bit linear congruential step (Knuth's MMIX constants); the high bits are returned.
        state = state * 6364136223846793005L + 1442695040888963407L;
        return (int) (state >>> 33);
    }
}
