/*
 * Presenter that forwards input-panel text and the translation switch state to a TranslationView;
 * each method does nothing when no view is set.
 */
package message.translation;

import android.text.Editable;
import android.text.TextUtils;

import com.bralelix.android.seller.message.msg.component.inputpanel.InputPanelPresenter;

import message.builder.MessageListCallback;

public class TranslationInputPresenter implements InputPanelPresenter.TextInputListener {

    public TranslationView view;

    public MessageListCallback helper;

    public void setView(TranslationView view) {
        this.view = view;
    }

    public TranslationInputPresenter(TranslationView view, MessageListCallback helper) {
        this.view = view;
        this.helper = helper;
    }

    @Override
    public boolean onDeleteText(Editable editable) {

        return false;
    }

    @Override
    public boolean onTextChanged(String text, int start, int count, int before) {
        if (view != null) {
            view.setTranslationText(text);
        } else {
            return false;
        }
        return false;
    }

    public void onCancel() {
        if (view != null) {
            view.hidePanel();
        } else {
            return;
        }
    }

    public void onTextChanged(String source) {
        if (view != null) {
            view.setTranslationText(source);
        } else {
            return;
        }

    }

    public void onSwitchChanged(String isOpen) {
        if (view != null) {
            // Only the exact string "0" turns translation on: "0" gives true, while "1", an empty
            // string or null give false.
            boolean isOpenStatus = !TextUtils.isEmpty(isOpen) && "0".equals(isOpen);
            view.setTranslationEnabled(isOpenStatus);
        } else {
            return;
        }
    }
}
