/*
 * Serializable model of a notice menu response: an error code and a NoticeMenu. Its categories
 * carry an id, name, unread count, link, icon and optional subcategories, mostly as strings.
 * NoticeMenu.getCategoryTitles returns the category names in list order.
 */
package com.bralelix.seller.android.notice.pojo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeMenuResult implements Serializable{

    public static class NoticeMenu implements Serializable{
        private static transient ISurgeon $surgeonFlag;

        public List<Category> category;

        public List<String> getCategoryTitles(){
            ISurgeon iSurgeon = $surgeonFlag;
            // If the instrumentation flag supports this key, surgeon$dispatch produces the list
            // and the loop below is skipped.
            if (InstrumentAPI.support(iSurgeon, "-1250146692")) {
                return (List<String>) iSurgeon.surgeon$dispatch("-1250146692", new Object[]{this});
            }
            List<String> list = new ArrayList<>();
            // A null category list yields an empty list. A null name is copied as null, so callers
            // may see null entries.
            if(category != null){
                for(Category categoryTmp : category){
                    list.add(categoryTmp.categoryName);
                }
            }
            return list;
        }
    }

    public static class Category implements Serializable{
        public String categoryId;
        public String categoryName;
        public String needNotice;
        public String unreadCount;
        public String link;
        public String icon;
        public List<SubCategory> subCategory;
    }

    public static class SubCategory implements Serializable{
        public String subCategoryId;
        public String subCategoryName;
        public String needNotice;
        public String unreadCount;
        public String link;
    }

    public int errorCode;
    public NoticeMenu result;
}
