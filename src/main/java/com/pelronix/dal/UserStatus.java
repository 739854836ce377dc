/*
 * Wraps one user for display, carrying label text, text and text-background colors, a status icon
 * resource, a background drawable and optional state information, and defines how such entries
 * sort. The constructors chain down to two bases: one fills the given values and creates an empty
 * user and state object, the other takes state information and picks the icon and background color
 * from a flag. compareTo puts entries that have state information first, then orders by newer last
 * local date, then newer state date, then by user name with accents removed and case ignored.
 */
package com.pelronix.dal;

import android.graphics.Color;

import com.pelronix.R;

import java.text.Normalizer;
import java.util.Locale;

public class UserStatus implements Comparable {
    /**
     * Defines if user status is enabled or not
     */
    public static final boolean SHOW_USER_STATUS = false;

    /**
     * Default user background id
     */
    public static final int DEFAULT_BACKGROUND = R.drawable.default_user;
    /**
     * Default user status icon
     */
    public static final int DEFAULT_ICON = android.R.drawable.ic_delete;
    /**
     * Default user status with no icon for status
     */
    public static final int DEFAULT_ICON_NONE = 0;

    /**
     * Parsed once when the class loads; Color.parseColor throws IllegalArgumentException on a
     * string it cannot parse.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#ffffff");
    private static final int DEFAULT_TEXT_BACKGROUND_COLOR = Color.parseColor("#555555");
    private static final String DEFAULT_COLOR_ALPHA = "#88";

    /**
     * Only a cache: getText overwrites it on every call, and until then it holds the constructor
     * value, or an empty string for user-based constructors.
     */
    private String text;
    private int iconId;
    private int textColor;
    private int textBackgroundColor;
    private int backgroundId;
    private UserStateInfo userStateInfo;
    private QuatenusCheckPointUser user;

    /**
     * Always creates a non-null placeholder user and state object, so compareTo treats every entry
     * built along this chain as having state information.
     */
    public UserStatus(String text, int textColor, int textBackgroundColor, int userStatusIcon, int backgroundId) {
        super();
        this.text = text;
        this.textColor = textColor;
        this.textBackgroundColor = textBackgroundColor;
        this.backgroundId = backgroundId;
        this.iconId = userStatusIcon;
        this.user = new QuatenusCheckPointUser();
        this.userStateInfo = new UserStateInfo();
    }

    public UserStatus(QuatenusCheckPointUser user, int textColor, int textBackgroundColor, int userStatusIcon, int backgroundId) {
        this("", textColor, textBackgroundColor, userStatusIcon, backgroundId);
        this.user = user;
    }

    public UserStatus(QuatenusCheckPointUser user, int textColor, int textBackgroundColor, int userStatusIcon) {
        // R.drawable.default_user is the same resource as DEFAULT_BACKGROUND.
        this(user, textColor, textBackgroundColor, userStatusIcon, R.drawable.default_user);
    }

    public UserStatus(QuatenusCheckPointUser user, int userStatusIcon) {
        this(user, DEFAULT_TEXT_COLOR, DEFAULT_TEXT_BACKGROUND_COLOR, userStatusIcon, R.drawable.default_user);
    }

    /**
     * Creates an user with default for a status system
     *
     * @param user      to be used
     * @param userState to be used or null
     * @param isEnabled use user state additional information or not
     */
    public UserStatus(QuatenusCheckPointUser user, UserStateInfo userState, boolean isEnabled) {
        super();
        this.user = user;
        this.textColor = DEFAULT_TEXT_COLOR;
        this.backgroundId = DEFAULT_BACKGROUND;
        this.textBackgroundColor = DEFAULT_TEXT_BACKGROUND_COLOR;
        // Unlike the other constructors, this may store null, which sends the entry after those
        // with state information when sorting.
        this.userStateInfo = userState;
        // When isEnabled is false, userState is never dereferenced and may be null; when true it
        // must be non-null or the color check throws NullPointerException.
        if (isEnabled) {
            this.iconId = DEFAULT_ICON;
            if (userState.getUserStateColor() != null && !userState.getUserStateColor().isEmpty()) {
                /*Parsing color*/
                this.textBackgroundColor = Color.parseColor(userState.getUserStateColor());
            }
        } else {
            this.iconId = DEFAULT_ICON_NONE;
        }
    }

    public UserStatus(QuatenusCheckPointUser user) {
        // SHOW_USER_STATUS is false, so this passes null state and takes the branch with no status
        // icon.
        this(user, null, SHOW_USER_STATUS);
    }

    public QuatenusCheckPointUser getUser() {
        return user;
    }

    public String getText(QuatenusCheckPointUser.NameFormat nameFormat) {
        // Recomputes the label from the given format each time and caches it in text.
        this.text = nameFormat.getName(this.getUser());
        return this.text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public int getIconId() {
        return iconId;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public UserStateInfo getUserStateInfo() {
        return userStateInfo;
    }

    @Override
    public int compareTo(Object another) {
        // A null argument also fails instanceof and throws ClassCastException.
        if (!(another instanceof UserStatus))
            throw new ClassCastException();

        UserStatus anotherUserStatus = (UserStatus) another;

        if (this == another) {
            return 0;
        }
        else if (this.getUserStateInfo() != null && anotherUserStatus.getUserStateInfo() == null) {
            return -1;
        }
        else if (this.getUserStateInfo() == null && anotherUserStatus.getUserStateInfo() != null) {
            return +1;
        }
        else if (this.getUserStateInfo() != null && anotherUserStatus.getUserStateInfo() != null) {
            // Descending by last local date: values 200 against 100 return -1, so the entry with
            // 200 sorts first.
            if (this.getUserStateInfo().getLastLocalDate() > anotherUserStatus.getUserStateInfo().getLastLocalDate()) {
                return -1;
            }
            else if (this.getUserStateInfo().getLastLocalDate() < anotherUserStatus.getUserStateInfo().getLastLocalDate()) {

                return 1;
            }
        }

        // Reached only when both dates above are equal or at least one state object is null; the
        // state date breaks ties, again newest first.
        if (this.getUserStateInfo() != null && anotherUserStatus.getUserStateInfo() != null) {
            if (this.getUserStateInfo().getUserStateDateEpoch() > anotherUserStatus.getUserStateInfo().getUserStateDateEpoch()) {
                return -1;
            }
            else if (this.getUserStateInfo().getUserStateDateEpoch() < anotherUserStatus.getUserStateInfo().getUserStateDateEpoch()) {
                return 1;
            }
        }

        // NFD splits an accented letter into base letter plus combining mark, the regex drops the
        // mark, then lowercasing makes "Émile" and "emile" compare equal; a null name makes
        // Normalizer.normalize throw NullPointerException.
        String thisUserName = Normalizer.normalize(this.getUser().getName(), Normalizer.Form.NFD)
            .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
            .toLowerCase(Locale.getDefault());
        String anotherUserName = Normalizer.normalize(anotherUserStatus.getUser().getName(), Normalizer.Form.NFD)
            .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
            .toLowerCase(Locale.getDefault());
        int strCompare = thisUserName.compareTo(anotherUserName);
        if (strCompare != 0) return strCompare;

        return 0;
    }
}
