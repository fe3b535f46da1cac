/*
 * Checks the float panel activity's tabs. With no server buttons it shows four default tabs;
 * otherwise it builds its tabs from Sytara_SDK.mList. The tab bar, pager and title are expected to
 * stay in step whichever of them changes.
 */
package com.jalvebex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.damoregame.sdk.R;
import com.sytara.entity.FloatButton;
import com.sytara.tool.Sytara_SDK;
import com.sytara.view.TabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JalveBexActivityTest {
    @Test
    public void theFourDefaultTabsChangePageAndTitle() {
        // An empty mList selects the default tabs.
        Sytara_SDK.mList = new ArrayList<FloatButton>();
        JalveBexActivity activity = Robolectric.buildActivity(JalveBexActivity.class).setup().get();
        TabBar tabBar = activity.findViewById(R.id.tab_bar);
        ViewPager pager = activity.findViewById(R.id.fragmet_viewpager);
        TextView title = activity.findViewById(R.id.fragmet_title);
        assertEquals(4, tabBar.getChildCount());
        assertEquals("首页", title.getText().toString());

        // A tab tap moves the pager and retitles the page.
        tabBar.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("礼包", title.getText().toString());
        // Moving the pager selects the matching tab too.
        pager.setCurrentItem(3);
        assertTrue(tabBar.getChildAt(3).isSelected());
        assertEquals("客服", title.getText().toString());

        // The close button finishes the activity.
        activity.findViewById(R.id.fragmet_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theServersTabsComeInItsOrder() {
        Sytara_SDK.mList = Arrays.asList(new FloatButton("綁定", "bd", "http://127.0.0.1:18321/page/bd"),
                new FloatButton("攻略", "gl", "http://127.0.0.1:18321/page/gl"),
                new FloatButton("首頁", "zx", "http://127.0.0.1:18321/page/zx"));
        JalveBexActivity activity = Robolectric.buildActivity(JalveBexActivity.class).setup().get();
        TabBar tabBar = activity.findViewById(R.id.tab_bar);
        TextView title = activity.findViewById(R.id.fragmet_title);
        // Three server buttons yield two tabs, and the first one is titled as the gl entry.
        assertEquals(2, tabBar.getChildCount());
        assertEquals("攻略", title.getText().toString());
        tabBar.getChildAt(1).performClick();
        assertEquals("首頁", title.getText().toString());
        // The tapped tab shows home_selected as its top drawable.
        assertEquals(R.drawable.home_selected, org.robolectric.Shadows.shadowOf(
                ((TextView) tabBar.getChildAt(1)).getCompoundDrawables()[1]).getCreatedFromResId());
    }
}
