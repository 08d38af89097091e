/*
 * First-run guide screen: a ViewPager with three image pages and a start button that opens
 * MainActivity. The anonymous PagerAdapter creates each page as a fresh ImageView and removes it
 * again when the pager lets it go. Pressing start launches the main screen and finishes this one,
 * so Back from the main screen does not come back here.
 */
package com.jalbedor.hoteljob;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GuideActivity extends BaseActivity {

    /**
     * The page count the adapter reports; all pages show the same guide image.
     */
    private static final int PAGES = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Correct only because instantiateItem returns the page view itself as the key
                // object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView per call; the pager asks for pages as they come near the screen
                // and drops them through destroyItem.
                ImageView page = new ImageView(GuideActivity.this);
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setImageResource(R.mipmap.guide_page);
                // The page must be added to the container here, or the pager would keep a key with
                // nothing shown for it.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView above; without it, discarded pages would pile up in the
                // container.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing removes the guide from the back stack, so Back from MainActivity
                // leaves the app instead of returning here.
                finish();
            }
        });
    }
}
