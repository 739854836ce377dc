/*
 * Writes numbers for display in the culture's style and for output in a fixed US style, and parses
 * them back. getInstance builds two shared NumberFormat objects, Portuguese and US English, both
 * with grouping turned off. Reader methods choose between them by culture language, and writer
 * methods always use the US one. Parsing, and formatting with a digit limit, work on clones so the
 * shared formatters keep their settings.
 */
package com.dornevan.utils;

import android.util.Log;

import com.dornevan.system.QuatenusSystem;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * <h1>Localized Number</h1>
 * Reads and writes numbers depending on the language culture
 *  numbers are converted to a default en-US format to be used in communications
 *
 */
public class LocalizedNumber {
	
	/**
	 * Assigned only after both formatters are built, so a non-null value seen through this
	 * volatile field comes with ready formatters.
	 */
	private static volatile LocalizedNumber instance;
	
	private static NumberFormat numberFormatPT;
	private static NumberFormat numberFormatUS;

	/**
	 *  Synchronized singleton getInstance() 
	 */
	public static LocalizedNumber getInstance() {
		
		if (instance == null){
			synchronized (LocalizedNumber.class) {
				if(instance == null){
					
					// pt-PT uses ',' as the decimal separator and en-US uses '.', so 1234.5 prints
					// as "1234,5" and "1234.5".
					Locale locale_pt = new Locale("pt", "PT");
					Locale locale_us = new Locale("en", "US");
					
					numberFormatPT = NumberFormat.getInstance(locale_pt);
					numberFormatUS = NumberFormat.getInstance(locale_us);
					
					// With grouping off no thousands separators are written, so the only separator
					// in the output is the decimal one.
					numberFormatPT.setGroupingUsed(false);
					numberFormatUS.setGroupingUsed(false);
					
					instance = new LocalizedNumber();
					
				}
					
			}
			
		}
		
		return instance;
		
	}
	
	/* reader parsing formatting *********************************************/
	
	/**
	 * parses during read action; a '.' selects the US format, a ',' the PT format,
	 * otherwise the culture format is used
	 * @param value
	 */
	public Number readerParse(String value){
		
		Number parsedNumber = null;
	
		if(value != null){
			
			NumberFormat formatter = null;
		
			// The separator in the text overrides the culture: "1.5" is read as US and "1,5" as
			// PT, and both give 1.5; text with neither, like "15", uses the culture formatter.
			if(value.contains(".")){
				
				formatter = numberFormatUS;
				
			}else if(value.contains(",")){
			
				formatter = numberFormatPT;
			
			}else{
				formatter = getReaderFormatter();
			}
			
			try {
						
				// Parsing runs on a clone so the shared formatter is never touched by parse.
				parsedNumber = ((NumberFormat) formatter.clone()).parse(value);
			
			}catch(Exception e ){
	
				// An unparseable string is logged and null is returned; null input also returns
				// null without logging.
				Log.i("Quatenus Error", e.toString());
				
			}
		
		}
		
		return parsedNumber;
	}
	
	public String readerFormat(Number value){
		
		NumberFormat formatter = getReaderFormatter();
		return formatter.format(value);
		
	}
	
	public String readerFormat(Number value, int decimalDigits ){
		
		// decimalDigits caps the fraction digits: 3.14159 with 2 gives "3.14" in US and "3,14" in
		// PT, against "3.142" with the default limit of three.
		NumberFormat formatter = getReaderFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
					
	}
	
	public String readerFormat(Float value ){
	
		// Only the Float overloads map null to an empty string.
		if(value == null){
			return "";
		}
		
		NumberFormat formatter = getReaderFormatter();
		// The float is widened to double, and the fraction limit rounds off the widening error, so
		// 0.1f prints as "0.1" with the default limit.
		return formatter.format(value.floatValue());
					
	}
	
	public String readerFormat(Float value, int decimalDigits ){

		if(value == null){
			return "";
		}
		
		NumberFormat formatter = getReaderFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value.floatValue());
					
	}
	
	public String readerFormat(Long value){
		
		NumberFormat formatter = getReaderFormatter();
		return formatter.format(value);
		
	}
	
	public String readerFormat(Long value, int decimalDigits){
		
		NumberFormat formatter = getReaderFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
		
	}
	
	public String readerFormat(long value){
		
		NumberFormat formatter = getReaderFormatter();
		return formatter.format(value);
		
	}
	
	public String readerFormat(long value, int decimalDigits){
		
		NumberFormat formatter = getReaderFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
		
	}
	
	public String readerFormat(double value){
		
		NumberFormat formatter = getReaderFormatter();
		return formatter.format(value);
		
	}
	
	public String readerFormat(double value, int decimalDigits){
		
		NumberFormat formatter = getReaderFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
		
	}
	public String readerFormat(Double value){
		
		NumberFormat formatter = getReaderFormatter();
		return formatter.format(value);
		
	}
	
	public String readerFormat(Double value, int decimalDigits){
		
		NumberFormat formatter = getReaderFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
		
	}

	
	/* writer parsing formatting *********************************************/
	
	/**
	 * parses values in writer format into US format
	 * @param value
	 */
	public Number writerParse(String value){
		
		Number parsed = null;
		
		if(value != null){
			
			try {
			
				// Always parses with a clone of the US formatter, so only '.' is read as the
				// decimal point, whatever the culture.
				parsed = ((NumberFormat) numberFormatUS.clone()).parse(value);
			
			}catch(Exception e ){
	
				Log.i("Quatenus Error", e.toString());
			
			}
		
		}
			
		return parsed;
	}

	/**
	 * format values in US format even with the reading culture
	 * @param value
	 */
	public String writerFormat(Number value){
		
		// Uses the US formatter whatever the culture, so output always has '.' as the decimal
		// point and no grouping.
		return numberFormatUS.format(value);
		
	}
	
	/**
	 * format values in US format even with the reading culture for a specified decimalDigits
	 * @param value
	 * @param decimalDigits
	 */
	public String writerFormat(Number value,int decimalDigits){
		
		NumberFormat formatter = getWriterFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
		
	}
	
	public String writerFormat(Float value){
	
		if(value == null){
			return "";
		}
		
		return numberFormatUS.format(value.floatValue());
		
	}
	
	public String writerFormat(Float value,int decimalDigits){

		if(value == null){
			return "";
		}
		
		NumberFormat formatter = getWriterFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value.floatValue());
		
	}
	
	public String writerFormat(double value){
		
		return numberFormatUS.format(value);
		
	}
	
	public String writerFormat(double value,int decimalDigits){
		
		NumberFormat formatter = getWriterFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
		
	}
	
	public String writerFormat(Double value){
		
		return numberFormatUS.format(value);
		
	}
	
	public String writerFormat(Double value,int decimalDigits){
		
		NumberFormat formatter = getWriterFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
		
	}
	
	public String writerFormat(long value){
		
		return numberFormatUS.format(value);
		
	}
	
	public String writerFormat(long value,int decimalDigits){
		
		NumberFormat formatter = getWriterFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
		
	}
	
	public String writerFormat(Long value){
		
		return numberFormatUS.format(value);
		
	}
	
	public String writerFormat(Long value,int decimalDigits){
		
		NumberFormat formatter = getWriterFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
		
	}
	
	/* private formatters */
	
	private NumberFormat getReaderFormatterWithDecimalDigits(int decimalDigits){
		
		// a copy, so the shared formatter keeps its default fraction digits
		NumberFormat formatter = (NumberFormat) getReaderFormatter().clone();
		
		// Only the copy is changed; a limit of 0 rounds to a whole number, e.g. 2.5 becomes "2"
		// under the default half-even rounding.
		formatter.setMaximumFractionDigits(decimalDigits);
		
		return formatter;
		
	}
	
	private NumberFormat getWriterFormatterWithDecimalDigits(int decimalDigits){
		
		// a copy, so the shared formatter keeps its default fraction digits
		NumberFormat formatter = (NumberFormat) numberFormatUS.clone();
		
		// Same copy-then-limit step as the reader version, always on the US formatter.
		formatter.setMaximumFractionDigits(decimalDigits);
		
		return formatter;
		
	}
	
	private NumberFormat getReaderFormatter(){
		
		// Any language other than exactly "pt" gets the US formatter; getCultureLanguage must not
		// return null here.
		if(QuatenusSystem.getCultureLanguage().equals("pt")){
			
			return numberFormatPT;
			
		}else{
			
			return numberFormatUS;
			
		}
	}
	
	
}
