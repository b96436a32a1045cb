// Stand-in for the MPAndroidChart library (2.x API): a plain stand-in for the charting library:
// draws the data plainly. Not the real library.
package com.github.mikephil.charting.components;

/** How LineChart draws its legend: one form and label per data set. */
public class Legend {

    public enum LegendForm {
        SQUARE, CIRCLE
    }

    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    private int textColor = 0xFF000000;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
