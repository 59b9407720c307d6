/*
 * Builds the kit's AlertDialog. The Builder collects a title, a message, items or a custom view,
 * two buttons and cancelability, and create() applies to a new dialog only those that were set.
 * When both items and a view are given, the list of items takes the view's place. Picking an item
 * calls its listener and then dismisses the dialog. show() is create() followed by showing the
 * result.
 */
package com.taobao.qui.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The kit's alert: a title, a message or a list of items, a view, and two buttons. */
public class CoAlertDialog extends AlertDialog {

    protected CoAlertDialog(Context context) {
        super(context);
    }

    /**
     * Each setter stores its values and returns the builder so calls chain; no dialog exists until
     * create().
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence[] items;
        private DialogInterface.OnClickListener itemsListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private View view;
        private int[] viewSpacing;
        /**
         * Starts true; create() applies it to every dialog, while the other fields are skipped
         * when null.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * A later call replaces both items and listener; with a null listener a click still
         * dismisses the dialog.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * The four numbers are the spacing around the view, passed to AlertDialog.setView in left,
         * top, right, bottom order; the view is ignored when items are set.
         */
        public Builder setView(View view, int left, int top, int right, int bottom) {
            this.view = view;
            this.viewSpacing = new int[]{left, top, right, bottom};
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CoAlertDialog create() {
            final CoAlertDialog dialog = new CoAlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // The items are shown as a list built with the platform's one-line item layout and set
            // as the dialog's view.
            if (items != null) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
                // The lambda reads the builder's itemsListener when the click happens, so a
                // listener set after create() is the one that fires; it gets the item's position
                // as which, before the dismiss.
                list.setOnItemClickListener((parent, itemView, position, id) -> {
                    if (itemsListener != null) {
                        itemsListener.onClick(dialog, position);
                    }
                    dialog.dismiss();
                });
                dialog.setView(list);
            } else if (view != null) {
                // viewSpacing is set together with view in setView, so it is not null here.
                dialog.setView(view, viewSpacing[0], viewSpacing[1], viewSpacing[2], viewSpacing[3]);
            }
            // A button is added only when its text was given.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * Builds a new dialog on each call, so calling show() twice shows two dialogs.
         */
        public CoAlertDialog show() {
            CoAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
