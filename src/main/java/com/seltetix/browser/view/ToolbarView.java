package com.seltetix.browser.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.seltetix.browser.c.ActionHandler;
import com.seltetix.browser.c.PageState;
import com.seltetix.browser.downloads.ui.DownloadActivity;
import com.seltetix.browser.util.ViewUtils;
import com.seltetix.browser.record.RecordActivity;
import com.seltetix.browser.settings.SettingsActivity;

/**
 * Toolbar showing the page URL, the navigation buttons, the tab count and the load progress.
 * Clicks are forwarded to the action handler.
 */
public class ToolbarView extends FrameLayout implements android.view.View.OnClickListener, android.widget.PopupMenu.OnMenuItemClickListener
{

    private ActionHandler actionListener;
    /**
     * One shared instance, so that removeCallbacks in updateState can cancel a pending hide.
     */
    private final Runnable hideProgressTask = new ProgressHideTask(this);
    protected View backButton;
    protected View bookmarkButton;
    protected View forwardButton;
    ProgressView progressBar;
    protected View shareButton;
    protected View stopButton;
    protected View tabsButton;
    protected TextView tabCountText;
    protected View moreButton;
    protected TextView urlText;

    public ToolbarView(Context context)
    {
        super(context);
        setBackgroundResource(2130837567);
        inflate(context, 2130903078, this);
        backButton = findViewById(2131427430);
        forwardButton = findViewById(2131427431);
        stopButton = findViewById(2131427436);
        urlText = (TextView)findViewById(2131427332);
        tabCountText = (TextView)findViewById(2131427437);
        bookmarkButton = findViewById(2131427433);
        shareButton = findViewById(2131427434);
        progressBar = (ProgressView)findViewById(2131427439);
        tabsButton = findViewById(2131427435);
        moreButton = findViewById(2131427432);
        findViewById(2131427438).setOnClickListener(this);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        urlText.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // All clicks are ignored until setActionListener has been called.
        if(actionListener != null)
        {
            int i = view.getId();
            switch(i)
            {
            default:
                return;

            case 2131427431: 
                actionListener.handleAction(65732641);
                return;

            case 2131427430: 
                actionListener.handleAction(65732640);
                return;

            case 2131427436: 
                actionListener.handleAction(65732643, view);
                return;

            case 2131427332: 
                actionListener.handleAction(65732644, view);
                return;

            case 2131427433: 
                actionListener.handleAction(65732646, view);
                return;

            case 2131427434: 
                actionListener.handleAction(65732647, view);
                return;

            case 2131427438: 
                PopupMenu popupmenu = new PopupMenu(getContext(), view);
                popupmenu.inflate(2131361792);
                popupmenu.setOnMenuItemClickListener(this);
                popupmenu.show();
                actionListener.handleAction(65732653, popupmenu.getMenu());
                return;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem)
    {
        // Always reports the item as handled, including ids not listed here.
        switch(menuitem.getItemId())
        {
        default:
            break;

        case 2131427400: 
            actionListener.handleAction(65601538);
            break;

        case 2131427445: 
            actionListener.handleAction(65732652);
            break;

        case 2131427446: 
            actionListener.handleAction(65732627);
            break;

        case 2131427447: 
            Intent intent1 = new Intent(getContext(), RecordActivity.class);
            // Both this item and the next open RecordActivity. They differ only in the "tab_index"
            // extra, 0 or 1.
            intent1.putExtra("tab_index", 0);
            getContext().startActivity(intent1);
            break;

        case 2131427448: 
            Intent intent = new Intent(getContext(), RecordActivity.class);
            intent.putExtra("tab_index", 1);
            getContext().startActivity(intent);
            break;

        case 2131427449: 
            actionListener.handleAction(65732648);
            break;

        case 2131427450: 
            Intent intent3 = new Intent(getContext(), DownloadActivity.class);
            getContext().startActivity(intent3);
            break;

        case 2131427451: 
            Intent intent2 = new Intent(getContext(), SettingsActivity.class);
            getContext().startActivity(intent2);
            break;

        case 2131427452: 
            actionListener.handleAction(65732651);
            break;
        }
        return true;
    }

    public void setActionListener(ActionHandler actionhandler)
    {
        actionListener = actionhandler;
    }

    public void setProgress(int i)
    {
        // 0 is VISIBLE. Progress sent while the bar is hidden is dropped, so it does not reappear
        // after a load ends.
        if(progressBar.getVisibility() == 0)
            progressBar.setProgress(i);
    }

    /**
     * For example, going from "3" to "4" animates the tabs button. Setting the first value over
     * empty text, or setting "4" again, does not.
     */
    public void setTabCount(int i)
    {
        String s = String.valueOf(i);
        String s1 = tabCountText.getText().toString();
        boolean flag;
        if(!s.equals(s1) && !TextUtils.isEmpty(s1))
            flag = true;
        else
            flag = false;
        tabCountText.setText(s);
        tabCountText.clearAnimation();
        // Animate only when a previously shown count changes
        if(flag)
        {
            Animation animation = AnimationUtils.loadAnimation(getContext(), 2130968581);
            tabsButton.startAnimation(animation);
        }
    }

    public void updateState(PageState pagestate, int i)
    {
        boolean flag;
        // Records whether back was VISIBLE before this update, for the fade-in decision below.
        if(backButton.getVisibility() == 0)
            flag = true;
        else
            flag = false;
        String s;
        forwardButton.setEnabled(pagestate.canGoForward());
        backButton.setEnabled(pagestate.canGoBack());
        s = pagestate.getUrl();
        if(TextUtils.isEmpty(s))
            s = "";
        if(s.startsWith("http://"))
            s = s.substring(7);
        else
        if("about:blank".equals(s))
            s = "";
        urlText.setText(s);
        // When idle, the bookmark button shows. While loading, the share button shows instead. 8
        // is GONE.
        if(!pagestate.isLoading())
        {
            ViewUtils.setVisibility(shareButton, 8);
            ViewUtils.setVisibility(bookmarkButton, 0);
        } else
        {
            ViewUtils.setVisibility(bookmarkButton, 8);
            ViewUtils.setVisibility(shareButton, 0);
        }
        if(!pagestate.isBackVisible())
        {
            ViewUtils.setVisibility(backButton, 8);
        } else
        {
            // Only mode 0 may fade the button in. Any other value shows it at once.
            if(i == 0)
            {
                ViewUtils.setVisibility(backButton, 0);
                // Fade in only if the button was hidden before
                if(!flag)
                    ObjectAnimator.ofFloat(backButton, "alpha", new float[] {
                        0.0F, 1.0F
                    }).setDuration(250L).start();
            } else
            {
                ViewUtils.setVisibility(backButton, 0);
            }
        }
        if(pagestate.isLoading())
        {
            // Cancels a hide left pending by an earlier finished load, so the bar stays up for
            // this one.
            removeCallbacks(hideProgressTask);
            ViewUtils.setVisibility(progressBar, 0);
            progressBar.setProgress(pagestate.getProgress());
        } else
        if(progressBar.getVisibility() == 0)
            postDelayed(hideProgressTask, 500L);
    }

    public String getUrl()
    {
        return urlText.getText().toString();
    }
}
