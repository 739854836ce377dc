/*
 * Holds at most one object in a static slot guarded by the class lock. put fills the slot only
 * when it is empty, is checks the held object's type, and take empties the slot and returns what
 * was held.
 */
package com.pelronix.dal;

public class QuatenusMyCheckpointObjectHolder {
	
	private static Object object;
	
	public static boolean put(Object object) {
		synchronized(QuatenusMyCheckpointObjectHolder.class) {
			// A second put before take is refused and returns false.
			if(QuatenusMyCheckpointObjectHolder.object != null)
				return false;
			QuatenusMyCheckpointObjectHolder.object = object;
			return true;
		}
	}
	
	public static boolean is(Class<?> departedObjectClass) {
		synchronized(QuatenusMyCheckpointObjectHolder.class) {
			if(object != null) 
				return departedObjectClass.isAssignableFrom(QuatenusMyCheckpointObjectHolder.object.getClass());
			return false;
		}
	}
	
	public static Object take() {
		synchronized(QuatenusMyCheckpointObjectHolder.class) {
			Object object = QuatenusMyCheckpointObjectHolder.object;
			QuatenusMyCheckpointObjectHolder.object = null;
			return object;
		}
	}

	private QuatenusMyCheckpointObjectHolder() {}

}
