/*
 * Mutable pair of a closed flag and a month number, both set by the constructor and changeable
 * through setters; the month number is stored without any range check.
 */
package com.pelronix.dal;

public class MonthEndClosing {


    private boolean isMonthClosed;


    private int monthNumber;

    public MonthEndClosing(boolean pIsMonthClosed, int pMonthNumber) {
        isMonthClosed = pIsMonthClosed;
        monthNumber = pMonthNumber;
    }

    public boolean isMonthClosed() {
        return isMonthClosed;
    }

    public void setIsMonthClosed(boolean pIsMonthClosed) {
        isMonthClosed = pIsMonthClosed;
    }

    public int getMonthNumber() {
        return monthNumber;
    }

    public void setMonthNumber(int pMonthNumber) {
        monthNumber = pMonthNumber;
    }
}
