package customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;

/**
 * The view an item shows on the check screen under the category head (its class is named by the
 * item's getViewClassName; the screen creates it with the (Context) constructor). The live data
 * the item posts while it runs arrives in update.
 */
public class CheckCustomView extends LinearLayout {
    public CheckCustomView(Context context) {
        this(context, null, 0, 0);
    }

    public CheckCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
    }

    /**
     * A view without live data leaves the update alone.
     */
    public void update(ManuCheckData data) {
    }
}
