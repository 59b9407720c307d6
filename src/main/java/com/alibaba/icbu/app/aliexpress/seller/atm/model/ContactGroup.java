package com.alibaba.icbu.app.aliexpress.seller.atm.model;

import java.util.ArrayList;
import java.util.List;

/** A group of the older IM's contact list: its name (none for the default group) and its contacts (ChatSession). */
public class ContactGroup {
    private String name;
    private final List<ChatSession> contacts = new ArrayList<ChatSession>();

    public String getName() {
        return name;
    }

    public List<ChatSession> getContacts() {
        return contacts;
    }
}
