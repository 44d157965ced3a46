/*
 * Remembers views through weak references and applies one bottom margin to each view still
 * reachable; @Keep keeps setBottomMargin under its own name when code is shrunk.
 */
package com.coloros.healthcheck.diagnosis.view.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class BottomMarginView {
    public List<WeakReference<View>> weakViews;

    /**
     * Creates the list on first use and returns this for chaining; a view added twice is held
     * twice.
     */
    public final BottomMarginView addView(View view) {
        if (this.weakViews == null) {
            this.weakViews = new ArrayList<>();
        }
        this.weakViews.add(new WeakReference<>(view));
        return this;
    }

    /**
     * Views whose params are not margin params are left unchanged; setLayoutParams is called again
     * so the new margin causes a relayout.
     */
    public final void applyBottomMargin(View view, int bottomMargin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && (layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = bottomMargin;
            view.setLayoutParams(layoutParams);
        }
    }

    @Keep
    public final void setBottomMargin(int bottomMargin) {
        if (this.weakViews != null && !this.weakViews.isEmpty()) {
            for (WeakReference<View> weakReference : this.weakViews) {
                // Views already collected are skipped, but their references stay in the list.
                if (weakReference.get() != null) {
                    View view = weakReference.get();
                    applyBottomMargin(view, bottomMargin);
                }
            }
        }
    }
}
