/*
 * Turns Date and Calendar values into strings and parses strings back into Date values, using
 * fixed patterns kept in static SimpleDateFormat fields that getInstance builds once, each set to
 * UTC. Public methods pick a formatter through private getters, and Calendar overloads pass on to
 * the Date ones through getTime(). The reader getters choose a day-first or month-first pattern
 * from the culture language, while the writer, communications, invariant, SQLite and activity
 * getters always return one fixed pattern. Parse methods log failures and return null instead of
 * throwing, and dateParser chains them to accept text in any of these patterns.
 */
package com.dornevan.utils;

import android.util.Log;

import com.dornevan.system.QuatenusSystem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LocalizedDate {
	
	/**
	 * Assigned only after every formatter field below has been built, so a thread that reads a
	 * non-null value through this volatile field also sees the formatters.
	 */
	private static volatile LocalizedDate instance;
	
	/**
	 * Null until getInstance runs, then shared by every caller; a method that needs another zone
	 * works on a clone, except the InUTC methods, which change and then restore the shared
	 * formatter's zone.
	 */
	private static SimpleDateFormat dateFormatPT;
	private static SimpleDateFormat dateFormatUS;
	private static SimpleDateFormat dateFormatMediumPT;
	private static SimpleDateFormat dateFormatMediumUS;
	private static SimpleDateFormat dateFormatMedium2US;

	/**
	 * Year-first with dashes and seconds; communicationsFormat maps null input to an empty string
	 * instead of formatting it.
	 */
	private static SimpleDateFormat communicationsDateFormat;
	
	private static SimpleDateFormat invariantDateTimeFormat;
	private static SimpleDateFormat invariantDateTimeFormatWithMills;
	/**
	 * Same field order as communicationsDateFormat plus milliseconds, e.g. a time of 14:05:09 and
	 * 7 ms is written 14:05:09.007.
	 */
	private static SimpleDateFormat invariantDateTimeMillisecondFormat;
	private static SimpleDateFormat invariantDateFormat;
	private static SimpleDateFormat invariantDateMinuteFormat;
	/**
	 * MMMM writes the full month name, which comes from the device default locale because the
	 * pattern is built without a Locale.
	 */
	private static SimpleDateFormat invariantMonthYearFormat;
	
	private static SimpleDateFormat sqlliteDateTimeFormat;
	/**
	 * Carries the same full date-time pattern as sqlliteDateTimeFormat, so sqlLiteDateFormat
	 * output includes the time.
	 */
	private static SimpleDateFormat sqlliteDateFormat;
	
	private static SimpleDateFormat activityParametersDateTimeFormat;
	private static SimpleDateFormat activityParametersDateFormat;
	
	
	/**
	 * Synchronized singleton getInstance(); all formats are created in UTC
	 */
	public static LocalizedDate getInstance() {
		
		// The first check skips the lock once the instance exists; the second, inside the class
		// lock, stops two threads that both saw null from building the formatters twice.
		if (instance == null){
			synchronized (LocalizedDate.class) {
				if(instance == null){
					
					// Each formatter is set to UTC so its output does not shift with the device
					// zone; patterns without a Locale take weekday names, month names and the
					// AM/PM marker from the default locale.
					dateFormatPT = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
					dateFormatPT.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					dateFormatUS = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					dateFormatUS.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					dateFormatMediumPT = new SimpleDateFormat("EEE dd-MM-yyyy HH:mm:ss");
					dateFormatMediumPT.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					dateFormatMediumUS = new SimpleDateFormat("EEE dd/MM/yyyy HH:mm:ss");
					dateFormatMediumUS.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					dateFormatMedium2US = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
					dateFormatMedium2US.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					communicationsDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					communicationsDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					invariantDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					invariantDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					invariantDateTimeFormatWithMills = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
					invariantDateTimeFormatWithMills.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					invariantDateTimeMillisecondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
					invariantDateTimeMillisecondFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	
					invariantDateFormat = new SimpleDateFormat("yyyy/MM/dd");
					invariantDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					invariantDateMinuteFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					invariantDateMinuteFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	
					invariantMonthYearFormat = new SimpleDateFormat("MMMM yyyy");
					invariantMonthYearFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					sqlliteDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					sqlliteDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					sqlliteDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					sqlliteDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					activityParametersDateFormat = new SimpleDateFormat("yyyy-MM-dd");
					activityParametersDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					activityParametersDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					activityParametersDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					// Must stay the last step so the volatile write publishes fully built
					// formatters.
					instance = new LocalizedDate();
					
				}
					
			}
			
		}
		
		return instance;
		
	}
	
	/* private format getters*/
	
	private SimpleDateFormat getReaderFormatter(){
		
		// Any value other than exactly "pt", compared case-sensitively, gets the month-first US
		// pattern; getCultureLanguage must not return null here.
		if(QuatenusSystem.getCultureLanguage().equals("pt")){
			return dateFormatPT;
		}else{
			return dateFormatUS;
		}
	}
	
	private SimpleDateFormat getReaderMediumFormatter(){
		
		if(QuatenusSystem.getCultureLanguage().equals("pt")){
			return dateFormatMediumPT;
		}else{
			return dateFormatMediumUS;
		}
	}
	
	private SimpleDateFormat getSqlLiteDateFormatter(){
		
		return sqlliteDateFormat;
		
	}
	
	private SimpleDateFormat getSqlLiteDateTimeFormatter(){
		
		return sqlliteDateTimeFormat;
		
	}
	
	private SimpleDateFormat getWriterFormatter(){
			
		// Writer output uses the month-first pattern whatever the culture, so text written on one
		// device reads the same on any other.
		return dateFormatUS;
	}
	
	private SimpleDateFormat getWriterMediumFormatter(){
		
		// Returns the same formatter as getWriterFormatter, so writerMediumFormat output has no
		// weekday.
		return dateFormatUS;
	}
	
	private SimpleDateFormat getCommunicationsFormatter(){
		
		return communicationsDateFormat;
		
	}
	
	private SimpleDateFormat getInvariantDateTimeFormatter(){
		
		return invariantDateTimeFormat;
		
	}
	
	private SimpleDateFormat getInvariantDateTimeFormatterWithMills(){
		
		return invariantDateTimeFormatWithMills;
		
	}
	
	private SimpleDateFormat getInvariantDateTimeMillisecondFormatter(){
		
		return invariantDateTimeMillisecondFormat;
		
	}
	
	private SimpleDateFormat getInvariantDateFormatter(){
		
		return invariantDateFormat;
		
	}
	
	private SimpleDateFormat getInvariantDateMinuteFormatter(){
		
		return invariantDateMinuteFormat;
		
	}

	private SimpleDateFormat getActivityParametrsFormatter(){

		return activityParametersDateFormat;
		
	}
	
	private SimpleDateFormat getInvariantMonthYearFormatter(){
		
		return invariantMonthYearFormat;
		
	}
	
	/* public format methods */
	
	public String sqlLiteDateTimeFormat(Date value){
		
		return getSqlLiteDateTimeFormatter().format(value);
		
	}
	
	public String sqlLiteDateFormat(Date value){
		
		return getSqlLiteDateFormatter().format(value);
		
	}
	
	public String sqlLiteDateTimeFormat(Calendar value){
		
		// Only the instant is kept: getTime drops the Calendar's own zone, and the shared
		// formatter then writes that instant in UTC.
		return sqlLiteDateTimeFormat(value.getTime());
		
	}
	
	public String sqlLiteDateFormat(Calendar value){
		
		return sqlLiteDateFormat(value.getTime());
		
	}
	
	public String activityParametersFormat(Date value){
		
		return getActivityParametrsFormatter().format(value);
		
	}
	
	public String activityParametersFormat(Calendar value){
	
		return activityParametersFormat(value.getTime());

	}
	
	public String writerFormat(Date value){
		
		return getWriterFormatter().format(value);
		
	}
	
	public String writerFormat(Calendar value){
		
		return writerFormat(value.getTime());
		
	}
	
	public String writerMediumFormat(Date value){
		
		return getWriterMediumFormatter().format(value);
		
	}
	
	public String writerFormatMedium(Calendar value){
		
		return writerMediumFormat(value.getTime());
		
	}
	
	public String readerFormat(Date value){
		
		return getReaderFormatter().format(value);
		
	}
		
	/**
	 * A copy of the reader formatter is pointed at the device zone for this call, so the shared
	 * one keeps formatting in UTC.
	 */
	public String readerFormatInDeviceTimeZone(Date value){
		
		SimpleDateFormat formatter = (SimpleDateFormat) getReaderFormatter().clone();
		
		// The zone is read on every call, so a change to the device zone applies to the next call.
		formatter.setTimeZone(TimeZone.getDefault());
		
		String formattedValue = formatter.format(value);
		
		return formattedValue;
		
	}
	
	public String readerFormatInUTC(Date value){
		
		SimpleDateFormat formatter = getReaderFormatter();
		
		TimeZone originalTimeZone = formatter.getTimeZone();
		
		// The shared formatter is already in UTC after getInstance, so the output matches
		// readerFormat; the saved zone is put back afterwards so the shared formatter keeps the
		// zone it had.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		String formattedValue = formatter.format(value);
		
		formatter.setTimeZone(originalTimeZone);
		
		return formattedValue;
		
	}
	
	public String readerFormat(Calendar value){
		
		return readerFormat(value.getTime());
		
	}
	
	public String readerMediumFormat(Date value){
		
		return getReaderMediumFormatter().format(value);
		
	}
	
	public String readerMediumFormat(Calendar value){
		
		return readerMediumFormat(value.getTime());
		
	}
	
	public String communicationsFormat(Date value){
		
		// Null gives an empty string rather than an exception from format.
		if(value == null){
			
			return "";
			
		}else{
			
			return getCommunicationsFormatter().format(value);
			
		}
		
		
	}
	
	public String communicationsFormat(Calendar value){
		
		if(value == null){
			return "";
		}else{
			return communicationsFormat(value.getTime());
		}
		
	}
	
	public String invariantDateTimeFormatInDeviceTimeZone(Date value){
		
		// A clone is used so the shared invariant formatter stays in UTC for
		// invariantDateTimeFormat and invariantDateTimeFormatInUTC.
		SimpleDateFormat formatter = (SimpleDateFormat) getInvariantDateTimeFormatter().clone();
		
		formatter.setTimeZone(TimeZone.getDefault());
		
		String formattedValue = formatter.format(value);
		
		return formattedValue;
		
	}
	
	public String invariantDateTimeFormatInUTC(Date value){
		
		SimpleDateFormat formatter = getInvariantDateTimeFormatter();
		
		TimeZone originalTimeZone = formatter.getTimeZone();
		
		// Same save, set and restore as readerFormatInUTC, applied to the shared invariant
		// formatter.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		String formattedValue = formatter.format(value);
		
		formatter.setTimeZone(originalTimeZone);
		
		return formattedValue;
		
	}
	
	public String invariantDateTimeFormatInDeviceTimeZone(Calendar value){
		
		SimpleDateFormat formatter = (SimpleDateFormat) getInvariantDateTimeFormatter().clone();
		
		formatter.setTimeZone(TimeZone.getDefault());
		
		// The Calendar's zone is ignored; only its instant is written, in the device zone.
		String formattedValue = formatter.format(value.getTime());
		
		return formattedValue;
		
	}
	
	public String invariantDateTimeFormatInUTC(Calendar value){
		
		SimpleDateFormat formatter = getInvariantDateTimeFormatter();
		
		TimeZone originalTimeZone = formatter.getTimeZone();
		
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		String formattedValue = formatter.format(value.getTime());
		
		formatter.setTimeZone(originalTimeZone);
		
		return formattedValue;
		
	}
	
	public String invariantDateTimeFormat(Date value){
		
		return getInvariantDateTimeFormatter().format(value);
		
	}
	
	public String invariantDateTimeFormat(Calendar value){
		
		return invariantDateTimeFormat(value.getTime());
		
	}
	
	public String invariantDateTimeFormatWithMills(Date value){
		
		return getInvariantDateTimeFormatterWithMills().format(value);
		
	}
	
	public String invariantDateTimeFormatWithMills(Calendar value){
			
		return invariantDateTimeFormatWithMills(value.getTime());
		
	}
	
	public String invariantDateTimeMillisecondFormat(Date value){
		
		return getInvariantDateTimeMillisecondFormatter().format(value);
		
		
	}
	
	public String invariantDateTimeMillisecondFormat(Calendar value){
		
		return invariantDateTimeMillisecondFormat(value.getTime());
		
	}
	
	public String invariantDateMinuteFormat(Date value){
		
		return getInvariantDateMinuteFormatter().format(value);
		
	}
	
	public String invariantDateMinuteFormat(Calendar value){
		
		return invariantDateMinuteFormat(value.getTime());
		
	}
	
	public String invariantDateFormat(Date value){
		
		return getInvariantDateFormatter().format(value);
		
	}
	
	public String invariantDateFormat(Calendar value){
		
		return invariantDateFormat(value.getTime());
		
	}
	
	public String invariantMonthYearFormat(Date value){
		
		// The day and time are dropped, so every instant within one UTC month gives the same text.
		return getInvariantMonthYearFormatter().format(value);
		
	}
	
	public String invariantMonthYearFormat(Calendar value){
		
		return invariantMonthYearFormat(value.getTime());
		
	}
	
	/* public parsers */
	
	public Date activityParametersDateParse(String value){
		
		Date parsedDate = null;
		
		try {
			
			// SimpleDateFormat parses from the start of the text and ignores anything after a
			// match, so a date-time string with this date-only pattern yields midnight UTC of that
			// date.
			parsedDate = getActivityParametrsFormatter().parse(value);
			
		}catch(Exception e){
			// Any failure, including null input, is logged at info level and leaves null as the
			// result.
			Log.i("Quatenus", e.toString());
		}
	
		return parsedDate;
		
	}
	
	public Date sqlLiteDateParse(String value){
		
		Date parsedDate = null;
		
		try {
			
			// The pattern includes the time, so text holding only a date fails here and returns
			// null.
			parsedDate = getSqlLiteDateFormatter().parse(value);
			
		}catch(Exception e){
			Log.i("Quatenus", e.toString());
		}
	
		return parsedDate;
		
	}
	
	public Date sqlLiteDateTimeParse(String value){
		
		Date parsedDate = null;
		
		try {
			
			parsedDate = getSqlLiteDateTimeFormatter().parse(value);
			
		}catch(Exception e){
			
			Log.i("Quatenus", e.toString());
		}
		
		return parsedDate; 
		
	}
	
	public Date writerParse(String value){
		
		Date parsedDate = null;
		
		try {
			
			// Parses with the month-first pattern whatever the culture, matching what writerFormat
			// produces.
			parsedDate = getWriterFormatter().parse(value);
			
		}catch(Exception e){
			
			Log.i("Quatenus", e.toString());
			
		}
		
		return parsedDate; 
		
	}
	
	/*
	 * Tries every known format in turn and returns the first successful parse, or null
	 */
	public Date dateParser(String value){
		
		// A value that begins with a four-digit year skips the day-first pattern, whose day field
		// would otherwise take those leading digits and could accept the text through lenient
		// roll-over.
		Date parsedDate = startsWithYear(value) ? null : dateParserIn(value, dateFormatPT);
		if(parsedDate == null){
			// Each step runs only while nothing has matched yet, so the first pattern that accepts
			// the text wins and the order here decides which reading a value gets.
			parsedDate = dateParserIn(value, dateFormatMedium2US);
		}
		if(parsedDate == null){
			parsedDate = dateParserIn(value, dateFormatMediumUS);
		}
		// The month-first pattern is skipped for year-first input for the same reason as the
		// day-first one above.
		if(parsedDate == null && !startsWithYear(value)){
			parsedDate = dateParserIn(value, dateFormatUS);
		}
		if(parsedDate == null){
			parsedDate = dateParserIn(value, dateFormatMediumPT);
		}
		
		if(parsedDate == null){
			// From here on the patterns are year-first or month-name based, so they serve text
			// that the day- and month-first patterns above rejected.
			parsedDate = dateParserIn(value, communicationsDateFormat);
		}
		
		if(parsedDate == null){
			parsedDate = dateParserIn(value, invariantDateTimeMillisecondFormat);
		}
		if(parsedDate == null){
			parsedDate = dateParserIn(value, invariantDateFormat);
		}
		if(parsedDate == null){
			parsedDate = dateParserIn(value, invariantDateMinuteFormat);
		}
		if(parsedDate == null){
			parsedDate = dateParserIn(value, invariantDateTimeFormat);
		}
		if(parsedDate == null){
			// Month-year text such as a month name followed by a year matches only here, using
			// month names from the default locale.
			parsedDate = dateParserIn(value, invariantMonthYearFormat);
		}
		if(parsedDate == null){
			parsedDate = dateParserIn(value, sqlliteDateTimeFormat);
		}
		if(parsedDate == null){
			parsedDate = dateParserIn(value, sqlliteDateFormat);
		}
		if(parsedDate == null){
			parsedDate = dateParserIn(value, activityParametersDateTimeFormat);
		}
		if(parsedDate == null){
			parsedDate = dateParserIn(value, activityParametersDateFormat);
		}
		
		// Null when no pattern accepted the text, including when value is null.
		return parsedDate;
	}
	
	private boolean startsWithYear(String value){
		
		// True for four digits followed by '-' or '/', the shape of the year-first patterns; a
		// value starting with a two-digit day such as "05-" gives false, and null gives false.
		return value != null && value.matches("\\d{4}[-/].*");
		
	}
	
	public Date dateParserIn(String value, SimpleDateFormat sdf){
		
		Date parsedDate = null;
		
		try{
				
			parsedDate = sdf.parse(value);
	
	    } catch (Exception e){
	    	
			// Logged at error level, unlike the single-pattern parsers, so a dateParser call can
			// log one entry per pattern that failed before a match.
			Log.e("Quatenus", e.toString());
			
	    }
		
		return parsedDate;
		
	}
	
	public Date readerParse(String value){
		
		Date parsedDate = null;
		
		try {
			
			SimpleDateFormat formatter = getReaderFormatter();
			
			// Uses the shared UTC formatter, so the text is read as a UTC time;
			// readerParseInDeviceTimeZone reads the same text as device-local time.
			parsedDate = formatter.parse(value);
			
		}catch(Exception e){
			
			Log.i("Quatenus", e.toString());
			
		}
		
		return parsedDate; 
		
	}
	
	public Date readerParseInDeviceTimeZone(String value){
		
		Date parsedDate = null;
		
		SimpleDateFormat formatter = null;
		
		try {
			
			// A copy is pointed at the device zone, so the shared formatter is untouched.
			formatter = (SimpleDateFormat) getReaderFormatter().clone();
			// With the device zone, text read on a device set two hours ahead of UTC gives an
			// instant two hours earlier than readerParse gives.
			formatter.setTimeZone(TimeZone.getDefault());
			
			parsedDate = formatter.parse(value);
			
		}catch(Exception e){
			Log.i("Quatenus", e.toString());
			
		}
		
		return parsedDate; 
		
	}
	
	public Date readerMediumParse(String value){
		
		Date parsedDate = null;
		
		try {
			
			SimpleDateFormat formatter = getReaderMediumFormatter();
			
			// The weekday must be present in the text, since the medium patterns begin with EEE.
			parsedDate = formatter.parse(value);
			
		}catch(Exception e){
			
			Log.i("Quatenus", e.toString());
			
		}
		
		return parsedDate; 
		
	}
	
	public Date invariantDateTimeParse(String value){
		
		Date parsedDate = null;
		
		try {
			
			parsedDate = getInvariantDateTimeFormatter().parse(value);
			
		}catch(Exception e){
			Log.i("Quatenus", e.toString());
		}

		return parsedDate;
		
	}
	
public Date invariantDateTimeMillisecondParse(String value){
		
		Date parsedDate = null;
		
		try {
			
			parsedDate = getInvariantDateTimeMillisecondFormatter().parse(value);
			
		}catch(Exception e){
			Log.i("Quatenus", e.toString());
		}
		
		
		return parsedDate;
		
	}
	
	public Date invariantDateParse(String value){
		
		Date parsedDate = null;
		
		try {
			
			parsedDate = getInvariantDateFormatter().parse(value);
			
		}catch(Exception e){
	
			Log.i("Quatenus", e.toString());
		}
		
		
		return parsedDate;
		
	}
	
	public Date invariantDateMinuteParse(String value){
		
		Date parsedDate = null;
		
		try {
			
			parsedDate = getInvariantDateMinuteFormatter().parse(value);
			
		}catch(Exception e){
			Log.i("Quatenus", e.toString());
		}
		
		
		return parsedDate;
		
	}
	
	public Date comnmunicationDateParse(String value){
		
		Date parsedDate = null;
		
		try {
			
			// Reads the same year-first dash pattern that communicationsFormat writes.
			parsedDate = getCommunicationsFormatter().parse(value);		
		
		}catch(Exception e){
			Log.i("Quatenus", e.toString());
		}
		
		
		return parsedDate;
		
	}
	

}
