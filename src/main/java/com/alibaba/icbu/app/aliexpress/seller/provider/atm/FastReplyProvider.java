package com.alibaba.icbu.app.aliexpress.seller.provider.atm;

import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The older IM's fast replies, kept in the app's settings (a JSON list of texts). The list handed out is
 * the one that adding and editing change, so a list shown from it only needs a redraw.
 */
public final class FastReplyProvider {
    private static final String KEY = "atmFastReplies";
    private static List<String> replies;

    private FastReplyProvider() {
    }

    public static synchronized List getFastReplies() {
        if (replies == null) {
            replies = new ArrayList<>();
            try {
                JSONArray saved = new JSONArray(AppPreferences.getInstance().getString(KEY));
                for (int i = 0; i < saved.length(); i++) {
                    replies.add(saved.getString(i));
                }
            } catch (JSONException e) {
                // none kept yet
            }
        }
        return replies;
    }

    public static synchronized void addFastReply(String text) {
        getFastReplies().add(text);
        save();
    }

    /** Replaces the reply at the position. */
    public static synchronized void updateFastReply(String text, int position) {
        getFastReplies().set(position, text);
        save();
    }

    private static void save() {
        AppPreferences.getInstance().putString(KEY, new JSONArray(replies).toString());
    }
}
