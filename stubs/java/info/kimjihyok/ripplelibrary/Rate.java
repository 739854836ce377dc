/*
 * Stand-in for the voice ripple library's rate (info.kimjihyok.ripplelibrary.Rate), which no
 * registry serves: how many times a second VoiceRippleView samples the recorder's amplitude
 * (sample rate) or shrinks its ripple (decay rate).
 */
package info.kimjihyok.ripplelibrary;

public enum Rate {
    LOW(4),
    MEDIUM(10),
    HIGH(20);

    private final int timesPerSecond;

    Rate(int timesPerSecond) {
        this.timesPerSecond = timesPerSecond;
    }

    /**
     * Milliseconds between two steps at this rate.
     */
    public long getIntervalMillis() {
        return 1000L / timesPerSecond;
    }
}
