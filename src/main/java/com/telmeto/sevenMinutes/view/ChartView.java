/*
 * Plots one number per day as filled bars or as a joined line with dots, chosen by the line flag.
 * The constructor fixes the data and sizes the paints by screen density, and onMeasure asks for a
 * fixed height. Each onDraw derives the plot box from padding and text size, and draws nothing for
 * empty data or a box with no room. In line mode the points are gathered into the shared path
 * during the day loop and stroked after it.
 */
package com.telmeto.sevenMinutes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.View;

import com.telmeto.sevenMinutes.R;

/**
 * A bar or line chart of one value per day: axes, the highest value on the left, and the day
 * under the 1st and every 5th day.
 */
class ChartView extends View {
    private final int[] counts;
    private final boolean line;
    private final float density;
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    ChartView(Context context, int[] counts, boolean line) {
        super(context);
        this.counts = counts;
        this.line = line;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * metrics.scaledDensity);
        dataPaint.setColor(getResources().getColor(R.color.actionbar_backg_color));
        dataPaint.setStrokeWidth(2 * density);
    }

    /**
     * 200 dp high unless the parent sets the height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (200 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (counts.length == 0) {
            return;
        }
        // Starting at 1 keeps the division below from being by zero; an all-zero month puts every
        // point on the axis and labels the top 1.
        int max = 1;
        for (int count : counts) {
            max = Math.max(max, count);
        }

        float gap = 4 * density;
        float textHeight = textPaint.descent() - textPaint.ascent();
        String maxLabel = String.valueOf(max);
        // The left margin is as wide as the max label, the widest on that axis, plus a gap, so the
        // right-aligned labels end just before the axis.
        float left = getPaddingLeft() + textPaint.measureText(maxLabel) + gap;
        float right = getWidth() - getPaddingRight() - gap;
        float top = getPaddingTop() + textHeight / 2;
        // One row of text and a gap stay free under the axis for the day numbers.
        float bottom = getHeight() - getPaddingBottom() - textHeight - gap;
        if (right <= left || bottom <= top) {
            return;
        }

        // Axes, with 0 at the origin and the month's highest count at the top.
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        canvas.drawLine(left, top, left, bottom, axisPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("0", left - gap, bottom, textPaint);
        canvas.drawText(maxLabel, left - gap, top + textHeight / 2 - textPaint.descent(), textPaint);

        // Each day gets an equal slot: 300 px for 30 days gives 10 px slots.
        float slot = (right - left) / counts.length;
        float dayBaseline = getHeight() - getPaddingBottom() - textPaint.descent();
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        for (int i = 0; i < counts.length; i++) {
            // The point sits mid-slot, so day 1 lands at left + 5 with 10 px slots.
            float x = left + slot * (i + 0.5f);
            // With max 8, a count of 2 lies a quarter of the way from bottom to top, and max
            // itself reaches top.
            float y = bottom - (bottom - top) * counts[i] / max;
            if (line) {
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            } else if (counts[i] > 0) {
                dataPaint.setStyle(Paint.Style.FILL);
                // A bar spans 60% of its slot and is skipped for zero.
                canvas.drawRect(x - slot * 0.3f, y, x + slot * 0.3f, bottom, dataPaint);
            }
            int day = i + 1;
            // Labels days 1, 5, 10, 15 and so on, so a 31-day month shows seven numbers.
            if (day == 1 || day % 5 == 0) {
                canvas.drawText(String.valueOf(day), x, dayBaseline, textPaint);
            }
        }
        if (line) {
            dataPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, dataPaint);
            // A dot marks each day that has workouts.
            dataPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < counts.length; i++) {
                if (counts[i] > 0) {
                    // Uses the same x and y as the first loop, so each dot sits on a corner of the
                    // line.
                    canvas.drawCircle(left + slot * (i + 0.5f), bottom - (bottom - top) * counts[i] / max,
                            3 * density, dataPaint);
                }
            }
        }
    }
}
