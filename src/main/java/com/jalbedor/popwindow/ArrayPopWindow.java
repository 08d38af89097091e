/*
 * Full-screen drop-down that lists an array of strings, with the selected row shown in the global
 * colour. A BaseAdapter reads from strs, which subclasses may replace through setData; a row click
 * stores the index, tells the listener and redraws so the highlight moves. Touching the layout
 * around the list dismisses the window. On Android N and later showAsDropDown first cuts the
 * height to the space below the anchor.
 */
package com.jalbedor.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalbedor.hoteljob.R;

/** Drop-down list of the given strings, the selected row marked (built like JobCatePopWindow). */
@SuppressLint("InflateParams")
public class ArrayPopWindow extends PopupWindow {
    /**
     * Read by the adapter on every call, so replacing it takes effect on the next redraw.
     */
    private String[] strs;
    /**
     * Index into strs of the highlighted row; starts at 0, the first entry.
     */
    private int selectedIndex = 0;
    private final BaseAdapter adapter;
    private ITopArrayPopWindowListener topArrayPopWindowListener;

    public ArrayPopWindow(final Activity context, String[] strs) {
        super(context);
        this.strs = strs;
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.top_array_popwindow, null);
        mMenuView.findViewById(R.id.list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = (ListView) mMenuView.findViewById(R.id.pop_listview);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return ArrayPopWindow.this.strs.length;
            }

            @Override
            public Object getItem(int position) {
                return ArrayPopWindow.this.strs[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.top_array_popwindow_item, parent, false);
                }
                TextView txt = (TextView) convertView.findViewById(R.id.poplist_item_txt);
                txt.setText(ArrayPopWindow.this.strs[position]);
                // Each row is recoloured on every bind, so a recycled convertView never keeps an
                // old highlight.
                txt.setTextColor(context.getColor(position == selectedIndex ? R.color.global_color : R.color.text_color_fir));
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored before the listener runs, so a listener calling
                // getSelectedIndex already sees the new row.
                selectedIndex = position;
                // The listener is optional; with none set, a click only moves the highlight.
                if (topArrayPopWindowListener != null) {
                    topArrayPopWindowListener.onDataChanage(ArrayPopWindow.this.strs[position]);
                }
                // Redraws the rows so the colour moves from the old selection to the new one.
                adapter.notifyDataSetChanged();
            }
        });
        setContentView(mMenuView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A fully transparent background drawable for the window, so only the inflated layout is
        // visible.
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
    }

    /**
     * Meant for subclasses: replaces the list, resets the selection to the first entry and
     * redraws; an empty array leaves getSelectedIndex at 0 with no row to match.
     */
    protected void setData(String[] strs) {
        this.strs = strs;
        selectedIndex = 0;
        adapter.notifyDataSetChanged();
    }

    public interface ITopArrayPopWindowListener {
        /**
         * Receives the clicked string itself, not its index.
         */
        void onDataChanage(String data);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setTopArrayPopWindowListener(ITopArrayPopWindowListener listener) {
        topArrayPopWindowListener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Height becomes the screen height minus the anchor's bottom edge, so a 1920 px screen
            // with an anchor ending at 300 gives 1620 px below it; below N the MATCH_PARENT height
            // set in the constructor stays.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
