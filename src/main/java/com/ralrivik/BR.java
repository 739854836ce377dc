/*
 * Defines one int identifier for each listed property name, such as viewModel, item or isSelected.
 * Code can then refer to a property by a number instead of a string. The 70 constants run from 0
 * to 69 without gaps, follow the alphabetical order of their names, and no two share a value.
 */
package com.ralrivik;

/**
 * The class holds only constants, so it has no state and nothing to set up. Each field is a static
 * final int with a literal value, which makes it a compile-time constant that Java copies into
 * every class using it. If a number here changes, those classes must be recompiled, or they will
 * keep the old value.
 */
public class BR {
    /**
     * _all takes 0 and sorts first. Code that needs one identifier meaning every property can use
     * it, distinct from any single name.
     */
    public static final int _all                                    = 0;
    public static final int assignedText                            = 1;
    public static final int audioAvailable                          = 2;
    public static final int backup                                  = 3;
    public static final int byteFormatter                           = 4;
    public static final int canEdit                                 = 5;
    public static final int clickhandler                            = 6;
    public static final int dateFormat                              = 7;
    public static final int dateFormatter                           = 8;
    /**
     * df has its own number (9), apart from dateFormat (7) and dateFormatter (8). The three names
     * stay separate identifiers even though they look related.
     */
    public static final int df                                      = 9;
    public static final int equipmentCount                          = 10;
    public static final int equipmentHistoryCount                   = 11;
    public static final int errorLive                               = 12;
    public static final int fleetBar                                = 13;
    public static final int fragment                                = 14;
    public static final int handler                                 = 15;
    public static final int hasChilds                               = 16;
    public static final int hasLogin                                = 17;
    public static final int hasRecordVoice                          = 18;
    public static final int isLocked                                = 19;
    public static final int isMarkedForBackup                       = 20;
    public static final int isMarkedForRestore                      = 21;
    public static final int isProcessingLive                        = 22;
    public static final int isRestoredLive                          = 23;
    /**
     * isSelected (24) and selected (53) are two different properties with different numbers.
     * Passing one where the other is meant refers to a different entry.
     */
    public static final int isSelected                              = 24;
    public static final int isVoiceEnabled                          = 25;
    public static final int item                                    = 26;
    public static final int itemDate                                = 27;
    public static final int itemListener                            = 28;
    public static final int itemSelectionListener                   = 29;
    public static final int listener                                = 30;
    public static final int longClickhandler                        = 31;
    public static final int message                                 = 32;
    public static final int messageDate                             = 33;
    /**
     * Names are compared character by character, so messageDate (33) sorts before
     * messageDirectionResId (34), messageSubject (35) and messageSubjectSpanned (36). A new name
     * slots into this order, and every later number moves up by one.
     */
    public static final int messageDirectionResId                   = 34;
    public static final int messageSubject                          = 35;
    public static final int messageSubjectSpanned                   = 36;
    public static final int notAssignedText                         = 37;
    public static final int onBackupClick                           = 38;
    public static final int onDeleteActionRequest                   = 39;
    public static final int onItemClick                             = 40;
    public static final int onItemListener                          = 41;
    public static final int onPieceClick                            = 42;
    public static final int operationColor                          = 43;
    public static final int operationTextColor                      = 44;
    /**
     * Uppercase letters sort before lowercase, so operationColor (43), operationTextColor (44) and
     * operationType (45) follow this order. In the last two, the letter after T decides, and e
     * comes before y.
     */
    public static final int operationType                           = 45;
    public static final int partItem                                = 46;
    public static final int partMapping                             = 47;
    public static final int partType                                = 48;
    public static final int piece                                   = 49;
    public static final int priorityDrawable                        = 50;
    public static final int progressLive                            = 51;
    public static final int requestBackup                           = 52;
    public static final int selected                                = 53;
    public static final int showAll                                 = 54;
    public static final int showStateNetwork                        = 55;
    public static final int showStateNetworkInternet                = 56;
    public static final int showStateNetworkInternetServer          = 57;
    public static final int showStateNetworkServer                  = 58;
    /**
     * showStateNotEvenNetwork (59) comes after the four showStateNetwork entries (55 to 58)
     * because "No" sorts after "Ne".
     */
    public static final int showStateNotEvenNetwork                 = 59;
    public static final int showTypeMobile                          = 60;
    public static final int showTypeNone                            = 61;
    public static final int showTypeWifi                            = 62;
    public static final int stateText                               = 63;
    public static final int text                                    = 64;
    public static final int title                                   = 65;
    public static final int user                                    = 66;
    public static final int userAdmin                               = 67;
    public static final int value                                   = 68;
    /**
     * viewModel holds the highest value, 69. Any array indexed by these identifiers needs 70
     * slots.
     */
    public static final int viewModel                               = 69;
}
