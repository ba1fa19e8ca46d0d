/*
 * Shows a three-page swipeable introduction with a row of dot indicators, and sends the user to
 * the home screen from a button on the last page. initEventAndData inflates the pages and builds
 * one dot per page into indicatorContainer, storing each dot under its page index. It then
 * attaches an inline adapter over the same page list and a page-change listener. The listener
 * repaints the dots on each page change, so the dots have to exist before the adapter and listener
 * are set. The bound mViewPager and indicatorContainer are used directly there, so they must
 * already be bound when it runs.
 */
package com.lanvelor.recorder.ui.setting.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.SimpleActivity;
import com.lanvelor.recorder.ui.home.HomeActivity;
import com.lanvelor.recorder.widget.TileButton;

import java.util.ArrayList;

public class WelcomeGuideActivity extends SimpleActivity {

    @BindView(R.id.guide_viewpager)
   ViewPager mViewPager;
    @BindView(R.id.indicator_container)
    LinearLayout indicatorContainer;

    /**
     * Dots are keyed by page index 0..n-1, so size() equals the page count and the index loop in
     * onPageSelected reaches every dot.
     */
    private SparseArray<View> indicatorDots;
    TileButton btnGoHome ;

    @Override
    protected int getLayout() {
        return R.layout.activity_welcome_guide;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View page1 = inflater.inflate(R.layout.activity_guide_page1, null);
        View page2 = inflater.inflate(R.layout.activity_guide_page2, null);
        View page3 = inflater.inflate(R.layout.activity_guide_page3, null);

        // The skip button is part of the third page's layout, so it is looked up on that inflated
        // view rather than on the activity's own layout.
        btnGoHome = page3.findViewById(R.id.btnSkipHome);
        ArrayList<View> views = new ArrayList<View>();
        views.add(page1);
        views.add(page2);
        views.add(page3);
        indicatorDots = new SparseArray<View>(views.size());


        // One LayoutParams instance is shared by all dots and gives each a 10px margin on both
        // sides, so three dots end up with 20px gaps between neighbours.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;

        for (int i = 0; i < views.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Only the first dot starts highlighted, which matches the pager's starting page 0.
            if ( i == 0){
                imageView.setImageResource(R.drawable.page_select);
            }else{
                imageView.setImageResource(R.drawable.page_unselect);
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            indicatorContainer.addView(imageView);
            indicatorDots.put(i, imageView);
        }

        // The adapter serves the pre-inflated views directly. instantiateItem adds the view for a
        // position and returns that same view as its key, and isViewFromObject compares by
        // identity, so each page is its own key.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;

            }

            @Override
            public int getCount() {
                return views.size();
            }


            // Removes the same list entry that instantiateItem added for this position, keeping
            // the container and the list in step.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager)container).removeView(views.get(position));

            }


            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }

        };

        mViewPager.setAdapter(pagerAdapter);
        // Without this listener the dots would stay on their initial state while pages change.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        btnGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToMain();
            }
        });
    }

    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Repaints every dot on each change: the dot at position gets the selected drawable and
         * all others get the unselected one, so exactly one dot is highlighted afterwards.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i=0;i<indicatorDots.size();i++){
                if (i == position){
                    if( indicatorDots.get(i) != null ){
                        ((ImageView)indicatorDots.get(i)).setImageResource(R.drawable.page_select);
                    }
                }else{
                    if (indicatorDots.get(i) != null) {
                        ((ImageView) indicatorDots.get(i)).setImageResource(R.drawable.page_unselect);
                    }
                }
            }
        }



    }

    /**
     * Finishing after starting HomeActivity removes the guide from the back stack, so Back from
     * home does not return here.
     */
    public void jumpToMain() {
        Intent intent = new Intent(WelcomeGuideActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
