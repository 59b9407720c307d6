package seller.app.order.biz.core;

/** Request and result codes of the order screens that close their whole chain when done. */
public class OrderResultCodes {
    public static final int REQUEST_DETAIL = 3001;
    public static final int REQUEST_CHOOSE = 3002;
    public static final int RESULT_DONE = 3100;
}
