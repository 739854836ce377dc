/*
 * Finds the first occurrence of a fixed pattern in a text using a Knuth-Morris-Pratt failure table
 * that is built once in the constructor and reused by every search.
 */
package com.dornevan.utils;

public class StringSearchKMPplus {
	 
	private String pattern;
	private int[] next;
	 
	public StringSearchKMPplus(String pattern) {
		
		this.pattern = pattern;
		final int len = pattern.length();
		
		next = new int[len];
		int j = -1;
		
		for (int i = 0; i < len; i++) {
			if (i == 0) {
				next[i] = -1;
			} else if (pattern.charAt(i) != pattern.charAt(j)) {
				next[i] = j;
			} else {
				next[i] = next[j];
			}
			
			while (j >= 0 && pattern.charAt(i) != pattern.charAt(j)) {
				j = next[j];
			}
			j++;
		}
	}
 
	
	public int search(String text) {
		int i = 0;
		int j = 0;
		final int len = pattern.length();
		final int lenText = text.length();
		for (; i < lenText && j < len; i++, j++) {
			while (j >= 0 && text.charAt(i) != pattern.charAt(j)) 	{
				j = next[j];
			}
		}
		
		// Returns the start index of the match, or -1; an empty pattern returns 0.
		if (j == len) {
			return i - len;
		} else {
			return -1;
		}
	}
}
