/*
 * Holds one inflated row view and caches child lookups by id so repeated binds avoid findViewById.
 * The holder stores itself as the view's tag, which lets obtain return the existing holder when
 * given a view it created earlier, and inflate only when no view is given. Setters return the
 * holder so calls can be chained.
 */
package app.adapter2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public int position;
    public View convertView;
    public int layoutRes;
    public SparseArray<View> viewCache;

    public CommonViewHolder(Context context, View convertView, int layoutRes, int position) {
        super(convertView);
        this.context = context;
        this.convertView = convertView;
        this.position = position;
        this.layoutRes = layoutRes;
        this.viewCache = new SparseArray<>();
        // obtain relies on this tag; a convertView not built by this constructor would fail the
        // cast in obtain.
        this.convertView.setTag(this);
    }

    public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutRes, int position) {
        CommonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = new CommonViewHolder(context, convertView, layoutRes, position);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public <T extends View> T getView(int resId) {
        View view = viewCache.get(resId);
        if (view == null) {
            view = convertView.findViewById(resId);
            // A null result is cached too, but SparseArray.get cannot tell it from absence, so an
            // id missing from the layout is searched again on each call.
            viewCache.put(resId, view);
        }
        // Unchecked cast: the caller's declared type must match the real view, or a
        // ClassCastException occurs at the caller's assignment.
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        if (view != null) {
           view.setText(text);
        }
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
