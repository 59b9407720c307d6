/*
 * Extends the Weex input with keydown, keyup and scangunscanned events, an option to block the
 * Enter key and focus handling for the stateAlwaysHidden mode. addEvent builds one key listener
 * per event type and stores it in a map through addOnKeyListener. addOnKeyListener installs a
 * single listener on the host view that calls every stored one. Scanner keys go to a
 * ScanGunKeyEventHelper, which fires scangunscanned with the whole code. The windowSoftInputMode
 * property decides whether focus and autofocus use the inherited behaviour or request focus
 * directly.
 */
package com.taobao.qianniu.qap.app.weex;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component(lazyload = true)
public class WXQAPInput extends WXInput {
    /**
     * Listeners keyed by event type, created lazily together with the host's single fan-out
     * listener.
     */
    private ConcurrentHashMap<String, View.OnKeyListener> mKeyListeners;
    private ScanGunKeyEventHelper mScanGunKeyEventHelper;
    /**
     * Set only through setProperty and read at call time by focus and setAutofocus.
     */
    private String windowSoftInputMode;

    public WXQAPInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public void addEvent(String eventName) {
        super.addEvent(eventName);
        // If the host view is missing when the event is added, no key listener is added here.
        if (getHostView() != null && !TextUtils.isEmpty(eventName)) {
            if ("keydown".equals(eventName)) {
                addOnKeyListener("keydown", new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The keydown and keyup listeners report the key code and return false, so
                        // the key still reaches the text field.
                        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }
                        Map<String, Object> params = new HashMap<>(1);
                        params.put("keycode", Integer.valueOf(keyCode));
                        WXQAPInput.this.fireEvent("keydown", params);
                        return false;
                    }
                });
            } else if ("keyup".equals(eventName)) {
                addOnKeyListener("keyup", new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
                            return false;
                        }
                        Map<String, Object> params = new HashMap<>(1);
                        params.put("keycode", Integer.valueOf(keyCode));
                        WXQAPInput.this.fireEvent("keyup", params);
                        return false;
                    }
                });
            } else if ("scangunscanned".equals(eventName)) {
                // One helper is created and reused even if the event is added more than once.
                if (this.mScanGunKeyEventHelper == null) {
                    this.mScanGunKeyEventHelper = new ScanGunKeyEventHelper(new ScanGunKeyEventHelper.OnScanSuccessListener() {
                        public void onScanSuccess(String result) {
                            Map<String, Object> params = new HashMap<>(1);
                            params.put("value", result);
                            WXQAPInput.this.fireEvent("scangunscanned", params);
                        }
                    });
                }
                addOnKeyListener("scangunscanned", new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Keys that are not scanner events pass through; scanner keys are fed to
                        // the helper and return true.
                        if (!ScanGunKeyEventHelper.isScanGunEvent(event)) {
                            return false;
                        }
                        if (event == null) {
                            return true;
                        }
                        WXQAPInput.this.mScanGunKeyEventHelper.analysisKeyEvent(event);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Only the first listener for a type is kept; later ones for the same type are ignored.
     */
    public void addOnKeyListener(String type, View.OnKeyListener listener) {
        TextView mHost = getHostView();
        if (mHost != null && listener != null) {
            if (this.mKeyListeners == null) {
                this.mKeyListeners = new ConcurrentHashMap<>();
                mHost.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The result is the AND of all listeners, so a key is consumed only when
                        // every one returns true. Example: with only scangunscanned registered a
                        // scanner key gives true and is not typed; with keydown also registered
                        // the result is false and the field still gets it.
                        boolean res = true;
                        for (View.OnKeyListener onKeyListener : WXQAPInput.this.mKeyListeners.values()) {
                            res &= onKeyListener.onKey(v, keyCode, event);
                        }
                        return res;
                    }
                });
            }
            if (this.mKeyListeners.get(type) == null) {
                this.mKeyListeners.put(type, listener);
            }
        }
    }

    @JSMethod
    public void focus() {
        // In stateAlwaysHidden mode the inherited focus is skipped; focus is requested directly
        // and only when not already held, after asking the parent to ignore focus.
        if (!TextUtils.equals(this.windowSoftInputMode, "stateAlwaysHidden")) {
            super.focus();
            return;
        }
        EditText editText = getHostView();
        if (editText != null && !editText.hasFocus()) {
            if (getParent() != null) {
                getParent().ignoreFocus();
            }
            editText.requestFocus();
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        }
    }

    @WXComponentProp(name = "autofocus")
    public void setAutofocus(boolean autofocus) {
        // Inherited autofocus is used unless the mode is stateAlwaysHidden and autofocus is true;
        // in that case focus is requested directly if the host view exists.
        if (!TextUtils.equals(this.windowSoftInputMode, "stateAlwaysHidden") || !autofocus) {
            super.setAutofocus(autofocus);
        } else if (getHostView() != null) {
            EditText editText = getHostView();
            if (autofocus) {
                editText.setFocusable(true);
                editText.requestFocus();
                editText.setFocusableInTouchMode(true);
            }
        }
    }

    public void setPreventEnterKey(final boolean isPreventEnterKey) {
        if (getHostView() != null) {
            // Each call replaces any earlier editor-action listener on the host.
            getHostView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (!isPreventEnterKey) {
                        return false;
                    }
                    // 6 is EditorInfo.IME_ACTION_DONE and 66 is KeyEvent.KEYCODE_ENTER; while
                    // blocking is on, both are swallowed and other actions pass.
                    if (actionId == 6) {
                        return true;
                    }
                    if (event == null || event.getKeyCode() != 66) {
                        return false;
                    }
                    return true;
                }
            });
        }
    }

    public boolean setProperty(String key, Object param) {
        if ("preventEnterKey".equalsIgnoreCase(key)) {
            // A value that cannot be read as a boolean defaults to true, turning the block on.
            setPreventEnterKey(WXUtils.getBoolean(param, Boolean.TRUE).booleanValue());
            return true;
        } else if (!"windowSoftInputMode".equalsIgnoreCase(key)) {
            return super.setProperty(key, param);
        } else {
            // Only stored, so it must be set before focus or autofocus to change their branch.
            this.windowSoftInputMode = WXUtils.getString(param, (String) null);
            return true;
        }
    }
}
