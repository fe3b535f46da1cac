/*
 * Lays out tabs side by side as equal-width TextViews, each with a top icon and an optional title,
 * and marks one of them selected. setTabDatas rebuilds the children from the icon arrays and
 * selects the first. setTabSelected restyles every child from the stored colours and icon arrays.
 * A tap runs setTabSelected and then the listener. Colours and padding are read only when tabs are
 * built or restyled, so set them before setTabDatas.
 */
package com.sytara.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, each an icon with an optional title under it. The selected tab shows its selected
 * icon and colour; a tap selects a tab and tells the listener.
 */
public class TabBar extends LinearLayout
{
    public interface OnTabSelectedListener
    {
        void onTabSelected(int position);
    }

    private int normalColor;
    private int selectedColor;
    private int padding;
    private int[] iconsNormal;
    private int[] iconsSelected;
    private OnTabSelectedListener listener;

    public TabBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabNormalColor(int color)
    {
        normalColor = color;
    }

    public void setTabSelectedColor(int color)
    {
        selectedColor = color;
    }

    public void setPaddingBetweenTextAndIcon(int padding)
    {
        this.padding = padding;
    }

    /** titles may be null: the tabs then show icons only. The first tab starts selected. */
    public void setTabDatas(String[] titles, int[] normal, int[] selected)
    {
        iconsNormal = normal;
        iconsSelected = selected;
        removeAllViews();
        // Builds one tab per normal icon, so titles (when given) and selected need at least as
        // many entries.
        for (int i = 0; i < normal.length; i++)
        {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setCompoundDrawablePadding(padding);
            tab.setText(titles == null ? null : titles[i]);
            tab.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Restyles before notifying, so the listener already sees the new selection.
                    // Calling setTabSelected from code does not notify.
                    setTabSelected(position);
                    if (listener != null)
                    {
                        listener.onTabSelected(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally, so four tabs each take a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setTabSelected(0);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener)
    {
        this.listener = listener;
    }

    public void setTabSelected(int position)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selectedColor : normalColor);
            // The icon goes in the top slot, so the title sits under it. With position 1, for
            // example, tab 1 gets iconsSelected[1] and every other tab keeps its normal icon.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, i == position ? iconsSelected[i] : iconsNormal[i], 0, 0);
        }
    }
}
