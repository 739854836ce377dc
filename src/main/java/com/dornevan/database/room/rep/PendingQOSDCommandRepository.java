/*
 * Gives one shared access point to the stored pending commands, reading and writing through the
 * DAO of QOSDCommandsRoomDatabase. get builds the instance once. Reads are narrowed to the company
 * and user currently set in ApplicationPreferences, while add and delete pass rows straight to the
 * DAO and return its result.
 */
package com.dornevan.database.room.rep;

import android.content.Context;

import com.dornevan.database.room.QOSDCommandsRoomDatabase;
import com.dornevan.database.room.dao.PendingQOSDCommandDAO;
import com.dornevan.database.room.entity.PendingQOSDCommand;
import com.dornevan.preferences.ApplicationPreferences;

import java.util.List;

public class PendingQOSDCommandRepository
{
    /**
     * volatile so that the double-checked test in get sees a fully built instance from any thread.
     */
    private static volatile PendingQOSDCommandRepository  INSTANCE; 
    private final        Context                 mContext;
    private              PendingQOSDCommandDAO   mPendingQOSDCommandDao;

    public static PendingQOSDCommandRepository get(final Context context)
    {
	
        if(INSTANCE == null)
        {
            synchronized(PendingQOSDCommandRepository.class)
            {
                if(INSTANCE == null)
                {

                    // Only the context from the first get call is kept; later calls ignore their
                    // argument.
                    INSTANCE   = new PendingQOSDCommandRepository(context);
                }
            }
        }
        
        return INSTANCE;
    }
    
    private PendingQOSDCommandRepository(Context context)
    {

        mContext = context;
        mPendingQOSDCommandDao = QOSDCommandsRoomDatabase.getDatabase(context).pendingQOSDCommandDAO();
    }
    
    public List<PendingQOSDCommand> getPendingCommands()
    {
	ApplicationPreferences preferences = ApplicationPreferences.getInstance();
        return mPendingQOSDCommandDao.getAll(preferences.getCompanyId(),preferences.getUserId());
    }    

    public int delete(PendingQOSDCommand...commands)
    {
	return mPendingQOSDCommandDao.delete(commands);
    }
    
    public long[] add(PendingQOSDCommand ...command)
    {
	return mPendingQOSDCommandDao.insert(command);        
    }
}
