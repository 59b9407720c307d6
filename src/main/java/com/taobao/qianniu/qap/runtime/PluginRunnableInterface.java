/*
 * Contract for a startable plugin: start launches it within a Context, and the getters report its
 * name, start type, page, app key and a numeric id, with T limiting the type to a StartType
 * subclass.
 */
package com.taobao.qianniu.qap.runtime;

import android.content.Context;

import com.taobao.qianniu.qap.exceptions.QAPJsonException;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.exceptions.StartAppException;

import org.json.JSONException;

public interface PluginRunnableInterface<T extends StartType> {

    void start(Context context) throws QAPJsonException, RegisterAppException, JSONException, StartAppException;

    String getName();

    T getType();

    String getPage();

    String getAppkey();

    long getUniqueID();


}
