/*
 * Serializable result object that carries a single public string field and has no behavior.
 */
package com.bralelix.seller.user.impl.pojo;

import java.io.Serializable;

public class ForgetPasswordResult implements Serializable {

    private static final long serialVersionUID = -8979986748643661936L;

    public String passwordRetrieveH5Url;
}
