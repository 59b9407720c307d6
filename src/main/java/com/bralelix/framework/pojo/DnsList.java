package com.bralelix.framework.pojo;

import java.util.List;

/**
 * The image hosts' addresses that the server hands out: each rule gives a host pattern and the IP
 * to reach it at.
 */
public class DnsList {
    public List<Dns> ruleList;

    public static class Dns {
        public String pattern;
        public String ip;

        @Override
        public String toString() {
            return pattern + "=" + ip;
        }
    }

    @Override
    public String toString() {
        return "DnsList{ruleList=" + ruleList + "}";
    }
}
