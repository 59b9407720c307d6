/*
 * Binds an inflated alert layout to the values held in an AlertParams: the constructor looks up
 * the header and button views under the given root, fills the header from the title and icon
 * settings, and wires the three buttons. All three buttons share one click listener. It matches
 * the clicked view against the stored button fields, calls the params listener with the platform
 * BUTTON_ code for that button, and then dismisses the dialog when dismissOnClick is set. The
 * fields are assigned in the init block before each setup call, because both setup methods read
 * them.
 */
package app.dialog4

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.resources.R

/**
 * Expects root to contain views with the ids topPanel and buttonPanel, and the standard icon,
 * alertTitle and button1 to button3 ids inside them.
 */
class AlertController(
    dialog: DialogInterface,
    params: AlertParams,
    root: View
) {

    @JvmField
    val icon: ImageView

    @JvmField
    val neutralButton: Button

    @JvmField
    val negativeButton: Button

    @JvmField
    val positiveButton: Button

    @JvmField
    val title: TextView

    init {
        val topPanel = root.findViewById<ViewGroup>(R.id.topPanel)
        icon = topPanel.findViewById(android.R.id.icon)
        title = topPanel.findViewById(R.id.alertTitle)
        // Called only after icon and title are assigned, because setupTopPanel writes to both
        // fields.
        setupTopPanel(params, topPanel)

        val buttonPanel = root.findViewById<ViewGroup>(R.id.buttonPanel)
        // The platform ids map button3 to neutral, button2 to negative and button1 to positive,
        // matching the BUTTON_ codes passed in the click listener.
        neutralButton = buttonPanel.findViewById(android.R.id.button3)
        negativeButton = buttonPanel.findViewById(android.R.id.button2)
        positiveButton = buttonPanel.findViewById(android.R.id.button1)
        // Called last, so the click listener can compare the clicked view against the three button
        // fields that are now set.
        setupButtons(dialog, params, buttonPanel)
    }

    private fun setupButtons(dialog: DialogInterface,
                             params: AlertParams,
                             buttonPanel: ViewGroup) {
        // A button whose params listener is null still dismisses the dialog on click when
        // dismissOnClick is true.
        val onClickListener = View.OnClickListener { view ->
            when (view) {
                positiveButton -> params.positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                negativeButton -> params.negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                neutralButton -> params.neutralListener?.onClick(dialog, DialogInterface.BUTTON_NEUTRAL)
            }
            // Dismissal happens after the params listener has run, so that listener still sees an
            // open dialog.
            if (params.dismissOnClick) {
                dialog.dismiss()
            }
        }

        // The whole button panel is hidden when none of the buttons has a text or an icon
        var hide = true
        // The listener is attached even when the button ends up GONE below.
        positiveButton.setOnClickListener(onClickListener)
        // A button is shown when it has either text or an icon. For example, empty text with an
        // icon shows an icon-only button, while null text and no icon hide it.
        if (TextUtils.isEmpty(params.positiveText) && params.positiveIcon == null) {
            positiveButton.visibility = View.GONE
        } else {
            positiveButton.text = params.positiveText
            // setCompoundDrawables uses the drawable's existing bounds, so the icon must already
            // have setBounds applied to appear.
            params.positiveIcon?.let { positiveButton.setCompoundDrawables(it, null, null, null) }
            positiveButton.visibility = View.VISIBLE
            hide = false
        }

        negativeButton.setOnClickListener(onClickListener)
        if (TextUtils.isEmpty(params.negativeText) && params.negativeIcon == null) {
            negativeButton.visibility = View.GONE
        } else {
            negativeButton.text = params.negativeText
            params.negativeIcon?.let { negativeButton.setCompoundDrawables(it, null, null, null) }
            negativeButton.visibility = View.VISIBLE
            hide = false
        }

        neutralButton.setOnClickListener(onClickListener)
        if (TextUtils.isEmpty(params.neutralText) && params.neutralIcon == null) {
            neutralButton.visibility = View.GONE
        } else {
            neutralButton.text = params.neutralText
            params.neutralIcon?.let { neutralButton.setCompoundDrawables(it, null, null, null) }
            neutralButton.visibility = View.VISIBLE
            hide = false
        }

        // hide is still true only when all three buttons were set to GONE.
        if (hide) {
            buttonPanel.visibility = View.GONE
        }
    }

    private fun setupTopPanel(params: AlertParams, topPanel: ViewGroup) {
        // The title controls the whole header. With an empty title, an icon set in params is not
        // shown.
        if (!TextUtils.isEmpty(params.title)) {
            title.text = params.title
            // A non-zero iconId takes precedence over the icon drawable.
            if (params.iconId != 0) {
                icon.setImageResource(params.iconId)
            } else {
                params.icon?.let {
                    icon.setImageDrawable(params.icon)
                } ?: run {
                    // Without an icon the title takes over the icon's padding
                    title.setPadding(icon.paddingLeft, icon.paddingTop, icon.paddingRight, icon.paddingBottom)
                    icon.visibility = View.GONE
                }
            }
        } else {
            // With no title, the title template, the icon and the whole top panel are all
            // collapsed.
            topPanel.findViewById<View>(R.id.title_template).visibility = View.GONE
            icon.visibility = View.GONE
            topPanel.visibility = View.GONE
        }
    }
}
