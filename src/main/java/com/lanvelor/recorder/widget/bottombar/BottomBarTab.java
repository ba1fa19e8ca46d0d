/*
 * Builds a vertical tab view with a 24 dp icon above an 11 sp title, and overrides setSelected so
 * the title colour always follows the selected state. Its position is kept in a field that only
 * package-private accessors read and write, and it stays -1 until setTabPosition is called.
 */
package com.lanvelor.recorder.widget.bottombar;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.recorder.R;

/**
 * One tab of the bottom bar: a selector icon over its title. The selected state reaches the icon
 * through the layout; the title changes colour.
 */
public class BottomBarTab extends LinearLayout {

    private TextView tvTitle;
    /**
     * -1 marks a tab whose position has not been assigned yet.
     */
    private int tabPosition = -1;

    public BottomBarTab(Context context, @DrawableRes int icon, String title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        ImageView ivIcon = new ImageView(context);
        ivIcon.setImageResource(icon);
        // The size is 24 dp in pixels for the current screen density, e.g. 72 px at density 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(ivIcon, new LayoutParams(size, size));

        tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This call comes after tvTitle is created, because the override uses tvTitle; it gives
        // the title its unselected colour from the start.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // After the super call stores the state, the title colour is read from one of two colour
        // resources.
        super.setSelected(selected);
        tvTitle.setTextColor(ContextCompat.getColor(getContext(),
                selected ? R.color.color_radio_button_pressed : R.color.text_gray_base));
    }

    void setTabPosition(int position) {
        tabPosition = position;
    }

    int getTabPosition() {
        return tabPosition;
    }
}
