// Stand-in for the GraphView 3 API: label colours, counts and text size; not the real library.
package com.jjoe64.graphview;

import android.graphics.Color;

/**
 * Label settings read by GraphView when it draws. A text size of 0 means the view's default (12sp).
 */
public class GraphViewStyle {

    int horizontalLabelsColor = Color.GRAY;
    int verticalLabelsColor = Color.GRAY;
    /**
     * Unlike GraphView 3, where 0 picks the count itself, 0 here draws no labels.
     */
    int numHorizontalLabels = 5;
    int numVerticalLabels = 5;
    float textSize;

    public void setHorizontalLabelsColor(int color) {
        horizontalLabelsColor = color;
    }

    public void setVerticalLabelsColor(int color) {
        verticalLabelsColor = color;
    }

    public void setNumHorizontalLabels(int count) {
        numHorizontalLabels = count;
    }

    public void setNumVerticalLabels(int count) {
        numVerticalLabels = count;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
