// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Plain numbers with a fixed number of decimal digits, e.g. 1234.5 with 0 digits is "1,235". */
public class DefaultAxisValueFormatter extends ValueFormatter {

    private final DecimalFormat format;

    public DefaultAxisValueFormatter(int digits) {
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) pattern.append('0');
        }
        format = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
