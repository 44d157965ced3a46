/*
 * Shows a preference list with a head row and, once a background task has created the device's
 * categories, one check box per category. The task posts its results to the main thread, where
 * showOffers adds the rows, marks the list as loaded and enables the start button when something
 * is chosen. Until loading ends, getMarkedKeys returns the keys restored from the arguments.
 * Pending posts are dropped in onDestroy so that no result arrives after the fragment is gone.
 */
package fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;
import com.coloros.healthcheck.diagnosis.view.mark.MarkHeadPreference;

import category.CategoryFactory;
import category.CheckCategory;

import java.util.ArrayList;

import p2.BackgroundExecutor;

/**
 * The list of categories this device can check (what CategoryFactory offers and supports here),
 * each with a check box, under MarkHeadPreference, and the button that starts the check of the
 * chosen ones in CompleteCheckActivity (mark_cat_keys; mark_cat_flag 1 when some were left out).
 * Argument key_save_marked: the keys chosen before the screen was recreated; without it every
 * category starts chosen.
 */
public class MarkFallbackFragment extends PreferenceFragmentCompat {
    /**
     * Brings background results back to the main thread and defers button updates; cleared in
     * onDestroy.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Rows in the order the factory returned the categories; getMarkedKeys and the start flag read
     * them.
     */
    private final ArrayList<CheckBoxPreference> categoryRows = new ArrayList<>();
    /**
     * Null when the argument is missing, which makes every row start checked.
     */
    private ArrayList<String> restoredKeys;
    /**
     * Set once by showOffers; before that getMarkedKeys returns restoredKeys, which may be null.
     */
    private boolean loaded;
    private MarkHeadPreference headPreference;
    /**
     * Kept so that every rebind of the head can set the title again.
     */
    private CharSequence headTitle;
    private Button startButton;

    /**
     * A category found on the device: its key and title.
     */
    private static final class Offer {
        final String key;
        final String title;

        Offer(String key, String title) {
            this.key = key;
            this.title = title;
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        if (getArguments() != null) {
            restoredKeys = getArguments().getStringArrayList("key_save_marked");
        }
        Context context = getPreferenceManager().getContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        // The head drops a title it gets before its view is bound, so each bind sets it again.
        headPreference = new MarkHeadPreference(context) {
            @Override
            public void onBindViewHolder(PreferenceViewHolder holder) {
                super.onBindViewHolder(holder);
                setHeadTitle(headTitle);
            }
        };
        screen.addPreference(headPreference);
        setPreferenceScreen(screen);
        Context appContext = context.getApplicationContext();
        // Creating the categories creates their items, which is kept off the main thread.
        BackgroundExecutor.getInstance().execute(() -> {
            CategoryFactory factory = CategoryFactory.getInstance(appContext);
            ArrayList<Offer> offers = new ArrayList<>();
            for (CheckCategory category : factory.createCategories(factory.getKeys())) {
                String title = category.getTitle();
                // A category without a title is listed under its key.
                offers.add(new Offer(category.getKey(), title == null ? category.getKey() : title));
            }
            mainHandler.post(() -> {
                // The fragment may have been removed while loading ran; without this check
                // getString in showOffers would throw.
                if (isAdded()) {
                    showOffers(offers);
                }
            });
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        // The preference list is placed inside this layout so the start button can be shown with
        // it.
        View root = inflater.inflate(R.layout.fragment_mark, container, false);
        ((FrameLayout) root.findViewById(R.id.mark_list_container)).addView(list);
        startButton = root.findViewById(R.id.mark_start_check);
        startButton.setOnClickListener(v -> startCheck());
        // Stays disabled until the rows exist and at least one is checked.
        startButton.setEnabled(false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the side padding for the orientation the fragment starts in.
        onLandscapeChanged(getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending showOffers or button update so that neither runs on a destroyed
        // fragment.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onLandscapeChanged(boolean isLandscape) {
        if (getListView() != null) {
            int padding = getSidePadding(isLandscape);
            getListView().setPadding(padding, getListView().getPaddingTop(), padding,
                    getListView().getPaddingBottom());
        }
    }

    /**
     * Phones use the whole width.
     */
    protected int getSidePadding(boolean isLandscape) {
        return 0;
    }

    /**
     * The keys of the chosen categories in list order; before the list is there, the keys it
     * will start from.
     */
    public ArrayList<String> getMarkedKeys() {
        if (!loaded) {
            return restoredKeys;
        }
        ArrayList<String> keys = new ArrayList<>();
        // Rows are visited in list order, so the keys come out in that order.
        for (CheckBoxPreference row : categoryRows) {
            if (row.isChecked()) {
                keys.add(row.getKey());
            }
        }
        return keys;
    }

    private void showOffers(ArrayList<Offer> offers) {
        PreferenceScreen screen = getPreferenceScreen();
        for (Offer offer : offers) {
            CheckBoxPreference row = new CheckBoxPreference(screen.getContext());
            row.setPersistent(false);
            row.setKey(offer.key);
            row.setTitle(offer.title);
            // Keys in restoredKeys that no category offers any more are ignored.
            row.setChecked(restoredKeys == null || restoredKeys.contains(offer.key));
            row.setOnPreferenceChangeListener((preference, newValue) -> {
                // The change listener runs before the new checked state is stored, so reading
                // isChecked right away would give the old value; posting defers the update until
                // it is stored.
                mainHandler.post(this::updateStartButton);
                return true;
            });
            screen.addPreference(row);
            categoryRows.add(row);
        }
        loaded = true;
        // The title counts every offered category, not only the checked ones.
        headTitle = getString(R.string.mark_head_title, offers.size());
        headPreference.setHeadTitle(headTitle);
        updateStartButton();
    }

    private void updateStartButton() {
        // startButton is null until onCreateView has run.
        if (startButton != null) {
            startButton.setEnabled(!getMarkedKeys().isEmpty());
        }
    }

    private void startCheck() {
        ArrayList<String> keys = getMarkedKeys();
        Intent intent = new Intent(requireContext(), CompleteCheckActivity.class);
        // With five rows and three checked the flag is 1; with all five checked it is 0.
        intent.putExtra("mark_cat_flag", keys.size() < categoryRows.size() ? 1 : 0);
        intent.putStringArrayListExtra("mark_cat_keys", keys);
        startActivity(intent);
    }
}
