/*
 * Gives a ListView a fixed height equal to all its rows plus dividers, so it shows every row when
 * placed inside a scrolling parent.
 */
package com.jalbedor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按子项总高设置 ListView 高度（嵌套在滚动视图中时）
 */
public class ListViewUtils {

    /**
     * Must run after the adapter is set and again whenever its data changes; a list with no
     * adapter throws here.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds a throwaway view for each row just to measure it, so the cost grows with the
            // row count.
            View item = adapter.getView(i, null, listView);
            // Zero specs mean unspecified, so each row reports its natural height regardless of
            // the list's width.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider between each pair of rows: three rows of 50 px with 2 px dividers give 154;
        // the max keeps an empty list from getting a negative divider count.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
