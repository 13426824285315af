// Stand-in for the GraphView 3 API: one data series with its line style; not the real library.
package com.jjoe64.graphview;

import android.graphics.Color;

/**
 * A series of points drawn as one line. A null style gives a blue 3px line; null values give an
 * empty series. The description is only for a legend, which this stand-in does not draw.
 */
public class GraphViewSeries {

    final GraphViewSeriesStyle style;
    final GraphView.GraphViewData[] values;

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphView.GraphViewData[] values) {
        this.style = style != null ? style : new GraphViewSeriesStyle(Color.rgb(0, 119, 204), 3);
        this.values = values != null ? values : new GraphView.GraphViewData[0];
    }

    /**
     * Line colour (ARGB) and thickness in pixels.
     */
    public static class GraphViewSeriesStyle {

        final int color;
        final int thickness;

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }
}
