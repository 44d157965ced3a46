// Stand-in for COUI's bottom tool bar (com.coui.appcompat.bottomnavigation.COUINavigationView):
// an AppCompat ActionMenuView showing the menu's items as buttons.
package com.coui.appcompat.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.ActionMenuView;

/**
 * Taps come through ActionMenuView's menu-item click; the listener's true result does not mark the
 * item as selected here.
 */
public class COUINavigationView extends ActionMenuView {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public COUINavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflateMenu(int menuRes) {
        new MenuInflater(getContext()).inflate(menuRes, getMenu());
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        setOnMenuItemClickListener(listener::onNavigationItemSelected);
    }
}
