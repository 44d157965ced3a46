/*
 * Lays out a manual check item vertically: optional content from initCustomView, then a row with
 * two equal buttons. A button click asks the subclass for a result code through onPositiveResult
 * or onNegativeResult and hands it to the currently running check through CheckCategoryManager.
 * Subclasses override the content builder, the codes, update and changeTabletOrientation; the base
 * methods do nothing.
 */
package customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;

import g2.CheckCallback;

/**
 * The view a manual check item shows in the check screen: the item's own content on top, and a
 * positive and a negative button that end the running item with onPositiveResult() (0) and
 * onNegativeResult() (3). The check screen builds it by its (Context) constructor and hands it
 * the item's updates through update().
 */
public class CheckCustomView extends LinearLayout {
    protected Context mContext;
    public Button mPositiveView;
    public Button mNegativeView;

    public CheckCustomView(Context context) {
        this(context, null);
    }

    public CheckCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All constructors end here, so the buttons and content are built whichever one is used.
     */
    public CheckCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        setOrientation(VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        // The buttons are created before initCustomView runs, so a subclass can already change
        // their text or listeners while building its content.
        mPositiveView = createButton(context, R.string.custom_positive_default, true);
        mNegativeView = createButton(context, R.string.custom_negative_default, false);
        // Width 0 with weight 1 gives each button half of the row.
        buttons.addView(mPositiveView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mNegativeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Called from the constructor, so a subclass's own field initializers have not run yet
        // when its override executes.
        View content = initCustomView(this);
        if (content != null) {
            addView(content);
        }
        // Added last so the buttons sit below the content.
        addView(buttons);
    }

    private Button createButton(Context context, int text, boolean positive) {
        Button button = new Button(context);
        button.setId(positive ? R.id.custom_positive : R.id.custom_negative);
        button.setText(text);
        button.setTextColor(android.graphics.Color.WHITE);
        button.setBackgroundResource(positive ? R.drawable.custom_positive_bg : R.drawable.custom_negative_bg);
        // The result code is read at click time, so a subclass override of onPositiveResult or
        // onNegativeResult is used.
        button.setOnClickListener(v -> finishItem(positive ? onPositiveResult() : onNegativeResult()));
        return button;
    }

    /**
     * Ends the running item with the code.
     */
    protected void finishItem(int code) {
        // When no item is running the callback is null and the click has no effect.
        CheckCallback callback = CheckCategoryManager.getInstance(mContext.getApplicationContext()).getCurrentCheckDetail();
        if (callback != null) {
            callback.onResult(code);
        }
    }

    /**
     * Builds the item's content (inflated with this view as parent, not attached); the base adds it
     * above the buttons.
     */
    public View initCustomView(View parent) {
        return null;
    }

    public int onPositiveResult() {
        return 0;
    }

    public int onNegativeResult() {
        return 3;
    }

    /**
     * An update the running item sent through CheckCategoryManager.onCheckItemUpdate.
     */
    public void update(ManuCheckData data) {
    }

    /**
     * The tablet turned between landscape and portrait.
     */
    public void changeTabletOrientation(boolean landscape) {
    }
}
