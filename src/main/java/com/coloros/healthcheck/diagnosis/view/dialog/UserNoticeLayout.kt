/*
 * Builds the user-notice dialog content. It inflates a fixed layout, picks the statement and
 * privacy-policy texts by region and device type, and turns the policy name inside the detail
 * sentence into a tappable, link-coloured span. Confirm and exit taps, from either the stacked or
 * the flat button row, go to one optional ButtonClickListener, and span taps go to an optional
 * ClickSpanListener; both are set after construction. The init block wires everything once, then
 * updateLayout chooses which button row is visible and sets the logo's top margin. While the view
 * is attached, configuration changes reach a ConfigAwareHelper and re-run updateLayout.
 */
package com.coloros.healthcheck.diagnosis.view.dialog

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import config.ConfigAwareHelper

import com.coui.appcompat.button.COUIButton
import com.oplus.healthcheck.common.util.DeviceTypeUtils

import listener.ButtonClickListener

import span.ClickSpan

import text.TextLineLimiter

import style.TextViewStyler

import utils.CursorUtils
import utils.FoldDeviceUtils

import res.DimenRes
import res.IdRes
import res.LayoutRes
import res.ResColor
import res.ResString

class UserNoticeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Null until setButtonListener is called, so taps before that are dropped by the safe calls.
     */
    private var buttonListener: ButtonClickListener? = null
    private var clickSpanListener: ClickSpan.ClickSpanListener? = null
    private lateinit var logoView: ImageView
    private lateinit var descriptionView: TextView
    private lateinit var statementView: TextView
    private lateinit var statementDetailView: TextView
    private lateinit var confirmButton: COUIButton
    private lateinit var confirmFlatButton: COUIButton
    private lateinit var exitFlatButton: COUIButton
    private lateinit var exitView: TextView
    private lateinit var bottomLayout: LinearLayout
    private lateinit var bottomFlatLayout: LinearLayout
    /**
     * Created in init and released in onDetachedFromWindow. The flat buttons are bound to it, and
     * it receives each configuration change while the view is attached.
     */
    private var controller: ConfigAwareHelper? = null

    init {
        LayoutInflater.from(context).inflate(LayoutRes.layout_user_notice, this)
        logoView = findViewById(IdRes.iv_logo)
        descriptionView = findViewById(IdRes.tv_description)
        statementView = findViewById(IdRes.tv_statement)
        statementDetailView = findViewById(IdRes.tv_statement_detail)
        confirmButton = findViewById(IdRes.btn_confirm)
        confirmFlatButton = findViewById(IdRes.btn_confirm_flat)
        exitFlatButton = findViewById(IdRes.btn_exit_flat)
        exitView = findViewById(IdRes.tv_exit)
        bottomLayout = findViewById(IdRes.ll_bottom)
        bottomFlatLayout = findViewById(IdRes.ll_bottom_flat)
        // The first also block binds the flat exit and confirm buttons, both with argument 3,
        // before the second block styles the texts and applies the layout.
        ConfigAwareHelper().also { helper ->
            helper.bindButton(exitFlatButton, 3)
            helper.bindButton(confirmFlatButton, 3)
            controller = helper
        }.also {
            TextViewStyler.applyStyle(exitView)
            TextLineLimiter.limit(descriptionView, 2)
            bindClickListeners()
            bindTexts()
            // updateLayout runs last, after every child view has been looked up, so visibility and
            // margin changes land on the inflated children.
            updateLayout()
        }
    }

    /**
     * Formats privacy_check with the policy name as its argument, then spans the first occurrence
     * of that name. The name therefore has to appear verbatim in the formatted text. bindTexts
     * calls this for export builds as well as domestic ones.
     */
    private fun getDomesticStatementDetailLinkText(privacyPolicyUrl: String): CharSequence {
        val statement = context.getString(ResString.privacy_check, privacyPolicyUrl)
        return SpannableStringBuilder(statement).apply {
            // The lambda reads clickSpanListener at tap time, so a listener set after construction
            // still receives the click.
            applyClickSpan(this, statement, privacyPolicyUrl) {
                clickSpanListener?.onSpanClick()
            }
        }
    }

    private fun bindClickListeners() {
        // One listener per action is shared by the stacked and flat buttons, so either row fires
        // the same callback.
        val confirmClickListener = View.OnClickListener { view -> onConfirmClick(view) }
        val exitClickListener = View.OnClickListener { view -> onExitClick(view) }
        confirmButton.setOnClickListener(confirmClickListener)
        confirmFlatButton.setOnClickListener(confirmClickListener)
        exitFlatButton.setOnClickListener(exitClickListener)
        exitView.setOnClickListener(exitClickListener)
    }

    private fun onConfirmClick(view: View) {
        buttonListener?.onConfirm()
    }

    private fun onExitClick(view: View) {
        buttonListener?.onExit()
    }

    private fun bindTexts() {
        val policyUrl: String
        val statementContent: String
        // Export builds use privacy_policy and the Google permission texts, checking tablet first,
        // then the S version, then falling back to the default. Other builds use
        // privacy_os13_policy and the domestic texts, split only by tablet. Example: an export
        // phone where CursorUtils.isSVersion() is true gets
        // panel_google_permission_s_description_new.
        if (DeviceTypeUtils.isExportVersion()) {
            policyUrl = context.getString(ResString.privacy_policy)
            statementContent = if (DeviceTypeUtils.isTablet()) {
                context.getString(ResString.panel_google_permission_tablet_exp_description_new)
            } else {
                if (CursorUtils.isSVersion()) {
                    context.getString(ResString.panel_google_permission_s_description_new)
                } else {
                    context.getString(ResString.panel_google_permission_description_new)
                }
            }
        } else {
            policyUrl = context.getString(ResString.privacy_os13_policy)
            statementContent = if (DeviceTypeUtils.isTablet()) {
                context.getString(ResString.panel_permission_domestic_description_table)
            } else {
                context.getString(ResString.panel_permission_domestic_description_new)
            }
        }
        statementView.text = statementContent
        statementDetailView.text = getDomesticStatementDetailLinkText(policyUrl)
        // LinkMovementMethod lets the clickable span receive taps. The transparent highlight
        // colour keeps the tapped range from being painted with a highlight.
        statementDetailView.movementMethod = LinkMovementMethod.getInstance()
        statementDetailView.highlightColor = statementDetailView.context.getColor(android.R.color.transparent)
    }

    private fun applyClickSpan(
        spanBuilder: SpannableStringBuilder,
        statementText: String,
        privacyPolicyUrl: String,
        onClick: () -> Unit
    ) {
        // Only the first match is spanned, and end is exclusive. A 14-character name starting at
        // index 20 gives end 34, so the span covers indices 20 to 33.
        val start = statementText.indexOf(privacyPolicyUrl)
        val end = start + privacyPolicyUrl.length
        val clickableSpan = StatementClickSpan(onClick, context)
        spanBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The link colour uses the same range, so the coloured text and the clickable text always
        // coincide.
        applyLinkColor(spanBuilder, context, start, end)
    }

    private fun applyLinkColor(
        spanBuilder: SpannableStringBuilder,
        context: Context,
        start: Int,
        end: Int
    ) {
        val colorSpan = ForegroundColorSpan(context.getColor(ResColor.coui_color_link))
        spanBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun updateLayout() {
        // True on tablets, on devices that are not foldable, and on foldables that are open; only
        // a folded foldable that is not a tablet gives false. When true, the flat row is shown and
        // the stacked row is hidden.
        val hasButtons = DeviceTypeUtils.isTablet() || !FoldDeviceUtils.helper.isFoldDevice(context) || !FoldDeviceUtils.helper.isFolded(context)
        bottomLayout.visibility = if (hasButtons) GONE else VISIBLE
        bottomFlatLayout.visibility = if (hasButtons) VISIBLE else GONE
        val logoLayoutParams = logoView.layoutParams as ViewGroup.MarginLayoutParams
        // Only a folded foldable uses iv_logo_phone_top_margin; non-foldables and open foldables
        // both use fold_margin. getDimension returns pixels as a float, which toInt truncates.
        logoLayoutParams.topMargin = (if (FoldDeviceUtils.helper.isFoldDevice(context)) {
            if (FoldDeviceUtils.helper.isFolded(context)) {
                context.resources.getDimension(DimenRes.iv_logo_phone_top_margin)
            } else {
                context.resources.getDimension(DimenRes.fold_margin)
            }
        } else {
            context.resources.getDimension(DimenRes.fold_margin)
        }).toInt()
        // Changing the params object alone does not start a new layout pass, so requestLayout is
        // needed for the new margin to take effect.
        logoView.requestLayout()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The callbacks are registered on attach and unregistered on detach, so configuration
        // changes are handled only while the view is in a window.
        context?.registerComponentCallbacks(componentCallbacks)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        context?.unregisterComponentCallbacks(componentCallbacks)
        controller?.release()
    }

    fun setButtonListener(onButtonClickListener: ButtonClickListener) {
        buttonListener = onButtonClickListener
    }

    fun setClickSpanListener(listener: ClickSpan.ClickSpanListener) {
        clickSpanListener = listener
    }

    /**
     * Declared after the init block, so it is initialised after init runs. It is first used in
     * onAttachedToWindow, which comes after construction.
     */
    private val componentCallbacks: ComponentCallbacks = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // The helper is updated first, then updateLayout re-reads the fold state. Folding or
            // unfolding therefore switches the button row and the logo margin.
            controller?.onConfigurationChanged(newConfig)
            updateLayout()
        }

        override fun onLowMemory() {
        }
    }

    /**
     * Adapts ClickSpan to a Kotlin lambda. The tapped widget is ignored and the stored onClick is
     * invoked directly.
     */
    class StatementClickSpan(
        private val onClick: () -> Unit,
        context: Context
    ) : ClickSpan(context) {
        override fun onClick(widget: View) {
            onClick.invoke()
        }
    }
}
