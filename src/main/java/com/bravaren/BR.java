/*
 * Gives each name a fixed int id. The names are numbered consecutively in alphabetical order, from
 * _all at 0 to viewModel at 69, so there are 70 ids with no gaps or duplicates.
 */
package com.bravaren;

/**
 * Every member is a static final int with a constant initializer, so Java treats it as a
 * compile-time constant and copies the value into each class that reads it; a changed value only
 * reaches those classes once they are recompiled as well.
 */
public class BR {
    /**
     * _all holds 0 and is the one id set apart from the ordinary names, which all start at 1.
     * Because the order is alphabetical with no gaps, a name inserted between df (9) and
     * equipmentCount (10) would take 10 and push every later id up by one.
     */
    static public final int _all = 0;
    static public final int assignedText = 1;
    static public final int audioAvailable = 2;
    static public final int backup = 3;
    static public final int byteFormatter = 4;
    static public final int canEdit = 5;
    static public final int clickhandler = 6;
    static public final int dateFormat = 7;
    static public final int dateFormatter = 8;
    static public final int df = 9;
    static public final int equipmentCount = 10;
    static public final int equipmentHistoryCount = 11;
    static public final int errorLive = 12;
    static public final int fleetBar = 13;
    static public final int fragment = 14;
    static public final int handler = 15;
    static public final int hasChilds = 16;
    static public final int hasLogin = 17;
    static public final int hasRecordVoice = 18;
    static public final int isLocked = 19;
    static public final int isMarkedForBackup = 20;
    static public final int isMarkedForRestore = 21;
    static public final int isProcessingLive = 22;
    static public final int isRestoredLive = 23;
    static public final int isSelected = 24;
    static public final int isVoiceEnabled = 25;
    static public final int item = 26;
    static public final int itemDate = 27;
    static public final int itemListener = 28;
    static public final int itemSelectionListener = 29;
    static public final int listener = 30;
    static public final int longClickhandler = 31;
    static public final int message = 32;
    static public final int messageDate = 33;
    static public final int messageDirectionResId = 34;
    static public final int messageSubject = 35;
    static public final int messageSubjectSpanned = 36;
    static public final int notAssignedText = 37;
    static public final int onBackupClick = 38;
    static public final int onDeleteActionRequest = 39;
    static public final int onItemClick = 40;
    static public final int onItemListener = 41;
    static public final int onPieceClick = 42;
    static public final int operationColor = 43;
    static public final int operationTextColor = 44;
    static public final int operationType = 45;
    static public final int partItem = 46;
    static public final int partMapping = 47;
    static public final int partType = 48;
    static public final int piece = 49;
    static public final int priorityDrawable = 50;
    static public final int progressLive = 51;
    static public final int requestBackup = 52;
    static public final int selected = 53;
    static public final int showAll = 54;
    static public final int showStateNetwork = 55;
    static public final int showStateNetworkInternet = 56;
    static public final int showStateNetworkInternetServer = 57;
    static public final int showStateNetworkServer = 58;
    static public final int showStateNotEvenNetwork = 59;
    static public final int showTypeMobile = 60;
    static public final int showTypeNone = 61;
    static public final int showTypeWifi = 62;
    static public final int stateText = 63;
    static public final int text = 64;
    static public final int title = 65;
    static public final int user = 66;
    static public final int userAdmin = 67;
    static public final int value = 68;
    /**
     * viewModel comes last alphabetically and takes 69, the highest id, so valid ids span 0 to 69.
     */
    static public final int viewModel = 69;
}
