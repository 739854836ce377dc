/*
 * Stand-in for the HoloGraph library's pie slice (com.echo.holographlibrary.PieSlice), which no
 * registry serves: one value of a PieGraph with its colour and its colour when selected.
 */
package com.echo.holographlibrary;

public class PieSlice {

    private int color;
    private int selectedColor = -1;
    private float value;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The colour drawn while the slice is touched; -1 when none was set.
     */
    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
