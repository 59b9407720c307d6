package com.alibaba.icbu.app.aliexpress.seller.atm;

/** The login page's modes: the account's password, the password with an auth code, or the last login's token. */
enum LoginType {
    LOGIN_ACCOUNT,
    LOGIN_ACCOUNT_AND_AUTH_CODE,
    LOGIN_TOKEN
}
