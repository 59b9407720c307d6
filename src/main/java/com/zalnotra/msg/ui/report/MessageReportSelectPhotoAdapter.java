/*
 * Shows the picked report photos in a grid and uploads each one as its cell is built. A successful
 * upload stores the returned URL on its PhotoItem; a failed or empty upload removes the item and
 * refreshes the grid. The fragment reads getAllPicked for the photo count and getUploadedImageList
 * for the submit payload, while each cell's delete button removes its item and calls back into the
 * fragment's updateSubmitState. getAllPicked returns mData itself, so the fragment always sees the
 * live list.
 */
package com.zalnotra.msg.ui.report;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import imkit.lib.ui.common.AppResources;
import imkit.lib.ui.common.service.ServiceLocator;

import com.zalnotra.msg.ui.open.IUploadPicture;

import java.io.File;
import java.util.ArrayList;

public class MessageReportSelectPhotoAdapter extends BaseAdapter {


    /**
     * The same list object that getAllPicked returns; removals here change the fragment's count
     * directly.
     */
    public ArrayList<PhotoItem> mData;
    private static final String UPLOAD_IMAGE_SCENE = "im_message_report";
    /**
     * Provides the activity for toasts and the updateSubmitState callback after a delete.
     */
    public MessageReportFragment mFragment;


    /**
     * imagePath lets getView tell whether a recycled cell already shows the photo now at its
     * position.
     */
    public static class ViewHolder {
        public ImageView image;
        public int position;
        public String imagePath;
    }

    public static class PhotoItem {
        public String path;
        /**
         * Null until its upload succeeds; only items with a non-empty value are submitted.
         */
        public String uploadedUrl;
    }

    /**
     * Copies the given items into a new list, so later changes to initData do not reach the
     * adapter.
     */
    public MessageReportSelectPhotoAdapter(MessageReportFragment activity, ArrayList<PhotoItem> initData) {
        mData = new ArrayList<>();
        mData.clear();
        mData.addAll(initData);
        mFragment = activity;
    }


    /**
     * pi is removed from the grid when the upload fails or returns an empty URL.
     */
    private void uploadImage(final PhotoItem pi, final ViewHolder vh, final int position) {
        ServiceLocator.getInstance().get(IUploadPicture.class)
                .uploadImage(pi.path, UPLOAD_IMAGE_SCENE, new IUploadPicture.UploadPictureListener() {
                    @Override
                    public void onError(String code, String msg) {
                        // When detached the item is kept, without a URL, so it is left out of the
                        // submission.
                        if (mFragment.getActivity() == null) {
                            return;
                        }
                        Toast.makeText(mFragment.getActivity(), "Image Uplaod Failed", Toast.LENGTH_SHORT).show();
                        mData.remove(pi);
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onSuccess(String url) {
                        // With no activity, an empty URL falls to the else branch and is stored,
                        // which getUploadedImageList then skips.
                        if (TextUtils.isEmpty(url) && mFragment.getActivity() != null) {
                            Toast.makeText(mFragment.getActivity(), "Image Uplaod Failed", Toast.LENGTH_SHORT).show();
                            mData.remove(pi);
                            notifyDataSetChanged();
                        } else {
                            pi.uploadedUrl = url;
                        }
                    }
                });
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged, as onPictureSelected does.
     */
    public void addPicture(PhotoItem pi) {
        mData.add(pi);
    }

    public ArrayList<PhotoItem> getAllPicked() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    /**
     * Joins the uploaded URLs with commas and skips items without one; URLs a, none, c give "a,c",
     * and no uploads give "".
     */
    public String getUploadedImageList() {
        String images = "";
        for (PhotoItem pi : mData) {
            if (TextUtils.isEmpty(pi.uploadedUrl)){
                continue;
            }
            images += pi.uploadedUrl + ",";
        }
        // Drops the comma left after the last URL.
        if (images.endsWith(",")){
            images = images.substring(0, images.length()-1);
        }
        return images;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A recycled cell is reused only if its stored path matches the current item; otherwise a new
     * cell is inflated, and each new cell starts another upload for its item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       if (convertView != null && convertView.getTag() != null){
           ViewHolder vh = (ViewHolder) convertView.getTag();
           if(TextUtils.equals(vh.imagePath, mData.get(position).path)){
               return convertView;
           }
       }


        View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.layout_item_im_select_photo, null);

        final ViewHolder vh = new ViewHolder();
        vh.image = itemView.findViewById(AppResources.id.content);
        vh.position = position;
        vh.imagePath = mData.get(position).path;
        final PhotoItem item = mData.get(position);
        itemView.findViewById(AppResources.id.report_delete_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the item this cell was built for, then resizes the grid
                // and restores the add tile if under four.
                mData.remove(item);
                // Updates the tile visibility and grid width from the new count before the grid
                // redraws.
                mFragment.updateSubmitState(true);
                notifyDataSetChanged();
            }
        });

        itemView.setTag(vh);

        // Shows the local file straight from its path, before the upload has finished.
        vh.image.setImageURI(Uri.fromFile(new File(vh.imagePath)));
        uploadImage(mData.get(position), vh, position);
        return itemView;
    }
}
