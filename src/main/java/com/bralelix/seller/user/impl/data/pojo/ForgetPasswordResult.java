/*
 * Holds the password-retrieval page link that the forgot-password call returns.
 */
package com.bralelix.seller.user.impl.data.pojo;

import java.io.Serializable;

public class ForgetPasswordResult implements Serializable {
    private static final long serialVersionUID = -8979986748643661936L;

    //找回密码链接
    public String passwordRetrieveH5Url;
}
