/*
 * Shows a window-sized panel with a title, a tab bar and a ViewPager of up to four fragments.
 * onCreate builds the page list and the parallel title and icon arrays first, either from the
 * static Sytara_SDK.mList (one page per known func) or from four default pages. Only then does it
 * wire the tab bar and the pager, because both read those structures by position. Tab taps and
 * page swipes are mirrored to each other, and each sets the title from mTitles at the same index.
 * Clicks close the panel, send a closefloat request to FxServiceHelper, or route a FloatButton tag
 * to a target activity by its func.
 */
package com.jalvebex.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sytara.entity.FloatButton;
import com.sytara.fragment.MainFragment1;
import com.sytara.fragment.MainFragment2;
import com.sytara.fragment.MainFragment3;
import com.sytara.fragment.MainFragment4;
import com.sytara.tool.Sytara_SDK;
import com.sytara.tool.JSONUtils;
import com.sytara.view.SytaraGetView;
import com.sytara.view.LoadingDialog;
import com.sytara.view.TabBar;
import com.damoregame.sdk.SytaraTelServerActivity;
import com.damoregame.sdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Floating panel of tabs. The tabs come from Sytara_SDK.mList when it is non-empty; otherwise four
 * default tabs are used.
 */
@SuppressLint("NewApi")
public class JalveBexActivity extends FragmentActivity implements
        View.OnClickListener
{
    private ViewPager viewPager;
    private TabBar tabBar;
    private LoadingDialog loadingDialog;
    private TextView title;
    /**
     * Set to true the first time the window gains focus; nothing in this class sets it back to
     * false.
     */
    private Boolean hasFocus = false;
    private RequestQueue mQueue;
    /**
     * Refers to Sytara_SDK.mList only when that list is non-empty; it stays null when the default
     * tabs are used.
     */
    private List<FloatButton> mList = null;
    private ImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv_6, iv_7;
    /**
     * mTitles, mIconsNormal and mIconsSelected are parallel arrays indexed by page position. init
     * replaces all three so that their length equals the number of fragments.
     */
    private String[] mTitles = new String[]{"首页", "礼包", "攻略", "客服"};
    private int[] mIconsNormal = new int[]{R.drawable.home_normal,
            R.drawable.fix_normal, R.drawable.raiders_normal,
            R.drawable.tel_normal};
    private int[] mIconsSelected = new int[]{R.drawable.home_selected,
            R.drawable.fix_selecte, R.drawable.raiders_selected,
            R.drawable.tel_selected};
    /**
     * Pages in pager order. The list is complete before initViewPager hands it to the adapter, and
     * its size is the page count.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Order matters here. initView must find the title view before either branch sets its text,
     * and the fragments and arrays must be final before initTabBar and initViewPager read them.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(SytaraGetView.getLayoutId(this,
                "activity_jalvebex"));
        initView();
        initDialog();
        // A null or empty SDK list falls back to the built-in pages, which keeps init from
        // reaching list.get(0) on an empty list.
        if (Sytara_SDK.mList != null && Sytara_SDK.mList.size() > 0)
        {
            mList = Sytara_SDK.mList;
            init(mList);
        }
        else
        {
            // The default path keeps the field initializers of mTitles and the icon arrays, which
            // already line up with these four fragments in this order.
            title.setText("首页");
            MainFragment1 mainFragment1 = new MainFragment1();
            MainFragment2 mainFragment2 = new MainFragment2();
            MainFragment3 mainFragment3 = new MainFragment3();
            MainFragment4 mainFragment4 = new MainFragment4();
            mainFragment1.setData("http://portal.example");
            fragments.add(mainFragment1);
            mainFragment2.setData("http://portal.example", this);
            fragments.add(mainFragment2);
            mainFragment3.setData("http://portal.example");
            fragments.add(mainFragment3);
            mainFragment4.setData("http://portal.example", this);
            fragments.add(mainFragment4);
        }
        // onStop cancels requests tagged with this activity on this queue, and onDestroy stops the
        // queue.
        mQueue = Volley.newRequestQueue(this);
        loadingDialog = new LoadingDialog(this);
        initTabBar();
        initViewPager();
    }

    /**
     * Rebuilds the page list from the SDK buttons. Titles come from getName, icons are looked up
     * by drawable name, and each accepted func hands its button URL to its fragment.
     */
    private void init(final List<FloatButton> list)
    {
        // Provisional title from the first button. It is replaced below by the first page title
        // whenever at least one page was added.
        title.setText(list.get(0).getName());
        MainFragment1 mainFragment1 = new MainFragment1();
        MainFragment2 mainFragment2 = new MainFragment2();
        MainFragment3 mainFragment3 = new MainFragment3();
        MainFragment4 mainFragment4 = new MainFragment4();
        // Only the first entry of each of the funcs "zx", "lb", "gl" and "kf" adds a page. Each is
        // written at the next page position n, and the arrays are cut to the pages after the loop.
        mTitles = new String[list.size()];
        mIconsNormal = new int[list.size()];
        mIconsSelected = new int[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            int n = fragments.size();
            // Written before the func check, so a skipped button still fills slot n until the next
            // accepted one overwrites it. Example with funcs zx, bd, lb, zx: zx fills slot 0 and
            // adds a page; bd writes slot 1 but adds nothing; lb overwrites slot 1 and adds a
            // page; the second zx writes slot 2 but is rejected. The copies below keep two
            // entries.
            mTitles[n] = list.get(i).getName();
            // getFunc() must be non-null here, since equals is called on it. Each of the four
            // fragments is a single instance, so a repeated func adds no second page.
            if (list.get(i).getFunc().equals("zx")
                    && !fragments.contains(mainFragment1))
            {
                mIconsNormal[n] = SytaraGetView.findDrawableIdByName(this,
                        "home_normal");
                mIconsSelected[n] = SytaraGetView.findDrawableIdByName(this,
                        "home_selected");
                mainFragment1.setData(list.get(i).getUrl());
                fragments.add(mainFragment1);
            }
            else if (list.get(i).getFunc().equals("lb")
                    && !fragments.contains(mainFragment2))
            {
                mIconsNormal[n] = SytaraGetView.findDrawableIdByName(this,
                        "fix_normal");
                mIconsSelected[n] = SytaraGetView.findDrawableIdByName(this,
                        "fix_selecte");
                mainFragment2.setData(list.get(i).getUrl(), this);
                fragments.add(mainFragment2);
            }
            else if (list.get(i).getFunc().equals("gl")
                    && !fragments.contains(mainFragment3))
            {
                mIconsNormal[n] = SytaraGetView.findDrawableIdByName(this,
                        "raiders_normal");
                mIconsSelected[n] = SytaraGetView.findDrawableIdByName(this,
                        "raiders_selected");
                mainFragment3.setData(list.get(i).getUrl());
                fragments.add(mainFragment3);
            }
            else if (list.get(i).getFunc().equals("kf")
                    && !fragments.contains(mainFragment4))
            {
                mIconsNormal[n] = SytaraGetView.findDrawableIdByName(this,
                        "tel_normal");
                mIconsSelected[n] = SytaraGetView.findDrawableIdByName(this,
                        "tel_selected");
                mainFragment4.setData(list.get(i).getUrl(), this);
                fragments.add(mainFragment4);
            }

        }
        // If no button has a known func, all three arrays become empty and the pager shows no
        // pages.
        mTitles = Arrays.copyOf(mTitles, fragments.size());
        mIconsNormal = Arrays.copyOf(mIconsNormal, fragments.size());
        mIconsSelected = Arrays.copyOf(mIconsSelected, fragments.size());
        if (mTitles.length > 0)
        {
            title.setText(mTitles[0]);
        }
    }

    private void switchTo(String type)
    {
    }

    /**
     * Tab colors and the text-to-icon spacing are set before the data. Titles are passed as null,
     * and the two icon arrays are sized to the page count.
     */
    private void initTabBar()
    {
        tabBar = (TabBar) findViewById(SytaraGetView.getViewId(this, "tab_bar"));
        tabBar.setTabNormalColor(Color.GRAY);
        tabBar.setTabSelectedColor(Color.RED);
        tabBar.setPaddingBetweenTextAndIcon(dp2px(3));
        tabBar.setTabDatas(null, mIconsNormal, mIconsSelected);
        tabBar.setOnTabSelectedListener(new TabBar.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(int position)
            {
                // false switches the page without smooth scrolling.
                JalveBexActivity.this.viewPager.setCurrentItem(position, false);
                JalveBexActivity.this.title.setText(mTitles[position]);
            }
        });
    }

    /**
     * The adapter returns the already built fragment instances by position and reads the list size
     * live. The list must not change after this without telling the adapter.
     */
    private void initViewPager()
    {
        viewPager = (ViewPager) findViewById(SytaraGetView.getViewId(this,
                "fragmet_viewpager"));
        viewPager.setAdapter(new FragmentPagerAdapter(
                getSupportFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                return fragments.get(position);
            }

            @Override
            public int getCount()
            {
                return fragments.size();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Keeps the tab bar and the title in step when the user swipes instead of tapping
                // a tab.
                tabBar.setTabSelected(position);
                title.setText(mTitles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    /**
     * Sizes the window to 90% of the screen width and 80% of its height, truncated to whole
     * pixels. For example, a 1080 x 1920 display gives 972 x 1536. The returned params are not
     * used by onCreate.
     */
    private WindowManager.LayoutParams initDialog()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int h = dm.heightPixels;
        int w = dm.widthPixels;
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (w * 0.9);
        p.height = (int) (h * 0.8);
        getWindow().setAttributes(p);
        return p;
    }

    /**
     * Views are found by resource name through SytaraGetView. The close button is the only view
     * that gets this activity as its click listener here.
     */
    private void initView()
    {
        title = (TextView) findViewById(SytaraGetView.getViewId(this,
                "fragmet_title"));
        findViewById(SytaraGetView.getViewId(this, "fragmet_close"))
                .setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Each id is resolved by name on every click and compared with the clicked view's id.
        if (v.getId() == SytaraGetView.getViewId(this, "fragmet_close"))
        {
            finish();
        }
        else if (v.getId() == SytaraGetView.getViewId(this, "iv_hide"))
        {
            // Asks FxServiceHelper, in a new task, to handle the closefloat type, then closes this
            // panel.
            Intent intent = new Intent(this, FxServiceHelper.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", "closefloat");
            startActivity(intent);
            finish();
        }
        else if (v.getTag() != null && v.getTag() instanceof FloatButton)
        {
            // The panel finishes after any FloatButton click, even when switchTo starts nothing
            // for an unknown func or for a kf button lacking a name or URL.
            switchTo((FloatButton) v.getTag());
            finish();
        }
    }

    /**
     * Maps a button func to an Intent. zx, gl, bd and by open WebViewActivity with a type string;
     * kf opens SytaraTelServerActivity; lb opens GiftActivity; yq goes to FxServiceHelper. Any
     * other func starts nothing.
     */
    private void switchTo(FloatButton btn)
    {
        if (btn != null)
        {
            Intent intent = new Intent();
            // Comparing from the constant side means a null func matches no branch instead of
            // throwing.
            if ("zx".equals(btn.getFunc()))
            {
                intent.putExtra("type", "INFO");
                intent.putExtra("title", btn.getName());
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
            }
            else if ("gl".equals(btn.getFunc()))
            {
                intent.putExtra("type", "STRATEGY");
                intent.putExtra("title", btn.getName());
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
            }
            else if ("kf".equals(btn.getFunc()))
            {
                String url = btn.getUrl();
                String name = btn.getName();
                // Both the name and the URL must be non-empty by JSONUtils.isEmpty, otherwise no
                // activity starts.
                if (!JSONUtils.isEmpty(name) && !JSONUtils.isEmpty(url))
                {
                    intent.putExtra("name", name);
                    intent.putExtra("url", url);
                    intent.setClass(this, SytaraTelServerActivity.class);
                    startActivity(intent);
                }
            }
            else if ("lb".equals(btn.getFunc()))
            {
                intent.putExtra("name", btn.getName());
                intent.setClass(this, GiftActivity.class);
                startActivity(intent);
            }
            else if ("bd".equals(btn.getFunc()))
            {
                intent.putExtra("type", "FLOATBUTTON_BD");
                intent.putExtra("title", btn.getName());
                intent.putExtra("url", btn.getUrl());
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
            }
            else if ("yq".equals(btn.getFunc()))
            {
                intent.putExtra("type", "fbinvite");
                intent.setClass(this, FxServiceHelper.class);
                startActivity(intent);
            }
            else if ("by".equals(btn.getFunc()))
            {
                intent.putExtra("type", "FLOATBUTTON_BY");
                intent.putExtra("title", btn.getName());
                intent.putExtra("url", btn.getUrl());
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !this.hasFocus)
        {
            this.hasFocus = hasFocus;
        }
    }

    /**
     * cancelAll(this) drops queued requests whose tag is this activity, and the loading dialog is
     * dismissed so it is not left showing once the panel stops.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        if (mQueue != null)
        {
            mQueue.cancelAll(this);
        }
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Dismisses the dialog again before stop halts the queue, so it dispatches nothing more.
        super.onDestroy();
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        if (mQueue != null)
        {
            mQueue.stop();
        }
    }

    /**
     * dp转px
     */
    public int dp2px(int dpValue)
    {
        // Rounds to the nearest pixel by adding 0.5 before the cast. For example, 3 dp at density
        // 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8 px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (metrics.density * dpValue + 0.5f);
    }
}
