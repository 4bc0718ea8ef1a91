/*
 * Shows a three-page full-screen walkthrough and lets the user leave for HomeActivity from a
 * button on the last page. onCreate sets up the window, binds the views with ButterKnife and then
 * calls initView. initView marks the first run as done, builds the three pages from one layout and
 * hands them to GuideAdapter. A page-change listener then swaps the three indicator dots so that
 * only the dot for the selected page shows the selected drawable.
 */
package com.solvovo.mobile.niugame;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvovo.mobile.yplaf.helper.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class NiuGuideActivity extends FragmentActivity {

    /**
     * These are filled by ButterKnife.bind in onCreate and are null before that call and after
     * unbind.
     */
    @BindView(R.id.iv_points1)
    ImageView imagePoints1;
    @BindView(R.id.iv_points2)
    ImageView imagePoints2;
    @BindView(R.id.iv_points3)
    ImageView imagePoints3;
    @BindView(R.id.vp_guide)
    ViewPager mGuideViewPager;

    /**
     * Holds the pages in display order; GuideAdapter keeps this same list reference, so a page's
     * index here is its ViewPager position.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Holds the indicator dots in the same order as the pages.
     */
    private List<ImageView> pionts = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_niu_guide_layout);
        // This comes after setContentView so the bound ids already exist in the window's view
        // tree.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The flag is cleared as soon as the guide is built, so SplashActivity's firstsInstall
        // returns false next time even if the user never taps the button.
        PreferenceHelper.write(this, "app_info", "is_first_run", false);
        // The first page keeps whatever image the shared layout declares; only pages two and three
        // override it.
        View view1 = View.inflate(this, R.layout.item_guide_layout, null);
        View view2 = View.inflate(this, R.layout.item_guide_layout, null);
        ImageView imageView2 = (ImageView) view2.findViewById(R.id.iv_guide);
        imageView2.setImageResource(R.mipmap.niugame_guide2);
        View view3 = View.inflate(this, R.layout.item_guide_layout, null);
        ImageView imageView3 = (ImageView) view3.findViewById(R.id.iv_guide);
        imageView3.setImageResource(R.mipmap.niugame_guide3);
        // Only the last page shows the jump control; the other pages keep the layout's own
        // visibility for it.
        TextView bnt = (TextView) view3.findViewById(R.id.iv_jump_icon);
        bnt.setVisibility(View.VISIBLE);
        bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NiuGuideActivity.this, HomeActivity.class));
                // Finishing here keeps the back button from returning to the guide.
                finish();
            }
        });

        views.add(view1);
        views.add(view2);
        views.add(view3);

        pionts.add(imagePoints1);
        pionts.add(imagePoints2);
        pionts.add(imagePoints3);

        GuideAdapter adapter = new GuideAdapter(views);
        mGuideViewPager.setAdapter(adapter);
        mGuideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 2 match the three pages; for example, swiping to index 1 lights
                // the second dot and dims the other two. Any other position leaves the dots
                // unchanged.
                switch (position) {
                    case 0:
                        imagePoints1.setImageResource(R.drawable.guide_point_selecte);
                        imagePoints2.setImageResource(R.drawable.guide_point);
                        imagePoints3.setImageResource(R.drawable.guide_point);
                        break;
                    case 1:
                        imagePoints1.setImageResource(R.drawable.guide_point);
                        imagePoints2.setImageResource(R.drawable.guide_point_selecte);
                        imagePoints3.setImageResource(R.drawable.guide_point);
                        break;
                    case 2:
                        imagePoints1.setImageResource(R.drawable.guide_point);
                        imagePoints2.setImageResource(R.drawable.guide_point);
                        imagePoints3.setImageResource(R.drawable.guide_point_selecte);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The pages are inflated ahead of time, so the adapter only attaches and detaches them. Each
     * position always maps to the same View object, which lets a page be removed and added again.
     */
    public class GuideAdapter extends PagerAdapter {
        private List<View> views;

        public GuideAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The View itself is returned as the page key, which is why isViewFromObject can use a
            // plain identity check.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
