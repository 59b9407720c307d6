/*
 * Shows one MineSubFragment chosen by the "type" extra. On creation it first copies the query
 * parameters of an http deep link into the intent extras, so a link can supply the type. A known
 * type then fills the fragment container, and any other type closes the activity.
 */
package com.bralelix.android.seller.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bralelix.framework.AlgBaseActivity

class MineSubActivity : AlgBaseActivity() {

    companion object {

        const val EXTRA_TYPE = "type"

        const val TYPE_SETTING = "setting"
        const val TYPE_PRIVACY = "privacy"
        const val TYPE_LANGUAGE = "language"
    }

    fun createFragmentForType(type: String?): Fragment? {
        return when (type) {
            TYPE_SETTING, TYPE_PRIVACY, TYPE_LANGUAGE -> {
                MineSubFragment().also {
                    it.arguments = Bundle().apply {
                        // This literal key matches EXTRA_TYPE, which MineSubFragment receives.
                        putString("type", type)
                    }
                }
            }
            else -> {
                null
            }
        }
    }

    fun handleDeepLinkParams() {
        // Only URI text starting with "http" is read, which includes https. Each query parameter
        // that has a value becomes a string extra of the same name and replaces any existing
        // extra. Any exception is swallowed, and parameters copied before it stay in the intent.
        runCatching {
            intent?.let {
                it.data?.let { uri ->
                    if (uri.toString().startsWith("http")) {
                        uri.queryParameterNames?.let { queryParameterNames ->
                            for (name in queryParameterNames) {
                                uri.getQueryParameter(name)?.let { value ->
                                    it.putExtra(name, value)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before EXTRA_TYPE is read so a type given in the deep link is seen.
        handleDeepLinkParams()
        setContentView(R.layout.activity_mine_sub)
        val type = intent?.getStringExtra(EXTRA_TYPE)
        val fragment = createFragmentForType(type)
        if (fragment != null) {
            val fm = supportFragmentManager
            fm.beginTransaction()
                    .replace(R.id.fragment_container, fragment, "searchFragment")
                    .commit()
        } else {
            // A missing or unrecognised type leaves nothing to display, so the activity closes.
            finish()
        }
    }
}
