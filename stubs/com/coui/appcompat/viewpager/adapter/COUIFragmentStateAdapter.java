// Stand-in for COUI's fragment pager adapter
// (com.coui.appcompat.viewpager.adapter.COUIFragmentStateAdapter): an AndroidX
// FragmentStateAdapter whose pages come from h(int) (createFragment).
package com.coui.appcompat.viewpager.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class COUIFragmentStateAdapter extends FragmentStateAdapter {
    public COUIFragmentStateAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public abstract Fragment h(int position);

    @Override
    public Fragment createFragment(int position) {
        return h(position);
    }
}
