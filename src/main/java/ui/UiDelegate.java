/*
 * setup must run first, because it stores the AppCompatDelegate that applyTitle reads the bar
 * from. Until then a title request is skipped. The bar is taken from the activity's current
 * content.
 */
package ui;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.coloros.healthcheck.R;

import com.coloros.healthcheck.diagnosis.view.BaseActivity;

/**
 * Runs the action bar of a screen: the title given by the starter as extra "navigate_title_id"
 * (a string resource), the up arrow for screens started from another one, and up as back. A
 * screen whose layout brings its own bar (a Toolbar with id toolbar, under a theme without the
 * window's bar) gets it as its action bar, so the bar's menu items reach onOptionsItemSelected.
 */
public class UiDelegate {
    private final BaseActivity activity;
    private AppCompatDelegate appCompatDelegate;

    public UiDelegate(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The toolbar is looked up in the content already set, so setup only finds it after the layout
     * is in place. Without a toolbar, the window's own bar is used if there is one.
     */
    public void setup(AppCompatDelegate delegate) {
        this.appCompatDelegate = delegate;
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            delegate.setSupportActionBar(toolbar);
        }
        ActionBar actionBar = delegate.getSupportActionBar();
        if (actionBar != null) {
            // The up arrow shows only when this activity is not the root of its task.
            actionBar.setDisplayHomeAsUpEnabled(!activity.isTaskRoot());
        }
        applyTitle();
    }

    public void onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Only the home item is handled, and it acts as back; the method ignores every other
            // item.
            activity.onBackPressed();
        }
    }

    /**
     * New content may come with a new action bar, which gets the title again.
     */
    public void onContentChanged() {
        applyTitle();
    }

    private void applyTitle() {
        // 0 is both the default for a missing extra and never a valid resource id. With 0 no title
        // is set and the bar keeps its current one.
        int titleId = activity.getIntent().getIntExtra("navigate_title_id", 0);
        ActionBar actionBar = appCompatDelegate == null ? null : appCompatDelegate.getSupportActionBar();
        if (titleId != 0 && actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }
}
