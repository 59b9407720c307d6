package codes;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Messages of the errors that the request helpers raise themselves.
 */
public final class ErrorCodes {

    private ErrorCodes() {
    }

    /** An answer that could not be read. */
    public static final int jsonParseError = R.string.error_json_parse;
}
