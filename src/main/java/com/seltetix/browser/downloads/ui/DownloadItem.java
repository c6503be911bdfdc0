/*
 * A download row that looks up its child views once inflation finishes. It keeps the last progress
 * and maximum so that each layout pass can set them on the progress bar again.
 */
package com.seltetix.browser.downloads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltetix.browser.R;

public class DownloadItem extends LinearLayout {
    /**
     * These view fields stay null until onFinishInflate, so the row must come from an inflated
     * layout before updateProgress or onLayout runs.
     */
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView percentView;
    public ImageView iconView;
    public TextView statusView;
    public TextView speedView;
    public long max = 0;
    public long progress = 0;

    public DownloadItem(Context context) {
        super(context);
        init();
    }

    public DownloadItem(Context context, AttributeSet atts) {
        super(context, atts);
        init();
    }

    private void init() {
    }

    public void updateProgress(long progress, long max) {
        this.max = max;
        this.progress = progress;
        // ProgressBar limits progress to its current maximum, so setting progress first can cut it
        // short, for example 500 against an old maximum of 100; onLayout sets both values again
        // once the new maximum is in place.
        progressBar.setProgress((int) this.progress);
        progressBar.setMax((int) this.max);
        // postInvalidate asks for a redraw and may be called from any thread.
        progressBar.postInvalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = (ProgressBar) findViewById(R.id.downloadable_item_progress);
        titleView = (TextView) findViewById(R.id.downloadable_item_title);
        percentView = (TextView) findViewById(R.id.downloadable_item_progress_percent);
        iconView = (ImageView) findViewById(R.id.downloadable_item_icon);
        statusView = (TextView) findViewById(R.id.downloadable_item_status);
        speedView = (TextView) findViewById(R.id.downloadable_item_speed);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        progressBar.setProgress((int) progress);
        progressBar.setMax((int) max);
        super.onLayout(changed, l, t, r, b);
    }
}
