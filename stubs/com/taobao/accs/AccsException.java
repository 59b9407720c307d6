/*
 * Stand-in for the push channel SDK's AccsException: the checked error of its calls, which the
 * launcher's tasks declare.
 */
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
