/*
 * Reports progress for one backup piece to the activity. The constructor fixes the activity,
 * offset, piece metadata and index, and each Dropbox onProgress callback passes them, with the
 * completed count, to reportBackingUpProgress.
 */
package com.pelronix.ui;

import com.dropbox.core.util.IOUtil;
import com.pelronix.dal.BackupMetadata;

class BackupProgressLambda implements IOUtil.ProgressListener{
    private final BackupActivity activity;
    private final long offset;
    private final BackupMetadata.PieceMetadata metadata;
    private final int index;

    public BackupProgressLambda(BackupActivity activity, long offset, BackupMetadata.PieceMetadata metadata, int index){
        this.activity = activity;
        this.offset = offset;
        this.metadata = metadata;
        this.index = index;
    }

    @Override
    public void onProgress(long completed) {
        activity.reportBackingUpProgress(offset, metadata, index, completed);
    }
}
