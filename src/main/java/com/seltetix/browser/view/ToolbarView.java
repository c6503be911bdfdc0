/*
 * Builds the browser's toolbar from the urlbar layout and reports its button and menu clicks to an
 * ActionHandler, while updateState, setProgress and setTabCount push page state the other way.
 * updateState swaps reload and stop, shows the back button and drives the progress bar. A shared
 * ProgressHideTask hides the bar 500 ms after loading ends. UrlEditView reads the url box and url
 * text, and ProgressHideTask reads the progress bar, so those fields are not private.
 */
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

import com.seltetix.browser.R;
import com.seltetix.browser.c.ActionHandler;
import com.seltetix.browser.c.PageState;
import com.seltetix.browser.downloads.ui.DownloadActivity;
import com.seltetix.browser.util.ViewUtils;
import com.seltetix.browser.record.RecordActivity;
import com.seltetix.browser.settings.SettingsActivity;

public class ToolbarView extends FrameLayout implements android.view.View.OnClickListener, android.widget.PopupMenu.OnMenuItemClickListener
{

    private ActionHandler actionListener;
    /**
     * One task object is reused so removeCallbacks in updateState can cancel a hide that is still
     * pending.
     */
    private final Runnable hideProgressTask = new ProgressHideTask(this);
    protected View backButton;
    protected View reloadButton;
    protected View forwardButton;
    ProgressView progressBar;
    protected View stopButton;
    protected View tabListButton;
    protected View tabsButton;
    protected TextView tabCountText;
    protected View urlBox;
    protected TextView urlText;

    public ToolbarView(Context context)
    {
        super(context);
        setBackgroundResource(R.drawable.toolbar);
        inflate(context, R.layout.urlbar, this);
        backButton = findViewById(R.id.back);
        forwardButton = findViewById(R.id.forward);
        tabListButton = findViewById(R.id.tab);
        urlText = (TextView)findViewById(R.id.txt);
        tabCountText = (TextView)findViewById(R.id.tabcount);
        reloadButton = findViewById(R.id.reload);
        stopButton = findViewById(R.id.stop);
        progressBar = (ProgressView)findViewById(R.id.progress);
        tabsButton = findViewById(R.id.tab_wrapper);
        urlBox = findViewById(R.id.white_box);
        findViewById(R.id.menu).setOnClickListener(this);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        tabListButton.setOnClickListener(this);
        urlText.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Until setActionListener is called, every click, including the menu button, does nothing.
        if(actionListener != null)
        {
            switch(view.getId())
            {
            default:
                return;

            case R.id.forward: 
                actionListener.handleAction(65732641);
                return;

            case R.id.back: 
                actionListener.handleAction(65732640);
                return;

            case R.id.tab: 
                // The tab, url, reload and stop actions pass the clicked view as the argument;
                // back and forward send only the code.
                actionListener.handleAction(65732643, view);
                return;

            case R.id.txt: 
                actionListener.handleAction(65732644, view);
                return;

            case R.id.reload: 
                actionListener.handleAction(65732646, view);
                return;

            case R.id.stop: 
                actionListener.handleAction(65732647, view);
                return;

            case R.id.menu: 
                // The menu is shown first and its Menu is then handed to the handler, so the
                // handler works on items of a menu that is already on screen.
                PopupMenu popupMenu = new PopupMenu(getContext(), view);
                popupMenu.inflate(R.menu.browser);
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.show();
                actionListener.handleAction(65732653, popupMenu.getMenu());
                return;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch(item.getItemId())
        {
        default:
            break;

        case R.id.newtab: 
            actionListener.handleAction(65601538);
            break;

        case R.id.night_mode: 
            actionListener.handleAction(65732652);
            break;

        case R.id.add_bookmark: 
            actionListener.handleAction(65732627);
            break;

        case R.id.bookmark: 
            // Bookmarks and history open the same activity, differing only in the tab_index extra:
            // 0 for bookmarks and 1 for history.
            Intent bookmarksIntent = new Intent(getContext(), RecordActivity.class);
            bookmarksIntent.putExtra("tab_index", 0);
            getContext().startActivity(bookmarksIntent);
            break;

        case R.id.history: 
            Intent historyIntent = new Intent(getContext(), RecordActivity.class);
            historyIntent.putExtra("tab_index", 1);
            getContext().startActivity(historyIntent);
            break;

        case R.id.recent_close: 
            actionListener.handleAction(65732648);
            break;

        case R.id.download: 
            getContext().startActivity(new Intent(getContext(), DownloadActivity.class));
            break;

        case R.id.setting: 
            getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
            break;

        case R.id.feedback: 
            actionListener.handleAction(65732651);
            break;
        }
        // Every item is reported as consumed, including ids not listed above.
        return true;
    }

    public void setActionListener(ActionHandler actionHandler)
    {
        actionListener = actionHandler;
    }

    public void setProgress(int progress)
    {
        // Progress sent while the bar is hidden is dropped, so it does not reappear after a load
        // ends.
        if(progressBar.getVisibility() == VISIBLE)
            progressBar.setProgress(progress);
    }

    public void setTabCount(int count)
    {
        String text = String.valueOf(count);
        String shownText = tabCountText.getText().toString();
        // Example: with "3" shown, setTabCount(4) sets "4" and plays zoom_in on the tabs button.
        // The first call, while the text is still empty, plays nothing, and so does a call with
        // the same count.
        boolean changed = !text.equals(shownText) && !TextUtils.isEmpty(shownText);
        tabCountText.setText(text);
        tabCountText.clearAnimation();
        // Animate only when a previously shown count changes
        if(changed)
        {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
            tabsButton.startAnimation(animation);
        }
    }

    public void updateState(PageState state, int mode)
    {
        // Visibility is read before anything changes so the fade below can tell whether the back
        // button was hidden.
        boolean backWasVisible = backButton.getVisibility() == VISIBLE;
        forwardButton.setEnabled(state.canGoForward());
        backButton.setEnabled(state.canGoBack());
        String url = state.getUrl();
        if(TextUtils.isEmpty(url))
            url = "";
        if(url.startsWith("http://"))
            url = url.substring(7);
        else
        if("about:blank".equals(url))
            url = "";
        urlText.setText(url);
        // When idle, the reload button shows. While loading, the stop button shows instead.
        if(!state.isLoading())
        {
            ViewUtils.setVisibility(stopButton, GONE);
            ViewUtils.setVisibility(reloadButton, VISIBLE);
        } else
        {
            ViewUtils.setVisibility(reloadButton, GONE);
            ViewUtils.setVisibility(stopButton, VISIBLE);
        }
        if(!state.isBackVisible())
        {
            ViewUtils.setVisibility(backButton, GONE);
        } else
        {
            // Mode 0 fades the button in when it appears; any other mode shows it at once.
            if(mode == 0)
            {
                ViewUtils.setVisibility(backButton, VISIBLE);
                // Fade in only if the button was hidden before
                if(!backWasVisible)
                    ObjectAnimator.ofFloat(backButton, "alpha", new float[] {
                        0.0F, 1.0F
                    }).setDuration(250L).start();
            } else
            {
                ViewUtils.setVisibility(backButton, VISIBLE);
            }
        }
        // While loading, a pending hide is cancelled before the bar shows, so a hide queued when
        // an earlier load finished cannot remove it mid-load. When loading stops with the bar
        // visible, the hide is posted for 500 ms later. ProgressHideTask then sets the bar GONE
        // and zeroes its progress.
        if(state.isLoading())
        {
            removeCallbacks(hideProgressTask);
            ViewUtils.setVisibility(progressBar, VISIBLE);
            progressBar.setProgress(state.getProgress());
        } else
        if(progressBar.getVisibility() == VISIBLE)
            postDelayed(hideProgressTask, 500L);
    }

    /**
     * Returns the text shown in the toolbar, which is the URL after the trimming in updateState,
     * not the raw page URL.
     */
    public String getUrl()
    {
        return urlText.getText().toString();
    }
}
