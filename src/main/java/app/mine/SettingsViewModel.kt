/*
 * Supplies floor lists for the settings, language and privacy sub-pages and applies a chosen
 * display language. loadByType picks a factory by page type and publishes its list through
 * getLoadedFloors. setType stores the language code that applyLanguage later compares with the
 * current one before switching and navigating home.
 */
package app.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.floor4.Floor
import app.floor4.FloorListSource
import app.language.SellerLanguageManager
import com.alibaba.arch.NetworkState
import com.bralelix.service.nav.Nav
import seller.mine.floor.LanguageFloorFactory
import seller.mine.floor.PrivacyFloorFactory
import seller.mine.floor.SettingsFloorFactory

class SettingsViewModel : FloorListSource {

    /**
     * Language code picked on the language page, read only by applyLanguage; loadByType ignores
     * it.
     */
    private var type: String? = null
    private val floors = MutableLiveData<List<Floor>>()
    /**
     * Bound to the main looper, so the delayed navigation runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * A new holder with no value on each call, so observers never receive a network state.
     */
    override fun getState(): LiveData<NetworkState> = MutableLiveData()

    override fun getFloors(): LiveData<List<Floor>> = MutableLiveData(emptyList())

    override fun getPreloadFloors(): LiveData<List<Floor>> = MutableLiveData(emptyList())

    override fun getLoadedFloors(): LiveData<List<Floor>> = floors

    fun setType(type: String?) {
        this.type = type
    }

    /**
     * A type outside the three known values leaves the current list untouched.
     */
    fun loadByType(context: Context, type: String) {
        when (type) {
            "language" -> floors.value = buildLanguageItems(context)
            "privacy" -> floors.value = buildPrivacyItems(context)
            "setting" -> floors.value = buildSettingItems(context)
        }
    }

    override fun refresh() {
        // no-op
    }

    fun buildLanguageItems(context: Context): List<Floor> {
        return LanguageFloorFactory.buildLanguageFloors(context)
    }

    fun buildPrivacyItems(context: Context): List<Floor> {
        return PrivacyFloorFactory.buildPrivacyFloors(context)
    }

    fun buildSettingItems(context: Context): List<Floor> {
        return SettingsFloorFactory.buildSettingsFloors(context)
    }

    /**
     * With no selection or the current language already active, applyLanguage just closes the
     * activity. Otherwise it switches and opens home with clear-top after 50 ms. runCatching
     * discards any exception, so a failed switch leaves the screen open.
     */
    fun applyLanguage(context: Context?) {
        if (context == null) return
        val selected = type
        if (selected == null) {
            (context as? Activity)?.finish()
            return
        }
        runCatching {
            if (selected != SellerLanguageManager.getInstance().languageCode) {
                SellerLanguageManager.getInstance().switchLanguage(selected, context.resources)
                openHomeDelayed(context)
            } else {
                (context as? Activity)?.finish()
            }
        }
    }

    private fun openHomePage(context: Context) {
        Nav.from(context).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).open("https://m.merchant-portal.example/index.html")
    }

    fun openHomeDelayed(context: Context) {
        handler.postDelayed({ openHomePage(context) }, 50)
    }
}
