/*
 * Shows one tutorial page per exercise in a swipeable pager with scrollable tabs, starting on the
 * tab given by the "id" intent extra. A more icon in the toolbar opens a popup with two source
 * entries, and TutorialMenuListener handles clicks on those entries. The home button only finishes
 * this screen. A banner ad is shown again on every resume.
 */
package com.telmeto.sevenMinutes;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmeto.sevenMinutes.adapter.FragmentAdapter;
import com.telmeto.sevenMinutes.fragment.TutorialFragment;
import com.telmeto.sevenMinutes.util.AdUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;

import java.util.ArrayList;

public class TutorialActivity extends ParentActivity {
    private LinearLayout adLayout;
    private TextView actionText;

    /**
     * Toolbar icon id; 2 and 3 are used only in the popup, so they never reach
     * onOptionsItemSelected.
     */
    private final int defaultMenuId = 0;
    private final int originalArticleId = 2;
    private final int newYorkTimesId = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);

        // 统计页面
        AnalyticsUtils.trackScreen(this, "教程页面");

        // Tab index to open first; it defaults to 0, and ViewPager clamps an out-of-range index
        // into 0 to count-1.
        int position = getIntent().getIntExtra("id", 0);

        adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        actionText = (TextView) findViewById(R.id.action);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        // toolbar
        toolbar.setTitle(getString(R.string.tutorial));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_light);

        // tab layout
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        String[] actionTutorials = getResources().getStringArray(R.array.action_wiki);
        String[] actions = getResources().getStringArray(R.array.action_array);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // The page count is fixed at 12, so both string arrays need at least 12 entries or this
        // loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 12; i++) {
            TutorialFragment page = TutorialFragment.newInstance(i);
            page.setData(i,actions[i], actionTutorials[i]);
            fragments.add(page);
        }
        // The tab titles are a copy of the action names, one for each entry in action_array.
        String[] actionNames = new String[actions.length];
        for (int i = 0; i < actions.length; i++) {
            actionNames[i] = actions[i];
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, actionNames);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(position);

    }

    @Override
    public void onResume() {
        super.onResume();

        // ad
        AdUtils.showBanner(this, adLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case defaultMenuId:
                // The popup is anchored to the action text view rather than to the toolbar icon.
                PopupMenu popup = new PopupMenu(this, actionText);
                popup.getMenu().add(0, originalArticleId, 0,
                            getString(R.string.original_article));
                popup.getMenu().add(0, newYorkTimesId, 0,
                            getString(R.string.the_new_york_times));
                popup.setOnMenuItemClickListener(new TutorialMenuListener(this));
                popup.show();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item has an empty title, so only its icon is shown, always in the toolbar.
        MenuItem item = menu.add(0, defaultMenuId, 0, "");
        item.setIcon(R.drawable.ic_action_menu_more);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }
}
