/*
 * A TextView that paints a filled half-ellipse, curved side up, behind its text. The fill colour
 * and the arc height come from styled attributes read once in the constructor. onDraw paints the
 * arc across the full measured width and then lets TextView draw the text on top of it.
 */
package com.brinedor.translate.cn.preview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinedor.translate.cn.R;

/**
 *
 * ARCView extends TextView 自定义的View视图，主要TranslateFragment上方效果
 */

public class ARCView extends TextView {

    private Paint paint;
    private int backgroundColor;
    private float height;

    public ARCView(Context context) {
        // The short constructors chain to the three-argument one, so attributes are always read in
        // one place.
        this(context, null);
    }

    public ARCView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARCView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // The fill colour is white by default. The arc height is in pixels, where 0 means it is
        // taken from the measured height.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.preview_style);
        backgroundColor = typedArray.getColor(R.styleable.preview_style_arcColor, Color.WHITE);
        height = typedArray.getDimensionPixelSize(R.styleable.preview_style_arcHeight,0);
        // The TypedArray is recycled as soon as both values are read.
        typedArray.recycle();

        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The paint colour is set once here, so changing backgroundColor later would not change
        // the drawing.
        paint.setColor(backgroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: height 0 and measured height 100 give an oval 200 px tall whose top half
        // exactly fills the view. The result is kept in the field, so later draws reuse it even if
        // the view is resized.
        height = height <= 0 ? getMeasuredHeight() * 2 : height;
        RectF oval = new RectF(0, 0, getMeasuredWidth(), height);
        // The arc starts at 180 degrees and sweeps 180 more, covering the top half of the oval
        // from the left edge to the right. useCenter false fills only the arc's own segment.
        canvas.drawArc(oval, 180, 180, false, paint);

        canvas.save();
        super.onDraw(canvas);
        canvas.restore();
    }
}
