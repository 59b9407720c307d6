/*
 * Serializable data holders for one item of the SPU list, filled by fastjson from the "widgets"
 * array of the list response that SPUListModel parses. Each item has a widget name, a tap action,
 * and a Data block. The action is an event name plus a page and untyped extra data. Data's Model
 * holds the display parts: title, description lines, tags, icon, expand flags, and sub-items that
 * repeat the name/action/data shape one level down. Data also has an Api descriptor and a list of
 * action buttons whose actions can carry a URL and an API name with parameters. Fields are public
 * and matched to JSON keys by name, and each part has its own Style class holding only the style
 * fields that part uses.
 */
package com.alibaba.aliexpress.seller.widgets.spulist;

import java.io.Serializable;
import java.util.List;

public class SPUItemEntity implements Serializable {

    public String name;
    public Action action;
    public Data data;

    public static class Action implements Serializable {
        public String eventName;
        public BizData bizData;

        public static class BizData implements Serializable {

            public String page;
            /**
             * Typed as Object, so any JSON value is accepted here without a fixed shape.
             */
            public Object extraData;

        }

    }

    public static class Data implements Serializable {
        public Model model;

        public static class Model implements Serializable {
            public String category;
            public Title title;
            public List<Desc> desc;
            public List<Tag> tags;
            public List<SubItem> widgets;
            public String icon;
            /**
             * Like every primitive field here, these stay false when the JSON leaves them out.
             */
            public boolean canExpand;
            public boolean expanded;

            public static class SubItem implements Serializable {
                public String name;
                public Action action;
                public SubItemData data;

                /**
                 * Inside SubItem the simple names Action and BizData refer to these nested types,
                 * not to SPUItemEntity.Action.
                 */
                public static class Action implements Serializable {
                    public String eventName;
                    public BizData bizData;

                    public static class BizData implements Serializable {
                        public String page;
                        public Object extraData;
                    }
                }

                public static class SubItemData implements Serializable {
                    public SubItemModel model;

                    public static class SubItemModel implements Serializable {
                        public String icon;
                        public List<Desc> desc;

                        /**
                         * This is a different type from Model.Desc: a sub-item description has a
                         * value and style but no action.
                         */
                        public static class Desc implements Serializable {
                            public String value;
                            public Style style;

                            public static class Style implements Serializable {
                                public String textColor;
                                public boolean isBold;
                            }

                        }
                    }
                }

            }

            /**
             * Inside Model the name Desc means this type, which, unlike the sub-item Desc, can
             * carry its own event name.
             */
            public static class Desc implements Serializable {
                public String value;
                public Action action;
                public Style style;

                public static class Action implements Serializable {
                    public String eventName;
                }

                public static class Style implements Serializable {
                    public String textColor;
                    public boolean isBold;
                }

            }

            public static class Tag implements Serializable {
                public Style style;
                public String value;

                public static class Style implements Serializable {
                    public String bgResource;
                    /**
                     * Stays 0 when the JSON has no radius.
                     */
                    public int radius;
                    public boolean stroke;
                    public String bgColor;
                    public String textColor;
                    public boolean isBold;

                }

            }

            public static class Title implements Serializable {
                public Style style;
                public String value;

                public static class Style implements Serializable {
                    public String textColor;
                    public boolean isBold;
                }


            }

        }

        /**
         * Holds an API name and untyped parameters, with the same shape as SPUAction's ExtraData
         * but as a separate class.
         */
        public Api api;
        public static class Api implements Serializable {
            public String apiName;
            public Object apiParams;
        }

        public List<SPUAction> spuActions;
        public static class SPUAction implements Serializable {

            public Style style;
            public String value;
            public Action action;

            public static class Style implements Serializable {

                public String textColor;
                public String bgColor;
                public boolean isBold;

            }

            /**
             * Unlike the item-level action, bizData here types extraData as an API name plus
             * parameters and adds a url field.
             */
            public static class Action implements Serializable {
                public String eventName;
                public BizData bizData;

                public static class BizData implements Serializable {
                    public String page;
                    public ExtraData extraData;
                    public String url;
                    
                    public static class ExtraData implements Serializable{
                        public String apiName;
                        public Object apiParams;
                    }

                }

            }

        }
    }

}
