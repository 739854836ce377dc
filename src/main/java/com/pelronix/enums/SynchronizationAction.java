/*
 * Maps sync actions to single-character codes. byCode returns the matching constant and falls back
 * to UNKNOWN, whose code is the null character, for any other character.
 */
package com.pelronix.enums;

public enum SynchronizationAction {
    INSERT('I'),
    DELETE('D'),
    UPDATE('U'),
    UNKNOWN('\0');

    private final char mCode;

    private SynchronizationAction(char code){
        mCode = code;
    }

    public char getCode() {
        return mCode;
    }

    public static SynchronizationAction byCode(char code){
        SynchronizationAction result = UNKNOWN;
        for(SynchronizationAction value : values()){
            if(value.mCode == code)
            {
                result = value;
                break;
            }
        }
        return result;
    }
}
