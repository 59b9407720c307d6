package platform.seller.global.common.result;

/** The outcome of a page's data request: its data, or that it failed (with the server's message). */
public class DataResult {
    public final Object data;
    public final String errorMessage;
    private final boolean success;

    private DataResult(boolean success, Object data, String errorMessage) {
        this.success = success;
        this.data = data;
        this.errorMessage = errorMessage;
    }

    public static DataResult success(Object data) {
        return new DataResult(true, data, null);
    }

    public static DataResult failure(String errorMessage) {
        return new DataResult(false, null, errorMessage);
    }

    public boolean isSuccess() {
        return success;
    }
}
