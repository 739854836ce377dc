/*
 * Settings entry tied to one user, built on QCloudSettings with the user-company access interface
 * from WSSettingPost. Its code is read in the form package_userId_code. from() splits such a code
 * back into its parts and builds a new instance. setUserId stores the id in mUserId and also
 * writes its text into prefix slot 1.
 */
package com.dornevan.dal;

import com.dornevan.web.loaders.WSSettingPost;

public class UserCompanyQCloudSettings extends QCloudSettings {
    private int mUserId;

    public UserCompanyQCloudSettings(String packageName, int userId, String code, String data, Long lastChangeEpoch) {
        super(new WSSettingPost.UserCompanySettingAccessInterface(), code, data, lastChangeEpoch, packageName, String.valueOf(userId));
        setUserId(userId);
    }

    public UserCompanyQCloudSettings(String packageName, String code, String data, Long lastChangeEpoch) {
        // Passes no user id to the parent and never calls setUserId, so mUserId stays 0 until
        // setUserId is called.
        super(new WSSettingPost.UserCompanySettingAccessInterface(), code, data, lastChangeEpoch, packageName);
    }

    public int getUserId() {
        return mUserId;
    }
    public void setUserId(int userId) {
        mUserId = userId;
        setPrefix(1, String.valueOf(userId));
    }

    public static UserCompanyQCloudSettings from(QCloudSettings qCloudSettings) throws IllegalArgumentException {
        String code = qCloudSettings.getCode();
        String[] split = code.split("_");
        // split drops trailing empty parts, so "pkg_42_" yields only two parts and is rejected
        // just like "pkg_42".
        if (split.length < 3) {throw new IllegalArgumentException("Needs at least 2 prefixes");}

        String packageName = split[0];
        int userId;
        try {
            userId = Integer.parseInt(split[1]);
        }
        catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid prefix 1, userId");
        }

        // Parts after the user id are joined with their underscores: "pkg_42_a_b" gives
        // packageName "pkg", userId 42 and code "a_b".
        String trueCode = "";
        for (int i = 2; i < split.length; ++i) {
            if (i > 2) {trueCode += "_";}
            trueCode += split[i];
        }

        return new UserCompanyQCloudSettings(
                packageName,
                userId,
                trueCode,
                qCloudSettings.getData(),
                qCloudSettings.getLastChangeEpoch());
    }
}
