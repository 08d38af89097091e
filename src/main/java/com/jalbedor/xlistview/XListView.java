/*
 * ListView with a text header for pull-down refresh and a text footer for loading more, both
 * driven by gestures tracked in dispatchTouchEvent. A release after pulling down more than 60 dp
 * at the top calls onRefresh; one after pushing up more than 60 dp at the bottom, a footer click,
 * or an upward fling coming to rest at the bottom calls onLoadMore. The refreshing and loading
 * flags block repeat calls until the caller answers with stopRefresh, stopLoadMore or noMoreLoad,
 * each of which clears its flag and rewrites the row texts through updateRows. Refresh and
 * load-more are off until enabled, and the listener must be set before that, since it is called
 * without a null check.
 */
package com.jalbedor.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbedor.hoteljob.R;

/** ListView with a pull-down-to-refresh header row and a load-more footer (no animations). */
public class XListView extends ListView {
    private final TextView headerText;
    private final TextView footerText;
    /**
     * 60 dp in pixels, so at density 3.0 the pull must pass 180 px.
     */
    private final float pullDistance;
    private IXListViewListener listener;
    /**
     * All start false, so both rows are hidden until setPullRefreshEnable or setPullLoadEnable is
     * called.
     */
    private boolean refreshEnable, loadEnable, refreshing, loading, noMore;
    private String refreshTime;
    /**
     * downY is where the last touch went down; lastDy is the signed drag of the last release,
     * negative when the finger moved up.
     */
    private float downY, lastDy;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 60 * getResources().getDisplayMetrics().density;
        headerText = addRow(true);
        footerText = addRow(false);
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and footer, so this fires only when the footer row
                // itself is visible after an upward release.
                if (scrollState == SCROLL_STATE_IDLE && lastDy < 0 && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private TextView addRow(boolean header) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_row, this, false);
        if (header) {
            // Added as non-selectable, so the header and footer do not respond as list items.
            addHeaderView(row, null, false);
        } else {
            addFooterView(row, null, false);
        }
        return (TextView) row.findViewById(R.id.xlistview_text);
    }

    private void updateRows() {
        // Only the text view inside each row is hidden, not the row itself.
        headerText.setVisibility(refreshEnable ? VISIBLE : GONE);
        headerText.setText(refreshing ? "正在刷新..." : "下拉刷新" + (refreshTime == null ? "" : "  上次更新: " + refreshTime));
        footerText.setVisibility(loadEnable ? VISIBLE : GONE);
        // Loading takes priority over the no-more text, which takes priority over the default
        // prompt.
        footerText.setText(loading ? "正在加载..." : noMore ? "没有更多了" : "加载更多");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Computed before the switch from the previous downY, so on ACTION_DOWN the value is stale
        // and unused.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
                    // Only relabels the header while dragging; nothing starts until the finger
                    // lifts.
                    headerText.setText(dy > pullDistance ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
                // Stored for the scroll listener, which only sees the list coming to rest and not
                // the drag direction.
                lastDy = dy;
                if (dy > pullDistance && refreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
                    // The flag is set before the listener runs, so a listener that calls
                    // stopRefresh at once leaves the list idle.
                    refreshing = true;
                    // A new refresh clears the no-more state, so the footer offers loading again.
                    noMore = false;
                    updateRows();
                    listener.onRefresh();
                } else if (dy < -pullDistance && getLastVisiblePosition() == getCount() - 1) {
                    // Has no effect unless loading is enabled and not already running;
                    // startLoadMore checks both.
                    startLoadMore();
                } else {
                    // Restores the header text after a short or sideways drag.
                    updateRows();
                }
                break;
        }
        // Every event still reaches the normal ListView handling, so the list scrolls as usual
        // while gestures are tracked.
        return super.dispatchTouchEvent(ev);
    }

    private void startLoadMore() {
        // The guard drops a footer click or gesture while a load is running, so onLoadMore runs
        // once per load.
        if (loadEnable && !loading) {
            loading = true;
            noMore = false;
            updateRows();
            listener.onLoadMore();
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        updateRows();
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        updateRows();
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        updateRows();
    }

    public void stopRefresh() {
        refreshing = false;
        updateRows();
    }

    public void stopLoadMore() {
        loading = false;
        updateRows();
    }

    /** All rows are loaded: the footer says so until the next refresh or load. */
    public void noMoreLoad() {
        // Also clears loading, so calling this alone ends the current load; the next load or
        // refresh clears noMore again.
        loading = false;
        noMore = true;
        updateRows();
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
