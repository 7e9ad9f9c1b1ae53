/*
 * Custom view that draws a 270-degree arc gauge. A grey background arc sits under a theme-coloured
 * arc whose sweep is proportional to currentValues, with the integer value drawn in the centre.
 * setCurrentValues stores the value and invalidates, so onDraw reads it on the next draw.
 */
package net.dorlazo.smartbike.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.utils.AppUtils;

public class ColorArcProgressBar extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int bgColor;
    private final int color;
    private float currentValues;

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgColor = getResources().getColor(R.color.grey400);
        color = getResources().getColor(R.color.theme_light_color);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width also sets the inset of the oval in onDraw.
        arcPaint.setStrokeWidth(AppUtils.dip2px(context, 10));
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(AppUtils.dip2px(context, 40));
    }

    public void setCurrentValues(float currentValues) {
        this.currentValues = currentValues;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke width, so the thick, rounded stroke is not clipped
        // at the view edges.
        float half = arcPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        arcPaint.setColor(bgColor);
        // Angles run clockwise from the positive x-axis, so the arc starts at 135 degrees and ends
        // at 45, leaving a 90-degree gap at the bottom.
        canvas.drawArc(oval, 135, 270, false, arcPaint);
        arcPaint.setColor(color);
        // currentValues is read as a percentage: 50 gives a 135-degree sweep and 100 fills the
        // whole 270.
        canvas.drawArc(oval, 135, 270 * currentValues / 100, false, arcPaint);
        // The cast truncates, so 99.9 shows as 99. Subtracting ascent and descent from the height
        // and halving centres the text vertically.
        canvas.drawText(String.valueOf((int) currentValues), getWidth() / 2f,
                (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}
