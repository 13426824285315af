// Stand-in for the GraphView 3 API: a GraphView that joins the points of each series with lines; not the real library.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class LineGraphView extends GraphView {

    public LineGraphView(Context context, String title) {
        super(context, title);
    }

    @Override
    protected void drawSeries(Canvas canvas, float[] xs, float[] ys, Paint paint) {
        if (xs.length == 0) {
            return;
        }
        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < xs.length; i++) {
            path.lineTo(xs[i], ys[i]);
        }
        canvas.drawPath(path, paint);
    }
}
