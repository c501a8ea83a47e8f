package com.brinedor.adcommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots under the ad pager, one a page; the pager holds at most two ads.
 */
public class ViewPageIndicator extends View {

    private static final int PAGE_COUNT = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int unselectedColor;
    private int selectedColor;
    private int selectedIndex;

    public ViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorColor(int unselected, int selected) {
        unselectedColor = unselected;
        selectedColor = selected;
        invalidate();
    }

    public void displayPageIndicator(boolean display) {
        setVisibility(display ? VISIBLE : GONE);
    }

    public void pageSelectedAtIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        float step = radius * 4;
        float left = (getWidth() - step * (PAGE_COUNT - 1)) / 2f;
        for (int i = 0; i < PAGE_COUNT; i++) {
            paint.setColor(i == selectedIndex ? selectedColor : unselectedColor);
            canvas.drawCircle(left + step * i, radius, radius, paint);
        }
    }
}
