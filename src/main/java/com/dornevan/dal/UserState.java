/*
 * Holds one configured user state: its ids, codes, action and description texts, colour,
 * activation level and maximum duration in minutes. A new object gets its values from clear(),
 * which marks unset ids with -1, and copy() overwrites every field from another instance. The
 * fields leave the object in two ways. getXml writes all of them except activationLvl as child
 * tags of a StatesConfigurations element. writeToParcel and the Parcel constructor pass all
 * thirteen as a string array in a fixed order. MacroState sorts the macro-state codes into working
 * and rest groups, and getPhotoDrawable fetches a state image with a transparent fallback.
 */
package com.dornevan.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class UserState implements Parcelable {
    /*
    Macro
     */
    public static class MacroState {
        /**
         * Macro-state codes run from 0 to 6. A value outside them, such as the -1 that clear()
         * puts in userMacroStateId, makes both isWorking and isRest return false.
         */
        public static final int UNDEFINED = 0;
        public static final int NOT_AVAILABLE = 1;
        public static final int AVAILABLE = 2;
        public static final int BUSY = 3;
        public static final int BUSY_OTHER = 4;
        public static final int BREAK_AND_REST = 5;
        public static final int VALID_INT_OR_BREAK = 6;

        /**
         * The two checks cover disjoint sets that together span the codes 0 to 6, so each defined
         * code answers true to exactly one of them.
         */
        public static boolean isWorking(int state) {
            return state == BUSY ||
                    state == AVAILABLE ||
                    state == BUSY_OTHER ||
                    state == VALID_INT_OR_BREAK;
        }

        /**
         * UNDEFINED counts as rest, so a state whose macro state is unknown is treated as not
         * working.
         */
        public static boolean isRest(int state) {
            return state == BREAK_AND_REST ||
                    state == UNDEFINED ||
                    state == NOT_AVAILABLE;
        }
    }

    /*
    Attributes
     */
    private static final int DEFAULT_BACKGROUND = android.R.color.transparent;
    /**
     * Default maximum duration, in the minutes that hasExpired reads: 23 * 60 = 1380 minutes,
     * which is 23 hours.
     */
    private static final int MAX_DURATION_TIMEOUT = 23 * 60;

    /*
    Properties
     */
    private int companyId;
    private int eventTypeId;
    private boolean isSuperState;
    private int parentUserStateConfigurationId;
    private String stateAction;
    private String stateCode;
    private String stateColor;
    private String stateDescription;
    private int userMacroStateId;
    private int userStateConfigurationId;
    private int rawEventNumber;
    /**
     * Activation level: 1 means active, 0 marked and -1 disabled. Only these three values are
     * tested, so any other value leaves isActive, isMarked and isDisabled all false.
     */
    private int activationLvl;
    private int maxDuration;

    /*
    Constructor
     */
    public UserState() {
        // Starts from the clear() defaults. A fresh state is therefore active, has a 1380-minute
        // limit and counts as a start state, because its parent id is -1.
        clear();
    }

    /*
     Builders and Setters
     */
    public void clear() {
        // Right after clear(), -1 marks every unset id and the texts are empty strings rather than
        // null.
        this.companyId = -1;
        this.eventTypeId = -1;
        this.isSuperState = false;
        this.parentUserStateConfigurationId = -1;
        this.stateAction = "";
        this.stateCode = "";
        this.stateColor = "";
        this.stateDescription = "";
        this.userMacroStateId = -1;
        this.userStateConfigurationId = -1;
        this.rawEventNumber = -1;
        this.activationLvl = 1;
        this.maxDuration = MAX_DURATION_TIMEOUT;
    }

    /**
     * Copies every field, including activationLvl and maxDuration. The String fields end up
     * referring to the same objects as in other. other must not be null.
     */
    public void copy(UserState other) {
        this.companyId = other.companyId;
        this.eventTypeId = other.eventTypeId;
        this.isSuperState = other.isSuperState;
        this.parentUserStateConfigurationId = other.parentUserStateConfigurationId;
        this.stateAction = other.stateAction;
        this.stateCode = other.stateCode;
        this.stateColor = other.stateColor;
        this.stateDescription = other.stateDescription;
        this.userMacroStateId = other.userMacroStateId;
        this.userStateConfigurationId = other.userStateConfigurationId;
        this.rawEventNumber = other.rawEventNumber;
        this.activationLvl = other.activationLvl;
        this.maxDuration = other.maxDuration;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public boolean isSuperState() {
        return isSuperState;
    }

    public void setSuperState(boolean isSuperState) {
        this.isSuperState = isSuperState;
    }

    public int getParentUserStateConfigurationId() {
        return parentUserStateConfigurationId;
    }

    public void setParentUserStateConfigurationId(int parentUserStateConfigurationId) {
        this.parentUserStateConfigurationId = parentUserStateConfigurationId;
    }

    public String getStateAction() {
        return stateAction;
    }

    public void setStateAction(String stateAction) {
        this.stateAction = stateAction;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateColor() {
        return stateColor;
    }

    public int getStateColorInt() {
        return ColorUtils.stringColorToRGB(getStateColor());
    }

    public void setStateColor(String stateColor) {
        this.stateColor = stateColor;
    }

    public String getStateDescription() {
        return stateDescription;
    }

    public void setStateDescription(String stateDescription) {
        this.stateDescription = stateDescription;
    }

    public int getUserMacroStateId() {
        return userMacroStateId;
    }

    public void setUserMacroStateId(int userMacroStateId) {
        this.userMacroStateId = userMacroStateId;
    }

    public int getUserStateConfigurationId() {
        return userStateConfigurationId;
    }

    public void setUserStateConfigurationId(int userStateConfigurationId) {
        this.userStateConfigurationId = userStateConfigurationId;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    /**
     * timestamp is an epoch time in milliseconds and is compared with the current clock. The 60L
     * factor makes the product a long, so a large maxDuration cannot overflow int. Example: with
     * the default 1380 minutes the limit is 82,800,000 ms, so a state stamped 24 hours ago
     * (86,400,000 ms) has expired. A timestamp in the future gives a negative duration and returns
     * false.
     */
    public boolean hasExpired(long timestamp) {
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - timestamp;
        return duration > maxDuration * 60L * 1000L;
    }

    /**
     * getXml
     * Serializes the state only properties
     * */
    public void getXml(XmlSerializer serializer) {
        // Opens one StatesConfigurations element with a child tag per field. activationLvl is not
        // among them, so the XML carries no activation level. Any exception is logged and
        // swallowed, and the serializer may by then already hold the open tag and some of the
        // children.
        try {
            serializer.startTag("", "StatesConfigurations");
            XMLUtils.addXMLTag(serializer, "CompanyId", Integer.toString(this.getCompanyId()));
            XMLUtils.addXMLTag(serializer, "EventTypeId", Integer.toString(this.getEventTypeId()));
            // The flag goes out as the literal text true or false, whereas the parcel form writes
            // it as 1 or 0.
            XMLUtils.addXMLTag(serializer, "IsSuperState", (this.isSuperState() ? "true" : "false"));
            XMLUtils.addXMLTag(serializer, "ParentUserStateConfigurationId", Integer.toString(this.getParentUserStateConfigurationId()));
            XMLUtils.addXMLTag(serializer, "StateAction", this.getStateAction());
            XMLUtils.addXMLTag(serializer, "StateCode", this.getStateCode());
            XMLUtils.addXMLTag(serializer, "StateColor", this.getStateColor());
            XMLUtils.addXMLTag(serializer, "StateDescription", this.getStateDescription());
            XMLUtils.addXMLTag(serializer, "UserMacroStateId", Integer.toString(this.getUserMacroStateId()));
            XMLUtils.addXMLTag(serializer, "UserStateConfigurationId", Integer.toString(this.getUserStateConfigurationId()));
            XMLUtils.addXMLTag(serializer, "RawEventNumber", Integer.toString(this.getRawEventNumber()));
            XMLUtils.addXMLTag(serializer, "MaxDuration", Integer.toString(this.getMaxDuration()));
            serializer.endTag("", "StatesConfigurations");
        } catch (Exception ex) {
            Logger.Log("Quatenus Error", "UserState::getXml",
                    ex.toString(),
                    ex, Logger.LogType.ERROR);
        }
    }

    public int getRawEventNumber() {
        return rawEventNumber;
    }

    public void setRawEventNumber(int rawEventNumber) {
        this.rawEventNumber = rawEventNumber;
    }

    public boolean isDisabled() {
        return this.activationLvl == -1;
    }

    public boolean isMarked() {
        return this.activationLvl == 0;
    }

    public boolean isActive() {
        return this.activationLvl == 1;
    }

    public void activate() {
        this.activationLvl = 1;
    }

    public void mark() {
        this.activationLvl = 0;
    }

    public void disable() {
        this.activationLvl = -1;
    }

    @Override
    public String toString(){
        return stateDescription;
    }

    /*
    Action String
     */
    public String getDisplayText() {
        // Super states show their description and other states their action text. Either may be
        // empty after clear().
        if (isSuperState())
            return getStateDescription();
        return getStateAction();
    }

    /*
    Photo
     */
    public static Drawable getPhotoDrawable(Context context, int companyId, int stateId) {
        // Static and independent of any instance: it asks the ImageManager service for the
        // USER_STATES image of the given company and state. When that returns null, the
        // transparent colour resource is loaded instead, so a missing image gives a transparent
        // drawable rather than null.
        Drawable icon;
        ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, context);
        icon = imageManager.getImage(companyId, stateId, ImageTargetType.USER_STATES, false);
        if (icon == null) {
            icon = context.getResources().getDrawable(DEFAULT_BACKGROUND);
        }
        return icon;
    }

    /*parcelable*/
    public static final Parcelable.Creator<UserState> CREATOR
			= new Parcelable.Creator<UserState>() {
        // Método que recibe el Parcel y crea nuestro objeto
        public UserState createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must read the fields in the same order
            // that writeToParcel writes them.
            return new UserState(in);
        }

        public UserState[] newArray(int size) {
            return new UserState[size];
        }
    };

    public UserState(Parcel in) {
        // Thirteen slots, one for each field in writeToParcel's order. Adding a field means
        // changing this size, the array written there and the indexes below together.
        String[] data = new String[13];

        in.readStringArray(data);
        // Integer.parseInt throws NumberFormatException if a numeric slot holds null or non-digit
        // text, so the parcel must come from writeToParcel.
        this.companyId = Integer.parseInt(data[0]);
        this.eventTypeId = Integer.parseInt(data[1]);
        // values other than 1 and 0 leave this null and fail on unboxing
        Boolean superState = null;
        switch(Integer.parseInt(data[2])) {
            case 1:
                superState = true;
                break;
            case 0:
                superState = false;
                break;
        }
        this.isSuperState = superState;
        this.parentUserStateConfigurationId = Integer.parseInt(data[3]);
        this.stateAction = data[4];
        this.stateCode = data[5];
        this.stateColor = data[6];
        this.stateDescription = data[7];
        this.userMacroStateId = Integer.parseInt(data[8]);
        this.userStateConfigurationId = Integer.parseInt(data[9]);
        this.rawEventNumber = Integer.parseInt(data[10]);
        // activationLvl is restored here, so a marked or disabled state keeps its level across a
        // parcel, unlike the XML form.
        this. activationLvl = Integer.parseInt(data[11]);
        this.maxDuration = Integer.parseInt(data[12]);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Numbers are written as decimal text and the flag as "1" or "0", which the switch in the
        // Parcel constructor maps back. The four texts are passed as they are.
        parcel.writeStringArray(new String[] {
                String.valueOf(this.companyId),
                String.valueOf(this.eventTypeId),
                String.valueOf(this.isSuperState ? 1 : 0),
                String.valueOf(this.parentUserStateConfigurationId),
                this.stateAction,
                this.stateCode,
                this.stateColor,
                this.stateDescription,
                String.valueOf(this.userMacroStateId),
                String.valueOf(this.userStateConfigurationId),
                String.valueOf(this.rawEventNumber),
                String.valueOf(this.activationLvl),
                String.valueOf(this.maxDuration)});
    }

    //Determines if a UserState is a start state just by its parentUserStateConfigurationId
    public boolean isStartState() {
        // Example: the cleared default of -1 makes a start state. Any parent id of 0 or more,
        // including 0, makes an end state.
        return this.parentUserStateConfigurationId < 0;
    }

    //Determines if a UserState is an end state just by its parentUserStateConfigurationId
    public boolean isEndState() {
        return !isStartState();
    }
}
