/*
 * Lays two lists end to end in one list view, with banners first and gifts after them. Each call
 * to getView builds a new row from the item at that position. Every click is passed to the
 * OnButtonClickListener given to the constructor, which decides what get, share, invite and
 * evaluate do. setDataAndRefresh swaps both lists and redraws.
 */
package com.jalvebex.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytara.tool.JSONUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift centre's list: the banners, then a row a gift with its name, content and buttons: get,
 * and share, invite or evaluate where the gift has a share URL, an invite type or an evaluation
 * page.
 */
public class GiftAdapter extends BaseAdapter
{
    /**
     * Callbacks the host implements; the adapter only routes clicks to them, carrying the item the
     * row was built from.
     */
    public interface OnButtonClickListener
    {
        void bannerClick(Banner banner);

        void get(Gift gift);

        void share(Gift gift);

        void invite(Gift gift);

        void evaluate(Gift gift);
    }

    /**
     * Action codes that addButton stores in each button and that its click switch maps to a
     * listener method.
     */
    private static final int GET = 0, SHARE = 1, INVITE = 2, EVALUATE = 3;
    private Context context;
    private OnButtonClickListener listener;
    private List<Banner> banners = new ArrayList<Banner>();
    private List<Gift> gifts = new ArrayList<Gift>();

    public GiftAdapter(Context context, OnButtonClickListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the given lists themselves, and neither may be null, because getCount reads both
     * sizes.
     */
    public void setDataAndRefresh(List<Banner> banners, List<Gift> gifts)
    {
        this.banners = banners;
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return banners.size() + gifts.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Example: with 2 banners, positions 0 and 1 are the banners and position 2 is
        // gifts.get(0).
        return position < banners.size() ? banners.get(position) : gifts.get(position - banners.size());
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored, so each row is built new and a banner view is never reused for a
        // gift row or the reverse.
        Object item = getItem(position);
        if (item instanceof Banner)
        {
            final Banner banner = (Banner) item;
            TextView view = new TextView(context);
            view.setText(banner.getTitle());
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.bannerClick(banner);
                }
            });
            return view;
        }
        Gift gift = (Gift) item;
        LinearLayout row = new LinearLayout(context);
        TextView text = new TextView(context);
        text.setText(gift.getName() + "\n" + gift.getContent());
        // A width of 0 with weight 1 lets the text take whatever width the buttons leave.
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Every gift row has the get button; each of the other buttons appears only when its field
        // is not blank by JSONUtils.isEmpty.
        addButton(row, "領取", GET, gift);
        if (!JSONUtils.isEmpty(gift.getShareUrl()))
        {
            addButton(row, "分享", SHARE, gift);
        }
        if (!JSONUtils.isEmpty(gift.getInviteType()))
        {
            addButton(row, "邀請", INVITE, gift);
        }
        if (!JSONUtils.isEmpty(gift.getEvaDesc()))
        {
            addButton(row, "評價", EVALUATE, gift);
        }
        return row;
    }

    private void addButton(LinearLayout row, String text, final int action, final Gift gift)
    {
        Button button = new Button(context);
        button.setText(text);
        // A button that cannot take focus leaves the list row itself able to get focus and clicks.
        button.setFocusable(false);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (action)
                {
                    case GET: listener.get(gift); break;
                    case SHARE: listener.share(gift); break;
                    case INVITE: listener.invite(gift); break;
                    // default stands for EVALUATE, the only other code addButton is given.
                    default: listener.evaluate(gift);
                }
            }
        });
        row.addView(button);
    }
}
