package com.pelronix.database.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornevan.utils.LogUtils;
import com.pelronix.dal.DigitalDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * The digital_documents table of pending_data_manager.db (schema in UserBaseDatabase): absence
 * document photos waiting to be uploaded. Read by DigitalDocumentsProvider and migrated into the
 * main database.
 */
public class DigitalDocumentsDatabase extends UserBaseDatabase {

    public DigitalDocumentsDatabase(Context context) {
        super(context, "pending_data_manager.db", null, 7);
    }

    /**
     * Every stored document, in insertion order. An unreadable table gives an empty list.
     */
    public static List<DigitalDocument> getAllDigitalDocuments(Context context) {
        List<DigitalDocument> documents = new ArrayList<>();
        DigitalDocumentsDatabase database = new DigitalDocumentsDatabase(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = database.getReadableDatabase();
            cursor = db.query("digital_documents", null, null, null, null, null, "_id ASC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    documents.add(new DigitalDocument(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return documents;
    }
}
