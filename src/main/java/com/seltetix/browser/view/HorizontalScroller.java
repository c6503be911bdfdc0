/*
 * Horizontally paged container: each child is measured one screen wide and laid out side by side,
 * and the view scrolls between them. Touch moves go through onInterceptTouchEvent, which claims
 * horizontal drags, then onTouchEvent, which scrolls by each step and on release picks a screen
 * and starts a Scroller animation that computeScroll plays frame by frame. currentScreen,
 * screenWidth and pendingLayoutScroll are shared by the touch code, measure and layout,
 * snapToScreen and setToScreen. Listeners hear about drag steps, snaps and screen jumps.
 */
package com.seltetix.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import com.seltetix.browser.core.ScreenConfig;

/**
 * 横向，分屏滚动视图，集成ViewGroup
 *
 */
public class HorizontalScroller extends ViewGroup {

    /**
     * Drives snap animations; computeScroll reads its position on each frame.
     */
    private Scroller scroller;// 滚动器
    /**
     * Obtained on the first touch event and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;// 速度轨迹
    /**
     * When false, both touch handlers fall back to the ViewGroup defaults and drags never scroll.
     */
    public boolean scrollable = true;// 是否可以滚动
    /**
     * Index of the screen last snapped or jumped to; release gestures pick its neighbour from it.
     */
    private int currentScreen;// 当前屏
    ContentScrollListener contentScrollListener;// 内容滚动监听器

    /**
     * Replaced by the measured width in onMeasure whenever they differ.
     */
    private int screenWidth = ScreenConfig.screenWidth;// 每屏宽
    private int defaultScreen = 0;
    /**
     * Nonzero while this view claims the gesture as a horizontal drag.
     */
    private int touchState = 0;// 触点状态
    private float downX;// 按下时点击X坐标
    private float lastMotionX;// 上次x坐标
    private float lastMotionY;// 上次y坐标
    private int touchSlop;// 触点阈值
    private SnapToScreenListener snapListener;// 动画到屏幕结束监听器
    private ScrollToScreenListener scrollToScreenListener = null;// 滚动到屏幕监听器
    /**
     * Set when the width changes, or when setToScreen runs before any width is known; onLayout
     * then scrolls to currentScreen and clears it.
     */
    private boolean pendingLayoutScroll = false;// 布局挂起标志
    boolean dragging = false;// 拖动标志

    /**
     * 初始化滚动视图
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    public HorizontalScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        currentScreen = defaultScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();// 获取touch滚动阀值
    }

    /**
     * The step is negated and divided by the child count with integer division: with two children
     * a 41 px step is reported as -20.
     */
    private void notifyContentScroll(int dx) {
        if (contentScrollListener != null) {
            this.contentScrollListener.onContentScroll(-(dx /
                    this.getChildCount()));
        }
    }

    private void notifyCurrentScreen(boolean sameScreen) {
        notifyScrollToScreen(0, sameScreen);
    }

    private void notifyScrollToScreen(int whichScreen, boolean sameScreen) {
        if (this.scrollToScreenListener != null) {
            this.scrollToScreenListener.onScrollToScreen(whichScreen,
                    sameScreen);
        }
    }

    /**
     * 滚动到当前的屏幕
     */
    public void snapToCurrentScreen() {
        // Rounds to the nearest screen: with 1080 px screens, scrollX 600 gives (600 + 540) / 1080
        // = 1, and scrollX 500 gives 1040 / 1080 = 0.
        int nearestScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        snapToScreen(nearestScreen, true);
    }

    /**
     * 滚动到指定屏幕
     *
     * @param whichScreen 屏幕ID
     * @param animate     是否动画
     */
    public void snapToScreen(int whichScreen, boolean animate) {
        int toScreen;
        // Clamped to the children that exist: with two children, 5 becomes 1 and -1 becomes 0.
        toScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        boolean sameScreen = toScreen == currentScreen;
        // A zero width would make every target offset zero, so it is read from ScreenConfig again.
        if (screenWidth == 0) screenWidth = ScreenConfig.screenWidth;
        // If the view already rests at the target offset nothing happens: currentScreen, the
        // listeners and the snap callback are all left alone.
        if (getScrollX() != (toScreen * screenWidth)) {
            // 起始X，Y，偏移X，Y，
            final int delta = screenWidth * toScreen - getScrollX();
            int duration = 0;
            if (animate) {
                // 滚动时长与距离成正比，最长320毫秒
                duration = Math.min(320, (int) (Math.abs(delta) * 1.2));
                scroller.startScroll(getScrollX(), 0, delta, 0, duration);
            } else {
                // A zero-length scroll lands on the target at the next computeScroll.
                scroller.startScroll(getScrollX(), 0, delta, 0, duration);
            }
            // currentScreen changes when the animation starts, not when it ends.
            currentScreen = toScreen;// 当前页，根据滚动位置
            notifyScrollToScreen(duration, sameScreen);
            invalidate();
            if (this.snapListener != null) {
                this.snapListener.onSnapToScreen(toScreen);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the Scroller is active each frame moves the view and posts
        // another redraw, which keeps the animation going until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public int getCurScreen() {
        return currentScreen;
    }

    /**
     * 事件拦截器子模型 用来解析并该表分发动作；
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 如果状态不可滑动，则交给父类处理
        if (!this.scrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        final int action = ev.getAction();
        // 动作方式为Move并且为拖动状态
        if ((action == MotionEvent.ACTION_MOVE)
                && (touchState != 0)) {
            // Once a drag is claimed, every later move is taken with no further checks.
            return true;
        }
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            // A down while the Scroller is still running is claimed at once, so a touch stops a
            // snap in progress and the drag carries on in onTouchEvent.
            case MotionEvent.ACTION_DOWN:
                // Moves here never update lastMotionX, so the slop test measures the whole
                // distance travelled since the down.
                lastMotionX = x;
                lastMotionY = y;
                downX = x;
                // 按下时 是在静止状态下 移动状态为0 其他为1
                touchState = scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.scrollable) {
                    return false;
                }
                // 当前位置距离左上角坐标系上次一的距离
                float deltaX = lastMotionX - x;
                final int xDiff = (int) Math.abs(deltaX);
                float deltaY = Math.abs(lastMotionY - y);
                // 横向位移超过阈值且以横向为主时才拦截
                float ratio = deltaY / Math.abs(deltaX);
                // Example with a slop of 8: 20 px across and 5 px down gives a ratio of 0.25 and
                // claims the drag, while 20 px across and 25 px down gives 1.25 and leaves it to
                // the child; with no horizontal move the ratio is infinite or NaN and never
                // passes.
                if (xDiff > touchSlop && ratio < 1f) {
                    touchState = 1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends any claim, so the next gesture starts idle.
                touchState = 0;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return touchState != 0;
    }

    /**
     * 设置布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right at their measured widths and at the top; GONE children
        // take no space, so the ones after them move one slot left.
        int childLeft = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth,
                        childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
        // Realigns to currentScreen after a width change or a deferred setToScreen, so a rotation
        // keeps the same screen in view.
        if (this.pendingLayoutScroll) {
            scrollTo(currentScreen * screenWidth, getScrollY());
            pendingLayoutScroll = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets the parent's own measure specs, so with an exact width every child
            // is one screen wide.
            this.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (screenWidth != width) {
            screenWidth = width;
            pendingLayoutScroll = true;
        }
        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        // The view's own width is one screen; children beyond it are reached only by scrolling.
        this.setMeasuredDimension(screenWidth, height);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * OnTouch 处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.scrollable) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        // 获取其动作 和 坐标X，坐标Y
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                /**********************************************************************************************
                 * 首先判断是否在滚动中 是则直接取消滚动。设置上次位置 设置上次Y坐标
                 */
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                lastMotionY = y;
                downX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 进入到UP 或者 取消状态
                final VelocityTracker velocityTracker = this.velocityTracker;
                // 计算当前的动量
                velocityTracker.computeCurrentVelocity(1000);
                // 获取
                int velocityX = (int) velocityTracker.getXVelocity();

                // Math.abs 取绝对值
                int distance = (int) Math.abs(downX - x);
                // A fling faster than 300 px/s or a travel of more than 30 px counts as a
                // deliberate swipe.
                boolean isSnap = Math.abs(velocityX) - 300 > 0 || distance > 30;
                // 根据滑动方向、距离和速度决定切换到哪一屏
                if ((currentScreen > 0) && (x - downX > 30) && isSnap) {
                    snapToScreen(currentScreen - 1, true);
                } else if ((currentScreen < getChildCount() - 1)
                        && ((downX - x > 30) && isSnap)
                        && getScrollX() != 0) {
                    // The forward branch also needs a nonzero scroll offset. Example with 1080 px
                    // screens on screen 0: down at 600 and up at 500 gives downX - x = 100, so a
                    // drag that moved scrollX off 0 snaps to screen 1; a slow 20 px move fails
                    // both branches and returns to the nearest screen.
                    snapToScreen(currentScreen + 1, true);
                } else {
                    snapToCurrentScreen();
                }
                // 回收该VelocityTracker对象
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = 0;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.scrollable) {
                    return false;
                }
                // Positive when the finger moves left, which scrolls toward later screens.
                int deltaX = (int) (lastMotionX - x);
                // Updated on every move, so each step scrolls by the distance since the previous
                // event.
                lastMotionX = x;
                if (deltaX > 0) {// 想右滑动
                    if (getScrollX() < screenWidth * (getChildCount() - 1)) {
                        // Clamped to the last screen: with two 1080 px screens and scrollX 1070, a
                        // 30 px step becomes 10.
                        deltaX = Math.min(deltaX, screenWidth
                                * (getChildCount() - 1) - getScrollX());
                        scrollBy(deltaX, 0);
                        notifyContentScroll(deltaX);
                    }
                } else {// 向左滑动
                    if (getScrollX() != 0) {
                        // Clamped at 0: at scrollX 20, a -30 step becomes -20.
                        deltaX = -(Math.min(-deltaX, getScrollX()));
                        scrollBy(deltaX, 0);
                        notifyContentScroll(deltaX);
                    }
                }
                break;
        }
        // While scrollable, every event returns true, so this view keeps receiving the gesture.
        return true;
    }

    /**
     * 设置当前屏
     *
     * @param curScreen 屏幕ID 一般为0,1
     */
    public void setCurScreen(int curScreen) {
        // Only records the index and does not scroll, so a later snapToCurrentScreen still goes by
        // the actual offset.
        currentScreen = curScreen;
    }

    public void setDefaultScreen(int defaultScreen) {
        this.defaultScreen = defaultScreen;
    }

    public void setOnContentScrollListener(
            ContentScrollListener contentScrollListener) {
        this.contentScrollListener = contentScrollListener;
    }

    public void setOnScrollToScreenListener(
            ScrollToScreenListener scrollToScreenListener) {
        this.scrollToScreenListener = scrollToScreenListener;
    }

    public void setOnSnapToScreenListener(SnapToScreenListener snapListener) {
        this.snapListener = snapListener;
    }

    /**
     * 设置可滚动
     *
     * @param scrollable 是否可滚动
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * 设置页面到指定的页面 适用于直接跳页面的，不需要响应滚动，立刻加载内容即可
     *
     * @param whichScreen 页面ID 0,1
     */
    public void setToScreen(int whichScreen) {
        // Jumps without animation and tells the scroll-to-screen listener; if no width is known
        // yet, the scroll waits for the next layout while currentScreen changes at once.
        int toScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        boolean sameScreen = toScreen == currentScreen;
        if (screenWidth != 0) {
            scrollTo(toScreen * screenWidth, 0);
            notifyCurrentScreen(sameScreen);
        } else {
            pendingLayoutScroll = true;
        }
        currentScreen = toScreen;
    }
}
