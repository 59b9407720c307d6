/*
 * Shows one seller product's details and lets the seller edit its price and stock, view its SKUs,
 * copy its id, open its public page, and move it on or off the shelf. The product id arrives as an
 * intent extra. handleIntent builds the ProductDetailViewModel and starts the load, and the detail
 * observer set up in onCreate calls bindDetail to fill the screen. Click handlers read the last
 * loaded detail from the view model, then open dialogs or call its shelf and SKU methods. Edit
 * screens share one result launcher, and both an OK edit result and a successful shelf change
 * report RESULT_OK back to the opener.
 */
package com.bralelix.seller.product.view.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.aliexpress.uikit.utils.copyToClipboard
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.product.data.model.ProductDetail
import com.bralelix.seller.product.view.adapter.ImageCountAdapter
import com.bralelix.seller.product.view.dialog.InputDialog
import com.bralelix.seller.product.view.dialog.MessageDialog
import com.bralelix.seller.product.view.dialog.SkuDialog
import com.bralelix.seller.product.viewmodel.ProductDetailViewModel
import com.google.android.material.textview.MaterialTextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartActivityForResultContract
import app.ui.binding2.DetailHeaderBinding
import app.ui.decoration.GridSpacingItemDecoration
import dialog.AlertDialogBuilder
import app.event.consume.WeakStateObserver
import app.event.consume.WeakToastObserver
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import seller.nav.WebNavigator
import res.R
import app.product.track.ProductTrack

/**
 * The header binding holds the toolbar, the two bottom buttons and the nested productDetailItem
 * layout that bindDetail fills.
 */
class ProductDetailActivity : ViewBindingActivity<DetailHeaderBinding>() {

    companion object {
        /**
         * The id is stored under key_id, which handleIntent reads back with 0 as the default when
         * the extra is absent.
         */
        @JvmStatic
        fun createIntent(context: Context, productId: Long): Intent {
            return Intent(context, ProductDetailActivity::class.java).apply {
                putExtra("key_id", productId)
            }
        }
    }

    /**
     * This stays null until handleIntent runs, so every handler below returns early while it is
     * unset.
     */
    private var viewModel: ProductDetailViewModel? = null
    /**
     * Holds the subscription of the latest SKU load so that a repeated tap can cancel the earlier
     * one.
     */
    private var disposable: Disposable? = null

    /**
     * Timestamps are always shown in the America/Los_Angeles zone, whatever the device zone, using
     * the device locale for formatting.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("America/Los_Angeles")
    }

    /**
     * This is registered as a field initializer, before the activity starts, because the Activity
     * Result API rejects registration after STARTED. Both edit screens share it, so their results
     * all reach onEditResult.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResultContract(), ::onEditResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewBinding(DetailHeaderBinding.inflate(layoutInflater))

        // Observers are attached only if viewModel is already set at this point. Each one is bound
        // to this activity's lifecycle.
        viewModel?.let { viewModel ->
            viewModel.resultLiveData.observe(this, WeakStateObserver(this))
            viewModel.eventLiveData.observe(this, WeakToastObserver(this))
            viewModel.getProductDetailLiveData().observe(this) {
                bindDetail(it)
            }
            // The dialog needs both a loaded detail and a successful SKU result. A failed SKU
            // result shows nothing here.
            viewModel.getSkusLiveData().observe(this) {
                val detail = this@ProductDetailActivity.viewModel?.getProductDetail()
                if (detail != null && it.isSuccess()) {
                    SkuDialog(this, detail, it.value).show()
                }
            }
            // Success closes the screen with RESULT_OK so the opener can refresh. Failure keeps
            // the screen open and shows an error toast.
            viewModel.getUpShelfResultLiveData().observe(this) {
                if (it.value) {
                    ToastUtil.showResourceWithType(this, R.string.up_shelf_success, ToastUtil.ToastType.INFO)
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    ToastUtil.showResourceWithType(this, R.string.up_shelf_failed, ToastUtil.ToastType.ERROR)
                }
            }
            // The down-shelf result follows the same pattern: close with RESULT_OK on success, or
            // stay open with an error toast on failure.
            viewModel.getDownShelfResultLiveData().observe(this) {
                if (it.value) {
                    ToastUtil.showResourceWithType(this, R.string.down_shelf_success, ToastUtil.ToastType.INFO)
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    ToastUtil.showResourceWithType(this, R.string.down_shelf_failed, ToastUtil.ToastType.ERROR)
                }
            }
        }
    }

    override fun onViewBound(viewBinding: DetailHeaderBinding) {
        super.onViewBound(viewBinding)

        setSupportActionBar(viewBinding.toolbar)

        val detailBinding = viewBinding.productDetailItem
        // Tapping the header copies the id, the price text opens the main-image note, and the info
        // text opens the marketing-image note.
        detailBinding.headerLayout.setOnClickListener(::onCopyProductIdClick)
        detailBinding.priceText.setOnClickListener(::onMainImageDocClick)
        detailBinding.infoText.setOnClickListener(::onMarketImageDocClick)

        // The first button opens the public page. The second button is the shelf toggle for both
        // directions, and bindDetail sets its label.
        viewBinding.firstButton.setOnClickListener(::onShareClick)
        viewBinding.secondButton.setOnClickListener(::onDownShelfClick)

        detailBinding.skuRecycler.layoutManager =
            GridLayoutManager(this, 4)
        // The spacing is 8dp converted to pixels, and adding 0.5 before toInt rounds to the
        // nearest pixel. For example, at density 1.33 the value is 10.64, plus 0.5 gives 11.14,
        // which becomes 11.
        detailBinding.skuRecycler.addItemDecoration(
            GridSpacingItemDecoration(
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics
                ) + 0.5f).toInt(),
                false
            )
        )
        detailBinding.skuRecycler.adapter = ImageCountAdapter()
    }

    override fun handleIntent(isCreate: Boolean, intent: Intent?, savedInstanceState: Bundle?) {
        super.handleIntent(isCreate, intent, savedInstanceState)

        // If the intent or the extra is missing, the id falls back to 0 and is still passed on.
        val productId = intent?.getLongExtra("key_id", 0L) ?: 0L
        // ViewModelProvider returns the same instance for this activity across configuration
        // changes, and each call here sets the id again and reloads the detail.
        viewModel = ViewModelProvider(this)[ProductDetailViewModel::class.java].also {
            it.setProductId(productId)
            it.loadProductDetail()
        }
    }

    /**
     * Any result other than OK, such as a back press in the editor, is ignored. An OK result
     * reloads the detail and also sets this screen's own result to OK, so the opener learns of the
     * edit even if the user then leaves.
     */
    private fun onEditResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            viewModel?.loadProductDetail()
        }
    }

    /**
     * The previous load is disposed before the new one is stored, so at most one SKU load is live.
     * Its outcome arrives through the getSkusLiveData observer, not through this handler.
     */
    private fun onSkuCountClick(view: View) {
        disposable?.dispose()

        disposable = viewModel?.loadSkus()
    }

    /**
     * The click is tracked with the product id and the tapped label's value, and then the price
     * editor opens through the shared launcher.
     */
    private fun onPriceLabelClick(
        detail: ProductDetail,
        item: ProductDetail.LabelItem,
        view: View
    ) {
        ProductTrack.priceEditClick(this, detail.productId, item.value)

        resultLauncher.launch(EditPriceActivity.createIntent(this, detail.productId))
    }

    /**
     * The stock label uses the same pattern as the price label but tracks a stock edit and opens
     * the stock editor.
     */
    private fun onStockLabelClick(
        detail: ProductDetail,
        item: ProductDetail.LabelItem,
        view: View
    ) {
        ProductTrack.stockEditClick(this, detail.productId, item.value)

        resultLauncher.launch(EditStockActivity.createIntent(this, detail.productId))
    }

    /**
     * ONLINE products with canDownShelf ask for a reason or a plain confirmation, depending on
     * needDownShelfReason. OFFLINE products get one of two up-shelf confirmations, chosen by
     * downShelfType. Any other status does nothing.
     */
    private fun onDownShelfClick(view: View) {
        val viewModel = viewModel ?: return
        val detail = viewModel.getProductDetail() ?: return
        if (detail.status == "ONLINE" && detail.canDownShelf) {
            if (detail.needDownShelfReason) {
                // The dialog is not cancelable, so only its buttons close it. The confirm button
                // passes the input to onReasonDialogConfirm, which decides whether the dialog
                // closes.
                InputDialog.InputDialogBuilder(this)
                    .setTitle(R.string.down_shelf_title)
                    .setMaxLength(5)
                    .setSingleLine(true)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, ::onReasonDialogCancel)
                    .setPositiveButton(R.string.confirm) { dialog, which ->
                        onReasonDialogConfirm(dialog, which)
                    }
                    .showDialog()
            } else {
                AlertDialogBuilder(this)
                    .setTitle(R.string.down_shelf_title)
                    .setMessage(R.string.confirm_down_shelf_tips)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm) { dialog, which ->
                        onDownShelfConfirmed(dialog, which)
                    }
                    .show()
            }
        } else if (detail.status == "OFFLINE") {
            // For this downShelfType the confirm button has no listener, so nothing is sent to the
            // view model from this dialog.
            if (detail.downShelfType == "exit_pop_choice_offline") {
                AlertDialogBuilder(this)
                    .setTitle(R.string.up_shelf_confirm_now_title)
                    .setMessage(R.string.up_shelf_confirm_multi_choice_dialog_message)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, null)
                    .show()
            } else {
                // Confirming here goes through onOfflineDownShelfConfirmed, which calls upShelf.
                AlertDialogBuilder(this)
                    .setTitle(R.string.up_shelf_confirm_now_title)
                    .setMessage(R.string.up_shelf_confirm_now_dialog_message)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm) { dialog, which ->
                        onOfflineDownShelfConfirmed(dialog, which)
                    }
                    .show()
            }
        }
    }

    private fun onCopyProductIdClick(view: View) {
        val viewModel = viewModel ?: return
        val detail = viewModel.getProductDetail() ?: return
        // The id is copied as decimal text, with the product_info string as the clip label.
        copyToClipboard(R.string.product_info, detail.productId.toString())
    }

    private fun onMainImageDocClick(view: View) {
        val viewModel = viewModel ?: return
        val detail = viewModel.getProductDetail() ?: return

        // When mainImageDocInfo is null, both the title and the message are passed as null.
        MessageDialog
            .MessageDialogBuilder(this)
            .setTitle(detail.mainImageDocInfo?.desc)
            .setMessage(detail.mainImageDocInfo?.content)
            .show()
    }

    private fun onMarketImageDocClick(view: View) {
        val viewModel = viewModel ?: return
        val detail = viewModel.getProductDetail() ?: return

        MessageDialog
            .MessageDialogBuilder(this)
            .setTitle(detail.marketImageDocInfo?.desc)
            .setMessage(detail.marketImageDocInfo?.content)
            .show()
    }

    private fun onShareClick(view: View) {
        val viewModel = viewModel ?: return
        val detail = viewModel.getProductDetail() ?: return

        // bindDetail shows this button only for ONLINE products with a non-empty pdpLink.
        ProductTrack.viewDetailsClick(this)

        WebNavigator.openUrl(this, detail.pdpLink)
    }

    /**
     * This is reached only from the OFFLINE confirmation dialog and calls upShelf. Its result
     * arrives through getUpShelfResultLiveData.
     */
    private fun onOfflineDownShelfConfirmed(dialog: DialogInterface, which: Int) {
        val viewModel = viewModel ?: return
        viewModel.upShelf()
    }

    private fun onReasonDialogCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onReasonDialogConfirm(dialog: DialogInterface, which: Int) {
        // The cast matches the dialog this listener is attached to in onDownShelfClick.
        dialog as InputDialog
        val reason = dialog.getInputText()
        // On null or empty input the method shows a toast and returns without dismissing, so the
        // user can type a reason and confirm again.
        if (reason.isNullOrEmpty()) {
            ToastUtil.showResourceWithType(this, R.string.input_dialog_error, ToastUtil.ToastType.INFO)
            return
        }

        dialog.dismiss()
        downShelf(reason)
    }

    private fun onDownShelfConfirmed(dialog: DialogInterface, which: Int) {
        // This is the plain confirmation path, so a null reason is sent.
        downShelf(null)
    }

    private fun downShelf(reason: String?) {
        val viewModel = viewModel ?: return
        // The outcome is handled by the getDownShelfResultLiveData observer in onCreate.
        viewModel.downShelf(reason)
    }

    /**
     * This runs on every detail emission, including reloads after an edit. For that reason each
     * view's visibility and text are set in both branches rather than only once.
     */
    private fun bindDetail(detail: ProductDetail) {
        val detailBinding = viewBinding.productDetailItem

        detailBinding.titleText.text = getString(R.string.product_title, detail.productId)
        detailBinding.originalPriceText.text = getString(R.string.product_name, detail.title)

        if (detail.itemStockingTypeName.isNullOrEmpty()) {
            detailBinding.subtitleText.visibility = View.GONE
        } else {
            detailBinding.subtitleText.visibility = View.VISIBLE
            detailBinding.subtitleText.text = getString(R.string.stock_type, detail.itemStockingTypeName)
        }

        if (detail.shipFromName.isNullOrEmpty()) {
            detailBinding.footerText.visibility = View.GONE
        } else {
            detailBinding.footerText.visibility = View.VISIBLE
            detailBinding.footerText.text = getString(R.string.ship_from, detail.shipFromName)
        }

        detailBinding.priceText.text = detail.mainImageDocInfo?.desc
        (detailBinding.skuRecycler.adapter as? ImageCountAdapter)?.setList(detail.mainImageUrl)

        // The image section appears when either image exists, and the spacer appears only when
        // both do. For example, with only a square URL the spacer is gone, mainImage loads that
        // URL, and thumbnailImage gets the background_clicked placeholder.
        val hasThumbnail = !detail.squareImageUrl.isNullOrEmpty()
        val hasBadge = !detail.longImageUrl.isNullOrEmpty()
        if (hasThumbnail || hasBadge) {
            detailBinding.footerLayout.visibility = View.VISIBLE
            detailBinding.infoLayout.visibility = View.VISIBLE
            detailBinding.infoText.text = detail.marketImageDocInfo?.desc

            detailBinding.spacer.visibility = if (hasThumbnail && hasBadge) View.VISIBLE else View.GONE

            if (hasThumbnail) {
                detailBinding.thumbnailLayout.visibility = View.VISIBLE
                // The background is cleared before loading so that a placeholder set by an earlier
                // bind does not stay behind the photo.
                detailBinding.mainImage.background = null
                detailBinding.mainImage.loadPhoto(this, detail.squareImageUrl)
            } else {
                detailBinding.mainImage.setBackgroundResource(R.drawable.background_clicked)
            }

            if (hasBadge) {
                detailBinding.badgeLayout.visibility = View.VISIBLE
                detailBinding.thumbnailImage.background = null
                detailBinding.thumbnailImage.loadPhoto(this, detail.longImageUrl)
            } else {
                detailBinding.thumbnailImage.setBackgroundResource(R.drawable.background_clicked)
            }
        } else {
            detailBinding.footerLayout.visibility = View.GONE
            detailBinding.infoLayout.visibility = View.GONE
        }

        // A timestamp of zero or less counts as unknown, and the text is also cleared so that
        // stale text cannot reappear.
        if (detail.lastModifyTimeMills > 0) {
            detailBinding.divider.visibility = View.VISIBLE
            detailBinding.footnoteText.visibility = View.VISIBLE
            detailBinding.footnoteText.text =
                getString(R.string.last_modify, dateFormat.format(detail.lastModifyTimeDate))
        } else {
            detailBinding.divider.visibility = View.GONE
            detailBinding.footnoteText.visibility = View.GONE
            detailBinding.footnoteText.text = null
        }

        // The rows are cleared first so that repeated binds do not stack duplicates. The order is
        // the price rows, then the stock rows, then the SKU count.
        detailBinding.priceLayout.removeAllViews()
        detail.price?.forEach {
            val view = createLabelView(detailBinding.priceLayout, it.label, it.value, detail.editPriceStock)
            // The rows are tappable only when editPriceStock is true, and the same flag decides
            // whether createLabelView draws the arrow.
            if (detail.editPriceStock) {
                view.setOnClickListener { view -> onPriceLabelClick(detail, it, view) }
            }
            detailBinding.priceLayout.addView(view)
        }
        detail.stock?.forEach {
            val view = createLabelView(detailBinding.priceLayout, it.label, it.value, detail.editPriceStock)
            if (detail.editPriceStock) {
                view.setOnClickListener { view -> onStockLabelClick(detail, it, view) }
            }
            detailBinding.priceLayout.addView(view)
        }
        // The SKU count row is always clickable and shows the arrow. A count of 12 is displayed as
        // the text "12".
        detail.skuCount?.let {
            val view = createLabelView(detailBinding.priceLayout, getString(R.string.sku_section_title), "$it", true)
            view.setOnClickListener { view -> onSkuCountClick(view) }
            detailBinding.priceLayout.addView(view)
        }

        // The action layout and the image container are shown or hidden together, depending on
        // stockDeductionName.
        if (detail.stockDeductionName.isNullOrEmpty()) {
            detailBinding.actionLayout.visibility = View.GONE
            detailBinding.imageContainer.visibility = View.GONE
        } else {
            detailBinding.actionLayout.visibility = View.VISIBLE
            detailBinding.imageContainer.visibility = View.VISIBLE
            detailBinding.actionText.text = detail.stockDeductionName
        }

        // The second button appears only for an ONLINE product with canDownShelf or an OFFLINE
        // product with canUpShelf. The flag records whether it is shown.
        val showActionBar: Boolean
        if (detail.status == "ONLINE" && detail.canDownShelf) {
            viewBinding.secondButton.visibility = View.VISIBLE
            viewBinding.secondButton.text = getString(R.string.down_shelf)
            showActionBar = true

        } else if (detail.status == "OFFLINE" && detail.canUpShelf) {
            viewBinding.secondButton.visibility = View.VISIBLE
            viewBinding.secondButton.text = getString(R.string.up_shelf)
            showActionBar = true

        } else {
            viewBinding.secondButton.visibility = View.GONE
            showActionBar = false
        }

        // The bottom container is visible if either button is. For example, an OFFLINE product
        // with canUpShelf shows only the shelf button, while an ONLINE product with no link and no
        // canDownShelf hides the whole container.
        val showContainer: Boolean
        if (detail.status == "ONLINE" && !detail.pdpLink.isNullOrEmpty()) {
            showContainer = true

            // Next to the shelf button when it is shown, centred otherwise
            val titleParams = viewBinding.firstButton.layoutParams as ConstraintLayout.LayoutParams
            val updateParams: Boolean
            if (showActionBar) {
                viewBinding.space.visibility = View.VISIBLE
                // The share button is pinned left with bias 0 and ends at the shelf button's
                // start. The current bias is checked first so the params are reassigned only when
                // something changes, since assigning layoutParams requests a new layout.
                updateParams = if (titleParams.horizontalBias != 0F) {
                    titleParams.horizontalBias = 0F
                    titleParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    titleParams.endToStart = viewBinding.secondButton.id
                    true
                } else {
                    false
                }
            } else {
                viewBinding.space.visibility = View.GONE
                // When it is alone, the share button is centred with bias 0.5 and stretched
                // between the parent's edges, using the same check so that an unchanged layout is
                // left untouched.
                updateParams = if (titleParams.horizontalBias != 0.5F) {
                    titleParams.horizontalBias = 0.5F
                    titleParams.endToStart = ConstraintLayout.LayoutParams.UNSET
                    titleParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    true
                } else {
                    false
                }
            }
            if (updateParams) {
                viewBinding.firstButton.layoutParams = titleParams
            }
            viewBinding.firstButton.visibility = View.VISIBLE
        } else {
            viewBinding.firstButton.visibility = View.GONE
            viewBinding.space.visibility = View.GONE
            showContainer = showActionBar
        }

        viewBinding.constraintLayout.visibility = if (showContainer) View.VISIBLE else View.GONE
    }

    /**
     * The view is inflated with attachToRoot set to false so that the caller decides when to add
     * it. The lookups by id may return null, so each use is null-safe.
     */
    private fun createLabelView(
        parent: ViewGroup,
        label: String?,
        value: String?,
        clickable: Boolean
    ): View {
        val view = layoutInflater.inflate(R.layout.item_product_detail_label, parent, false)
        val labelText = view.findViewById<MaterialTextView>(R.id.label_tv)
        labelText?.text = label
        val valueText = view.findViewById<MaterialTextView>(R.id.value_tv)
        valueText?.text = value
        // Clickable rows get an arrow at the end. Otherwise the drawables are cleared, because the
        // same layout can be reused for non-clickable rows.
        if (clickable) {
            valueText?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0)
        } else {
            valueText?.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, 0,0)
        }
        return view
    }

    /**
     * These fixed values are returned to the base activity.
     */
    override fun isValid() = true

    override fun getPageSpm(): String = "productsdetail"

    override fun getPageUrl(): String = "Productsdetail"

}
