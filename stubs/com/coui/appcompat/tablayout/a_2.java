// Stand-in for COUI's tab-layout mediator (COUITabLayoutMediator, obfuscated a_2): a() attaches a
// COUITabLayout to a COUIViewPager2, one tab a page, each configured by a_3.a(tab, position);
// a tap on a tab turns to its page and a page change selects its tab.
package com.coui.appcompat.tablayout;

import androidx.viewpager2.widget.ViewPager2;

import com.coui.appcompat.viewpager.COUIViewPager2;

import g4.TabEntry;

public class a_2 {
    public interface a_3 {
        void a(TabEntry tab, int position);
    }

    private final COUITabLayout tabLayout;
    private final COUIViewPager2 viewPager;
    private final a_3 configurator;

    public a_2(COUITabLayout tabLayout, COUIViewPager2 viewPager, a_3 configurator) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.configurator = configurator;
    }

    public void a() {
        tabLayout.removeAllTabs();
        int count = viewPager.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TabEntry tab = tabLayout.addTab(v -> viewPager.m(position, true));
            configurator.a(tab, position);
        }
        tabLayout.selectTab(viewPager.getCurrentItem());
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.selectTab(position);
            }
        });
    }
}
