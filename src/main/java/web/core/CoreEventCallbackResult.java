/*
 * Carries the outcome of a core event as an int type, a message and an ErrorInfo, all fixed at
 * construction. ErrorInfo itself stays mutable: its setters return the same object, so code and
 * message can be chained, as in defaultError().setCode(5).
 */
package web.core;

public class CoreEventCallbackResult {
    public final ErrorInfo errorInfo;
    public final String msg;
    public final int type;

    /**
     * Pairs a message with a numeric code; toString renders ErrorInfo("x", 5) as {msg='x',
     * code=5}.
     */
    public static class ErrorInfo {
        public int code;
        public String msg;

        public ErrorInfo(String str, int i) {
            this.msg = str;
            this.code = i;
        }

        /**
         * Builds a fresh object on each call with msg "other" and code -1, so changing one result
         * does not affect the others.
         */
        public static ErrorInfo defaultError() {
            return new ErrorInfo("other", -1);
        }

        public ErrorInfo setCode(int i) {
            this.code = i;
            return this;
        }

        public ErrorInfo setMsg(String str) {
            this.msg = str;
            return this;
        }

        @Override
        public String toString() {
            return "{msg='" + this.msg + "', code=" + this.code + '}';
        }
    }

    public CoreEventCallbackResult(int i, String str, ErrorInfo errorInfo2) {
        this.type = i;
        this.msg = str;
        this.errorInfo = errorInfo2;
    }

    /**
     * Same as the constructor; the arguments are stored as given, and a null errorInfo prints as
     * "null" in toString.
     */
    public static CoreEventCallbackResult create(int i, String str, ErrorInfo errorInfo2) {
        return new CoreEventCallbackResult(i, str, errorInfo2);
    }

    @Override
    public String toString() {
        return "CoreEventCallbackResult{type=" + this.type + ", msg='" + this.msg + "', errorInfo=" + this.errorInfo + '}';
    }
}
