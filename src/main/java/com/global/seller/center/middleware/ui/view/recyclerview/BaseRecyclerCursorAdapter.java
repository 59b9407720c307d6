/*
 * Adapter backed by a Cursor whose "_id" column supplies stable item ids. Count and ids are read
 * through the cursor only while dataValid is true. A data-set observer on the cursor updates that
 * flag and refreshes the list, and a content observer forwards changes to the overridable
 * onContentChanged. swapCursor moves both observers from the old cursor to the new one and returns
 * the old cursor; changeCursor also closes it.
 */
package com.global.seller.center.middleware.ui.view.recyclerview;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.widget.FilterQueryProvider;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public boolean dataValid;
    public int rowIdColumn;
    public Cursor cursor;
    public Context context;
    public CursorContentObserver changeObserver;
    public DataSetObserver dataSetObserver;
    public FilterQueryProvider filterQueryProvider;
    /**
     * The only flag bit tested in init; the constructor always passes it, so both observers are
     * created.
     */
    public static final int FLAG_REGISTER_CONTENT_OBSERVER = 2;

    public class CursorContentObserver extends ContentObserver {
        public CursorContentObserver() {
            // new Handler() binds to the looper of the constructing thread, so change callbacks
            // arrive there; creating it on a thread without a looper throws.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Notifications caused through this same observer are delivered too.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }

    public class CursorDataSetObserver extends DataSetObserver {
        private CursorDataSetObserver() {
        }

        @Override
        public void onChanged() {
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataValid = false;
            notifyDataSetChanged();
        }
    }

    public BaseRecyclerCursorAdapter(Context context, Cursor cursor) {
        init(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
    }

    public void init(Context context, Cursor c, int flags) {
        boolean cursorPresent = c != null;
        cursor = c;
        dataValid = cursorPresent;
        this.context = context;
        // The cursor needs an "_id" column; getColumnIndexOrThrow throws otherwise.
        rowIdColumn = cursorPresent ? c.getColumnIndexOrThrow("_id") : -1;
        if ((flags & FLAG_REGISTER_CONTENT_OBSERVER) == FLAG_REGISTER_CONTENT_OBSERVER) {
            changeObserver = new CursorContentObserver();
            dataSetObserver = new CursorDataSetObserver();
        } else {
            changeObserver = null;
            dataSetObserver = null;
        }

        if (cursorPresent) {
            if (changeObserver != null) c.registerContentObserver(changeObserver);
            if (dataSetObserver != null) c.registerDataSetObserver(dataSetObserver);
        }

        // Stable ids match getItemId, which returns the row's "_id" value.
        this.setHasStableIds(true);
    }

    public void changeCursor(Cursor cursor) {
        // swapCursor returns null when the same cursor is passed again, so the current cursor is
        // not closed.
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }


    public CharSequence convertToString(Cursor cursor) {
        // Returns the cursor object's own toString, not row content, or an empty string for null.
        return cursor == null ? "" : cursor.toString();
    }


    public Cursor getCursor() {
        return cursor;
    }


    public Object getItem(int position) {
        if (dataValid && cursor != null) {
            // Returns the shared cursor moved to the position, so any later move changes the row
            // it points at; the move result is not checked.
            cursor.moveToPosition(position);
            return cursor;
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 when the data is invalid or the cursor cannot move to the position.
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The cursor is passed as it stands, not moved to position, so positioning is left to
        // bindView.
        bindView(holder, cursor);
    }

    public abstract void bindView(VH holder, Cursor cursor);

    public void onContentChanged() {
    }

    public Cursor swapCursor(Cursor newCursor) {
        // Swapping in the same cursor changes nothing and sends no notification.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        if (oldCursor != null) {
            // Unregistering first stops the old cursor's events from refreshing this adapter.
            if (changeObserver != null) oldCursor.unregisterContentObserver(changeObserver);
            if (dataSetObserver != null) oldCursor.unregisterDataSetObserver(dataSetObserver);
        }
        cursor = newCursor;
        if (newCursor != null) {
            if (changeObserver != null) newCursor.registerContentObserver(changeObserver);
            if (dataSetObserver != null) newCursor.registerDataSetObserver(dataSetObserver);
            // The new cursor also needs an "_id" column or this call throws.
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            dataValid = false;
            // notify the observers about the lack of a data set
            notifyDataSetChanged();
        }
        return oldCursor;
    }
}
