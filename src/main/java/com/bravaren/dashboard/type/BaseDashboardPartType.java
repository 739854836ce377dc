package com.bravaren.dashboard.type;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

/**
 * Base of a dashboard part type: the settings of one card, kept as JSON in its DashboardPart, and
 * the fragment that shows it. Subclasses add their settings as fields.
 */
public abstract class BaseDashboardPartType {

    private int typeId;

    /**
     * Whether the configuration screen shows this part's settings; not stored.
     */
    private transient MutableLiveData<Boolean> configVisibleLive;

    protected BaseDashboardPartType(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * A new fragment showing this part.
     */
    public abstract Fragment getFragment();

    public MutableLiveData<Boolean> getConfigVisibleLive() {
        if (configVisibleLive == null) {
            configVisibleLive = new MutableLiveData<>(false);
        }
        return configVisibleLive;
    }

    public void toggleConfigVisibility() {
        Boolean visible = getConfigVisibleLive().getValue();
        getConfigVisibleLive().setValue(visible == null || !visible);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
