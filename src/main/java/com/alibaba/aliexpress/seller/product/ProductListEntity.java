/*
 * Holds the parsed "model" of the product search response: the search field definitions with the
 * API used to search, a filter part, and the widget list that ProductManagementActivity renders.
 * All nested types are Serializable.
 */
package com.alibaba.aliexpress.seller.product;

import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;

import java.io.Serializable;
import java.util.List;

public class ProductListEntity implements Serializable {
    /**
     * 搜索字段
     */
    public SearchField searchFields;

    public Filter filters;

    public List<WidgetEntity> widgets;

    /**
     * Declares no fields, so no filter values are read into it.
     */
    public static class Filter implements Serializable {

    }

    /**
     * Turned back into JSON by ProductManagementActivity and passed to the search page as its
     * "data" extra.
     */
    public static class SearchField implements Serializable {
        public List<Field> fields;
        public SearchApi searchApi;

        public static class Field implements Serializable {
            public String key;
            public String title;
        }

        public static class SearchApi implements Serializable {
            public String apiName;
            public Object apiParams;
        }
    }
}
