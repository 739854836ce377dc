package com.dornevan.dal;

import com.dornevan.web.loaders.WSSettingPost;

/**
 * Setting whose access interface is always WSSettingPost.GlobalSettingAccessInterface.
 */
public class GlobalQCloudSettings extends QCloudSettings {
    private Long insertedDateUTC;
    private Integer globalSettingId;

    /**
     * Instantiates a new Global QCloud settings.
     *
     * @param packageName    the package name
     * @param settingKey     the setting key
     * @param value          the value
     * @param lastUpdateDate the last update date
     */
    public GlobalQCloudSettings(String packageName, String settingKey, String value, Long lastUpdateDate) {
        // Leaves globalSettingId and insertedDateUTC null. Both fields are boxed, so callers must
        // check for null before unboxing them.
        this(null, packageName, settingKey, value, null, lastUpdateDate);
    }

    /**
     * Instantiates a new Global QCloud settings.
     *
     * @param globalSettingId the global setting id
     * @param packageName     the package name
     * @param settingKey      the setting key
     * @param value           the value
     * @param insertedDateUTC the inserted date utc
     * @param lastUpdateDate  the last update date
     */
    public GlobalQCloudSettings(Integer globalSettingId, String packageName, String settingKey, String value, Long insertedDateUTC, Long lastUpdateDate) {
        super(new WSSettingPost.GlobalSettingAccessInterface(), settingKey, value, lastUpdateDate, packageName);
        this.globalSettingId = globalSettingId;
        this.insertedDateUTC = insertedDateUTC;
    }

    /**
     * Gets inserted date utc.
     *
     * @return the inserted date utc
     */
    public Long getInsertedDateUTC() {
        return insertedDateUTC;
    }

    /**
     * Gets global setting id.
     *
     * @return the global setting id
     */
    public Integer getGlobalSettingId() {
        return globalSettingId;
    }

    /**
     * Sets inserted date utc.
     *
     * @param insertedDateUTC the inserted date utc
     */
    public void setInsertedDateUTC(Long insertedDateUTC) {
        this.insertedDateUTC = insertedDateUTC;
    }

    /**
     * Sets global setting id.
     *
     * @param globalSettingId the global setting id
     */
    public void setGlobalSettingId(Integer globalSettingId) {
        this.globalSettingId = globalSettingId;
    }
}
