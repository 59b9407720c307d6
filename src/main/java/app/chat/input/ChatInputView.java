/*
 * Contract for the chat input area: reading and replacing the typed text, placing the cursor, and
 * showing or hiding the keyboard, panel and translation bar.
 */
package app.chat.input;

import android.app.Activity;

import page.DispatchParent;
import page.IMPage;

public interface ChatInputView extends DispatchParent, IMPage {

    void hideTranslationBar();

    CharSequence getInputText();

    void setInputText(CharSequence text);

    void setSelection(int pos, int length);

    void showTranslationBar();

    void showSoftInput(Activity activity);

    void showPanel();

    void hideKeyboard();

}
