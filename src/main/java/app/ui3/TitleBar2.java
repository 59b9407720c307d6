/*
 * Declares a title bar contract: title text, text actions, a back listener and immersive padding.
 */
package app.ui3;

import android.view.View;

public interface TitleBar2 {

    /**
     * add a text action
     */
    public void addTextAction(String text, View.OnClickListener listener);

    public void setTitle(String title);

    public void setBackActionListener(View.OnClickListener listener);


    public void useImmersivePadding();
}
