/*
 * Draws a filled bar from the left edge whose width is a percentage of the view's width, in a
 * color that starts as red and can be changed. The size comes from onSizeChanged and the
 * percentage from setProgress, which triggers a redraw.
 */
package com.talvifen.zh.sh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private int mWidth;
    private int mHeight;
    private Paint mPaint;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);//防抖动，绘制效果更好，速度更慢
        mPaint.setAntiAlias(true);//抗锯齿,边缘更圆滑
        mPaint.setStrokeWidth(10);//线宽
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stored for onDraw; both stay 0 until the first layout, so nothing is drawn before then.
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制一个矩形
        canvas.drawRect(0, 0, mWidth * progress/100, mHeight, mPaint);
        super.onDraw(canvas);
    }

    /**
     * Expected range is 0 to 100. onDraw multiplies before dividing so integer math keeps the
     * result: width 300 and progress 45 give 300*45/100 = 135 px, whereas 45/100 first would give
     * 0. Values above 100 reach past the right edge.
     */
    private int progress;

    /**
     * 更新进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 改变颜色
     */
    public void setColor(int color) {
        // There is no invalidate here, so the new color shows at the next redraw, for example the
        // next setProgress.
        mPaint.setColor(color);
    }
}
