/*
 * Holds one part type's id, title string resource and settings class. fromJson uses Gson to read a
 * part's stored JSON into a new instance of that class.
 */
package com.bravaren.dashboard.type;

import androidx.annotation.StringRes;

import com.google.gson.Gson;

/**
 * Maps a part type id to its title and to the class its JSON is read into.
 */
public class PartTypeMapping {

    private final int typeId;
    @StringRes
    private final int titleRes;
    private final Class<? extends BaseDashboardPartType> partTypeClass;

    public PartTypeMapping(int typeId, @StringRes int titleRes, Class<? extends BaseDashboardPartType> partTypeClass) {
        this.typeId = typeId;
        this.titleRes = titleRes;
        this.partTypeClass = partTypeClass;
    }

    public int getTypeId() {
        return typeId;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    public Class<? extends BaseDashboardPartType> getPartTypeClass() {
        return partTypeClass;
    }

    /**
     * Gson skips transient fields, so configVisibleLive comes back null and is created lazily on
     * first use.
     */
    public BaseDashboardPartType fromJson(String json) {
        return new Gson().fromJson(json, partTypeClass);
    }
}
