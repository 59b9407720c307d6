/*
 * Screen contract for the translation panel: it shows text, reports the edited text, toggles
 * translation, exposes its root view and can hide itself.
 */
package message.translation;

import android.view.View;

import page.DispatchParent;
import page.IMPage;

public interface TranslationView extends DispatchParent, IMPage {
    void setTranslationText(String text);
    String getTranslationEditText();
    void setTranslationEnabled(boolean enabled);
    View getTranslationRootView();
    void hidePanel();
}
