/*
 * Backs a grid or list of report images: it holds ImageItem entries (a local file path and a
 * description), shows each as a thumbnail with a delete button, and starts an upload whenever it
 * builds a fresh view for an entry. A successful upload writes the returned url into the item's
 * description, and getDescriptions joins those descriptions for the report. A failed upload or a
 * delete tap removes the item from the shared list, calls fragment.updateSubmitState(true) and
 * refreshes the list. Every method first checks the static $surgeonFlag and, when
 * InstrumentAPI.support accepts it for that method's key, returns the dispatched result instead of
 * running its own body.
 */
package com.bralelix.android.seller.message.msg.report;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.icbu.app.aliexpress.seller.R;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.io.File;
import java.util.ArrayList;

import app.theme2.RequestSender;
import app.theme2.ServiceRegistry;

public class ReportImageAdapter extends BaseAdapter {
    /**
     * Static hook checked at the top of each method; when accepted for a key, the call goes to it
     * with this and the arguments, and the body below does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Live list shared by getView, the delete buttons and upload failures; a removal here changes
     * getCount and only reaches the screen after notifyDataSetChanged.
     */
    public ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    public MessageReportFragment fragment;

    /**
     * The caller's entries are copied into this adapter's own list, so later adds or removes on
     * the caller's list are not seen here, though both lists hold the same ImageItem objects.
     */
    public ReportImageAdapter(MessageReportFragment fragment, ArrayList<ImageItem> images) {
        this.images.clear();
        this.images.addAll(images);
        this.fragment = fragment;
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes to it also change what
     * the adapter shows.
     */
    public ArrayList<ImageItem> getImages() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"-854150300")) {
            return (ArrayList<ImageItem>) surgeon.surgeon$dispatch(
                "-854150300",new Object[]{this});

        }
        return images;
    }

    /**
     * Joins the non-empty descriptions with commas. For descriptions "u1", null and "u2" the loop
     * builds "u1,u2," and the trailing comma is cut, giving "u1,u2". An empty list, or one with no
     * descriptions, gives "".
     */
    public String getDescriptions(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"431972334")) {
            return (String) surgeon.surgeon$dispatch("431972334",new Object[]{this});

        }
        String result = "";
        for (ImageItem item : images) {
            if(TextUtils.isEmpty(item.description)){
                continue;
            }
            result += item.description + ",";
        }

        if(result.endsWith(",")) {
            result = result.substring(0,result.length() -1);
        }
        return result;
    }

    /**
     * Passes the item's local path to the RequestSender service from ServiceRegistry under the
     * "im_message_report" type; the outcome arrives through the callback, which changes the item
     * and the shared list instead of returning a value.
     */
    public final void uploadImage(final ImageItem item, final ImageViewHolder holder, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"-1786434118")) {
            surgeon.surgeon$dispatch("-1786434118",new Object[]{this, item, holder, Integer.valueOf(index)});

            return;

        }
        ServiceRegistry.getInstance().getService(RequestSender.class).
                sendRequest(item.path, "im_message_report", new RequestSender.RequestCallback() {
                    private static transient ISurgeon $surgeonFlag;

                    public void onSuccess(String path, String fileId, String url) {
                        // getDescriptions sends the uploaded image's url with the report.
                        item.description = url;
                    }


                    public void onFailed(String errMsg) {
                        // With the fragment detached there is no context for the toast, so the
                        // failure is dropped and the item stays in the list.
                        if (fragment.getActivity() == null) {
                            return;
                        }
                        // The user is told, and the image leaves the report as its delete button
                        // takes it out.
                        Toast.makeText(fragment.getActivity(), R.string.feedback_upload_failed, Toast.LENGTH_SHORT).show();
                        images.remove(item);
                        fragment.updateSubmitState(true);
                        notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"332255535")) {
            return (int) surgeon.surgeon$dispatch("332255535",new Object[]{this});

        }
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"-602640613")) {
            return surgeon.surgeon$dispatch("-602640613",new Object[]{this, Integer.valueOf(i)});

        }

        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"-39798170")) {
            return (long) surgeon.surgeon$dispatch("-39798170",new Object[]{this, Integer.valueOf(i)});

        }

        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"234718762")) {
            return (View) surgeon.surgeon$dispatch("234718762",new Object[]{this, Integer.valueOf(i), convertView, viewGroup});

        }
        final int position = i;
        // A recycled view is reused only when it already shows this image.
        if (convertView == null || convertView.getTag() == null || !TextUtils.equals(((ImageViewHolder)convertView.getTag()).imagePath, images.get(position).path)) {
            // Inflated without a parent. Each time this branch runs, it also calls uploadImage for
            // the item at the end, so a row whose view is rebuilt is uploaded again.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceIdsPrimary.imageItemLayout, null);
            ImageViewHolder holder = new ImageViewHolder();
            holder.thumbView = view.findViewById(ResourceIds.imageThumb);
            holder.position = position;
            holder.imagePath = images.get(position).path;
            // The delete listener holds the item itself rather than its position, so it removes
            // the right entry even after earlier rows are deleted and positions shift.
            final ImageItem shownItem = images.get(position);


            view.findViewById(ResourceIds.imageDelete).setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View view) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon,"-1575129415")) {
                        surgeon.surgeon$dispatch("-1575129415",new Object[]{this, view});

                        return;

                    }
                    images.remove(shownItem);
                    fragment.updateSubmitState(true);
                    notifyDataSetChanged();
                }
            });


            // The tag carries imagePath so a later getView call can tell whether this view already
            // shows the same image.
            view.setTag(holder);
            // imagePath must be a local file path, since it is turned into a file uri for the
            // thumbnail.
            holder.thumbView.setImageURI(Uri.fromFile(new File(holder.imagePath)));
            uploadImage(images.get(position), holder, position);
            return view;
        }
        else {
            return convertView;
        }
    }

    /**
     * imagePath is what getView compares to decide reuse; position records where the view was
     * first built.
     */
    public static class ImageViewHolder {
        public ImageView thumbView;
        public int position;
        public String imagePath;
    }

    /**
     * path is the local file to show and upload; description is set to the uploaded url on success
     * and is read by getDescriptions.
     */
    public static class ImageItem {
        public String path;
        public String description;
    }
}
