/*
 * Shows an album list in a hosted fragment and returns the chosen album to the caller. A tap on a
 * list row reads the cursor at that position and turns it into a MediaAlbums. That album is
 * attached to the launching intent as "ALBUM", and the activity finishes with RESULT_OK and a
 * slide animation. The cancel button and the back key instead finish with result code 1 and a
 * fade-and-slide-down animation.
 */
package com.taobao.android.pissarro.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.fragment.ImageAlbumFragment;
import com.taobao.android.pissarro.util.Utils;

import androidx.fragment.app.FragmentTransaction;

public class ImageAlbumActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Animation resource names, looked up through Utils.getReflectionAnim when an album is picked.
     */
    public static final String PUSH_RIGHT_IN = "ddt_slide_in_right";
    public static final String PUSH_LEFT_OUT = "ddt_slide_out_left";

    private ImageAlbumFragment mImageAlbumFragment = new ImageAlbumFragment();

    /**
     * Skips the override when either id is 0, leaving the default transition in place.
     */
    private void addPendingTransition(int enterResId, int exitResId) {
        if (enterResId != 0 && exitResId != 0) {
            super.overridePendingTransition(enterResId, exitResId);
        }
    }

    private void finishActivity() {
        // Result code 1 (RESULT_FIRST_USER), which the caller sees as distinct from both RESULT_OK
        // and RESULT_CANCELED.
        setResult(1);
        finish();

        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // The activity receives the fragment's row taps through its own onItemClick.
        mImageAlbumFragment.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_album_activity);

        initViews();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, mImageAlbumFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the adapter's item at this position to be a Cursor, which
        // MediaAlbums.valueOf then reads.
        Cursor cursor = (Cursor) mImageAlbumFragment.getAdapter().getItem(position);
        MediaAlbums mediaAlbums = MediaAlbums.valueOf(cursor);

        // The launching intent is reused as the result data.
        Intent intent = getIntent();
        intent.putExtra("ALBUM", mediaAlbums);
        setResult(RESULT_OK, intent);
        finish();
        addPendingTransition(Utils.getReflectionAnim(this, PUSH_RIGHT_IN), Utils.getReflectionAnim(this, PUSH_LEFT_OUT));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back consumes the event and finishes the same way as the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
