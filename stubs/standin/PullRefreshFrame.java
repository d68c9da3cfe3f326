/* Shared base of the two pull-to-refresh stand-ins (com.scwang.smartrefresh.layout.SmartRefreshLayout and
 * com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout): a FrameLayout around the content view. Pulling
 * the content down past a threshold when it cannot scroll up starts a refresh; pulling it up at its end,
 * or scrolling to the end with auto load-more on, starts a load-more; stopRefresh / stopLoadMore put the
 * content back. The subclasses give the calls their library's names and tell their listeners. */
package standin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public abstract class PullRefreshFrame extends FrameLayout {

    protected static final int NONE = 0;
    protected static final int PULL_DOWN = 1;
    protected static final int PULL_UP = 2;

    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = true;
    protected boolean autoLoadMore;
    protected boolean refreshing;
    protected boolean loading;
    protected int reboundDuration = 300;
    protected final int triggerDistance;

    private final int touchSlop;
    private float downY;
    private int dragMode = NONE;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (autoLoadMore && canLoadMore() && content != null && content.isShown()
                    && !content.canScrollVertically(1) && content.canScrollVertically(-1)) {
                startLoadMore();
            }
        }
    };

    protected PullRefreshFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The refresh and load-more trigger is a fixed 60 dp times the screen density (120 px at
        // density 2), and nothing here changes it, unlike SmartRefreshLayout, whose trigger
        // follows its header height and trigger rate.
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /** Whether the child v is the content (not a header or footer the subclass added). */
    protected boolean isContent(View v) {
        return true;
    }

    protected View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (isContent(v)) {
                return v;
            }
        }
        return null;
    }

    protected boolean canRefresh() {
        return enableRefresh && !refreshing && !loading;
    }

    protected boolean canLoadMore() {
        return enableLoadMore && !refreshing && !loading;
    }

    /** The content is dragged to offset px (positive: pulled down, negative: pulled up). */
    protected void onDrag(int mode, float offset) {
    }

    /** The finger is lifted after a pull of moved px. */
    protected void onRelease(int mode, float moved) {
    }

    /** The content is put back. */
    protected void onSettle() {
    }

    /** Tells the refresh listeners. */
    protected abstract void notifyRefresh();

    /** Tells the load-more listeners; false when there are none. */
    protected abstract boolean notifyLoadMore();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canRefresh() && !content.canScrollVertically(-1)) {
                    dragMode = PULL_DOWN;
                    return true;
                }
                if (dy < -touchSlop && canLoadMore() && !content.canScrollVertically(1)) {
                    dragMode = PULL_UP;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || dragMode == NONE) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content always follows half the finger travel, clamped to the pull's
                // direction: a 100 px pull down moves it 50 px, and dragging back past the start
                // holds it at 0. SmartRefreshLayout instead lets setDragRate change that ratio.
                float offset = dragMode == PULL_DOWN ? Math.max(0f, dy / 2f) : Math.min(0f, dy / 2f);
                content.setTranslationY(offset);
                onDrag(dragMode, offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = Math.abs(content.getTranslationY());
                int mode = dragMode;
                dragMode = NONE;
                onRelease(mode, moved);
                if (moved >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mode == PULL_DOWN) {
                        content.animate().translationY(triggerDistance).setDuration(reboundDuration).start();
                        startRefresh();
                    } else {
                        content.animate().translationY(-triggerDistance).setDuration(reboundDuration).start();
                        startLoadMore();
                    }
                } else {
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    protected void settle() {
        View content = content();
        if (content != null) {
            content.animate().translationY(0f).setDuration(reboundDuration).start();
        }
        onSettle();
    }

    protected void startRefresh() {
        refreshing = true;
        notifyRefresh();
    }

    protected void startLoadMore() {
        loading = true;
        if (!notifyLoadMore()) {
            stopLoadMore();
        }
    }

    protected void stopRefresh() {
        refreshing = false;
        settle();
    }

    protected void stopLoadMore() {
        loading = false;
        settle();
    }
}
