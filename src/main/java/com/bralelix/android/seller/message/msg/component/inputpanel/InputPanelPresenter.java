/*
 * Receives chat input events as named Event objects and turns them into calls on the input view or
 * on registered TextInputListeners. onEvent2 picks a handler by event name. Text changes and
 * delete requests go to the listeners in list order, and the first listener that returns true
 * stops the rest. A delete that no listener takes ends in sendText, which hides the keyboard, and
 * the send-key event calls showPanel on the view. The handlers share the listeners list and the
 * listenersEnabled flag, and only text changes check the flag.
 */
package com.bralelix.android.seller.message.msg.component.inputpanel;

import android.text.Editable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.uicommon.model.Event;

import message.builder.MessageListCallback;
import app.message.event.MessageClickListener;
import app.chat.input.ChatInputView;

import java.util.ArrayList;
import java.util.List;

public class InputPanelPresenter implements MessageClickListener {
    /**
     * Each method first reads this flag. When InstrumentAPI.support accepts it for the method's id
     * string, the call goes to surgeon$dispatch with this and the arguments, and that result is
     * returned in place of the rest of the body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Listeners are called in insertion order, and one that returns true hides the event from
     * those after it, so the order of addListener calls sets priority.
     */
    public List<TextInputListener> listeners = new ArrayList<>();
    public ChatInputView inputView;
    public String sessionId;
    /**
     * Gates only the text-change path; delete requests still reach the listeners when this is
     * false.
     */
    public boolean listenersEnabled = true;

    @Override
    public boolean onEvent2(Event<?> event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-497348556")) {
            return (Boolean) surgeon.surgeon$dispatch("-497348556", new Object[]{this, event});
        }
        // The casts expect a String object and, for text changes, Integer args. A different type
        // throws ClassCastException and a null arg throws NullPointerException on unboxing.
        // Unknown names are ignored, and this path returns false for every name.
        switch (event.name) {
            case "input_text_changed":
                onTextChanged((String) event.object, (Integer) event.arg0, (Integer) event.arg1, (Integer) event.arg2);
                break;
            case "click_keyboard_send":
                onSendKeyClicked((String) event.object);
                break;
            case "request_delete_text":
                onDeleteRequested((Editable) event.object);
                break;
            default:
                break;
        }
        return false;
    }


    public enum PanelType {
        EXPRESS,
        MORE,
        KEYBOARD
    }

    public interface PanelSwitchListener {
        public void onPanelChanged(PanelType panelType, boolean code);
    }


    public MessageListCallback panelCallback;

    public InputPanelPresenter(String sessionId, ChatInputView inputView, MessageListCallback panelCallback) {
        this.sessionId = sessionId;
        this.inputView = inputView;
        this.panelCallback = panelCallback;
    }


    public void addListener(TextInputListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "943388670")) {
            surgeon.surgeon$dispatch("943388670", new Object[]{this, listener});
            return;
        }
        listeners.add(listener);
    }

    public void sendText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2118145905")) {
            surgeon.surgeon$dispatch("2118145905", new Object[]{this});
            return;
        }
        inputView.hideKeyboard();
    }

    public CharSequence getInputText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1078470345")) {
            return (CharSequence) surgeon.surgeon$dispatch("-1078470345", new Object[]{this});
        }
        return inputView.getInputText();
    }


    public interface TextInputListener {
        public boolean onTextChanged(String text, int start, int lengthBefore, int lengthAfter);

        public boolean onDeleteText(Editable text);
    }


    public void onTextChanged(String text, int start, int lengthBefore, int lengthAfter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1250360581")) {
            surgeon.surgeon$dispatch("-1250360581", new Object[]{this, text, start, lengthBefore, lengthAfter});
            return;
        }
        if (listeners == null) {
            return;
        }
        // A negative lengthAfter skips all listeners. The loop iterates the ArrayList directly, so
        // a listener that adds or removes listeners inside its callback makes it throw
        // ConcurrentModificationException.
        if (listenersEnabled && lengthAfter >= 0 && listeners != null && listeners.size() > 0) {
            for (TextInputListener listener : listeners) {
                if (listener.onTextChanged(text, start, lengthBefore, lengthAfter)) {
                    break;
                }
            }
        }
    }

    public void onDeleteRequested(Editable text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1967792168")) {
            surgeon.surgeon$dispatch("-1967792168", new Object[]{this, text});
            return;
        }
        // Example: with listeners A and B, where A returns false and B returns true, the method
        // returns after B and sendText is not called. With no listeners, or none returning true,
        // sendText hides the keyboard.
        if (listeners != null && listeners.size() > 0) {
            for (TextInputListener listener : listeners) {
                if (listener.onDeleteText(text)) {
                    return;
                }
            }
            sendText();
        } else {
            sendText();
        }
    }


    public void onSendKeyClicked(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1301942895")) {
            surgeon.surgeon$dispatch("-1301942895", new Object[]{this, text});
            return;
        }
        inputView.showPanel();
    }

    public void removeListener(TextInputListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1059687965")) {
            surgeon.surgeon$dispatch("-1059687965", new Object[]{this, listener});
            return;
        }
        listeners.remove(listener);
    }

    public void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "518965764")) {
            surgeon.surgeon$dispatch("518965764", new Object[]{this});
        }
    }
}
