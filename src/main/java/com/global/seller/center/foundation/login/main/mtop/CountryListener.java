/*
 * Receives the country list reply, caches it in user preferences and passes it to an
 * OnLoginCallback on the main thread. The module array is copied entry by entry into a list saved
 * under the key "country_save", and the same list is then delivered. Error replies do nothing.
 * onDestroy clears the callback, so late replies reach no one.
 */
package com.global.seller.center.foundation.login.main.mtop;

import shared.seller.app.core.kit.base.util.UserPrefs;
import shared.seller.app.core.kit.env.runtime.AppRuntimeUtils;

import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.middleware.kit.utils.ObjectUtils;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求监听器
 */
public class CountryListener extends DegradeMtopListener {
    private OnLoginCallback mCallback;

    public CountryListener(OnLoginCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallback = null;
    }

    @Override
    public void onResponseError(String api, String code, JSONObject data) {

    }

    @Override
    public void onResponseSuccess(String api, String code, JSONObject data) {
        if(data != null) {
            JSONArray resultArray = data.optJSONArray("module");
            if(resultArray != null) {
                // final so the runnable posted below can capture it; entries keep the array's
                // order.
                final List<String> countries = new ArrayList<String>();
                int length = resultArray.length();

                for (int i = 0; i < length; i++) {
                    String tempCountry = resultArray.optString(i);
                    countries.add(tempCountry);
                }
                // Saved before the callback is checked, so the list is cached even when no
                // callback is set.
                ObjectUtils.saveList(UserPrefs.getPrefName(), "country_save", countries);
                if (mCallback != null) {
                    AppRuntimeUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if(mCallback != null) {
                                mCallback.onCountrySuccess(countries);
                            }
                        }
                    });
                }
            }
        }
    }
}
