/*
 * ListView that reports the full height of all its rows, for placement inside a scrolling parent.
 */
package net.dorlazo.smartbike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AdaptListView extends ListView {

    public AdaptListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since the top two
        // bits store the mode. AT_MOST with this size lets the list measure every row instead of
        // scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
