/*
 * Horizontal scroll strip of text tabs built by setTabs, coloured so that only the current tab
 * shows the global colour. A tab click goes through setCurrentTabIndex, which recolours the tabs
 * and then tells the listener; markTab alone only recolours. setTabs marks the first tab without
 * calling the listener. The listener must be set before the first click or any setCurrentTabIndex
 * call, since it is called without a null check.
 */
package com.jalbedor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbedor.hoteljob.R;

/** Horizontal strip of text tabs; the current tab is marked in the global colour. */
public class SlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsLayout;
    private OnTabClickListener onTabClickListener;

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport together with the weight of 1 on each tab spreads a few tabs across the
        // full width; more tabs than fit simply scroll.
        setFillViewport(true);
        tabsLayout = new LinearLayout(context);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabs(String[] tabs) {
        // Clearing first lets setTabs be called again with a new set of tabs.
        tabsLayout.removeAllViews();
        // 12 dp turned into pixels, so at density 2.0 each side gets 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.length; i++) {
            // A copy of the loop index for the click listener to capture.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTabIndex(position);
                }
            });
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        // Only recolours; the listener is not told about this first tab.
        markTab(0);
    }

    /** Marks the tab and tells the listener, as a click does. */
    public void setCurrentTabIndex(int index) {
        markTab(index);
        // Called even when the index is already current, so a repeat click reports again.
        onTabClickListener.onTabClick(index);
    }

    private void markTab(int index) {
        // Every child of tabsLayout is a TextView added by setTabs; an index outside the tab range
        // leaves every tab in the normal colour.
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(
                    getContext().getColor(i == index ? R.color.global_color : R.color.text_color_fir));
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
