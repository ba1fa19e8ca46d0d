/*
 * Keeps a list of BottomBarTab views, each laid out with weight 1 so they share the width, plus
 * the index of the selected tab. addItem numbers each tab by the order in which it is added and
 * wires its click to setCurrentItem. setCurrentItem flips the selected state of the old and new
 * tabs, then calls the listener.
 */
package com.lanvelor.recorder.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs of equal width. The first tab starts selected; a tap or setCurrentItem selects
 * another and tells the listener.
 */
public class BottomBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        tab.setTabPosition(tabs.size());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(tab.getTabPosition());
            }
        });
        // Only the tab added at currentPosition, which is 0 at the start, begins selected.
        tab.setSelected(tabs.size() == currentPosition);
        tabs.add(tab);
        // Zero width with weight 1 splits the bar evenly among all tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    public void setCurrentItem(int position) {
        // Positions outside the added tabs are ignored without telling the listener.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        // Choosing the tab that is already selected reports only a reselect and changes no state.
        if (position == currentPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        int prePosition = currentPosition;
        tabs.get(prePosition).setSelected(false);
        tabs.get(position).setSelected(true);
        currentPosition = position;
        if (listener != null) {
            // The selection is reported first, then the old tab's unselect; going from 0 to 2
            // calls onTabSelected(2, 0) and then onTabUnselected(0).
            listener.onTabSelected(position, prePosition);
            listener.onTabUnselected(prePosition);
        }
    }
}
