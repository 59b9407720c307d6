// Stand-in for the ORM's unchecked data access error (com.taobao.steelorm.dao.exception).
package com.taobao.steelorm.dao.exception;

public class DataAccessException extends RuntimeException {
    public DataAccessException(String message) {
        super(message);
    }

    public DataAccessException(Throwable cause) {
        super(cause);
    }
}
