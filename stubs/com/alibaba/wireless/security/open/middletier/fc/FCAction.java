// Stand-in for the security SDK's flow-control outcomes (the maker's SDK, not served).
package com.alibaba.wireless.security.open.middletier.fc;

public final class FCAction {
    private FCAction() {
    }

    public enum FCMainAction {
        SUCCESS, FAIL, RETRY, CANCEL, TIMEOUT
    }

    public enum FCSubAction {
        WUA(1L), NC(2L), LOGIN(4L), FL(8L);

        private final long value;

        FCSubAction(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }
}
