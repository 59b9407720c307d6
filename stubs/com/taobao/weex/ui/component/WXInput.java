/*
 * Stand-in for the Weex runtime's input component (the maker's engine, not rebuilt): an edit field
 * whose value, placeholder and autofocus come from the page; focus() asks for the keyboard.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.utils.WXUtils;

public class WXInput extends WXComponent<EditText> {

    /**
     * isLazy is ignored in this stub.
     */
    public WXInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected EditText initComponentHostView(Context context) {
        EditText editText = new EditText(context);
        editText.setSingleLine(true);
        return editText;
    }

    @JSMethod
    public void focus() {
        EditText host = getHostView();
        if (host != null && !host.hasFocus()) {
            host.setFocusable(true);
            host.setFocusableInTouchMode(true);
            host.requestFocus();
            InputMethodManager imm = (InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(host, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @WXComponentProp(name = "autofocus")
    public void setAutofocus(boolean autofocus) {
        if (autofocus) {
            focus();
        } else if (getHostView() != null) {
            getHostView().clearFocus();
        }
    }

    /**
     * Only value, placeholder and autofocus act on the field here; Weex's input also takes other
     * attributes, such as type and maxlength.
     */
    @Override
    public boolean setProperty(String key, Object param) {
        EditText host = getHostView();
        switch (key) {
            case "value":
                host.setText(WXUtils.getString(param, ""));
                return true;
            case "placeholder":
                host.setHint(WXUtils.getString(param, ""));
                return true;
            case "autofocus":
                setAutofocus(WXUtils.getBoolean(param, false));
                return true;
            default:
                return super.setProperty(key, param);
        }
    }
}
