// Stand-in for the GraphView 3 API: label formatter callback; not the real library.
package com.jjoe64.graphview;

/**
 * Turns an axis value into the text of its label.
 */
public interface CustomLabelFormatter {

    /**
     * @param value    the axis value at the label position
     * @param isValueX true for a horizontal (X) label, false for a vertical (Y) label
     * @return the label text; null draws no label
     */
    String formatLabel(double value, boolean isValueX);
}
