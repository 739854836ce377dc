package com.dornevan.utils;

public class MathUtils {

	/**
	 * Returns the greater of the given values, ignoring a <code>null</code> argument.
	 * @param a first value, may be <code>null</code>
	 * @param b second value, may be <code>null</code>
	 * @return maximum of <code>a</code> and <code>b</code>, or <code>null</code> if both are <code>null</code>.
	 */
	public static Long max(Long a, Long b) {
		// Compares references, so equal values in distinct Long objects still take the Math.max
		// path. Both null returns null; a null b returns a.
		if (a != b) {
			if (a != null && b != null) a = Math.max(a, b);
			else if (a == null && b != null) a = b;
		}
		return a;
	}

	/**
	 * Returns the checksum of numberString, according Luhn algorithm.
	 *
	 * @param numberString string to calculate, assumes that no verification digit is in it
	 * @return the Luhn check digit
	 */
	public static int getLuhnCheckDigit(String numberString) {
		// Doubles every second digit starting from the rightmost, since no check digit is present.
		// Products are appended as text so 16 adds 1+6. Example: "7992739871" gives a sum of 67,
		// and 67*9 % 10 = 3. An empty string gives 0; a non-digit throws NumberFormatException.
		int nDigits = numberString.length();

		int nSum = 0;
		StringBuilder newInputBuffer=new StringBuilder();
		for (int k = 0; k < nDigits; k++) {
			int d = Integer.parseInt(numberString.substring(nDigits-k-1, nDigits-k),10);

			if (k % 2==0) {				
				d = 2 * d;
			}
			newInputBuffer.append(d);
		}
		
		nSum=0;
		for (int k = 0; k < newInputBuffer.length(); k++) {
			nSum+=Integer.parseInt(newInputBuffer.substring(k, k+1),10);
		}
		// (sum*9) % 10 equals (10 - sum % 10) % 10.
		return (nSum*9 )% 10;
	}
}
