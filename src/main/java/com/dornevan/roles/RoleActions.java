/*
 * Maps the one-character action codes I, U and D to insert, update and delete; byType returns null
 * for any other character.
 */
package com.dornevan.roles;

public enum RoleActions {
	
	INSERT('I'), 
	UPDATE('U'), 
	DELETE('D');
	
	private final char mType;
	
	private RoleActions(char type){
		mType = type;
	}
	
	public char getType() {
		return mType;
	}
	
	public static RoleActions byType(char type){
		for(RoleActions e: RoleActions.values()){
			if(e.getType() == type){
				return e;
			}
		}
		return null;
	}

}
