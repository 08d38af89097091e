// Stand-in for com.cjj's MaterialRefreshLayout (not served here): a pull down at the child's top refreshes, a pull up at its bottom loads more; no animation.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {
    private final float triggerDistance;
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * Only re-arms the next pull; there is no header to hide, unlike the library.
     */
    public void finishRefresh() {
        refreshing = false;
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
    }

    // 1: pulled down at the top, -1: pulled up at the bottom with load-more on, 0: neither
    private int pull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (dy > triggerDistance && !getChildAt(0).canScrollVertically(-1)) {
            return 1;
        }
        return loadMore && -dy > triggerDistance && !getChildAt(0).canScrollVertically(1) ? -1 : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            int pull = pull(ev);
            if (pull == 1 && !refreshing) {
                refreshing = true;
                listener.onRefresh(this);
            } else if (pull == -1 && !loadingMore) {
                loadingMore = true;
                listener.onRefreshLoadMore(this);
            }
        }
        return true;
    }
}
