/*
 * Serializable model of a notice configuration response: an error code and a Result. The Result
 * holds a Config with a push status and a list of Category entries, each with optional SubCategory
 * children. Status and visibility values are kept as strings. Result.getCategoryTitles flattens
 * the categories into their names, in list order.
 */
package com.bralelix.seller.android.notice.pojo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeConfigResult implements Serializable {

    public static class Result implements Serializable{
        private static transient ISurgeon $surgeonFlag;

        public Config config;
        public List<Category> category;

        public List<String> getCategoryTitles(){
            ISurgeon iSurgeon = $surgeonFlag;
            // When the instrumentation flag reports support for this key, the call goes to
            // surgeon$dispatch with this object, and its value is returned instead of running the
            // body below.
            if (InstrumentAPI.support(iSurgeon, "-363308967")) {
                return (List<String>) iSurgeon.surgeon$dispatch("-363308967", new Object[]{this});
            }
            List<String> list = new ArrayList<>();
            // A null category list yields a new empty list rather than null, and a null
            // categoryName is added as a null entry.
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
        public String subscribeStatus;
        public String visible;
        public List<SubCategory> subCategory;
    }

    public static class SubCategory implements Serializable{
        public String subCategoryId;
        public String subCategoryName;
        public String subscribeStatus;
        public String visible;
    }

    public static class Config implements Serializable{
        public String noticePushStatus;
    }

    public int errorCode;
    public Result result;
}
