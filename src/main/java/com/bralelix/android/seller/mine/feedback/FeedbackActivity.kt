/*
 * Runs a feedback form that collects a text, a feedback type, an optional scene and image or video
 * attachments, then submits them through FeedbackViewModel. Intent extras are pushed into the
 * ViewModel in handleIntent, and its LiveData drives the checked options, the scene label, the
 * attachment list and the closing of the screen. Clicks and picker results flow back through
 * ViewModel setters. Permission results are forwarded to FeedbackMediaPermissions. showScene is
 * read in onViewBound, so handleIntent has to set it before the binding is attached.
 */
package com.bralelix.android.seller.mine.feedback

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SpanLayoutManager
import app.mine.view.FilterPanelBinding
import com.bralelix.android.seller.mine.ErrorCodes
import com.bralelix.android.seller.mine.MineIds
import com.bralelix.android.seller.mine.MineLayoutIds
import com.bralelix.android.seller.mine.bean.AddItem
import com.bralelix.android.seller.mine.bean.FileItem
import com.bralelix.android.seller.mine.bean.ImageFileItem
import com.bralelix.android.seller.mine.bean.Item
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.media.picker.picture.PictureViewBuilder
import com.bralelix.service.nav.Nav
import app.dialog3.FeedbackSceneDialog
import app.event.consume.WeakStateObserver
import app.event.consume.WeakToastObserver
import io.reactivex.disposables.Disposable
import seller.mine.items.MineItemAdapter
import app.listadapter.BaseListAdapter
import app.activity.picker.PickDocumentContract
import app.video.launch.VideoPlayLauncher
import app.mine.FeedbackViewModel


class FeedbackActivity : ViewBindingActivity<FilterPanelBinding>(), MineItemAdapter.ItemListener {

    /**
     * Activity-scoped, so form state and attachments outlive configuration changes.
     */
    private val viewModel by viewModels<FeedbackViewModel>()
    /**
     * Holds the latest submission so that a new tap can dispose the earlier one.
     */
    private var submitDisposable: Disposable? = null
    /**
     * Copied from the intent on every creation; decides whether the scene card is shown.
     */
    private var showScene: Boolean = false

    override fun handleIntent(fromOnCreate: Boolean, intent: Intent?, savedInstanceState: Bundle?) {
        super.handleIntent(fromOnCreate, intent, savedInstanceState)
        // Extras are applied only on first creation; after recreation the ViewModel keeps what was
        // set before, and showScene is read again from the intent.
        if (savedInstanceState == null && intent != null) {
            if (fromOnCreate) {
                // Empty strings are skipped, so the ViewModel keeps its own default.
                intent.getStringExtra("extra_source_page_name")?.takeIf {
                    it.isNotEmpty()
                }?.also {
                    viewModel.setPageName(it)
                }

                intent.getStringExtra("extra_source_url")?.takeIf {
                    it.isNotEmpty()
                }?.also {
                    viewModel.setFeedbackUrl(it)
                }

                // A missing extra gives false, which hides file selection.
                intent.getBooleanExtra("extra_source_support_video", false).also {
                    viewModel.setShowSelectedFile(it)
                }

                showScene = intent.getBooleanExtra("extra_source_show_scene", false)
            }

            // A screenshot passed in with the intent is added as an image
            IntentCompat.getParcelableExtra(intent, "extra_screenshot", Uri::class.java)?.also {
                viewModel.addImage(it)
            }
        } else if (fromOnCreate && intent != null) {
            showScene = intent.getBooleanExtra("extra_source_show_scene", false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHomeAsUp(true) // show back button
        setViewBinding(FilterPanelBinding.inflate(layoutInflater))

        viewModel.resultLiveData.observe(this, WeakStateObserver(this))
        viewModel.eventLiveData.observe(this, WeakToastObserver(this))

        // Feedback type 1 or 2 checks the matching option
        viewModel.getFeedbackType().distinctUntilChanged().observe(this) {
            // Any value other than 1 or 2 leaves both options unchecked.
            viewBinding.selectAllOption.isChecked = it == 1
            viewBinding.optionRow.isChecked = it == 2
        }

        // distinctUntilChanged resets the label only when the scene actually changes.
        viewModel.getSceneData().distinctUntilChanged().observe(this) {
            viewBinding.label.setText(it.showName)
        }

        viewModel.getItems().observe(this) {
            (viewBinding.list.adapter as? MineItemAdapter)?.setList(it)
        }

        viewModel.getSubmitResult().observe(this) {
            // A failed result leaves the screen open; only success shows the toast and closes it.
            if (it.value.success) {
                ToastUtil.showResource(this, ErrorCodes.feedbackSubmitSuccess)
                finishAfterTransition()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(MineLayoutIds.feedbackMenu, menu)
        return true
    }

    /**
     * Only the help item is handled here; every other item, such as home-as-up, goes to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == MineIds.helpMenuItem) {
        Nav.from(this)
            .toUrl(getString(ErrorCodes.feedbackHelpUrl))
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded after super so the helper can react to the grant for its own request codes.
        FeedbackMediaPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onViewBound(viewBinding: FilterPanelBinding) {
        super.onViewBound(viewBinding)

        setSupportActionBar(viewBinding.toolbar)

        viewBinding.selectAllOption.setOnClickListener {
            // Selecting the type that is already checked makes no ViewModel call.
            if (!viewBinding.selectAllOption.isChecked) {
                viewModel.setFeedbackType(1)
            }
        }

        viewBinding.optionRow.setOnClickListener {
            if (!viewBinding.optionRow.isChecked) {
                viewModel.setFeedbackType(2)
            }
        }

        // Read once at bind time, so the card does not follow later changes to showScene.
        viewBinding.card.visibility = if (showScene) View.VISIBLE else View.GONE
        viewBinding.label.setOnClickListener {
            // The dialog starts from the current scene; the chosen one is stored and reaches the
            // label through the scene observer.
            FeedbackSceneDialog(this, viewModel.getScene()) {
                viewModel.setScene(it)
            }.show()
        }

        // Submitting needs at least 5 characters
        viewBinding.keywordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null text counts as too short; for example, "abcd" (4) keeps the button
                // disabled and "abcde" (5) enables it.
                viewBinding.button.isEnabled = (s != null && s.length >= 5)
            }
        })
        // Four spans laid out horizontally for the attachment tiles.
        viewBinding.list.layoutManager = SpanLayoutManager(
            context = this,
            spanCount = 4,
            orientation = RecyclerView.HORIZONTAL,
            reverseLayout = false
        )
        viewBinding.list.adapter = MineItemAdapter(this)
        viewBinding.button.setOnClickListener {
            // A null text becomes an empty string.
            val content = viewBinding.keywordInput.text?.toString() ?: ""
            // When the handler consumes the content, nothing is submitted.
            if (SpecialContentHandler.handleContent(this, content)) {
                return@setOnClickListener
            } else {
                // Disposing first means rapid taps keep only the newest submission subscribed.
                submitDisposable?.dispose()
                submitDisposable = viewModel.submitFeedback(
                    content,
                    viewBinding.searchInput.text?.toString()
                )
            }
        }
    }

    override fun onItemClick(item: FileItem, position: Int) {
        // A tap removes the attachment; the list refreshes through the items observer.
        viewModel.removeItem(item, position)
    }

    override fun onItemLongClick(item: FileItem, position: Int) {
        if (item is ImageFileItem) {
            // The viewer gets the paths of all image items and opens at the tapped adapter
            // position.
            PictureViewBuilder.from(this)
                .setPictures(ArrayList(viewModel.getImageItems().map {
                    it.file.absolutePath
                }))
                .setPosition(position)
                .start()
        } else {
            VideoPlayLauncher.fromActivity(this)
                .addVideo(Uri.fromFile(item.file)).launch()
        }
    }

    override fun onAddItemClicked(item: AddItem, position: Int) {
        // Focus is cleared from both inputs before the picker is requested.
        viewBinding.keywordInput.clearFocus()
        viewBinding.searchInput.clearFocus()
        if (item.isImage) {
            FeedbackMediaPermissions.requestImagePermission(this)
        } else {
            FeedbackMediaPermissions.requestVideoPermission(this)
        }
    }

    /**
     * Registered as a property so it exists before the activity starts, as the Activity Result API
     * requires; a null Uri means the user cancelled.
     */
    private val pictureLauncher = registerForActivityResult(
        PickDocumentContract()
    ) { uri: Uri? ->
        if (uri == null) return@registerForActivityResult
        viewModel.addImage(uri)
    }

    /**
     * Public entry point that opens the image-only picker.
     */
    fun openPictureChooser() {
        pictureLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    private val fileLauncher = registerForActivityResult(
        PickDocumentContract()
    ) { uri: Uri? ->
        if (uri == null) return@registerForActivityResult
        // Unlike a picked image, a picked video goes to uploadSelectedFile instead of addImage.
        viewModel.uploadSelectedFile(uri)
    }

    /**
     * Public entry point that opens the video-only picker.
     */
    fun openFileChooser() {
        fileLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
    }
}
