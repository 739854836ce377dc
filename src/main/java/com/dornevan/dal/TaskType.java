package com.dornevan.dal;

import com.dornevan.R;
import com.dornevan.utils.StringUtils;

public class TaskType {
    public static class InternalType
    {
        public static final String Installation = "IN";
        public static final String Intervention = "I";
        public static final String Logistic = "L";
        public static final String Maintenance = "MT";
        public static final String Monitoring = "M";
        public static final String Other = "O";
        public static final String Planning = "P";
        public static final String Survey = "S";
        public static final String Uninstallation = "UN";
        public static final String Diagnosis = "DG";
    }

    private int taskTypeId;
    private int taskTypeNumber;
    private String taskTypeColor;
    private boolean allDayTask;
    private int companyId;
    private String container;
    private Integer containerId;
    private String description;
    private String descriptionNormalized;
    private Integer estimatedTime;
    private String internalType;
    private boolean isEnabled;
    private boolean isWorkOrder;
    private String notes;
    private char origin;
    private int priority;
    private String resourceImageBig;
    private String resourceImageSmall;
    private String user;
    private Integer userId;

    public TaskType(int taskTypeId,
                    int taskTypeNumber,
                    String taskTypeColor,
                    boolean allDayTask,
                    int companyId,
                    String container,
                    Integer containerId,
                    String description,
                    Integer estimatedTime,
                    String internalType,
                    boolean isEnabled,
                    boolean isWorkOrder,
                    String notes,
                    char origin,
                    int priority,
                    String resourceImageBig,
                    String resourceImageSmall,
                    String user,
                    Integer userId) {
        this.taskTypeId = taskTypeId;
        this.taskTypeNumber = taskTypeNumber;
        this.taskTypeColor = taskTypeColor;
        this.allDayTask = allDayTask;
        this.companyId = companyId;
        this.container = container;
        this.containerId = containerId;
        setDescription(description);
        this.estimatedTime = estimatedTime;
        this.internalType = internalType;
        this.isEnabled = isEnabled;
        this.isWorkOrder = isWorkOrder;
        this.notes = notes;
        this.origin = origin;
        this.priority = priority;
        this.resourceImageBig = resourceImageBig;
        this.resourceImageSmall = resourceImageSmall;
        this.user = user;
        this.userId = userId;
    }

    public TaskType() {
        this(0,                 //taskTypeId
             -1,                //taskTypeNumber
             "",                //taskTypeColor
             false,             //allDayTask
             -1,                //companyId
             "",                //container name
             null,              //containerId
             "",                //description
             null,              //estimatedTime
             "",                //internalType
             false,             //isEnabled
             false,             //isWorkOrder
             "",                //notes
             '\u0000',          //origin
             -1,                //priority
             "",                //resourceImageBig
             "",                //resourceImageSmall
             "",                //user
             null);             //userId

    }

    public int getTaskTypeId() {
        return taskTypeId;
    }

    public void setTaskTypeId(int taskTypeId) {
        this.taskTypeId = taskTypeId;
    }

    public int getTaskTypeNumber() {
        return taskTypeNumber;
    }

    public void setTaskTypeNumber(int taskTypeNumber) {
        this.taskTypeNumber = taskTypeNumber;
    }

    public String getTaskTypeColor() {
        return taskTypeColor;
    }

    public void setTaskTypeColor(String color) {
        taskTypeColor = color;
    }

    public boolean isAllDayTask() {
        return allDayTask;
    }

    public void setAllDayTask(boolean allDayTask) {
        this.allDayTask = allDayTask;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public Integer getContainerId() {
        return containerId;
    }

    public void setContainerId(Integer containerId) {
        this.containerId = containerId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        setDescriptionNormalized(StringUtils.normalizeString(description));
    }

    public Integer getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(Integer estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public String getInternalType() {
        return internalType;
    }

    public void setInternalType(String internalType) {
        this.internalType = internalType;
    }

    public boolean isInstallation() {
        return InternalType.Installation.equals(getInternalType());
    }

    public boolean isMaintenance() {
        return InternalType.Maintenance.equals(getInternalType());
    }

    public boolean isUninstallation() {
        return InternalType.Uninstallation.equals(getInternalType());
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isWorkOrder() {
        return isWorkOrder;
    }

    public void setWorkOrder(boolean isWorkOrder) {
        this.isWorkOrder = isWorkOrder;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public char getOrigin() {
        return origin;
    }

    public void setOrigin(char origin) {
        this.origin = origin;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getResourceImageBig() {
        return resourceImageBig;
    }

    public void setResourceImageBig(String resourceImageBig) {
        this.resourceImageBig = resourceImageBig;
    }

    public String getResourceImageSmall() {
        return resourceImageSmall;
    }

    public void setResourceImageSmall(String resourceImageSmall) {
        this.resourceImageSmall = resourceImageSmall;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setDescriptionNormalized(String descriptionNormalized) {
        this.descriptionNormalized = descriptionNormalized;
    }

    public String getDescriptionNormalized() {
        return descriptionNormalized;
    }

    public int getInternalTypeStrRes() {
        int typeStrRes = R.string.empty;
        String internalType = getInternalType();
        switch (internalType){
            case "S":
                typeStrRes = R.string.task_type_internal_survey;
                break;
            case "IN":
                typeStrRes = R.string.task_type_internal_installation;
                break;
            case "MT":
                typeStrRes = R.string.task_type_internal_maintenance;
                break;
            case "P":
                typeStrRes = R.string.task_type_internal_planning;
                break;
            case "UN":
                typeStrRes = R.string.task_type_internal_uninstallation;
                break;
            case "M":
                typeStrRes = R.string.task_type_internal_monitoring;
                break;
            case "L":
                typeStrRes = R.string.task_type_internal_logistic;
                break;
            case "DG":
                typeStrRes = R.string.task_type_internal_diagnosis;
                break;
            case "I":
                typeStrRes = R.string.task_type_internal_intervention;
                break;
            case "O":
                typeStrRes = R.string.task_type_internal_other;
                break;
        }
        return typeStrRes;

    }
}
