package monitor;

/**
 * One failed request as it is reported: the API's route, the codes, the message and the page that
 * sent it.
 */
public class ErrorRecord {
    public String route;
    public String code;
    public String serverErrorCode;
    public String message;
    public String source;

    @Override
    public String toString() {
        return "route=" + route + ", code=" + code + ", serverErrorCode=" + serverErrorCode
                + ", message=" + message + ", source=" + source;
    }
}
