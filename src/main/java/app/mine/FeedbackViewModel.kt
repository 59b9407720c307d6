/*
 * Holds a feedback form's state and submits it through MineRepository. The state is up to three
 * picked images, one optional extra file, a scene and a bug-or-feature type. addImage and
 * uploadSelectedFile resolve a picked uri on an io thread and apply the result on the main thread.
 * Each change to the images, the file or the file-slot flag rebuilds the item list exposed by
 * getItems. submitFeedback copies the images, the file, the type, the scene, the screen size, the
 * network type and the locale country into one FeedbackReq. A successful reply is published once
 * through getSubmitResult, and failures become toasts.
 */
package app.mine

import android.app.Application
import android.content.ContentUris
import android.graphics.Point
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.event.consume.ConsumableLiveData
import app.event.consume.TaggedConsumable
import app.error.CloseableKeyedObserver
import app.error.KeyedSingleObserver
import app.filepicker.ImageMediaQuery
import app.filepicker.VideoFileQuery
import app.language.SellerLanguageManager
import app.list.model.ResultViewModel
import app.util2.getScreenSize
import com.bralelix.android.seller.mine.ErrorCodes
import com.bralelix.android.seller.mine.bean.AddItem
import com.bralelix.android.seller.mine.bean.FileItem
import com.bralelix.android.seller.mine.bean.ImageFileItem
import com.bralelix.android.seller.mine.bean.Item
import com.bralelix.android.seller.mine.bean.req.FeedbackReq
import com.bralelix.android.seller.mine.bean.resp.FeedbackResp
import com.bralelix.android.seller.mine.feedback.FeedbackScene
import com.bralelix.android.seller.mine.repository.MineRepository
import com.bralelix.seller.common.rxjava.ApiLocalException
import com.bralelix.service.task.task.BusinessResult
import com.bralelix.service.utils.AndroidUtil
import io.reactivex.disposables.Disposable
import java.util.Locale
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import io.reactivex.Single as CombinedTask
import io.reactivex.schedulers.Schedulers as WorkerSchedulers

class FeedbackViewModel(application: Application) : ResultViewModel(application) {
    /**
     * Starts as OTHER, and getScene also falls back to OTHER when the value is null.
     */
    private val sceneData = MutableLiveData<FeedbackScene>(FeedbackScene.OTHER)
    /**
     * submitFeedback sends 1 as "bug" and any other value as "feature".
     */
    private val feedbackType = MutableLiveData<Int>(1)

    private val items = MutableLiveData<List<Item>>()
    /**
     * Wraps each successful reply so an observer can consume it once.
     */
    private val submitResult = ConsumableLiveData<TaggedConsumable<FeedbackResp>>()

    /**
     * getImageItems returns this list itself, not a copy, so callers see later additions and
     * removals.
     */
    private val imageItems = ArrayList<FileItem>()
    private val repository = MineRepository.instance
    @JvmField
    val screenSize: Point = application.getScreenSize()
    private var selectedFile: FileItem? = null
    /**
     * When false, buildItems shows no file slot, but submitFeedback still sends a file that is
     * already selected.
     */
    private var showSelectedFile = false

    private var feedbackUrl = "https://m.seller.example/unknown.html"

    init {
        // With no images yet, the list starts as a single image add slot.
        items.value = buildItems()
    }

    fun addImage(uri: Uri) {
        // Picks beyond the third image are dropped without any message.
        if (imageItems.size >= 3) return
        // Falls back to the uri's hash when it carries no numeric id
        val id: Long = try {
            ContentUris.parseId(uri)
        } catch (e: Exception) {
            e.printStackTrace()
            uri.hashCode().toLong()
        }
        // A uri whose id is already among the images is ignored.
        for (items in imageItems) {
            if (items.id == id) return
        }
        val query = ImageMediaQuery(getContext(), id)
        CombinedTask.just(uri)
                .map(query)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(object : CloseableKeyedObserver<FileItem>() {
                    override fun onSuccess(value: FileItem) {
                        // Checked again because several queries can run at once. Two quick picks
                        // of the same uri could otherwise both be added, or a fourth image could
                        // get in.
                        if (imageItems.size >= 3 || imageItems.any { it.id == id }) return
                        imageItems.add(value)
                        items.value = buildItems()
                    }

                    override fun onError(e: Throwable) {
                        showToast(e.message)
                    }
                })
                .addTo(disposables)
    }

    fun uploadSelectedFile(uri: Uri) {
        // Falls back to the uri's hash when it carries no numeric id
        val id: Long = try {
            ContentUris.parseId(uri)
        } catch (e: Exception) {
            e.printStackTrace()
            uri.hashCode().toLong()
        }
        val file = selectedFile
        // Picking the already selected file again does nothing; a different id replaces the file
        // once its query succeeds.
        if (file != null && id == file.id) return
        val query = VideoFileQuery(getContext(), id)
        CombinedTask.just(uri)
                .map(query)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(object : CloseableKeyedObserver<FileItem>() {
                    override fun onSuccess(value: FileItem) {
                        selectedFile = value
                        items.value = buildItems()
                    }

                    override fun onError(e: Throwable) {
                        showToast(e.message)
                    }
                })
                .addTo(disposables)
    }

    // Images first, an add slot while fewer than three, then the optional selected file slot
    private fun buildItems(): List<Item> {
        val size: Int = imageItems.size
        // Counts the images plus one add slot, capped at three. With 1 image this gives 2, and
        // with 3 images it gives 3, so no add slot is counted.
        val imageCount = Math.min(size + 1, 3)
        // With 2 images and the file slot shown, the list holds 3 + 1 = 4 entries: two images, an
        // image add slot, then the file or its add slot.
        val itemSize = imageCount + if (showSelectedFile) 1 else 0
        val items = ArrayList<Item>(itemSize)
        for (item in imageItems) {
            items.add(item)
        }
        // At this point the list holds only images, so this tests whether fewer than three are
        // picked.
        if (items.size < 3) {
            items.add(AddItem(true))
        }
        if (showSelectedFile) {
            val file = selectedFile
            if (file != null) {
                items.add(file)
            } else {
                // Empty file slot, built with false unlike the image add slot above.
                items.add(AddItem(false))
            }
        }
        return items
    }

    fun removeItem(item: FileItem, position: Int) {
        if (item is ImageFileItem) {
            // An out-of-range position removes nothing, even when the item is in the list.
            if (position in 0 until imageItems.size) {
                val old = imageItems[position]
                // Removes by position when the entry there matches; otherwise falls back to
                // removing by equality, in case the list has shifted.
                if (old == item) {
                    imageItems.removeAt(position)
                    items.value = buildItems()
                } else if (imageItems.remove(item)) {
                    items.value = buildItems()
                }
            }
        } else if (selectedFile == item) {
            selectedFile = null
            items.value = buildItems()
        }
    }

    fun getScene(): FeedbackScene {
        return sceneData.value ?: FeedbackScene.OTHER
    }

    fun getSubmitResult(): LiveData<TaggedConsumable<FeedbackResp>> {
        return submitResult
    }

    fun getImageItems(): List<FileItem> {
        return imageItems
    }

    fun getItems(): LiveData<List<Item>> {
        return items
    }

    fun getFeedbackType(): LiveData<Int> {
        return feedbackType
    }

    fun getSceneData(): LiveData<FeedbackScene> {
        return sceneData
    }

    fun setFeedbackType(value: Int) {
        feedbackType.value = value
    }

    fun setScene(value: FeedbackScene) {
        sceneData.value = value
    }

    fun setPageName(pageName: String) {
        // Maps the page name to a scene through FeedbackScene.findFormPageName.
        sceneData.value = FeedbackScene.findFormPageName(pageName)
    }

    fun setFeedbackUrl(url: String) {
        feedbackUrl = url
    }

    fun setShowSelectedFile(support: Boolean) {
        if (showSelectedFile != support) {
            showSelectedFile = support
            // Rebuilds only when the flag actually changes.
            items.value = buildItems()
        }
    }

    fun submitFeedback(content: String, contact: String?): Disposable {
        val req = FeedbackReq()
        req.description = content
        val files = ArrayList<FileItem>()
        // Images come first and the file last, matching the order of the item list.
        files.addAll(imageItems)
        val file = selectedFile
        if (file != null) {
            files.add(file)
        }
        req.files = files
        req.url = feedbackUrl
        // A null type also ends up as "feature".
        val feed = if (feedbackType.value == 1) {
            "bug"
        } else {
            "feature"
        }
        req.feed_type = feed

        req.net = AndroidUtil.getNetworkType(getContext())

        req.screen = screenSize.x.toString() + "*" + screenSize.y
        req.email = contact
        val locale: Locale? = SellerLanguageManager.getSystemLocale()
        var country = locale?.country
        // The system locale or its country may be null, and then no country is sent; otherwise it
        // is uppercased, e.g. "us" becomes "US".
        if (country != null) {
            country = country.uppercase(Locale.getDefault())
        }
        req.country = country
        // Sends the scene's code, or null when no scene is set.
        req.page = sceneData.value?.code

        postSuccess()

        return repository.submitFeedback(getContext(), req)
                .subscribeWith(object : KeyedSingleObserver<FeedbackResp>(){
                    override fun onSuccess(value: FeedbackResp) {
                        // The base handling runs before finish and before the reply's own success
                        // flag is checked.
                        super.onSuccess(value)
                        finish()
                        if (value.success) {
                            submitResult.value = TaggedConsumable.ofValue(value)
                        } else {
                            // The server answered, but success is false, so a fixed failure
                            // message is shown instead.
                            showToastRes(ErrorCodes.submitFailed)
                        }
                    }

                    override fun onBusinessError(code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
                        finish()
                        showToast(message)
                    }

                    override fun onFailure(e: Throwable, code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
                        // An ApiLocalException that carries a nonzero message resource shows that
                        // resource; every other failure goes to the base handling.
                        if (e is ApiLocalException && (e as ApiLocalException).getCustomMessage() != 0) {
                            finish()
                            showToastRes((e as ApiLocalException).getCustomMessage())
                        } else {
                            super.onFailure(e, code, errorCode, message, response)
                        }

                    }
                })
                .addTo(disposables)
    }
}
