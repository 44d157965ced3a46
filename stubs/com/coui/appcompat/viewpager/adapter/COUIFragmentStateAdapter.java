// Stand-in for COUI's fragment pager adapter
// (com.coui.appcompat.viewpager.adapter.COUIFragmentStateAdapter): an AndroidX
// FragmentStateAdapter.
package com.coui.appcompat.viewpager.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class COUIFragmentStateAdapter extends FragmentStateAdapter {
    public COUIFragmentStateAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }
}
