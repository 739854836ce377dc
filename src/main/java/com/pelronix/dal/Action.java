/*
 * Describes an action a user can pick, with an id, text, color, image resource id, an enabled flag
 * and an optional callback; new actions start enabled.
 */
package com.pelronix.dal;

public class Action {

    public interface ActionEvent {
        void onAction();
    }

    private long id;
    private String text;
    private int color;
    private int imgId;
    private boolean enabled;
    private Action.ActionEvent actionEvent;

    public Action(long id, String text, int color, int imgId, Action.ActionEvent actionEvent) {
        this.id = id;
        this.text = text;
        this.color = color;
        this.imgId = imgId;
        this.actionEvent = actionEvent;
        this.enable();
    }

    public boolean isEnabled(){
        return this.enabled;
    }

    public void setActionEvent(Action.ActionEvent actionEvent) {
        this.actionEvent = actionEvent;
    }

    public void disable(){
        this.enabled = false;
    }

    public void enable(){
        this.enabled = true;
    }

    public long getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public int getImgId() {
        return imgId;
    }

    /**
     * Runs the callback whether or not the action is disabled, so callers must check isEnabled
     * themselves; returns false only when no callback is set, including after
     * setActionEvent(null).
     */
    public boolean onAction(){
        if(this.actionEvent != null){
            this.actionEvent.onAction();
            return true;
        }
        return false;
    }

}
