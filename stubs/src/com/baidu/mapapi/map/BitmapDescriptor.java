// Stand-in for the Baidu map SDK's BitmapDescriptor (not served here): keeps the view the marker icon was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void recycle() {
    }
}
