// Stand-in for COUI's tab-layout mediator (com.coui.appcompat.tablayout.COUITabLayoutMediator):
// attach() links a COUITabLayout to a COUIViewPager2, one tab a page, each configured by the
// TabConfigurationStrategy; a tap on a tab turns to its page and a page change selects its tab.
package com.coui.appcompat.tablayout;

import androidx.viewpager2.widget.ViewPager2;

import com.coui.appcompat.viewpager.COUIViewPager2;

public class COUITabLayoutMediator {
    public interface TabConfigurationStrategy {
        void onConfigureTab(COUITab tab, int position);
    }

    private final COUITabLayout tabLayout;
    private final COUIViewPager2 viewPager;
    private final TabConfigurationStrategy configurator;

    public COUITabLayoutMediator(COUITabLayout tabLayout, COUIViewPager2 viewPager,
            TabConfigurationStrategy configurator) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.configurator = configurator;
    }

    public void attach() {
        tabLayout.removeAllTabs();
        int count = viewPager.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            COUITab tab = tabLayout.addTab(v -> viewPager.setCurrentItem(position, true));
            configurator.onConfigureTab(tab, position);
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
