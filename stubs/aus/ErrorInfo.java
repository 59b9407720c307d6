// Stand-in for the maker's file service client (AUS): why a file task failed.
package aus;

public class ErrorInfo {
    public final String code;
    public final String message;

    public ErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
