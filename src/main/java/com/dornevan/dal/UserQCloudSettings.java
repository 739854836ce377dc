/*
 * Settings entry tied to one user, built on QCloudSettings with WSSettingPost's user access
 * interface. from() reads a code of the form package_userId_code, and setUserId keeps mUserId and
 * prefix slot 1 in step.
 */
package com.dornevan.dal;

import com.dornevan.web.loaders.WSSettingPost;

public class UserQCloudSettings extends QCloudSettings {
    private int mUserId;

    public UserQCloudSettings(String packageName, int userId, String code, String data, Long lastChangeEpoch) {
        super(new WSSettingPost.UserSettingAccessInterface(), code, data, lastChangeEpoch, packageName, String.valueOf(userId));
        setUserId(userId);
    }

    public int getUserId() {
        return mUserId;
    }

    /**
     * Called from the constructor, so the id is stored here as well as passed to the parent.
     */
    public void setUserId(int userId) {
        mUserId = userId;
        setPrefix(1, String.valueOf(userId));
    }

    public static UserQCloudSettings from(QCloudSettings qCloudSettings) throws IllegalArgumentException {
        String code = qCloudSettings.getCode();
        String[] split = code.split("_");
        if (split.length < 3) {throw new IllegalArgumentException("Needs at least 2 prefixes");}

        String packageName = split[0];
        int userId;
        try {
            // parseInt accepts a leading minus, so "pkg_-3_x" gives userId -3. Text such as
            // "pkg_abc_x" becomes an IllegalArgumentException instead.
            userId = Integer.parseInt(split[1]);
        }
        catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid prefix 1, userId");
        }

        // Later underscores are kept: "pkg_42_a_b" yields userId 42 and code "a_b".
        String trueCode = "";
        for (int i = 2; i < split.length; ++i) {
            trueCode += (i > 2 ? "_" : "") + split[i];
        }

        return new UserQCloudSettings(
                packageName,
                userId,
                trueCode,
                qCloudSettings.getData(),
                qCloudSettings.getLastChangeEpoch());
    }
}
