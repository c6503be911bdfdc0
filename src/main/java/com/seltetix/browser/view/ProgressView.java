/*
 * Draws a page-load progress bar: a rectangle filled from the left edge whose width is the set
 * percentage of the view's width.
 */
package com.seltetix.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import com.seltetix.browser.R;

/**
 * 浏览器网页加载进度视图
 *
 */
public class ProgressView extends View {

    private Rect progressRect; // 加载进度矩形框
    private int progress = 0; // 页面加载进度百分比(0~100)
    private Paint progressPaint;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressRect = new Rect();
        progressPaint = new Paint();
        progressPaint.setColor(context.getResources().getColor(
                R.color.url_bar_progress));
    }

    public int getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: 1080 px wide at 45 gives 486 px; values are not clamped, so above 100 the
        // rectangle runs past the right edge.
        int width = (int) (getWidth() * (progress / 100.0));
        // Left and top stay 0 from construction, so only bottom and right are updated.
        progressRect.bottom = getHeight();
        progressRect.right = width;
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawRect(progressRect, progressPaint);
    }

    /**
     * 设置加载进度
     *
     * @param progress 加载进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // Redraws so the new width shows.
        invalidate();
    }
}
