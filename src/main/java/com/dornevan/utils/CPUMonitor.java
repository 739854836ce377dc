/*
 * Turns the kernel CPU counters in /proc/stat into a whole-number busy percentage. The constructor
 * takes a first reading. Each later update() reads the aggregate "cpu" line again and compares it
 * with the counters stored from the previous read. getCpuUsage returns the last computed value.
 * Results depend on the time between update() calls.
 */
package com.dornevan.utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CPUMonitor {

    private static final String STAT_FILE = "/proc/stat";

    private long mUser;
    private long mSystem;
    private long mTotal;

    /**
     * Percentage in the range 0 to 100, or 0 until a reading yields a nonzero total delta.
     */
    private short cpuUsage;

    public short getCpuUsage() {
        return cpuUsage;
    }

    public CPUMonitor() {
        this.update();
    }

    public void update() {
        readStats();
    }

    /**
     * A missing stat file is ignored silently and leaves every field unchanged.
     */
    private void readStats() {
        FileReader reader = null;

        try {
            reader = new FileReader(STAT_FILE);
        } catch (FileNotFoundException e) {
        }

        if (reader == null) {
            return;
        }

        BufferedReader bufferedReader = new BufferedReader(reader, 500);

        try {
            while (true) {
                String line = bufferedReader.readLine();

                if (line == null) {
                    break;
                }

                // Only the first line starting with "cpu" is used; that is the aggregate line that
                // sums all cores.
                if (line.startsWith("cpu")) {
                    line = line.trim();

                    updateStats(line.split("[ ]+"));
                    bufferedReader.close();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields after the "cpu" label are user, nice, system, idle, iowait, irq, softirq. So busy
     * time is user+nice plus system+irq+softirq, and total adds idle and iowait.
     */
    private void updateStats(String[] segs) {
        long user = Long.parseLong(segs[1]) + Long.parseLong(segs[2]);
        long system = Long.parseLong(segs[3]) + Long.parseLong(segs[6]) + Long.parseLong(segs[7]);
        long total = user + system + Long.parseLong(segs[4]) + Long.parseLong(segs[5]);

        // On the constructor's read the stored counters are zero, so the first percentage covers
        // the time since boot. Example later: user 1000→1100, system 500→550, total 10000→10500
        // gives (100+50)*100/500 = 30.
        if (this.mTotal != 0 || total >= this.mTotal) {
            long diffUser = user - this.mUser;
            long diffSystem = system - this.mSystem;
            long diffTotal = total - this.mTotal;

            // Two reads within the same clock tick give no change in total; the previous
            // percentage is kept rather than divided by zero.
            if (diffTotal != 0) {
                cpuUsage = (short) ((diffUser + diffSystem) * 100 / diffTotal);
            }
        }

        this.mUser = user;
        this.mSystem = system;
        this.mTotal = total;
    }
}
