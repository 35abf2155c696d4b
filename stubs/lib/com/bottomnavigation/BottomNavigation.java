// Stand-in for the bottom navigation view library: a row of titled tabs, each with a badge.
package com.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigation extends LinearLayout {

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<TextView> badges = new ArrayList<>();
    private int currentItem = 0;
    private OnTabSelectedListener listener;

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(String title) {
        final int position = getChildCount();
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        TextView badge = new TextView(getContext());
        badge.setVisibility(View.GONE);
        badge.setBackgroundColor(Color.RED);
        badge.setTextColor(Color.WHITE);
        TextView text = new TextView(getContext());
        text.setText(title);
        item.addView(badge);
        item.addView(text);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        badges.add(badge);
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setCurrentItem(int position) {
        boolean wasSelected = position == currentItem;
        currentItem = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i == position ? Color.rgb(255, 224, 178) : Color.TRANSPARENT);
        }
        if (listener != null) {
            listener.onTabSelected(position, wasSelected);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setNotification(String text, int position) {
        TextView badge = badges.get(position);
        boolean empty = text == null || text.isEmpty() || text.equals("0");
        badge.setText(empty ? "" : text);
        badge.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public String getNotification(int position) {
        return badges.get(position).getText().toString();
    }
}
