/*
 * Supplies MarkFallbackFragment's side padding hook for tablets by reading the landscape or the
 * portrait tablet dimension and truncating its pixel value to an int.
 */
package fragment;

import com.coloros.healthcheck.R;

/**
 * The category list on tablets: as on phones, with side margins that follow the orientation.
 */
public class MarkListFragment extends MarkFallbackFragment {
    @Override
    protected int getSidePadding(boolean isLandscape) {
        return (int) getResources().getDimension(isLandscape
                ? R.dimen.tablet_landscape_padding : R.dimen.tablet_portrait_padding);
    }
}
