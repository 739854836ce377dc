/*
 * Joins two arrays into one, for object or boolean elements, and counts the true entries of a
 * boolean array, treating null as zero.
 */
package com.dornevan.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuatenusArrayUtils
{
	public static <T> T[] concatenate(T[] a, T[] b)
	{
		List<T> list = new ArrayList<T>();
		list.addAll(Arrays.asList(a));
		list.addAll(Arrays.asList(b));
		// toArray reuses a when the joined list fits it, so with an empty b the result is a
		// itself.
		return list.toArray(a);
	}
	
	public static boolean[] concatenate(boolean a[], boolean b[])
	{
		if (a == null) return b;
		if (b == null) return a;
	
		boolean c[] = new boolean[a.length+b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
	
		return c;
	}
	
	public static int countCheckedItems(boolean[] bArray){
		int count = 0;
		
		if(bArray != null){
			for(boolean b : bArray){
				if(b){
					count++;
				}
			}
		}
		
		return count;
		
	}
}
