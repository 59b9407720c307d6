// Part of the stand-in for the app's gateway server: the chat's translation. A translation service
// is an outside service that is not to be had here, and no stand-in translates: the translation of a
// text and the list of languages to translate between are answered "not supported", an error answer
// that the chat's translation panel and its language settings take as no translation.
package gatewayserver;

import java.util.Map;

final class ChatTranslationApis {

    static final String NOT_SUPPORTED = "FAIL_BIZ_TRANSLATION_NOT_SUPPORTED";

    void register(Map<String, SellerApis.Api> signedIn) {
        SellerApis.Api notSupported = params -> {
            throw new SellerApis.ApiError(NOT_SUPPORTED, "No translation service here");
        };
        signedIn.put("mtop.ae.im.translate", notSupported);
        signedIn.put("mtop.global.im.web.seller.translation.langmap.get", notSupported);
    }
}
