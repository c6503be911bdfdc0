/*
 * Two-page view: a ViewPager filled by PageAdapter with the web page and history pages, plus two
 * tab labels above it. Tapping a tab moves the pager with animation; each page selection, whether
 * from a swipe, a tap or the constructor, restyles the tabs and updates currentPage. The action
 * handler passes through the adapter to both pages.
 */
package com.seltetix.browser.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.seltetix.browser.R;
import com.seltetix.browser.c.ActionHandler;

/**
 * 有选项卡的页面视图
 */
public class TabbedPageView extends FrameLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * Index of the selected page: 0 for the web view, 1 for history.
     */
    public int currentPage = 0;
    private ViewPager viewPager;
    private PageAdapter pageAdapter;
    private TextView leftTab;
    private TextView rightTab;

    /**
     * current page:
     * 0 --- webview
     * 1 --- history view.
     */
    public TabbedPageView(Context context, int page) {
        super(context);
        inflate(context, R.layout.activity_browser, this);
        this.pageAdapter = new PageAdapter();
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(this);
        leftTab = (TextView) findViewById(R.id.left_tab);
        rightTab = (TextView) findViewById(R.id.right_tab);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        // The pager starts at page 0, so only other pages need a move, done without animation.
        if (page != 0) {
            viewPager.setCurrentItem(page, false);
        }
        // Styles the tabs directly, since starting on page 0 produces no selection change.
        onPageSelected(page);
        currentPage = page;
    }

    public void release() {
        // The adapter is detached before it drops its cached views.
        viewPager.setAdapter(null);
        pageAdapter.releaseViews();
    }

    @Override
    public void onPageSelected(int selected) {
        if (selected == 0) {
            // Any page other than 0 marks the right tab as selected.
            leftTab.setBackgroundResource(R.drawable.browser_page_selected_bg);
            rightTab.setBackgroundResource(R.drawable.browser_page_non_selected_bg);
        } else {
            rightTab.setBackgroundResource(R.drawable.browser_page_selected_bg);
            leftTab.setBackgroundResource(R.drawable.browser_page_non_selected_bg);
        }

        currentPage = selected;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any clicked view other than the left tab goes to page 1.
        if (id == R.id.left_tab) {
            viewPager.setCurrentItem(0, true);
        } else {
            viewPager.setCurrentItem(1, true);
        }
    }

    public void setActionListener(ActionHandler actionHandler) {
        // Forwarded to the adapter, which passes it on to the web view's client and the history
        // view.
        this.pageAdapter.setActionListener(actionHandler);
    }
}
