package com.zalnotra.android.share.platform.fbpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;
import com.zalnotra.android.share.platform.fbpage.pojo.PageCreateEntry;
import com.zalnotra.android.share.ui.adapter.ARecyclerViewAdapter;
import com.zalnotra.android.share.ui.adapter.ARecyclerViewHolder;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.TouchUtils;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

/**
 * Default page picker used when ShareInfo supplies no panel. It is a full-screen dialog at the
 * bottom of the screen that lists the user's pages and has fields for creating a new page. init
 * builds the dialog and wires the create button to the controller's createPage2FB. The controller
 * later calls showPageListInfo, which fills a RecyclerView with PageHolder rows. Tapping a row
 * records selectedIndex, redraws the rows to highlight it, and asks the controller to share to
 * that page with an empty message. init must run first, since the dialog and pageRv are created
 * there.
 */
public class FBPagePanelDemo implements IFBPagePanel {
    public IFBPageController fbPageController;
    public RecyclerView pageRv;
    public RecyclerView categoryRv;
    public Dialog dialog;
    /**
     * -1 means no row is highlighted; a tap sets it and bindViewHolder compares each row's
     * position against it.
     */
    public int selectedIndex = -1;

    public static final String TAG = "MainActivity";

    private void initDialogStyle(Context context) {
        dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // An exception in this block skips the window settings after the failing call; it is
        // logged and the dialog is still usable.
        try {
            dialog.setCanceledOnTouchOutside(true);
            window.setGravity(Gravity.BOTTOM);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            window.setBackgroundDrawableResource(android.R.color.white);
            window.setWindowAnimations(R.style.SharePanelAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The flags are assigned, not OR-ed, so the window ends up with only these two flags.
            lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
            LLog.e("SHARE_SDK", "setWindowAnimations error");
        }
        try {
            // The overlay window type is applied only for a non-Activity context.
            if (!(context instanceof Activity)) {
                // TYPE_APPLICATION_OVERLAY
                window.setType(2038);
                LLog.e("SHARE_SDK", "setType TYPE_APPLICATION_OVERLAY");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LLog.e("SHARE_SDK", "setWindow type error");
        }
    }

    @Override
    public void init(Activity activity, IFBPageController fbPageController, ShareInfo shareInfo) {
        this.fbPageController = fbPageController;
        initDialogStyle(activity);
        // Content must be set before the findViewById calls below, which look up views inside this
        // layout.
        dialog.setContentView(R.layout.share_fb_page_panel);
        pageRv = (RecyclerView) dialog.findViewById(R.id.pageinfo);
        categoryRv = (RecyclerView) dialog.findViewById(R.id.categoryRv);
        final EditText name = (EditText) dialog.findViewById(R.id.page_name);
        final EditText about = (EditText) dialog.findViewById(R.id.page_about);

        // Name and about come from the edit fields, while category, picture and cover photo are
        // fixed values. The success callback is empty because the controller itself refreshes the
        // page list after creation.
        dialog.findViewById(R.id.createPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageCreateEntry pageCreateEntry = new PageCreateEntry();
                pageCreateEntry.setName(name.getText().toString());
                pageCreateEntry.setAbout(about.getText().toString());
                pageCreateEntry.setCategoryEnum("NEWS_SITE");
                pageCreateEntry.setPicture("http://p4.so.qhimg.com/t010c102c7b029340d4.jpg");
                pageCreateEntry.setCoverPhotoUrl("http://p4.so.qhimg.com/t010c102c7b029340d4.jpg");
                fbPageController.createPage2FB(pageCreateEntry, new IFBPageController.FBPageCreateCallBack() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(Throwable e) {
                        Log.e(TAG, "createPage2FB onFail: ", e);
                    }
                });
            }
        });
    }

    private void showPageInfo(final FacebookPageListResponse pageInfo) {
        // With no pages, the dialog is still shown, without an adapter, so the user can create a
        // page.
        if (pageInfo == null || pageInfo.data == null || pageInfo.data.isEmpty()) {
            dialog.show();
            return;
        }
        final ARecyclerViewAdapter adapter = new ARecyclerViewAdapter<FacebookPageListResponse.PageData>(
                dialog.getContext(), pageInfo.data) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                return new PageHolder(onItemClickListener);
            }
        };

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row's adapter position supplied by PageHolder.onClick.
                selectedIndex = i;
                // Rebinding every row moves the red highlight to the tapped page before the share
                // starts.
                adapter.notifyDataSetChanged();
                FacebookPageListResponse.PageData data = pageInfo.data.get(selectedIndex);
                fbPageController.share2FbPage(data, "");
            }
        });

        pageRv.setLayoutManager(new LinearLayoutManager(dialog.getContext()));

        pageRv.setAdapter(adapter);
        dialog.show();
    }

    @Override
    public void closePanel(boolean animation) {
        dialog.dismiss();
    }


    @Override
    public void showPageListInfo(FacebookPageListResponse pageInfo, IFBPageController shareController) {

        showPageInfo(pageInfo);

    }


    public class PageHolder extends ARecyclerViewHolder<FacebookPageListResponse.PageData> implements View.OnClickListener {

        public AdapterView.OnItemClickListener onItemClickListener;
        public TextView pageName;
        public TUrlImageView pageIcon;

        public PageHolder(AdapterView.OnItemClickListener onItemClickListener) {

            // Inflates with no parent and the dialog's context; the row's layout parameters come
            // from the RecyclerView's layout manager.
            super(LayoutInflater.from(FBPagePanelDemo.this.dialog.getContext())
                    .inflate(R.layout.share_panel_fb_page_item, null));
            this.pageName = (TextView) itemView.findViewById(R.id.share_page_name);
            this.pageIcon = (TUrlImageView) itemView.findViewById(R.id.page_icon);
            this.onItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks that TouchUtils.checkClickEvent(500L) rejects are dropped before reaching the
            // item listener.
            if (!TouchUtils.checkClickEvent(500L)) {
                return;
            }
            if (onItemClickListener != null) {
                // No AdapterView exists for a RecyclerView row, so null and -1 are passed; the
                // listener uses only the position.
                onItemClickListener.onItemClick(null, view, getAdapterPosition(), -1);
            }
        }

        @Override
        public void bindViewHolder(FacebookPageListResponse.PageData pageData) {
            pageName.setText(pageData.name);
            // Each page must carry picture.data, which getPageInfo requests in its fields list.
            pageIcon.setImageUrl(pageData.picture.data.url);

            if (getAdapterPosition() == selectedIndex) {
                pageName.setTextColor(Color.RED);
            } else {
                pageName.setTextColor(Color.BLACK);
            }

        }
    }


}
