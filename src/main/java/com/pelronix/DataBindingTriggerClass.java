/*
 * Defines an empty public class with one no-argument constructor and no members.
 */
package com.pelronix;

public class DataBindingTriggerClass {

	public DataBindingTriggerClass() {

	}

}
