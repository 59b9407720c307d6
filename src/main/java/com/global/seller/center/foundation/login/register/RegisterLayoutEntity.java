package com.global.seller.center.foundation.login.register;

/**
 * A field of the registration form as the server's layout describes it (parsed by fastjson): its
 * name, its text, whether it is required, the value sent back and, for a choice, its options.
 */
public class RegisterLayoutEntity {
    public String name;
    public String content;
    public boolean require;
    public String uiType;
    public String value;
    public Option[] options;

    public static class Option {
        public String value;
        public boolean selected;
        public Action[] action;

        public static class Action {
            public String target;
            public Param param;

            public static class Param {
                public String name;
                public String content;
                public boolean require;
                public String uiType;
                public String value;
            }
        }
    }
}
