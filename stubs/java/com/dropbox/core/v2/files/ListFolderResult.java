/*
 * Stand-in for the Dropbox SDK's folder listing (com.dropbox.core.v2.files.ListFolderResult), part of
 * a stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2): one page of entries.
 */
package com.dropbox.core.v2.files;

import java.util.List;

public class ListFolderResult {

    private final List<Metadata> entries;
    private final String cursor;
    private final boolean hasMore;

    public ListFolderResult(List<Metadata> entries, String cursor, boolean hasMore) {
        this.entries = entries;
        this.cursor = cursor;
        this.hasMore = hasMore;
    }

    public List<Metadata> getEntries() {
        return entries;
    }

    /**
     * Passed to listFolderContinue for the next page.
     */
    public String getCursor() {
        return cursor;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
