package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaAlbums;

/**
 * The rows of the album list: each album's cover, name and count, from AlbumCursorLoader's cursor.
 */
public class AlbumAdapter extends CursorAdapter {

    private final ImageOptions mOptions = new ImageOptions.Builder().asThembnail().override(150, 150).build();

    public AlbumAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.pissarro_album_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        MediaAlbums albums = MediaAlbums.valueOf(cursor);
        ((TextView) view.findViewById(R.id.album_name)).setText(albums.getBucketDisplayName(context));
        ((TextView) view.findViewById(R.id.album_count)).setText(String.valueOf(albums.getCount()));
        Pissarro.getImageLoader().display(albums.getCoverPath(), mOptions, (ImageView) view.findViewById(R.id.album_cover));
    }
}
