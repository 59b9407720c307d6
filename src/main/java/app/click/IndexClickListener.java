/*
 * A click listener that holds a fixed index and passes it, together with the clicked view, to a
 * callback on each click.
 */
package app.click;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {

    public final IndexClickCallback listener;
    public final int index;


    public IndexClickListener(IndexClickCallback listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        listener.onIndexClick(index, view);
    }


    public interface IndexClickCallback {
        void onIndexClick(int index, View view);
    }


}
