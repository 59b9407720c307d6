/*
 * Contract the input presenter uses to drive the input bar view without knowing its class. It
 * covers reading, replacing, clearing and selecting text, deleting one character, raising the soft
 * keyboard, theming, translation toggles and access to the expression and more icon views. It also
 * inherits the event-dispatch interfaces.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.opensdk.widget.listener.IEventHandler;

public interface InputViewInterface extends IEventDispatch,IEventHandler{
    public CharSequence getInputText();
    public void setInputText(CharSequence text);
    public int getInputSelectionStart();
    public int getInputSelectionEnd();
    public void deleteInputChar();
    public void setInputSelection(int start, int end);
    void clearInputText();
    public void setAccountId(String accountId);
    public void showSoftInputFromWindow(final Activity activity);

    public void showLzdMallTheme();

    public void openTranslation();

    public void closeTranslation();

    public View getChatExpressionIconView();

    public View getChatMoreIconView();

    public Editable getInputEditableText();
}
