/*
 * Turns a failure into a numeric code plus a message, either from an HTTP status through
 * fromHttpStatus or from a Throwable through fromThrowable. fromThrowable hands socket exceptions
 * to fromSocketException and other I/O exceptions to fromIoException. Instances are plain holders
 * whose toString joins code and message, and stackTraceToString renders a throwable as text to
 * send alongside the code. The codes fall into groups: 1xxx socket, 2001 DNS, 3001 timeout, 4xxx
 * HTTP and 6xxx file and URL I/O.
 */
package app.image.track;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ErrorCode {

    //exception
    public static final int UNKNOWN = 1; // 空指针、数据解析异常等

    //1004:连接超时，ConnectException，地址不可到达
    public static final int CONNECT_TIMEOUT = 1004;

    //2001:UnknownHostException
    public static final int DNS_CANT = 2001;

    //3001:连接超时，timeout
    public static final int SOCKET_TIMEOUT = 3001;

    //1001:服务器中断，服务端主动断开连接，ECONNRESET
    public static final int SERVER_CONNECTION_RESET = 1001;
    //1002:readAsciiLine
    public static final int EARLY_CONNECTION_RESET = 1002;
    //1003:readUtf8LineStrict
    public static final int REFLECT_CONNECTION_RESET = 1003;
    //1010:其他,有需要再单独定义
    public static final int UNKNOWN_SOCKET_EXCEPTION = 1010;

    //4001:404
    public static final int HTTP_404 = 4001;
    //4002:403
    public static final int HTTP_403 = 4002;
    //4003:400
    public static final int HTTP_400 = 4003;
    //4004:503
    public static final int HTTP_503 = 4004;
    //4005:302、502
    public static final int HTTP_302 = 4005;
    //4010:其他http错误码，需要在msg中详细标注
    public static final int HTTP_OTHER = 4010;

    //6001 FileNotFoundException
    public static final int FILE_NOT_EXIST = 6001;
    //6002 DOWN URL MALFORMED
    public static final int UNKNOWN_URL = 6002;
    //6010其他io错误，有需要再加
    public static final int UNKNOWN_IO_EXCEPTION = 6010;

    /**
     * One of the constants above whenever the factories here build the instance.
     */
    public int code;
    /**
     * For HTTP codes this is the status as text; for throwables it is getMessage(), which may be
     * null.
     */
    public String message;


    //初始化错误发生时
    public ErrorCode(int _code, String _message) {
        code = _code;
        message = _message;
    }

    //获取异常如果有异常截取，无异常返回空串
    public static String stackTraceToString(Throwable throwable) {
        // Returns the empty string for null. Otherwise it returns throwable.toString() followed
        // directly by each stack frame, each frame ending in the platform line separator; causes
        // are not walked.
        StringBuilder result = new StringBuilder("");
        if (null == throwable) {
            return result.toString();
        }
        result.append(throwable.toString());
        String NEW_LINE = System.getProperty("line.separator");

        StackTraceElement[] trace = throwable.getStackTrace();
        for (StackTraceElement traceElement : trace) {
            result.append(traceElement);
            result.append(NEW_LINE);
        }
        return result.toString();
    }


    /**
     * Only 400, 403, 404, 503, 302 and 502 get their own codes, and 302 and 502 share HTTP_302.
     * Every other status, 2xx included, becomes HTTP_OTHER. The message is the status as text, so
     * 502 yields 4005:502.
     */
    public static ErrorCode fromHttpStatus(int statusCode) {
        if (statusCode == 400) {
            return new ErrorCode(HTTP_400, String.valueOf(statusCode));
        } else if (statusCode == 403) {
            return new ErrorCode(HTTP_403, String.valueOf(statusCode));
        } else if (statusCode == 404) {
            return new ErrorCode(HTTP_404, String.valueOf(statusCode));
        } else if (statusCode == 503) {
            return new ErrorCode(HTTP_503, String.valueOf(statusCode));
        } else if (statusCode == 502) {
            return new ErrorCode(HTTP_302, String.valueOf(statusCode));
        } else if (statusCode == 302) {
            return new ErrorCode(HTTP_302, String.valueOf(statusCode));
        } else {
            return new ErrorCode(HTTP_OTHER, String.valueOf(statusCode));
        }
    }


    /**
     * The order matters. UnknownHostException and SocketTimeoutException are IOException
     * subclasses outside SocketException, so they must be tested before the general IOException
     * branch. A null throwable gives UNKNOWN with the message unKnow.
     */
    public static ErrorCode fromThrowable(Throwable throwable) {
        if (null == throwable) {
            return new ErrorCode(UNKNOWN, "unKnow");
        } else if (throwable instanceof SocketException) {
            return fromSocketException(throwable);
        } else if (throwable instanceof UnknownHostException) {
            return new ErrorCode(DNS_CANT, throwable.getMessage());
        } else if (throwable instanceof SocketTimeoutException) {
            return new ErrorCode(SOCKET_TIMEOUT, throwable.getMessage());
        } else if (throwable instanceof IOException) {
            return fromIoException(throwable);
        } else {
            return new ErrorCode(UNKNOWN, throwable.getMessage());
        }
    }


    /**
     * Expects a non-null throwable: null fails both instanceof tests, and the getMessage call in
     * the last branch then throws.
     */
    public static ErrorCode fromIoException(Throwable throwable) {
        if (throwable instanceof FileNotFoundException) {
            return new ErrorCode(FILE_NOT_EXIST, throwable.getMessage());
        } else if (throwable instanceof MalformedURLException) {
            return new ErrorCode(UNKNOWN_URL, throwable.getMessage());
        } else {
            return new ErrorCode(UNKNOWN_IO_EXCEPTION, throwable.getMessage());
        }
    }


    /**
     * ConnectException is classified before the message is read, and a null message is handled
     * next so the contains calls never see null. The markers are then tried in order and the first
     * match wins, so a message holding both ECONNRESET and readAsciiLine gives 1001.
     */
    public static ErrorCode fromSocketException(Throwable throwable) {
        if (throwable instanceof ConnectException) {
            return new ErrorCode(CONNECT_TIMEOUT, throwable.getMessage());
        } else if (throwable.getMessage() == null) {
            return new ErrorCode(UNKNOWN_SOCKET_EXCEPTION, throwable.getMessage());
        } else if (throwable.getMessage().contains("ECONNRESET")) {
            return new ErrorCode(SERVER_CONNECTION_RESET, throwable.getMessage());
        } else if (throwable.getMessage().contains("readAsciiLine")) {
            return new ErrorCode(EARLY_CONNECTION_RESET, throwable.getMessage());
        } else if (throwable.getMessage().contains("readUtf8LineStrict")) {
            return new ErrorCode(REFLECT_CONNECTION_RESET, throwable.getMessage());
        } else {
            return new ErrorCode(UNKNOWN_SOCKET_EXCEPTION, throwable.getMessage());
        }
    }

    @Override
    public String toString() {
        // Formats as code:message, for example 4001:404. The leading empty string makes the int
        // join by string concatenation.
        return "" + code + ":" + message;
    }
}
