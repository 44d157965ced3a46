/*
 * Shows the NFC check card and tints its background with the theme primary color once the check
 * has read a tag. initCustomView inflates the layout and applies the tint at once when the current
 * check item is an NfcCheckItem whose nfcChecked is set, so a view built after the tag still shows
 * it. Otherwise update applies the tint when the ManuCheckData extras hold NfcCheckItem's result
 * key with a value equal to its result code. The shorter constructors go through a
 * default-argument bridge that fills in the missing arguments.
 */
package com.coloros.healthcheck.diagnosis.categories.nfc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;

import customview.CheckCustomView;

import g2.CheckItem;

import g3.ColorUtils;

import java.util.HashMap;

import k4.TintUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * <NFC custom view>
 * The NFC custom view
 */
public final class NfcCustomView extends CheckCustomView {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "NfcCustomView";
    /**
     * Set in initCustomView; updateNfcState requires it and fails if called before inflation.
     */
    private ImageView mCardView;

    public NfcCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    private final void updateNfcState() {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.card_background_radius);
        Intrinsics.checkNotNullExpressionValue(drawable, "mContext.resources.getDr\u2026e.card_background_radius)");
        // The card background drawable gets the couiColorPrimary theme color as its tint.
        Drawable tinted = TintUtils.tint(drawable, ColorUtils.getColor(this.mContext, R.attr.couiColorPrimary));
        Intrinsics.checkNotNullExpressionValue(tinted, "tintDrawable(bgDrawable,\u2026R.attr.couiColorPrimary))");
        ImageView imageView = this.mCardView;
        Intrinsics.checkNotNull(imageView);
        imageView.setImageDrawable(tinted);
    }

    @Override
    public View initCustomView(View parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        CheckItem checkItem = CheckCategoryManager.getInstance(this.mContext).getCurrentCheckItem();
        // Inflated against this for layout parameters but not attached; the view is returned as
        // is.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.manu_custom_nfc_view, this, false);
        this.mCardView = (ImageView) view.findViewById(R.id.card_nfc);
        // A null item or any other item type skips the tint.
        if (checkItem instanceof NfcCheckItem && ((NfcCheckItem) checkItem).isNfcChecked()) {
            updateNfcState();
        }
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return view;
    }

    @Override
    public void update(ManuCheckData manuCheckData) {
        Intrinsics.checkNotNullParameter(manuCheckData, "manuCheckData");
        HashMap<String, Object> hashMap = manuCheckData.extras;
        if (hashMap == null) {
            // Updates without extras, or without the result key, leave the card unchanged.
            return;
        }
        NfcCheckItem.Companion companion = NfcCheckItem.companion;
        Object obj = hashMap.get(companion.getResultKey());
        if (obj == null) {
            return;
        }
        // The value must be an Integer; NfcCheckItem stores Integer.valueOf(1) under this key.
        int intValue = ((Integer) obj).intValue();
        int resultCode = companion.getResultCode();
        // For example, a stored 1 equals the result code 1 and tints the card; any other number
        // leaves it as it is.
        if (intValue == resultCode) {
            updateNfcState();
        }
    }

    // Default-argument bridge: each set bit in mask selects the default for that argument
    public NfcCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    public NfcCustomView(Context context) {
        // Mask 14 is 2|4|8, so attrs becomes null and both style values become 0.
        this(context, null, 0, 0, 14, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public NfcCustomView(Context context, AttributeSet attrs) {
        // Mask 12 is 4|8, keeping attrs and defaulting both style values to 0.
        this(context, attrs, 0, 0, 12, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public NfcCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Mask 8 defaults only defStyleRes to 0.
        this(context, attrs, defStyleAttr, 0, 8, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
