/*
 * Draws the pie in onDraw from mData, walking the entries in order from mRotationAngle and moving
 * the start angle forward by each slice's sweep. Setters only store values: setData,
 * highlightValues and each animation step call invalidate to redraw, while the other settings take
 * effect on the next draw. animateXY moves mPhase from 0 to 1, which scales every sweep so the pie
 * grows around the circle.
 */
package com.obletro.pkexam.piechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * A pie of one data set: one arc per entry in the colour of its x-index, with its value (or
 * percentage) and x label inside the slice. The hole in the middle is left transparent.
 * A highlighted slice is drawn moved out from the centre.
 */
public class PieChart extends View {

    private PieData mData;
    private Highlight[] mHighlights;
    private Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    /**
     * Always one decimal, with grouping; for example, 1234.5 prints as 1,234.5.
     */
    private DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
    /**
     * Hole radius as a percent of the outer radius; for example, 50 gives a hole half as wide as
     * the pie.
     */
    private float mHoleRadius = 50f;
    /**
     * Start angle in degrees; 270 puts the first slice at the top, because canvas angles grow
     * clockwise from the right.
     */
    private float mRotationAngle = 270f;
    /**
     * Scales every sweep; 1 draws the full pie.
     */
    private float mPhase = 1f;
    private boolean mDrawHole = true;
    private boolean mDrawYValues = true;
    private boolean mDrawXValues = true;
    private boolean mUsePercentValues = false;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(30f);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    /** null or an empty array undoes all highlights. */
    public void highlightValues(Highlight[] highs) {
        mHighlights = highs;
        invalidate();
    }

    public void setValueTextColor(int color) {
        mValuePaint.setColor(color);
    }

    public void setValueTextSize(float size) {
        mValuePaint.setTextSize(size);
    }

    /** Percent of the radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setDrawYValues(boolean enabled) {
        mDrawYValues = enabled;
    }

    public void setDrawXValues(boolean enabled) {
        mDrawXValues = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    // This chart draws no legend, description, centre text or translucent ring, its hole is
    // always transparent and it does not rotate by touch: these settings change nothing.
    public void setHoleColorTransparent(boolean enabled) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDescription(String desc) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawLegend(boolean enabled) {
    }

    /** Grows the slices from nothing in the longer of the two durations. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private boolean isHighlighted(int xIndex) {
        if (mHighlights != null) {
            for (Highlight h : mHighlights) {
                // Matches by x-index only, and null elements in the array are skipped.
                if (h != null && h.getXIndex() == xIndex)
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null)
            return;
        PieDataSet set = mData.getDataSet();
        float sum = set.getYValueSum();
        // A zero or negative total draws nothing, which also keeps the divisions below from
        // dividing by zero.
        if (sum <= 0f)
            return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Highlighted slices move out by 8% of the half-size, and the radius shrinks by the same
        // amount so they stay in view; for example, a 400x300 view gives shift 12 and radius 138.
        float shift = Math.min(cx, cy) * 0.08f;
        float radius = Math.min(cx, cy) - shift;
        float hole = mDrawHole ? radius * mHoleRadius / 100f : 0f;
        // A ring is a thick stroke along the middle circle, so the hole stays transparent.
        float ring = radius - hole;
        mSlicePaint.setStyle(mDrawHole ? Paint.Style.STROKE : Paint.Style.FILL);
        mSlicePaint.setStrokeWidth(ring);
        // With a hole, the arc is drawn along the middle of the ring; for example, radius 138 with
        // a 50% hole gives hole 69, ring 69 and arcRadius 103.5.
        float arcRadius = mDrawHole ? hole + ring / 2f : radius;
        // Labels sit in the middle of the ring, or at 60% of the radius on a full pie.
        float textRadius = mDrawHole ? arcRadius : radius * 0.6f;
        ArrayList<String> xVals = mData.getXVals();
        float angle = mRotationAngle;
        for (Entry e : set.getYVals()) {
            // Uses the absolute value, so negative entries still get a slice; for example, values
            // 1 and 3 give 90 and 270 degrees at full phase.
            float sweep = Math.abs(e.getVal()) / sum * 360f * mPhase;
            // Angle to the middle of the slice, used both for the highlight offset and for the
            // label position.
            double mid = Math.toRadians(angle + sweep / 2f);
            float dx = 0f, dy = 0f;
            if (isHighlighted(e.getXIndex())) {
                dx = (float) (shift * Math.cos(mid));
                dy = (float) (shift * Math.sin(mid));
            }
            mRect.set(cx + dx - arcRadius, cy + dy - arcRadius, cx + dx + arcRadius, cy + dy + arcRadius);
            mSlicePaint.setColor(set.getColor(e.getXIndex()));
            // Trims half the slice space from each side, and a slice narrower than the space gets
            // zero sweep; useCenter is true only on a full pie, so the wedges reach the centre.
            canvas.drawArc(mRect, angle + set.getSliceSpace() / 2f,
                    Math.max(0f, sweep - set.getSliceSpace()), !mDrawHole, mSlicePaint);
            float tx = cx + dx + (float) (textRadius * Math.cos(mid));
            float ty = cy + dy + (float) (textRadius * Math.sin(mid));
            if (mDrawYValues) {
                // Percent mode shows |value| / sum * 100, so values 1 and 3 print as 25.0 % and
                // 75.0 %.
                float val = mUsePercentValues ? Math.abs(e.getVal()) / sum * 100f : e.getVal();
                canvas.drawText(mFormat.format(val) + (mUsePercentValues ? " %" : ""), tx, ty, mValuePaint);
                // Moves the x label one text line below the value.
                ty += mValuePaint.getTextSize();
            }
            // An x-index past the end of xVals draws no label instead of throwing.
            if (mDrawXValues && xVals != null && e.getXIndex() < xVals.size()) {
                canvas.drawText(xVals.get(e.getXIndex()), tx, ty, mValuePaint);
            }
            // The next slice starts where this one ends, counting the space trimmed off.
            angle += sweep;
        }
    }
}
