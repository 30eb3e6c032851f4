// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.components;

/** The chart's description label. The app only switches it off, and it carries no text here. */
public class Description extends ComponentBase {
}
