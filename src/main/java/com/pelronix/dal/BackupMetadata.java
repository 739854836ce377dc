/*
 * Describes one backup run for a device and company: whom it belongs to, when it started and
 * finished, and its list of pieces. Start and finish times are epoch milliseconds, and a time of
 * zero or less means not started or not finished. Total size and finished counts are recomputed
 * from the pieces on each call, and the remote paths are built from the company id, the device id
 * and the start time.
 */
package com.pelronix.dal;

import com.pelronix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BackupMetadata {

    private int version;
    private int deviceId;
    private String imei;
    private String deviceDescription;
    private int companyId;
    private String companyName;
    private long startedDateUTC;
    private long finishedDateUTC;
    private List<PieceMetadata> pieces;

    public BackupMetadata(int version, int deviceId, String imei, String deviceDescription, int companyId, String companyName, long startedDateUTC) {
        this.version = version;
        this.deviceId = deviceId;
        this.imei = imei;
        this.deviceDescription = deviceDescription;
        this.companyId = companyId;
        this.companyName = companyName;
        this.startedDateUTC = startedDateUTC;
        // -1 marks the backup as unfinished until setFinishedDateUTC stores a positive time.
        this.finishedDateUTC = -1;
        this.pieces = new ArrayList<>();
    }

    public BackupMetadata() {
        // Ids are -1 and texts null here, so getDeviceFull then yields "null [-1]".
        this(-1, -1, null, null, -1, null, System.currentTimeMillis());
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public boolean hasDeviceDescription(){
        return getDeviceDescription() != null && getDeviceDescription().length() > 0;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyFull(){
        // For id 12 and name "North" this gives "[12] North".
        return String.format(Locale.US, "[%d] %s", getCompanyId(), getCompanyName());
    }

    public String getDeviceFull(){
        return String.format(Locale.US, "%s [%d]", getDeviceDescription(), getDeviceId());
    }

    public boolean isFinished(){
        return getFinishedDateUTC() > 0;
    }

    public boolean isStarted(){
        return getStartedDateUTC() > 0;
    }

    public long getFinishedDateUTC() {
        return finishedDateUTC;
    }

    public void setFinishedDateUTC(long finishedDateUTC) {
        this.finishedDateUTC = finishedDateUTC;
    }

    public long getStartedDateUTC() {
        return startedDateUTC;
    }

    public void setStartedDateUTC(long startedDateUTC) {
        this.startedDateUTC = startedDateUTC;
    }

    /**
     * Pieces made with the short constructor add zero until setSizeBytes is called.
     */
    public long getSizeBytes() {
        long sizeBytes = 0;
        for (PieceMetadata pieceMetadata: pieces) {
            sizeBytes += pieceMetadata.getSizeBytes();
        }
        return sizeBytes;
    }

    /**
     * Returns the live list, so changes made through it change this metadata's counts and size.
     */
    public List<PieceMetadata> getPieces() {
        return pieces;
    }

    public boolean addPiece(PieceMetadata pieceMetadata) {
        return pieces.add(pieceMetadata);
    }

    public boolean removePiece(PieceMetadata pieceMetadata) {
        // PieceMetadata does not override equals, so only the same instance is removed.
        return pieces.remove(pieceMetadata);
    }

    public int getPiecesCount() {
        return getPieces().size();
    }

    public int getFinishedPiecesCount(){
        int count = 0;
        for (PieceMetadata piece:getPieces()) {
            if(piece.isFinished()) {
                count++;
            }
        }
        return count;
    }

    public String getRemotePiecesDirectoryPath(){
        // A File built on the empty path resolves its child against the default directory, which
        // on Android is the root, so company 12, device 5 and start 5000 give /12/5/5000.
        File dirBackup = new File("");
        File dirCompany = new File(dirBackup, String.valueOf(getCompanyId()));
        File dirDevice = new File(dirCompany, String.valueOf(getDeviceId()));
        File dirBackupPieces = new File(dirDevice, String.valueOf(startedDateUTC));
        return dirBackupPieces.getAbsolutePath();
    }

    public String getRemotePath(){
        // The metadata file sits beside the pieces directory, for example /12/5/5000.meta, and its
        // name changes with setStartedDateUTC.
        return getRemotePiecesDirectoryPath() + ".meta";
    }

    public static class PieceMetadata {

        /**
         * Holds piece type ids as int constants; the private constructor stops any instance from
         * being created.
         */
        public static class Type{

            private  Type(){
            }

            public static final int USER_BIOMETRIC = 1;
        }

        private int id;
        private int typeId;
        private String code;
        private String description;
        private long dateUTC;
        private long sizeBytes;
        private String path;

        public PieceMetadata(int id, int typeId, String code, String description, long dateUTC, long sizeBytes, String path) {
            this.id = id;
            this.typeId = typeId;
            this.code = code;
            this.description = description;
            this.dateUTC = dateUTC;
            this.sizeBytes = sizeBytes;
            this.path = path;
        }

        public PieceMetadata(int id, int typeId, String code, String description) {
            // Date, size and path start as 0, 0 and null, so the piece counts as unfinished until
            // setDateUTC stores a positive time.
            this(id, typeId, code, description, 0, 0, null);
        }

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getCodeAndId(){
            return String.format(Locale.US, "%s [%d]", getCode(), getId());
        }

        public String getDescription() {
            return description;
        }

        public boolean hasDescription(){
            return getDescription() != null && getDescription().length() > 0 ;
        }

        public long getDateUTC() {
            return dateUTC;
        }

        public void setDateUTC(long dateUTC) {
            this.dateUTC = dateUTC;
        }

        public boolean isFinished(){
            return getDateUTC() > 0;
        }

        public long getSizeBytes() {
            return sizeBytes;
        }

        public void setSizeBytes(long sizeBytes) {
            this.sizeBytes = sizeBytes;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getFilename(){
            // Type 1 and id 7 give "1_7", and getFilenameZip adds ".zip" to the same name.
            return String.format(Locale.US,"%d_%d", getTypeId(), getId());
        }

        public String getFilenameZip(){
            return String.format(Locale.US,"%d_%d.zip", getTypeId(), getId());
        }

        public int getTypeId() {
            return typeId;
        }

        /**
         * Returns a string resource id, not text: the biometric label for USER_BIOMETRIC and
         * R.string.empty for any other type.
         */
        public int getTypeText() {
            if(getTypeId() == Type.USER_BIOMETRIC){
                return R.string.user_biometric_data;
            }
            else{
                return R.string.empty;
            }
        }
    }
}
