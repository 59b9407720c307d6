/*
 * Stand-in for the sign-in SDK's constants (a sign-in service, not rebuilt): the ways of signing
 * in that a token or a login result names.
 */
package com.taobao.login4android.constants;

public class LoginConstants {
    public enum LoginSuccessType {
        TBLoginTypeSMSLogin("SMSLogin"),
        TBLoginTypeAutoLogin("AutoLogin"),
        FingerprintLogin("FingerprintLogin");

        private final String type;

        LoginSuccessType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
