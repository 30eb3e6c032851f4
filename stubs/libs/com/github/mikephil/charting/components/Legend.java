// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.components;

/**
 * The legend under a chart: one colored form and label per data set (per slice for a pie). It is
 * laid out in a horizontal row at the bottom centre, wrapping to more rows when word wrap is on.
 */
public class Legend extends ComponentBase {

    public enum LegendForm { CIRCLE }

    public enum LegendOrientation { HORIZONTAL }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendVerticalAlignment { BOTTOM }

    private boolean wordWrapEnabled = false;
    private LegendForm form = LegendForm.CIRCLE;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.CENTER;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }

    public void setWordWrapEnabled(boolean enabled) {
        this.wordWrapEnabled = enabled;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment;
    }
}
