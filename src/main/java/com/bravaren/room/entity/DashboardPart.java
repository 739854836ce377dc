package com.bravaren.room.entity;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.bravaren.dashboard.type.BaseDashboardPartType;
import com.bravaren.dashboard.type.PartTypeMapping;

import java.util.Map;

/**
 * One card of the configurable dashboard: its type (id and JSON settings), its place in the list
 * and whether it is shown.
 */
@Entity(tableName = "dashboard_parts")
public class DashboardPart {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "partTypeId")
    private int partTypeId;

    @ColumnInfo(name = "partTypeJson")
    private String partTypeJson;

    @ColumnInfo(name = "orderPosition")
    private int orderPosition;

    @ColumnInfo(name = "enabled")
    private boolean enabled;

    /**
     * The enabled flag as the configuration screen's switch edits it.
     */
    @Ignore
    private MutableLiveData<Boolean> enabledLive;

    /**
     * The part type read from partTypeJson, kept once built.
     */
    @Ignore
    private BaseDashboardPartType partType;

    public DashboardPart() {
    }

    @Ignore
    public DashboardPart(@NonNull BaseDashboardPartType partType, int orderPosition, boolean enabled) {
        this.partTypeId = partType.getTypeId();
        this.partTypeJson = partType.toJson();
        this.partType = partType;
        this.orderPosition = orderPosition;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPartTypeId() {
        return partTypeId;
    }

    public void setPartTypeId(int partTypeId) {
        this.partTypeId = partTypeId;
    }

    public String getPartTypeJson() {
        return partTypeJson;
    }

    public void setPartTypeJson(String partTypeJson) {
        this.partTypeJson = partTypeJson;
        this.partType = null;
    }

    public int getOrderPosition() {
        return orderPosition;
    }

    public void setOrderPosition(int orderPosition) {
        this.orderPosition = orderPosition;
    }

    /**
     * Reads the switch value when the configuration screen has one.
     */
    public boolean isEnabled() {
        if (enabledLive != null && enabledLive.getValue() != null) {
            return enabledLive.getValue();
        }
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabledLive != null) {
            enabledLive.setValue(enabled);
        }
    }

    public MutableLiveData<Boolean> getEnabledLive() {
        if (enabledLive == null) {
            enabledLive = new MutableLiveData<>(enabled);
        }
        return enabledLive;
    }

    /**
     * Builds the part type from its JSON with the mapping registered for partTypeId; null when
     * the type is not mapped.
     */
    public BaseDashboardPartType getPartType(Map<Integer, PartTypeMapping> typeMapping) {
        if (partType == null) {
            PartTypeMapping mapping = typeMapping.get(partTypeId);
            if (mapping != null) {
                partType = mapping.fromJson(partTypeJson);
            }
        }
        return partType;
    }
}
