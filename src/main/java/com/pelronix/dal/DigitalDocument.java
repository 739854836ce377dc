/*
 * Maps a stored document record, with a type code, a parent id, a file path and an insert time, to
 * and from database rows. One constructor reads a Cursor row by column name, and the other builds
 * a new record that is not yet stored; toContentValues produces the values to write back.
 */
package com.pelronix.dal;

import android.content.ContentValues;
import android.database.Cursor;

public class DigitalDocument {

    public static class Types {
        public static final String GeoAreas = "GA";
        public static final String GeoObjects = "GO";
        public static final String UserAbsences = "UA";
    }

    private long id;
    private String documentType;
    private long parentId;
    private String path;
    private long dateEpoch;

    /**
     * The cursor must sit on a row that holds the columns _id, type, parent_id, path and
     * insert_epoch; _id and parent_id are read as int.
     */
    public DigitalDocument(Cursor cursor){
        this.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        this.setDocumentType(cursor.getString(cursor.getColumnIndex("type")));
        this.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
        this.setPath(cursor.getString(cursor.getColumnIndex("path")));
        this.setDateEpoch(cursor.getLong(cursor.getColumnIndex("insert_epoch")));
    }

    public DigitalDocument(String documentType, long parentId, String path) {
        // -1 marks a record that has not been read from or stored in the database.
        this.id = -1;
        this.documentType = documentType;
        this.parentId = parentId;
        this.path = path;
        this.dateEpoch = System.currentTimeMillis();
    }

    public long getDateEpoch() {
        return dateEpoch;
    }

    public void setDateEpoch(long dateEpoch) {
        this.dateEpoch = dateEpoch;
    }

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(int parentRegisterId) {
        this.parentId = parentRegisterId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * _id is left out, so an insert lets the database assign it and an update does not change it.
     */
    public ContentValues toContentValues(){
        ContentValues c = new ContentValues();

        c.put("type", this.getDocumentType());
        c.put("parent_id", this.getParentId());
        c.put("path", this.getPath());
        c.put("insert_epoch", this.getDateEpoch());

        return c;
    }
}
