/*
 * Maps role type codes D and U to device and user; Role uses byType to derive its user id.
 */
package com.dornevan.roles;

public enum RoleTypes {
	
	DEVICE('D'),
	USER('U');
	
	private final char mType;
	
	private RoleTypes(char type){
		mType = type;
	}
	
	public char getType() {
		return mType;
	}
	
	public static RoleTypes byType(char type){
		for(RoleTypes e: RoleTypes.values()){
			if(e.getType() == type){
				return e;
			}
		}
		return null;
	}

}
