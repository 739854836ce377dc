/*
 * Holds a timetable date with before and after tolerance values, and can reset them, copy them
 * from another schedule or format the date for communications.
 */
package com.pelronix.dal;

import com.dornevan.utils.LocalizedDate;

import java.util.Date;

public class QuatenusSchedule {

	private int toleranceBefore;
	private int toleranceAfter;
	private Date timetableDate;

	public void clear() {
		this.toleranceAfter = 0;
		this.toleranceBefore = 0;
		this.timetableDate = null;
	}

	/**
	 * Copies field by field; the Date reference is shared, not cloned, so a change to it through
	 * one schedule shows in the other.
	 */
	public void copy(QuatenusSchedule schedule) {
		this.toleranceAfter = schedule.toleranceAfter;
		this.toleranceBefore = schedule.toleranceBefore;
		this.timetableDate = schedule.timetableDate;
	}

	public int getToleranceBefore() {
		return toleranceBefore;
	}

	public void setToleranceBefore(int toleranceBefore) {
		this.toleranceBefore = toleranceBefore;
	}

	public int getToleranceAfter() {
		return toleranceAfter;
	}

	public void setToleranceAfter(int toleranceAfter) {
		this.toleranceAfter = toleranceAfter;
	}

	public Date getTimetableDate() {
		return timetableDate;
	}

	public void setTimetableDate(Date timetableDate) {
		this.timetableDate = timetableDate;
	}

	/**
	 * Formats through the shared LocalizedDate instance; after clear() the date passed here is
	 * null.
	 */
	public String getDateTime() {
		return LocalizedDate.getInstance().communicationsFormat(this.timetableDate);
	}
}
