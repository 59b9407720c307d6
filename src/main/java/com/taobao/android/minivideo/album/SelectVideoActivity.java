/*
 * Lists the device's MP4 videos in a grid, newest first, and broadcasts the one the user taps.
 * onCreate builds the grid adapter over the shared videoInfos list and starts a background thread
 * running getLogcalVideoPath. That method reads each media-store row, builds a VideoInfo with a
 * first-frame thumbnail through getVideoInfo, appends it under a lock on the list and posts a grid
 * refresh to the UI thread. A tap calls sendLocalBroadCast, which reads the file's metadata again
 * and sends a VideoModel tagged with the caller's sequence id, after which the activity finishes.
 * onDestroy unregisters the receiver and recycles the thumbnails under the same lock.
 */
package com.taobao.android.minivideo.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.minivideo.video.VideoModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频选择界面
 */
public class SelectVideoActivity extends Activity {
    /**
     * Set to this instance in onCreate; the loader thread uses it to post adapter refreshes to the
     * UI thread.
     */
    public Activity                 activity;

    /**
     * Backing list shared by the loader thread and the adapter. The loader and onDestroy
     * synchronize on it.
     */
    public List<VideoInfo>          videoInfos;

    private GridViewAdapter         adapter;

    private final int               REQUEST_CODE_ASK_PERMISSIONS = 123;

    private ImageView               closeTiv;
    /**
     * Read from the launching intent's VIDEO_SELECT_SEQ_ID extra and sent back unchanged in the
     * selection broadcast.
     */
    private String                  seqId;
    private BroadcastReceiver       broadcastReceiver;
    private static final int        REQUEST_AUDIO_PLAYER_PERMISSION_CODE = 0x22;
    private static final String     MIME_TYPE_MP4 = "video/mp4";                  // 视频格式

    /**
     * Runs on the worker thread started in onCreate. The query keeps only rows whose MIME type is
     * video/mp4 and sorts them by DATE_ADDED descending, so the newest videos fill the grid first.
     * Each row contributes only its DATA path.
     */
    public void getLogcalVideoPath(){
        Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // 获取mp4视频列表
        Cursor mVideoCursor = getContentResolver().query(mImageUri,new String[] {
                MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.WIDTH, MediaStore.Video.VideoColumns.HEIGHT,},
                MediaStore.Video.VideoColumns.MIME_TYPE + "=?", new String[] {MIME_TYPE_MP4},
                MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty and the grid blank.
        if(mVideoCursor ==null){
            return;
        }
        while
        (mVideoCursor.moveToNext()){
            // 获取视频的路径
            String  path = mVideoCursor.getString(mVideoCursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
            // getVideoInfo leaves path null for a missing or zero-length file, so the isEmpty
            // check below skips such rows.
            VideoInfo videoInfo = getVideoInfo(path);
            if(!TextUtils.isEmpty(videoInfo.path)){
                // Uses the same lock as onDestroy, so thumbnails are not being recycled while an
                // entry is added.
                synchronized (videoInfos) {
                    videoInfos.add(videoInfo);
                }
            }
            //每添加一次，就更新一次页面
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        mVideoCursor.close();
    }

    /**
     * Fills in path, duration and thumbnail only when the file exists and has a non-zero length;
     * otherwise the returned VideoInfo keeps its default fields. The duration is the metadata
     * string in milliseconds. An extraction exception is printed and the partly filled object is
     * still returned. Null is returned only if release throws.
     */
    public VideoInfo getVideoInfo(String vedioPath){
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        VideoInfo videoInfo = new VideoInfo();
        try {
            File file = new File(vedioPath);
            if(file.exists() && file.length()>0){
                retr.setDataSource(vedioPath);
                String duration  = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Time 0 with OPTION_CLOSEST_SYNC yields the sync frame nearest the start, which
                // becomes the grid thumbnail.
                Bitmap bitmap = retr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                videoInfo.path = vedioPath;
                videoInfo.frame = bitmap;
                videoInfo.duration = duration;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // release sits outside the first try, so it runs whether or not extraction failed.
        try{
            retr.release();
        }catch(IOException | RuntimeException ex){
            return null;
        }
        return videoInfo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The title feature and fullscreen flags are set before super.onCreate and setContentView,
        // because requestWindowFeature must precede adding content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        this.videoInfos = new ArrayList<>();
        activity  = this;
        this.seqId = getIntent().getStringExtra("VIDEO_SELECT_SEQ_ID");
        GridView gridView = (GridView)findViewById(R.id.gridview);
        adapter = new GridViewAdapter(this,videoInfos);
        gridView.setAdapter(adapter);
        // Scanning and frame extraction run off the UI thread; results reach the grid only through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getLogcalVideoPath();
            }
        }).start();

        // Listens on the same action that sendLocalBroadCast sends, so it hears this activity's
        // own selections; it only prints them.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("-------->收到了选择信息的广播");
                VideoInfo videoInfo = (VideoInfo)intent.getExtras().get("video_info");
                System.out.println("----->"+videoInfo);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("select_video_info"));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 找到id对应的时候
                VideoInfo videoInfo = (VideoInfo)adapter.getItem(position);
                // The metadata is read synchronously on the UI thread before finish is called.
                sendLocalBroadCast("select_video_info",videoInfo.path);
                finish();
            }
        });
        closeTiv = (ImageView) findViewById(R.id.tiv_close);
        closeTiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);

        // Each thumbnail is recycled and nulled under the list lock, so no entry is added by a
        // loader thread that is still running while this loop iterates.
        synchronized (videoInfos) {
            for(VideoInfo videoInfo:videoInfos){
                if(videoInfo != null && videoInfo.frame != null && !videoInfo.frame.isRecycled()){
                    videoInfo.frame.recycle();
                    videoInfo.frame = null;
                }
            }
        }
    }

    /**
     * Builds a VideoModel from freshly read metadata. The duration in milliseconds is divided by
     * 1000 to give whole seconds (12500 gives 12). The file size in bytes is divided by 1024 to
     * give KiB (2,100,000 gives 2050). Width and height are stored as read. The intent carries
     * seqId and the model under "vedio_model".
     */
    public void sendLocalBroadCast(String intentFileter,String path){
        Intent intent = new Intent(intentFileter);
        intent.putExtra("VIDEO_SELECT_SEQ_ID",seqId);
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(path);
        VideoModel videoModel = new VideoModel();
        videoModel.apFilePath = path;
        videoModel.duration = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))/1000;
        videoModel.height = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        videoModel.width = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoModel.size  = (new File(videoModel.apFilePath)).length()/1024;
        intent.putExtra("vedio_model",videoModel);
        try {
            retr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The same intent goes to local receivers, including this activity's own, and is also sent
        // as an ordinary app-wide broadcast.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        getApplication().sendBroadcast(intent);
    }
}
