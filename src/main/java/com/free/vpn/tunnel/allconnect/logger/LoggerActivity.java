/*
 * Shows connection logs in three swipeable tabs, with a toolbar whose up button is handled by
 * LogCloseListener. initContent binds the ViewPager to LogPagerAdapter and the TabLayout to the
 * pager, then opens the second tab when the connect mode is "IKEv2". The adapter takes fragments
 * from the static FragmentCache map keyed by page position, creating one on first request and
 * storing it, so later adapters reuse the same instance for that position.
 */
package com.free.vpn.tunnel.allconnect.logger;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.free.vpn.tunnel.allconnect.R;
import com.google.android.material.tabs.TabLayout;

import app.base2.BaseActivity;
import app.server.manager.ServerManager;
import app.log.ui.FragmentCache;
import app.log.ui.LogCloseListener;
import app.log.ui.LogFragment;
import app.log.ui.StrongSwanLogFragment;
import app.log.ui.V2rayLogFragment;

public class LoggerActivity extends BaseActivity {

    public static final int DEFAULT_TAB_INDEX = 0;
    /**
     * The order must match the switch in getItem (0 OpenVpn, 1 StrongSwan, 2 V2ray), and the
     * length sets the page count.
     */
    public String[] tabTitles = {"OpenVpn", "StrongSwan", "V2ray"};

    public LoggerActivity() {
        super(R.layout.activity_logger);
    }

    @Override
    public void initContent() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new LogCloseListener(this));

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new LogPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // TextUtils.equals returns false for a null mode, which leaves the pager on tab 0.
        if (TextUtils.equals("IKEv2", ServerManager.getInstance().getConnectMode())) {
            // Index 1 is the StrongSwan log page.
            viewPager.setCurrentItem(1);
        }
    }

    public class LogPagerAdapter extends FragmentPagerAdapter {

        public LogPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // A null result means nothing is cached yet for this position.
            Fragment fragment = FragmentCache.fragments.get(position);
            if (fragment == null) {
                Bundle args = new Bundle();
                switch (position) {
                    case 0:
                        fragment = new LogFragment();
                        break;
                    case 1:
                        fragment = new StrongSwanLogFragment();
                        break;
                    case 2:
                        fragment = new V2rayLogFragment();
                        break;
                    default:
                        // getCount limits the pager to tabTitles.length (3), so only positions 0
                        // to 2 are requested.
                        throw new IllegalArgumentException("argument position = " + position + " is invalid");
                }
                // Each new fragment receives an empty Bundle before it is cached.
                fragment.setArguments(args);
                FragmentCache.fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
