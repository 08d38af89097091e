/*
 * Full-screen swipeable gallery. The caller passes the "image_urls" string array and an optional
 * starting "image_index", which defaults to 0. Each page is an ImageView created on demand and
 * filled by the shared Universal Image Loader instance. A "current/total" indicator is updated
 * whenever a page is selected.
 */
package com.jalbedor.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePagerActivity extends BaseActivity {

    /**
     * Shared by the adapter and the page listener; its length is the page count.
     */
    private String[] urls;
    private TextView tv_indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayExtra("image_urls");
        int index = getIntent().getIntExtra("image_index", 0);
        tv_indicator = (TextView) findViewById(R.id.tv_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                ImageLoader.getInstance().displayImage(urls[position], image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the pager drop off-screen pages; a page scrolled back
                // into range is rebuilt and its image loaded again.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the third of five images shows "3/5".
                tv_indicator.setText((position + 1) + "/" + urls.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setCurrentItem(index);
        // Set directly because the pager reports no selection when the start index is already the
        // current page, as with the default 0. Without this line the indicator would stay empty on
        // the first page.
        tv_indicator.setText((index + 1) + "/" + urls.length);
    }
}
