// Stand-in for the GraphView 3 API: a small working line chart view; not the real library.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Chart view with a column of vertical (Y) labels on the left and a row of horizontal (X) labels
 * at the bottom, evenly spaced, with light grid lines through them. X runs from the smallest to
 * the largest x of all series. Y runs from the manual bounds when set, otherwise from the largest
 * y (top) to the smallest (bottom). Subclasses draw the series. No title or legend is drawn.
 * With WRAP_CONTENT the view is 200dp high.
 */
public abstract class GraphView extends View {

    private static final int DEFAULT_HEIGHT_DP = 200;
    private static final int DEFAULT_TEXT_SIZE_SP = 12;

    private final List<GraphViewSeries> series = new ArrayList<>();
    private final GraphViewStyle style = new GraphViewStyle();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CustomLabelFormatter labelFormatter;
    private boolean manualYAxis;
    private double manualMaxY;
    private double manualMinY;

    /**
     * @param title not drawn by this stand-in
     */
    public GraphView(Context context, String title) {
        super(context);
        gridPaint.setColor(Color.LTGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public GraphViewStyle getGraphViewStyle() {
        return style;
    }

    public void setCustomLabelFormatter(CustomLabelFormatter formatter) {
        labelFormatter = formatter;
        invalidate();
    }

    /**
     * No legend is drawn by this stand-in, so the flag has no effect.
     */
    public void setShowLegend(boolean showLegend) {
    }

    /**
     * Fixes the Y axis: max is drawn at the top and min at the bottom. max may be smaller than
     * min, which turns the axis over, e.g. (1, 20) puts 1 at the top and 20 at the bottom.
     */
    public void setManualYAxisBounds(double max, double min) {
        manualYAxis = true;
        manualMaxY = max;
        manualMinY = min;
        invalidate();
    }

    public void addSeries(GraphViewSeries graphViewSeries) {
        series.add(graphViewSeries);
        invalidate();
    }

    public void removeAllSeries() {
        series.clear();
        invalidate();
    }

    /**
     * Draws one series whose points are already in view coordinates.
     */
    protected abstract void drawSeries(Canvas canvas, float[] xs, float[] ys, Paint paint);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = Math.round(DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Data ranges; 0..1 when there is no data
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        float maxThickness = 0;
        for (GraphViewSeries s : series) {
            for (GraphViewData d : s.values) {
                minX = Math.min(minX, d.x);
                maxX = Math.max(maxX, d.x);
                minY = Math.min(minY, d.y);
                maxY = Math.max(maxY, d.y);
            }
            maxThickness = Math.max(maxThickness, s.style.thickness);
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 1;
            minY = 0;
            maxY = 1;
        }
        double topY = manualYAxis ? manualMaxY : maxY;
        double bottomY = manualYAxis ? manualMinY : minY;
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (topY == bottomY) {
            topY += 1;
            bottomY -= 1;
        }

        // Labels and the graph area they leave
        float textSize = style.textSize > 0 ? style.textSize : TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        labelPaint.setTextSize(textSize);
        float gap = textSize / 2;
        String[] yLabels = labels(style.numVerticalLabels, topY, bottomY, false);
        String[] xLabels = labels(style.numHorizontalLabels, minX, maxX, true);
        float yLabelsWidth = 0;
        for (String label : yLabels) {
            yLabelsWidth = Math.max(yLabelsWidth, labelPaint.measureText(label));
        }
        float lastXLabelHalf = xLabels.length > 0 ? labelPaint.measureText(xLabels[xLabels.length - 1]) / 2 : 0;
        float left = getPaddingLeft() + yLabelsWidth + gap;
        float right = getWidth() - getPaddingRight() - Math.max(gap, lastXLabelHalf);
        float top = getPaddingTop() + textSize;
        float bottom = getHeight() - getPaddingBottom() - textSize - gap;
        if (right <= left || bottom <= top) {
            return;
        }

        // Grid lines and labels
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float centerOffset = -(fm.ascent + fm.descent) / 2;
        labelPaint.setColor(style.verticalLabelsColor);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < yLabels.length; i++) {
            float y = top + fraction(i, yLabels.length) * (bottom - top);
            canvas.drawLine(left, y, right, y, gridPaint);
            canvas.drawText(yLabels[i], left - gap, y + centerOffset, labelPaint);
        }
        labelPaint.setColor(style.horizontalLabelsColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xLabels.length; i++) {
            float x = left + fraction(i, xLabels.length) * (right - left);
            canvas.drawLine(x, top, x, bottom, gridPaint);
            canvas.drawText(xLabels[i], x, bottom + gap + textSize, labelPaint);
        }

        // Series, clipped to the graph area plus room for the line thickness
        canvas.save();
        canvas.clipRect(left - maxThickness, top - maxThickness, right + maxThickness, bottom + maxThickness);
        for (GraphViewSeries s : series) {
            float[] xs = new float[s.values.length];
            float[] ys = new float[s.values.length];
            for (int i = 0; i < s.values.length; i++) {
                GraphViewData d = s.values[i];
                xs[i] = (float) (left + (d.x - minX) / (maxX - minX) * (right - left));
                ys[i] = (float) (top + (topY - d.y) / (topY - bottomY) * (bottom - top));
            }
            linePaint.setColor(s.style.color);
            linePaint.setStrokeWidth(s.style.thickness);
            drawSeries(canvas, xs, ys, linePaint);
        }
        canvas.restore();
    }

    /**
     * Texts of count labels evenly spaced from the value at the first position to the value at
     * the last one.
     */
    private String[] labels(int count, double first, double last, boolean isValueX) {
        String[] result = new String[Math.max(count, 0)];
        for (int i = 0; i < result.length; i++) {
            double value = result.length < 2 ? first : first + (last - first) * i / (result.length - 1);
            result[i] = format(value, isValueX);
        }
        return result;
    }

    private static float fraction(int i, int count) {
        return count < 2 ? 0 : (float) i / (count - 1);
    }

    private String format(double value, boolean isValueX) {
        if (labelFormatter != null) {
            String label = labelFormatter.formatLabel(value, isValueX);
            // A null label becomes empty text in this stub, unlike GraphView 3, which then falls
            // back to its default number format.
            return label != null ? label : "";
        }
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.getDefault(), "%.2f", value);
    }

    /**
     * One point of a series.
     */
    public static class GraphViewData {

        final double x;
        final double y;

        public GraphViewData(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
