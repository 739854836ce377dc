/*
 * Holds one command row kept by Room until it is handled. Each row is tagged with the company and
 * user it belongs to and the time it arrived. The short constructor takes those three tags from
 * ApplicationPreferences and the system clock, then hands off to the full constructor. Room uses
 * the no-argument constructor and the setters when it reads rows back.
 */
package com.dornevan.database.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.dornevan.preferences.ApplicationPreferences;

@Entity
public class PendingQOSDCommand
{
    /**
     * Left at 0 before insert so that Room's autoGenerate assigns the next id; a nonzero value set
     * by hand is written as given.
     */
    @PrimaryKey(autoGenerate = true) private long    rowId;
    @ColumnInfo(name = "companyId") private int      companyId;
    @ColumnInfo(name = "userId") private int         userId;
    /**
     * Milliseconds since the Unix epoch when the short constructor is used.
     */
    @ColumnInfo(name = "receivedEpoch") private long receivedEpoch;
    @ColumnInfo(name = "commandPrefix") private String commandPrefix;
    private String commandType;  
    private String commandParams; 
    private String commandExtraParams;

    public PendingQOSDCommand() {
	// empty
    }
    
    public PendingQOSDCommand(String commandPrefix,String commandType,String commandParams,String commandExtraParams)
    {
	// Company and user are read at construction time, so a command keeps the account that was
	// active when it arrived even if the preferences change later.
	this(ApplicationPreferences.getInstance().getCompanyId(),ApplicationPreferences.getInstance().getUserId(),System.currentTimeMillis(),commandPrefix,commandType,commandParams,commandExtraParams);
    }
    
    public PendingQOSDCommand(int companyId,int userId,long receivedEpoch,String commandPrefix,String commandType,String commandParams,String commandExtraParams)
    {
	this.companyId   = companyId;	
	this.userId      = userId;	
	this.receivedEpoch = receivedEpoch;
	this.commandPrefix = commandPrefix;
	this.commandType = commandType;	
	this.commandParams = commandParams;	
	this.commandExtraParams= commandExtraParams;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getReceivedEpoch() {
        return receivedEpoch;
    }

    public void setReceivedEpoch(long receivedEpoch) {
        this.receivedEpoch = receivedEpoch;
    }

    public String getCommandPrefix() {
        return commandPrefix;
    }

    public void setCommandPrefix(String commandPrefix) {
        this.commandPrefix = commandPrefix;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getCommandParams() {
        return commandParams;
    }

    public void setCommandParams(String commandParams) {
        this.commandParams = commandParams;
    }

    public String getCommandExtraParams() {
        return commandExtraParams;
    }

    public void setCommandExtraParams(String commandExtraParams) {
        this.commandExtraParams = commandExtraParams;
    }    

}
