/*
 * Inline loading indicator built in code: a horizontal row holding a spinner and a white label on
 * a rounded, translucent black background. It starts hidden; show sets the label and makes it
 * visible, and dismiss hides it again.
 */
package net.dorlazo.smartbike.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.dorlazo.smartbike.utils.AppUtils;

public class OvalLoadingDialog extends LinearLayout {

    private final TextView tvText;

    public OvalLoadingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GONE keeps it out of the layout, taking no space, until show is called.
        setVisibility(GONE);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dip2px(context, 12);
        setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xAA000000);
        // The corner radius is twice the 12dp padding, so the background has fully rounded ends.
        background.setCornerRadius(padding * 2);
        setBackground(background);
        int size = AppUtils.dip2px(context, 24);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        tvText = new TextView(context);
        tvText.setTextColor(Color.WHITE);
        tvText.setPadding(padding / 2, 0, 0, 0);
        addView(tvText);
    }

    public void show(String text) {
        tvText.setText(text);
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
