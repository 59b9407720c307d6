/*
 * Builds a filter popup with two status tabs, a close area and a five-column grid of colour tags,
 * and reports the user's choice through ColorTagPopupListener. The constructor inflates the views
 * and fills the tag list before bindListeners runs, because bindListeners attaches the tag click
 * handler to the adapter that loadTags creates. The tagItems list is shared with the adapter, so
 * applyTagSelection changes check flags in place and then refreshes the adapter. setTabState
 * drives the highlight from outside, while tab clicks update the backgrounds and notify the
 * listener.
 */
package app.sellermessage;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;

import app.colortag.ColorTagAdapter;
import app.message.chatsetting.ChatSettingDefaults;
import app.res.ColorRes2;
import app.res.DimenRes2;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import chat.settings.ImTrackerKt;

import java.util.ArrayList;
import java.util.List;

public class ColorTagPopup extends PopupWindow implements View.OnClickListener {
    public Context context;
    public LinearLayout closeLayout;
    public TextView yesTab;
    public TextView noTab;
    public RecyclerView tagList;

    public ColorTagAdapter tagAdapter;
    public ColorTagPopupListener listener;
    public List<ColorTagInfo> tagItems;


    public ColorTagPopup(Context context) {
        super(context);
        this.context = context;
        // Order matters: initView creates tagAdapter through loadTags and bindListeners
        // dereferences it, so swapping these two calls would throw a NullPointerException.
        initView();
        bindListeners();
    }

    // 0 and 1 highlight one of the tabs, 2 clears both tabs and checks the given tag
    public void setTabState(int type, String content) {
        // For example, setTabState(2, id) leaves both tabs in the normal style and checks only the
        // tag whose id equals id; any type other than 0, 1 or 2 changes nothing.
        switch (type) {
            case 0:
                noTab.setBackground(context.getResources().getDrawable(DrawableResources.tabSelectedBackground));
                yesTab.setBackground(context.getResources().getDrawable(DrawableResources.tabNormalBackground));
                noTab.setTextColor(context.getResources().getColor(ColorRes2.tabSelectedText));
                yesTab.setTextColor(context.getResources().getColor(ColorRes2.tabNormalText));
                // Passing "clear" unchecks every tag whose id differs from that string, which
                // removes the tag highlight when a status tab is chosen.
                applyTagSelection("clear");

                break;
            case 1:
                noTab.setBackground(context.getResources().getDrawable(DrawableResources.tabNormalBackground));
                yesTab.setBackground(context.getResources().getDrawable(DrawableResources.tabSelectedBackground));
                yesTab.setTextColor(context.getResources().getColor(ColorRes2.tabSelectedText));
                noTab.setTextColor(context.getResources().getColor(ColorRes2.tabNormalText));
                applyTagSelection("clear");

                break;

            case 2:
                noTab.setBackground(context.getResources().getDrawable(DrawableResources.tabNormalBackground));
                yesTab.setBackground(context.getResources().getDrawable(DrawableResources.tabNormalBackground));
                yesTab.setTextColor(context.getResources().getColor(ColorRes2.tabNormalText));
                noTab.setTextColor(context.getResources().getColor(ColorRes2.tabNormalText));
                applyTagSelection(content);
                break;

        }
    }

    public final void loadTags() {
        // Each call makes a new list and adapter and hands the adapter this same list, so later
        // edits to tagItems show up after a notify.
        tagItems = new ArrayList<>();
        tagAdapter = new ColorTagAdapter(context, tagItems);
        tagList.setAdapter(tagAdapter);

        List<ColorTagInfo> defaultTags = ChatSettingDefaults.getDefaultColorTags();

        if (defaultTags != null && !defaultTags.isEmpty()) {
            for (int i = 0; i < defaultTags.size(); i++) {
                // Every default tag except the one with id "star-empty" is offered; a null or
                // empty default list leaves the grid empty.
                if (!TextUtils.equals(defaultTags.get(i).getTagId(),"star-empty")) {
                    tagItems.add(defaultTags.get(i));
                }
            }
        }

        tagAdapter.notifyDataSetChanged();
    }


    public final void bindListeners() {
        yesTab.setOnClickListener(this);
        noTab.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        // Taps on tags with a null or empty id are dropped. Other taps are tracked and then
        // forwarded by id, and the forwarding is skipped when no listener is set.
        tagAdapter.setListener(new ColorTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(ColorTagInfo tag) {
                if (tag != null && !TextUtils.isEmpty(tag.getTagId())) {
                    ImTrackerKt.trackFilterConvStarClick(tag);
                    if (listener != null) {
                        listener.onTagSelected(tag.getTagId());
                    }
                }
            }
        });
    }


    public final void initView() {
        View rootView = LayoutInflater.from(context).inflate(ResourceIdsPrimary.colorTagPopup, null);

        closeLayout = rootView.findViewById(ResourceIds.colorTagClose);
        yesTab = rootView.findViewById(ResourceIds.colorTagYes);
        noTab = rootView.findViewById(ResourceIds.colorTagNo);
        tagList = rootView.findViewById(ResourceIds.colorTagList);
        // Five tags fit per row, and GridSpacingDecoration gives each cell only a right-hand gap
        // of the tagSpacing dimension.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        tagList.setLayoutManager(layoutManager);
        int mMarginSpace = context.getResources().getDimensionPixelOffset(DimenRes2.tagSpacing);
        GridSpacingDecoration mSpaceDecoration = new GridSpacingDecoration(mMarginSpace);
        tagList.addItemDecoration(mSpaceDecoration);

        setContentView(rootView);

        loadTags();
        // Width spans the parent and height wraps content until showAsDropDown recomputes it.
        // Together with the background drawable, the outside-touchable and focusable settings let
        // a touch outside the window dismiss it.
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(ColorRes2.popupBackground));
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        update();

    }

    public final void applyTagSelection(String tag) {

        // An empty tag or an empty list returns early without touching any check flag, so the
        // previous selection stays shown.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (tagItems == null || tagItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < tagItems.size(); i++) {
            ColorTagInfo colorTagInfo = tagItems.get(i);
            if (colorTagInfo != null) {
                // Only the matching id is checked and all others are cleared, and null entries are
                // skipped. For example, ids [a, b, c] with tag b give flags false, true, false.
                if (TextUtils.equals(colorTagInfo.getTagId(), tag)) {
                    tagItems.get(i).setCheck(true);
                } else {
                    tagItems.get(i).setCheck(false);
                }
            }
        }

        if (tagAdapter != null) {
            tagAdapter.notifyDataSetChanged();
        }

    }
    public void setListener(ColorTagPopupListener listener) {
        this.listener = listener;
    }

    public interface ColorTagPopupListener {
        void onYesSelected();
        void onNoSelected();
        void onTagSelected(String tagId);
    }


    @Override
    public void showAsDropDown(View anchor) {
        // Fill the space below the anchor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Stretches the popup from the anchor's bottom edge to the bottom of the screen. On a
            // 2000-pixel display with an anchor ending at 300, the height becomes 1700; below
            // Android N the height stays as set in initView.
            int h = DisplayMetrics.getheightPixels(anchor.getResources().getDisplayMetrics()) - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
        ImTrackerKt.trackFilterWindowExposure();
    }

    @Override
    public void onClick(View tabs) {
        // Views are matched by resource id. A tab click tracks the choice, notifies the listener
        // and then swaps the two tab backgrounds.
        int tabId = tabs.getId();
        if (tabId == ResourceIds.colorTagYes) {
            ImTrackerKt.trackFilterConvStatusClick(true);
            if (listener != null) {
                listener.onYesSelected();
            }
            noTab.setBackground(context.getResources().getDrawable(DrawableResources.tabNormalBackground));
            yesTab.setBackground(context.getResources().getDrawable(DrawableResources.tabSelectedBackground));
        } else if (tabId == ResourceIds.colorTagNo) {
            ImTrackerKt.trackFilterConvStatusClick(false);
            if (listener != null) {
                listener.onNoSelected();
            }
            noTab.setBackground(context.getResources().getDrawable(DrawableResources.tabSelectedBackground));
            yesTab.setBackground(context.getResources().getDrawable(DrawableResources.tabNormalBackground));
        } else if (tabId == ResourceIds.colorTagClose) {
            // The close area only dismisses the popup and sends no listener callback.
            dismiss();
        }
    }
}
