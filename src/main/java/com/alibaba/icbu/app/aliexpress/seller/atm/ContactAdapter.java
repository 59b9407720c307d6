/*
 * Backs the contact list's expandable view with ContactGroup entries held by reference, so the
 * page's edits to those groups show after notifyDataSetChanged. Group rows and the pinned header
 * share one binding. Child rows read each contact's fields and the page's selection set each time
 * they are bound.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ContactGroup;
import com.alibaba.icbu.app.aliexpress.seller.atm.util.ProfileRequest;
import com.alibaba.icbu.app.aliexpress.seller.ui.PinnedHeaderExpandAdapter;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;

import java.util.List;

/**
 * The contact list's rows: each group (its name, the default group's for none, and its count) over
 * its contacts (avatar, nick or else id, and id); a contact selected by a long press is lit.
 */
class ContactAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandAdapter {
    private final AtmMain activity;
    /**
     * This is a raw list whose entries are cast to ContactGroup. The caller's list is kept as
     * given, so ContactSearchCallback's changes to the first group reach this adapter.
     */
    private final List groups;
    private final ProfileRequest pictures;

    ContactAdapter(AtmMain activity, List groups) {
        this.activity = activity;
        this.groups = groups;
        this.pictures = new ProfileRequest(activity);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((ContactGroup) groups.get(groupPosition)).getContacts().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((ContactGroup) groups.get(groupPosition)).getContacts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions, so they shift when groups or contacts are reordered;
        // hasStableIds reports this.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is bound again in full, because it may still show another group.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.atm_friends_group_item, parent, false);
        bindGroup(view, groupPosition);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.atm_friends_child_item, parent, false);
        ChatSession contact = (ChatSession) getChild(groupPosition, childPosition);
        String nick = contact.getNickName();
        ((TextView) view.findViewById(R.id.contact_name)).setText(StringUtil.isEmpty(nick) ? contact.getUserId() : nick);
        ((TextView) view.findViewById(R.id.contact_id)).setText(contact.getUserId());
        ImageView head = (ImageView) view.findViewById(R.id.head);
        // Clearing the image first stops a recycled row from showing the previous contact's avatar
        // while the new one loads.
        head.setImageDrawable(null);
        pictures.loadImage(head, contact.getAvatarUrl(), true);
        // Selection is keyed by user id, so a contact stays lit wherever its row moves.
        // ContactLongClickListener adds the id to the set and removes it again.
        view.setActivated(activity.selectedItems.contains(contact.getUserId()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The pinned header is bound like a group row. Alpha arrives on a 0–255 scale and
     * View.setAlpha takes 0–1, so 128 gives about 0.5.
     */
    @Override
    public void configureDumyGroupView(View header, int groupPosition, int childPosition, int alpha) {
        bindGroup(header, groupPosition);
        header.setAlpha(alpha / 255f);
    }

    private void bindGroup(View view, int groupPosition) {
        ContactGroup group = (ContactGroup) groups.get(groupPosition);
        // An empty group name falls back to the default string. For example, that name with 3
        // contacts shows as the name followed by " (3)".
        String name = StringUtil.isEmpty(group.getName()) ? activity.getString(R.string.atm_contact_group_default)
                : group.getName();
        ((TextView) view.findViewById(R.id.group_name)).setText(name + " (" + group.getContacts().size() + ")");
    }
}
