/*
 * setData replaces the series and scale and asks for a redraw. onDraw insets a plot area by the
 * text size and draws the grid lines with their y labels and the y axis. It then walks the values
 * from left to right, joining each point to the one before it. yOf maps a value linearly, with 0
 * at the bottom edge and maxValue at the top. The paints are sized from the screen density, so
 * strokes and text scale with the display.
 */
package com.weltadex.carpark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line graph: a y axis from 0 to maxValue in steps of averageValue, one x label per value (every
 * few values when they would overlap), and the values drawn as points joined by a line, each
 * labelled with its value.
 */
public class LineGraphicView extends View {
    private List<Double> yList = new ArrayList<Double>();
    private List<String> xRawDatas = new ArrayList<String>();
    /**
     * Both start at 1 so that a draw before setData neither divides by zero in yOf nor stalls the
     * grid loop.
     */
    private int maxValue = 1;
    private int averageValue = 1;
    private Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(11 * density);
        linePaint.setColor(Color.rgb(30, 111, 191));
        linePaint.setStrokeWidth(2 * density);
    }

    /**
     * The lists are kept by reference, not copied, so later changes by the caller appear on the
     * next redraw.
     */
    public void setData(List<Double> yList, List<String> xRawDatas, int maxValue, int averageValue) {
        this.yList = yList;
        this.xRawDatas = xRawDatas;
        this.maxValue = maxValue;
        this.averageValue = averageValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = textPaint.getTextSize();
        // The left margin fits the y label of maxValue, which is the widest, plus one text size of
        // gap.
        float left = textPaint.measureText(String.valueOf(maxValue)) + textSize;
        float top = 2 * textSize;
        float bottom = getHeight() - 2 * textSize;
        float right = getWidth() - textSize;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Grid lines fall at 0, averageValue, twice averageValue and so on, while they stay at or
        // below maxValue. With maxValue 100 and averageValue 30 they fall at 0, 30, 60 and 90,
        // with none at 100.
        for (int value = 0; value <= maxValue; value += averageValue) {
            float y = yOf(value, top, bottom);
            canvas.drawLine(left, y, right, y, axisPaint);
            // Labels are right-aligned half a text size left of the axis. Adding a third of the
            // text size lowers the baseline so the label sits about centred on its line.
            canvas.drawText(String.valueOf(value), left - textSize / 2, y + textSize / 3, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawLine(left, top, left, bottom, axisPaint);
        // Each x label gets an equal slot. An empty label list counts as one slot, so the width is
        // never divided by zero.
        float step = (right - left) / Math.max(1, xRawDatas.size());
        // Labels every few points when one per point would run into each other.
        int every = (int) Math.ceil((textPaint.measureText("00-00") + textSize) / step);
        float lastX = 0, lastY = 0;
        for (int i = 0; i < yList.size(); i++) {
            // Each point sits in the middle of its slot, so point 0 is at left + step / 2.
            float x = left + step * (i + 0.5f);
            float y = yOf(yList.get(i), top, bottom);
            // The first point has no point before it to join.
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, linePaint);
            // Counting from the last point means the newest point always gets a label. A label 40
            // px wide plus an 11 px gap over 30 px slots gives every = ceil(51 / 30) = 2. With 7
            // points and every = 3, the labelled indices are 6, 3 and 0.
            if ((yList.size() - 1 - i) % every == 0) {
                // This guards against having fewer x labels than values. The value itself is still
                // written above the point.
                if (i < xRawDatas.size()) {
                    canvas.drawText(xRawDatas.get(i), x, bottom + 1.5f * textSize, textPaint);
                }
                canvas.drawText(String.valueOf(yList.get(i)), x, y - textSize, textPaint);
            }
            lastX = x;
            lastY = y;
        }
    }

    /**
     * With top 22, bottom 200 and maxValue 100, a value of 50 lands at 200 − 178 × 50 / 100 = 111.
     */
    private float yOf(double value, float top, float bottom) {
        return (float) (bottom - (bottom - top) * value / maxValue);
    }
}
