/*
 * Callback that receives a finished activity's request code, result code and returned intent.
 */
package app.message.event;

import android.content.Intent;

public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
