/*
 * Maps the role service codes D and U to device and user; byType returns null for any other
 * character.
 */
package com.dornevan.roles;

public enum RoleServiceTypes {
	
	DEVICE('D'),
	USER('U');
	
	private final char mType;
	
	private RoleServiceTypes(char type){
		mType = type;
	}
	
	public char getType() {
		return mType;
	}
	
	public static RoleServiceTypes byType(char type){
		for(RoleServiceTypes e: RoleServiceTypes.values()){
			if(e.getType() == type){
				return e;
			}
		}
		return null;
	}
	
}
