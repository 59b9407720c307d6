/*
 * Receives attach, detach and update events, each carrying a Postcard.
 */
package app.ui.callback;

import router.Postcard;

public interface ItemListener {

    void onAttach(Postcard observable);

    void onDetach(Postcard observable);

    void onUpdate(Postcard observable);
}
