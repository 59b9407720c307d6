package com.global.seller.center.foundation.login;

import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;

/** A field of the registration form: its entity from the server's layout, its content and whether it is valid. */
public interface IInputItem {
    RegisterLayoutEntity getEntity();

    boolean getBooleanContent();

    String getStringContent();

    void setStringContent(String content);

    boolean isValid();
}
