package com.telmeto.sevenMinutes.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.WorkoutActivity;
import com.telmeto.sevenMinutes.service.WorkoutService;

/**
 * The seconds left of the current phase, as a number inside a ring that empties as time runs out.
 * It counts down by itself from WorkoutService's countdown broadcast, and stands still while the
 * workout is paused.
 */
public class CountDownView extends View {
    private long totalMillis = 0;
    private long leftMillis = 0;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final BroadcastReceiver receiver = new CountDownReceiver();
    private boolean registered = false;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = getResources().getColor(R.color.actionbar_backg_color);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(color);
        if (!isInEditMode()) {
            getContext().registerReceiver(receiver, new IntentFilter(WorkoutService.getCountDownAction()));
            registered = true;
        }
    }

    /**
     * Starts showing a new phase of the given length, full.
     */
    public void setTime(int seconds) {
        totalMillis = seconds * 1000L;
        leftMillis = totalMillis;
        invalidate();
    }

    /**
     * Stops listening to the service. Call it when the screen goes away.
     */
    public void release() {
        if (registered) {
            registered = false;
            getContext().unregisterReceiver(receiver);
        }
    }

    /**
     * One broadcast is one timer period of the service.
     */
    private void tick() {
        if (leftMillis > 0) {
            leftMillis = Math.max(0, leftMillis - WorkoutService.getTimerPeriod());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float stroke = size / 12;
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float radius = (size - stroke) / 2;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        canvas.drawOval(arcBounds, trackPaint);
        if (totalMillis > 0 && leftMillis > 0) {
            // The ring starts at the top and shrinks clockwise.
            canvas.drawArc(arcBounds, -90, 360f * leftMillis / totalMillis, false, arcPaint);
        }

        // Rounded up, so a phase of 10 s shows 10 until the first period has passed, and 0 only
        // at the end.
        long seconds = (leftMillis + 999) / 1000;
        textPaint.setTextSize(size * 0.4f);
        float baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(String.valueOf(seconds), cx, baseline, textPaint);
    }

    private class CountDownReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // workoutPaused is set while the workout is paused or closing.
            if (!WorkoutActivity.workoutPaused) {
                tick();
            }
        }
    }
}
