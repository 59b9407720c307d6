/*
 * Shows a centred dialog with a title, a message and cancel and confirm buttons, whose texts and
 * click handling come from setDialogData. The caller must call setDialogData before the view is
 * created. onViewCreated binds the stored data once and wires both buttons to the listener, so
 * data given later is not shown. onStart then centres and sizes the window.
 */
package com.bralelix.android.seller.mine.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.dialog3.DialogData as DialogData2
import app.dialog3.DialogListener
import com.bralelix.android.seller.mine.LayoutIds
import com.bralelix.android.seller.mine.MineIds
import com.bralelix.android.seller.mine.MineStyleIds
import com.bralelix.service.utils.AndroidUtil

class CustomDialogFragment : DialogFragment() {

    private var dialogData: DialogData2? = null

    private var clickListener: DialogListener? = null

    private lateinit var tvCancel: TextView

    private lateinit var tvConfirm: TextView

    private lateinit var tvTitle: TextView

    private lateinit var tvContent: TextView

    /**
     * Only non-null fields overwrite a view's text; null ones keep whatever the layout defines.
     */
    private fun bindDialogData(data: DialogData2) {
        data.cancel?.let { tvCancel.text = it }

        data.confirm?.let { tvConfirm.text = it }

        data.content?.let { tvContent.text = it }

        data.title?.let { tvTitle.text = it }
    }

    fun setDialogData(data: DialogData2?, dialogClickInterface: DialogListener?) {
        dialogData = data
        clickListener = dialogClickInterface
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Removes the title bar and applies the module's dialog style before the dialog is built.
        setStyle(
            STYLE_NO_TITLE,
            MineStyleIds.dialogStyle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = LayoutInflater.from(context).inflate(
            LayoutIds.customDialog, container, false
        )

        return inflate
    }

    override fun onStart() {
        super.onStart()

        //调整 window view 宽度
        val window = dialog?.window
        val layoutParams = window?.attributes
        window?.setGravity(Gravity.CENTER)
        // A result of -1 leaves the width to the window style. Otherwise the dialog takes three
        // quarters of it, dividing first so the remainder is dropped: 1080 / 4 * 3 = 810.
        val k = AndroidUtil.getAdjustedScreenWidth(context)
        if (k != -1) {
            layoutParams?.width = k / 4 * 3
        }

        if (window != null && layoutParams != null) {
            window.attributes = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvCancel = view.findViewById(MineIds.tv_cancel)
        tvConfirm = view.findViewById(MineIds.tv_confirm)
        tvTitle = view.findViewById(MineIds.tv_title)
        tvContent = view.findViewById(MineIds.tv_content)

        dialogData?.let { bindDialogData(it) }

        // Clicks only forward to the listener, and nothing here dismisses the dialog. With no
        // listener set, a click does nothing.
        tvCancel.setOnClickListener {
            clickListener?.onCancel()
        }

        tvConfirm.setOnClickListener {
            clickListener?.onConfirm()
        }
    }

    companion object {
    }
}
