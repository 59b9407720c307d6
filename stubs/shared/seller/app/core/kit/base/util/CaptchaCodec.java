/*
 * Stand-in for the seller-center framework's captcha codec (the maker's framework, not served):
 * the captcha picture comes as Base64 text.
 */
package shared.seller.app.core.kit.base.util;

import android.util.Base64;

public class CaptchaCodec {
    public static byte[] decode(byte[] text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
