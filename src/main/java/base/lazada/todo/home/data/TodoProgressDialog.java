package base.lazada.todo.home.data;

import android.app.AlertDialog;
import android.content.Context;

import base.lazada.todo.resource.R;

/** Tells how much of the to-do list is done, after a to-do is completed. */
public class TodoProgressDialog {
    private final Context context;
    private final int progress;

    public TodoProgressDialog(Context context, int progress) {
        this.context = context;
        this.progress = progress;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.lazada_todo_progress, progress))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
