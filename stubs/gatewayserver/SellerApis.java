// Part of the stand-in for the app's gateway server: the API names that the app sends, each doing
// its work on the seller's data (the account and its shop, orders, products with their SKUs,
// conversations and messages, notices, settings). Lists page and filter by the request's
// parameters, a detail is looked up by its id, an update is kept and seen by later reads; a wrong
// id or a missing parameter gets an error answer. Sign-in checks the account that it holds and
// hands out the token that later requests must carry.
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers each API name from one of two tables that the constructor fills: a name in the open
 * table runs without a session, while a name in the signed-in table first needs a token, taken
 * from the caller's token or else from the "accessToken" parameter, that a password sign-in or a
 * refresh issued. The handlers here read and change the one JSON data object in place, so an edit
 * is seen by later reads, and call is synchronized, so only one request is handled at a time.
 * Issued tokens are held only in memory with no expiry check, since the 86400-second lifetime is
 * only reported, and a logout drops every issued token at once.
 */
final class SellerApis {

    /** An error answer: the code and message go into the answer's "ret". */
    static final class ApiError extends Exception {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Api {
        Object call(JSONObject params) throws JSONException, ApiError;
    }

    static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    static final String PARAM_MISSING = "FAIL_BIZ_PARAM_MISSING";
    static final String NOT_FOUND = "FAIL_BIZ_NOT_FOUND";
    static final String BAD_PARAM = "FAIL_BIZ_PARAM_ERROR";
    static final long TOKEN_SECONDS = 86400;

    private final JSONObject data;
    private final Map<String, Api> open = new HashMap<>();
    private final Map<String, Api> signedIn = new HashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    final FeedbackApis feedback;
    final PluginPackageApis pluginPackages;
    /** This server's address (http://localhost:port). */
    String address = "";

    SellerApis(JSONObject data) {
        this.data = data;
        registerSignIn();
        registerNotices();
        registerProducts();
        registerOrders();
        registerMessages();
        registerHome();
        registerNetwork();
        registerUpdates();
        new AdsApis(data).register(signedIn);
        new OrderListPageApis(data).register(signedIn);
        new MessageTabApis(data).register(signedIn);
        new CardChooseApis(data).register(signedIn);
        new ChatSettingApis(data).register(signedIn);
        new ChatTeamApis(data).register(signedIn);
        new ChatSessionApis(data).register(signedIn);
        new ChatTranslationApis().register(signedIn);
        new ChatMessageApis(data).register(signedIn);
        new ChatAccountApis(data).register(signedIn);
        new HomeFloorApis(data).register(signedIn);
        new ProductSalesApis(data).register(signedIn);
        new AccountApis(data).register(open, signedIn);
        new LoginPageApis().register(open);
        new ProductFilterApis(data).register(signedIn);
        new ProductManagementApis(data).register(signedIn);
        new OrderLogisticsApis(data).register(signedIn);
        new ConfigApis(data).register(open);
        feedback = new FeedbackApis(data, this);
        feedback.register(signedIn);
        pluginPackages = new PluginPackageApis(data, this);
        pluginPackages.register(signedIn);
    }

    /** Whether the token is a signed-in session's. */
    boolean isSignedIn(String token) {
        return token != null && tokens.containsKey(token);
    }

    synchronized Object call(String api, JSONObject params, String token) throws JSONException, ApiError {
        Api open = this.open.get(api);
        if (open != null) {
            return open.call(params);
        }
        Api signedIn = this.signedIn.get(api);
        if (signedIn == null) {
            throw new ApiError("FAIL_SYS_API_NOT_FOUNDED", "API " + api + " is not served here");
        }
        String sessionToken = token != null && !token.isEmpty() ? token : params.optString("accessToken", null);
        if (sessionToken == null || !tokens.containsKey(sessionToken)) {
            throw new ApiError(SESSION_EXPIRED, "Session expired, sign in again");
        }
        return signedIn.call(params);
    }

    /** The address divisions, the image hosts' addresses and the trace-route reports: no sign-in needed. */
    private void registerNetwork() {
        open.put("mtop.aliexpress.address.shipto.division.get", params -> {
            JSONArray nodes = list("addressDivisions");
            String countryCode = params.optString("countryCode", "");
            if (!countryCode.isEmpty()) {
                JSONArray children = found(nodes, "code", countryCode, "country").optJSONArray("children");
                return object("result", children == null ? new JSONArray() : children);
            }
            JSONArray countries = new JSONArray();
            for (JSONObject country : all(nodes)) {
                countries.put(object("code", country.optString("code"), "name", country.optString("name"),
                        "hasChildren", country.optBoolean("hasChildren")));
            }
            JSONArray hot = new JSONArray();
            JSONArray hotCodes = list("hotCountries");
            for (int i = 0; i < hotCodes.length(); i++) {
                JSONObject country = find(countries, "code", hotCodes.getString(i));
                if (country != null) {
                    hot.put(country);
                }
            }
            return object("result", countries, "hotCountries", hot);
        });
        open.put("mtop.common.getTimestamp", params -> object("t", String.valueOf(System.currentTimeMillis())));
        open.put("dnslookup.listAkamaiEdgeIp", params -> object("ruleList", list("dnsRules")));
        open.put("tr.trReport", params -> {
            list("traceRouteReports").put(object("records", required(params, "records"),
                    "time", System.currentTimeMillis()));
            return object("result", "received " + list("traceRouteReports").length());
        });
    }

    /**
     * The update check: for each of the client's parts ("bizTypes") the newest release of the client that
     * "identifier" names, when it is newer than the version that the client runs ("versions").
     */
    private void registerUpdates() {
        open.put("mtop.global.emas.publish.update.get", params -> {
            String identifier = required(params, "identifier");
            JSONObject versions = new JSONObject(required(params, "versions"));
            JSONArray bizTypes = new JSONArray(params.optString("bizTypes", "[\"main\"]"));
            List<JSONObject> releases = new ArrayList<>();
            for (JSONObject release : all(list("appReleases"))) {
                if (identifier.equals(release.optString("identifier"))) {
                    releases.add(release);
                }
            }
            if (releases.isEmpty()) {
                throw new ApiError(NOT_FOUND, "No client " + identifier);
            }
            JSONArray updates = new JSONArray();
            for (int i = 0; i < bizTypes.length(); i++) {
                String biz = bizTypes.getString(i);
                String running = versions.optString(biz, "");
                if (running.isEmpty()) {
                    throw new ApiError(PARAM_MISSING, "Missing version of " + biz);
                }
                JSONObject newest = null;
                for (JSONObject release : releases) {
                    if (biz.equals(release.optString("biz")) && compareVersions(release.optString("version"), running) > 0
                            && (newest == null || compareVersions(release.optString("version"), newest.optString("version")) > 0)) {
                        newest = release;
                    }
                }
                if (newest != null) {
                    JSONObject info = object("applicationId", identifier);
                    copy(newest, info, "batchId", "biz", "version", "productId", "payload");
                    updates.put(info);
                }
            }
            return object("hasUpdate", updates.length() > 0, "updateInfo", updates);
        });
    }

    /** Compares dotted version names part by part as numbers ("1.10.0" is newer than "1.9.2"). */
    private static int compareVersions(String a, String b) throws ApiError {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(left.length, right.length); i++) {
                long x = i < left.length ? Long.parseLong(left[i].trim()) : 0;
                long y = i < right.length ? Long.parseLong(right[i].trim()) : 0;
                if (x != y) {
                    return Long.compare(x, y);
                }
            }
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "Not a version: " + a + " or " + b);
        }
        return 0;
    }

    // --- helpers ---

    private JSONObject account() throws JSONException {
        return data.getJSONObject("account");
    }

    private JSONArray list(String name) throws JSONException {
        JSONArray array = data.optJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            data.put(name, array);
        }
        return array;
    }

    private JSONObject settings() throws JSONException {
        JSONObject settings = data.optJSONObject("settings");
        if (settings == null) {
            settings = new JSONObject();
            data.put("settings", settings);
        }
        return settings;
    }

    static String required(JSONObject params, String name) throws ApiError {
        String value = params.optString(name, "").trim();
        if (value.isEmpty()) {
            throw new ApiError(PARAM_MISSING, "Missing parameter: " + name);
        }
        return value;
    }

    private static String first(JSONObject params, String... names) {
        for (String name : names) {
            String value = params.optString(name, "").trim();
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    private static JSONObject find(JSONArray array, String field, String id) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && id.equals(item.optString(field))) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject found(JSONArray array, String field, String id, String what) throws ApiError {
        JSONObject item = find(array, field, id);
        if (item == null) {
            throw new ApiError(NOT_FOUND, "No " + what + " " + id);
        }
        return item;
    }

    private static int intParam(JSONObject params, int fallback, String... names) throws ApiError {
        String value = first(params, names);
        if (value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "Not a number: " + names[0] + "=" + value);
        }
    }

    /** One page of the items (pages count from 1). */
    private static JSONArray page(List<JSONObject> items, int page, int size) {
        JSONArray out = new JSONArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < items.size() && i < from + size; i++) {
            out.put(items.get(i));
        }
        return out;
    }

    private static List<JSONObject> all(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    private static boolean contains(JSONObject item, String keyword, String... fields) {
        String needle = keyword.toLowerCase(Locale.ROOT);
        for (String field : fields) {
            if (item.optString(field).toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject object(Object... pairs) throws JSONException {
        JSONObject out = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            out.put((String) pairs[i], pairs[i + 1]);
        }
        return out;
    }

    private static void copy(JSONObject from, JSONObject to, String... fields) throws JSONException {
        for (String field : fields) {
            if (from.has(field)) {
                to.put(field, from.get(field));
            }
        }
    }

    // --- sign-in ---

    private void registerSignIn() {
        Api passwordLogin = params -> {
            String accountName = required(params, "account");
            JSONObject account = account();
            boolean known = accountName.equalsIgnoreCase(account.optString("loginId"))
                    || accountName.equalsIgnoreCase(account.optString("email"));
            String password = params.optString("password", "");
            String encrypted = params.optString("password2", "");
            if (password.isEmpty() && encrypted.isEmpty()) {
                throw new ApiError(PARAM_MISSING, "Missing parameter: password");
            }
            // A plain password is compared with the one held. The app sends it encrypted with a
            // public key whose private half no one here has, so that form can't be compared.
            boolean passwordOk = password.isEmpty() || password.equals(account.optString("password"));
            if (!known || !passwordOk) {
                return object("success", false, "code", "ACCOUNT_OR_PASSWORD_ERROR",
                        "codeInfo", "The account or the password is wrong");
            }
            return object("success", true, "code", "SUCCESS", "returnObject", newLoginInfo(account));
        };
        open.put("mtop.ae.seller.login.loginByPwd", passwordLogin);
        open.put("mtop.aliexpress.seller.login.emailLoginWithPassword", passwordLogin);

        Api refresh = params -> {
            String refreshToken = required(params, "refreshToken");
            JSONObject account = account();
            if (!refreshToken.equals(account.optString("refreshToken"))) {
                throw new ApiError("FAIL_BIZ_REFRESH_TOKEN_INVALID", "The refresh token is not valid, sign in again");
            }
            String token = issueToken(account);
            JSONObject out = object("accessToken", token, "accessTokenTimeOut", TOKEN_SECONDS,
                    "refreshToken", refreshToken);
            copy(account, out, "aliId", "loginId", "firstName", "lastName", "email", "memberSeq",
                    "isAdmin", "companyId", "adminSeq");
            return out;
        };
        open.put("mtop.ae.seller.accesstoken.get", refresh);
        open.put("mtop.aliexpress.member.accesstoken.get", refresh);

        Api logout = params -> {
            tokens.clear();
            return object("success", true);
        };
        signedIn.put("mtop.ae.seller.logout", logout);
        signedIn.put("mtop.taobao.havana.mlogin.logout", logout);

        signedIn.put("mtop.aliexpress.seller.shop.list.get", params -> {
            JSONObject account = account();
            JSONObject accountInfo = object("accountId", account.optString("memberSeq"),
                    "accountName", account.optString("loginId"),
                    "avatar", account.optString("portraitUrl"),
                    "accountEmail", account.optString("email"));
            JSONObject result = object("infoVersion", data.optString("infoVersion", "1"),
                    "displayLanguage", account.optString("language", "en"),
                    "shopList", list("shops"), "accountInfo", accountInfo);
            return object("code", 200, "text", "OK", "data", result);
        });

        // Other sign-in services (third-party accounts, finger print, SMS) get a plain answer.
        Api unavailable = params -> {
            throw new ApiError("FAIL_BIZ_SIGN_IN_UNAVAILABLE", "This way of signing in is not available here");
        };
        for (String api : new String[] {"mtop.taobao.mloginService.snsLogin", "mtop.taobao.mloginService.smsLogin",
                "mtop.taobao.mloginService.smsSend", "mtop.lazada.lsms.user.thirdplatform.oauth",
                "mtop.alibaba.ucc.taobao.apply.usertoken", "com.taobao.mtop.mloginService.login",
                "com.taobao.mtop.mLoginUnitService.autoLogin", "com.taobao.mtop.mloginService.mloginTokenLogin"}) {
            open.put(api, unavailable);
        }
    }

    private String issueToken(JSONObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.optString("loginId"));
        return token;
    }

    private JSONObject newLoginInfo(JSONObject account) throws JSONException {
        JSONObject accountInfo = new JSONObject();
        copy(account, accountInfo, "adminSeq", "companyId", "isAdmin", "firstName", "lastName", "email",
                "gender", "portraitUrl", "memberSeq", "loginId");
        accountInfo.put("guestAccount", false);
        return object("accessToken", issueToken(account), "accessTokenTimeOut", TOKEN_SECONDS,
                "refreshToken", account.optString("refreshToken"), "refreshTokenTimeout", TOKEN_SECONDS * 30,
                "aliId", account.optString("aliId"), "accountInfo", accountInfo);
    }

    // --- notices ---

    private static boolean isRead(JSONObject notice) {
        return "true".equals(notice.optString("isRead"));
    }

    private boolean inCategory(JSONObject notice, String categoryId, String subCategoryId) {
        return (categoryId.isEmpty() || categoryId.equals(notice.optString("categoryId")))
                && (subCategoryId.isEmpty() || subCategoryId.equals(notice.optString("subCategoryId")));
    }

    private int unread(String categoryId, String subCategoryId) throws JSONException {
        int count = 0;
        for (JSONObject notice : all(list("notices"))) {
            if (!isRead(notice) && inCategory(notice, categoryId, subCategoryId)) {
                count++;
            }
        }
        return count;
    }

    private JSONObject category(String categoryId) throws JSONException, ApiError {
        return found(list("noticeCategories"), "categoryId", categoryId, "notice category");
    }

    private void registerNotices() {
        signedIn.put("mtop.aliexpress.seller.iopnotify.app.menu.get", params -> {
            JSONArray categories = new JSONArray();
            for (JSONObject stored : all(list("noticeCategories"))) {
                String categoryId = stored.optString("categoryId");
                JSONObject category = object("categoryId", categoryId, "categoryName", stored.optString("categoryName"),
                        "needNotice", stored.optString("subscribeStatus", "true"),
                        "unreadCount", String.valueOf(unread(categoryId, "")),
                        "link", "https://m.aliexpress.seller.com/notice.html?categoryId=" + categoryId, "icon", "");
                JSONArray subs = new JSONArray();
                for (JSONObject sub : all(stored.optJSONArray("subCategory") == null ? new JSONArray() : stored.getJSONArray("subCategory"))) {
                    String subId = sub.optString("subCategoryId");
                    subs.put(object("subCategoryId", subId, "subCategoryName", sub.optString("subCategoryName"),
                            "needNotice", sub.optString("subscribeStatus", "true"),
                            "unreadCount", String.valueOf(unread(categoryId, subId)), "link", ""));
                }
                category.put("subCategory", subs);
                categories.put(category);
            }
            return object("errorCode", 0, "result", object("category", categories));
        });
        signedIn.put("mtop.aliexpress.seller.iopnotify.app.message.list", params -> {
            String categoryId = params.optString("categoryId", "");
            String subCategoryId = params.optString("subCategoryId", "");
            if (!categoryId.isEmpty()) {
                category(categoryId);
            }
            boolean unreadOnly = "true".equals(params.optString("unRead")) || "1".equals(params.optString("unRead"));
            long before = Long.MAX_VALUE;
            String startTime = params.optString("startTime", "");
            if (!startTime.isEmpty() && !"0".equals(startTime)) {
                try {
                    before = Long.parseLong(startTime);
                } catch (NumberFormatException e) {
                    throw new ApiError(BAD_PARAM, "Not a time: startTime=" + startTime);
                }
            }
            int size = intParam(params, 20, "pageSize");
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject notice : all(list("notices"))) {
                if (inCategory(notice, categoryId, subCategoryId) && (!unreadOnly || !isRead(notice))
                        && notice.optLong("gmtCreate") < before) {
                    matching.add(notice);
                }
            }
            matching.sort((a, b) -> Long.compare(b.optLong("gmtCreate"), a.optLong("gmtCreate")));
            JSONArray items = new JSONArray();
            for (JSONObject notice : matching.subList(0, Math.min(size, matching.size()))) {
                items.put(object("id", notice.optString("id"), "title", notice.optString("title"),
                        "href", notice.optString("href"), "gmtCreate", notice.optString("gmtCreate"),
                        "isRead", String.valueOf(isRead(notice))));
            }
            return object("errorCode", "0", "result", object("pageSize", String.valueOf(size),
                    "hasNext", String.valueOf(matching.size() > size), "dataSource", items));
        });
        signedIn.put("mtop.aliexpress.seller.iopnotify.app.config.get", params -> {
            JSONArray categories = new JSONArray();
            for (JSONObject stored : all(list("noticeCategories"))) {
                JSONObject category = object("categoryId", stored.optString("categoryId"),
                        "categoryName", stored.optString("categoryName"),
                        "subscribeStatus", stored.optString("subscribeStatus", "true"), "visible", "true");
                JSONArray subs = new JSONArray();
                JSONArray storedSubs = stored.optJSONArray("subCategory");
                for (JSONObject sub : all(storedSubs == null ? new JSONArray() : storedSubs)) {
                    subs.put(object("subCategoryId", sub.optString("subCategoryId"),
                            "subCategoryName", sub.optString("subCategoryName"),
                            "subscribeStatus", sub.optString("subscribeStatus", "true"), "visible", "true"));
                }
                category.put("subCategory", subs);
                categories.put(category);
            }
            JSONObject config = object("noticePushStatus", settings().optString("noticePushStatus", "true"));
            return object("errorCode", 0, "result", object("config", config, "category", categories));
        });
        signedIn.put("mtop.aliexpress.seller.iopnotify.app.config.edit", params -> {
            String key = required(params, "configKey");
            settings().put(key, required(params, "configValue"));
            return object("errorCode", 0, "result", "true");
        });
        signedIn.put("mtop.aliexpress.seller.iopnotify.app.category.subscribe", params -> {
            JSONObject category = category(required(params, "categoryId"));
            String status = required(params, "subscribeStatus");
            String subCategoryId = params.optString("subCategoryId", "");
            if (subCategoryId.isEmpty()) {
                category.put("subscribeStatus", status);
            } else {
                JSONArray subs = category.optJSONArray("subCategory");
                found(subs == null ? new JSONArray() : subs, "subCategoryId", subCategoryId, "notice sub-category")
                        .put("subscribeStatus", status);
            }
            return object("errorCode", 0, "result", "true");
        });
        signedIn.put("mtop.aliexpress.seller.iopnotify.app.category.read", params -> {
            String categoryId = params.optString("categoryId", "");
            if (!categoryId.isEmpty()) {
                category(categoryId);
            }
            String subCategoryId = params.optString("subCategoryId", "");
            for (JSONObject notice : all(list("notices"))) {
                if (inCategory(notice, categoryId, subCategoryId)) {
                    notice.put("isRead", "true");
                }
            }
            return object("errorCode", "0", "result", true);
        });
    }

    // --- products ---

    private JSONObject product(JSONObject params) throws JSONException, ApiError {
        return found(list("products"), "productId", required(params, "productId"), "product");
    }

    private static JSONArray skus(JSONObject product) {
        JSONArray skus = product.optJSONArray("skus");
        return skus == null ? new JSONArray() : skus;
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    static String priceRange(JSONObject product) {
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        for (JSONObject sku : all(skus(product))) {
            min = Math.min(min, sku.optLong("price"));
            max = Math.max(max, sku.optLong("price"));
        }
        if (min == Long.MAX_VALUE) {
            return "";
        }
        return min == max ? money(min) : money(min) + " - " + money(max);
    }

    static long totalStock(JSONObject product) {
        long total = 0;
        for (JSONObject sku : all(skus(product))) {
            total += sku.optLong("stock");
        }
        return total;
    }

    private static boolean onSale(JSONObject product) {
        return "ONLINE".equals(product.optString("status"));
    }

    private static JSONObject productItem(JSONObject product) throws JSONException {
        JSONObject item = new JSONObject();
        copy(product, item, "productId", "title", "mainImageUrl", "gmtModifiedTime", "status", "statusName",
                "shipFromName", "itemStockingTypeName", "downShelfReason");
        item.put("statusName", onSale(product) ? "On sale" : "Off shelf");
        item.put("stock", totalStock(product));
        item.put("price", priceRange(product));
        item.put("skuCount", skus(product).length());
        item.put("canUpShelf", !onSale(product));
        item.put("canDownShelf", onSale(product));
        item.put("editPriceStock", true);
        return item;
    }

    private static JSONArray skuProps(JSONObject sku) throws JSONException {
        JSONArray props = new JSONArray();
        props.put(object("propertyId", "1", "propertyText", "Option", "valueId", sku.optString("skuId"),
                "valueText", sku.optString("skuProps")));
        return props;
    }

    private static JSONObject ok(Object model) throws JSONException {
        return object("success", true, "model", model);
    }

    private void registerProducts() {
        signedIn.put("mtop.ae.merchant.mobile.product.search", params -> {
            int page = intParam(params, 1, "currentPage", "page");
            int size = intParam(params, 10, "pageSize");
            String status = params.optString("status", "");
            String title = params.optString("title", "");
            String productId = params.optString("productId", "");
            String categoryId = params.optString("categoryId", "");
            String hasStock = params.optString("hasStock", "");
            String shipFrom = params.optString("shipFromCode", "");
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject product : all(list("products"))) {
                if ((status.isEmpty() || status.equals(product.optString("status")))
                        && (title.isEmpty() || contains(product, title, "title"))
                        && (productId.isEmpty() || productId.equals(product.optString("productId")))
                        && (categoryId.isEmpty() || categoryId.equals(product.optString("categoryId")))
                        && (hasStock.isEmpty() || Boolean.parseBoolean(hasStock) == (totalStock(product) > 0))
                        && (shipFrom.isEmpty() || shipFrom.equals(product.optString("shipFromCode")))) {
                    matching.add(productItem(product));
                }
            }
            if ("gmtModifiedAsc".equals(params.optString("orderType"))) {
                matching.sort((a, b) -> Long.compare(a.optLong("gmtModifiedTime"), b.optLong("gmtModifiedTime")));
            } else {
                matching.sort((a, b) -> Long.compare(b.optLong("gmtModifiedTime"), a.optLong("gmtModifiedTime")));
            }
            return ok(object("currentPage", page, "total", matching.size(), "productInfo", page(matching, page, size)));
        });
        signedIn.put("mtop.ae.merchant.mobile.product.detail.get", params -> {
            JSONObject product = product(params);
            JSONObject detail = productItem(product);
            detail.put("mainImageUrl", new JSONArray().put(product.optString("mainImageUrl")));
            detail.put("price", new JSONArray().put(object("code", "SHOW_IN_EDIT", "label", "Price",
                    "value", priceRange(product))));
            detail.put("stock", new JSONArray().put(object("code", "SHOW_IN_EDIT", "label", "Stock",
                    "value", String.valueOf(totalStock(product)))));
            detail.put("totalStock", totalStock(product));
            detail.put("lastModifyTimeMills", product.optLong("gmtModifiedTime"));
            return ok(detail);
        });
        signedIn.put("mtop.ae.merchant.mobile.product.skulist.get", params -> {
            JSONArray out = new JSONArray();
            for (JSONObject sku : all(skus(product(params)))) {
                out.put(object("skuId", sku.optLong("skuId"), "skuProps", sku.optString("skuProps"),
                        "skuImage", sku.optString("skuImage"), "skuStock", sku.optLong("stock"),
                        "skuPrice", money(sku.optLong("price")), "shipFrom", sku.optString("shipFrom")));
            }
            return ok(out);
        });
        signedIn.put("mtop.ae.merchant.mobile.product.price.query", params -> {
            JSONObject product = product(params);
            JSONArray skuInfo = new JSONArray();
            for (JSONObject sku : all(skus(product))) {
                JSONArray price = new JSONArray().put(object("code", "skuPrice", "price", sku.optLong("price"),
                        "label", "Price", "required", true));
                skuInfo.put(object("skuId", sku.optLong("skuId"), "skuImage", sku.optString("skuImage"),
                        "skuProps", skuProps(sku), "price", price, "canEditPrice", true));
            }
            return ok(new JSONArray().put(object("title", product.optString("title"), "tabCode", "price",
                    "tabName", "Price", "priceRange", priceRange(product), "mainImageUrl", product.optString("mainImageUrl"),
                    "currency", data.optString("currency", "USD"), "skuInfo", skuInfo)));
        });
        signedIn.put("mtop.ae.merchant.mobile.product.stock.query", params -> {
            JSONObject product = product(params);
            JSONArray skuInfo = new JSONArray();
            for (JSONObject sku : all(skus(product))) {
                JSONArray stock = new JSONArray().put(object("warehouseCode", sku.optString("warehouseCode", "DEFAULT"),
                        "warehouseType", "SELLER", "label", "Stock", "quantity", sku.optLong("stock"),
                        "stockThreshold", 0, "editStockStatus", "FULL_EDIT"));
                skuInfo.put(object("skuId", sku.optLong("skuId"), "skuImage", sku.optString("skuImage"),
                        "skuProps", skuProps(sku), "stock", stock));
            }
            return ok(new JSONArray().put(object("title", product.optString("title"), "tabCode", "stock",
                    "tabName", "Stock", "mainImageUrl", product.optString("mainImageUrl"), "skuInfo", skuInfo)));
        });
        signedIn.put("mtop.ae.merchant.mobile.product.price.edit", params -> {
            JSONObject product = product(params);
            JSONArray changes = jsonArray(params, "skuPrice");
            for (JSONObject change : all(changes)) {
                JSONObject sku = found(skus(product), "skuId", change.optString("skuId"), "SKU");
                long price = change.optLong("skuPrice", -1);
                if (price <= 0) {
                    throw new ApiError(BAD_PARAM, "A price must be above 0 for SKU " + change.optString("skuId"));
                }
                sku.put("price", price);
            }
            product.put("gmtModifiedTime", System.currentTimeMillis());
            return ok(true);
        });
        signedIn.put("mtop.ae.merchant.mobile.product.stock.edit", params -> {
            JSONObject product = product(params);
            for (JSONObject change : all(jsonArray(params, "skuStock"))) {
                JSONObject sku = found(skus(product), "skuId", change.optString("skuId"), "SKU");
                long stock = sku.optLong("stock") + change.optLong("quantity");
                if (stock < 0) {
                    throw new ApiError(BAD_PARAM, "The stock of SKU " + change.optString("skuId") + " can't go below 0");
                }
                sku.put("stock", stock);
            }
            product.put("gmtModifiedTime", System.currentTimeMillis());
            return ok(true);
        });
        signedIn.put("mtop.ae.merchant.mobile.product.upshelf", params -> shelf(product(params), true, params));
        signedIn.put("mtop.ae.merchant.mobile.product.downshelf", params -> shelf(product(params), false, params));
        signedIn.put("mtop.ae.merchant.mobile.product.categories.get", params -> {
            JSONArray out = new JSONArray();
            Map<String, Boolean> seen = new HashMap<>();
            for (JSONObject product : all(list("products"))) {
                String id = product.optString("categoryId");
                if (!id.isEmpty() && seen.put(id, true) == null) {
                    out.put(object("categoryId", id, "name", product.optString("categoryName"), "leaf", true));
                }
            }
            return ok(out);
        });
        signedIn.put("mtop.ae.merchant.mobile.product.business.type", params ->
                ok(object("busModelInfo", list("productTabs"), "sellerType", "SELLER")));
        signedIn.put("mtop.ae.merchant.mobile.product.countryprice.query", params -> {
            JSONObject sku = found(skus(product(params)), "skuId", required(params, "skuId"), "SKU");
            JSONArray countries = new JSONArray();
            for (JSONObject country : all(list("priceCountries"))) {
                JSONArray price = new JSONArray().put(object("code", "skuPrice", "label", "Price",
                        "value", sku.optLong("price")));
                countries.put(object("label", country.optString("label"), "countryCode",
                        country.optString("countryCode"), "countryPrice", price));
            }
            return ok(object("skuId", sku.optLong("skuId"), "currencyCode", data.optString("currency", "USD"),
                    "skuCountryPrice", countries));
        });
        signedIn.put("mtop.ae.merchant.mobile.product.filter.v2", params -> {
            JSONArray terms = new JSONArray().put(object("name", "In stock", "value", "true"))
                    .put(object("name", "Out of stock", "value", "false"));
            return ok(new JSONArray().put(object("filterCode", "STOCK", "filterName", "Stock", "type", "radio",
                    "filterKey", "hasStock", "filterTerm", terms)).put(object("filterCode", "SHIPFROMCODE",
                    "filterName", "Ship from", "type", "cascade", "filterKey", "shipFromCode")));
        });
    }

    private static JSONArray jsonArray(JSONObject params, String name) throws ApiError {
        String text = required(params, name);
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            throw new ApiError(BAD_PARAM, "Not a JSON list: " + name);
        }
    }

    private JSONObject shelf(JSONObject product, boolean up, JSONObject params) throws JSONException, ApiError {
        if (onSale(product) == up) {
            throw new ApiError(BAD_PARAM, "Product " + product.optString("productId") + " is already "
                    + (up ? "on sale" : "off shelf"));
        }
        product.put("status", up ? "ONLINE" : "OFFLINE");
        if (!up) {
            product.put("downShelfReason", params.optString("downShelfReason", ""));
        }
        product.put("gmtModifiedTime", System.currentTimeMillis());
        return ok(true);
    }

    // --- orders ---

    private static final long DAY_MILLIS = 86400000L;

    private JSONObject order(JSONObject params) throws JSONException, ApiError {
        String orderId = first(params, "tradeOrderId", "orderId");
        if (orderId.isEmpty()) {
            throw new ApiError(PARAM_MISSING, "Missing parameter: orderId");
        }
        return found(list("orders"), "orderId", orderId, "order");
    }

    /** Personal data as the detail shows it before the seller asks for it: its first letter, then stars. */
    private static String masked(String value) {
        return value.isEmpty() ? "" : value.charAt(0) + "***";
    }

    private static void requireStatus(JSONObject order, String status) throws ApiError {
        if (!status.equals(order.optString("orderStatus"))) {
            throw new ApiError(BAD_PARAM, "Order " + order.optString("orderId") + " is "
                    + order.optString("statusName") + ", not " + status);
        }
    }

    private void setStatus(JSONObject order, String status) throws JSONException {
        order.put("orderStatus", status);
        for (JSONObject tab : all(list("orderTabs"))) {
            if (status.equals(tab.optString("orderStatus"))) {
                order.put("statusName", tab.optString("text"));
                return;
            }
        }
        order.put("statusName", status.equals("CANCELLED") ? "Cancelled" : status);
    }

    /** Whether the order is in the tab: every order in ALL, today's in TODAY, else by status. */
    private static boolean inTab(JSONObject order, String tab) {
        if (tab.isEmpty() || "ALL".equalsIgnoreCase(tab) || "all".equals(tab)) {
            return true;
        }
        if ("TODAY".equalsIgnoreCase(tab)) {
            return order.optLong("gmtCreate") / DAY_MILLIS == System.currentTimeMillis() / DAY_MILLIS;
        }
        return tab.equals(order.optString("orderStatus"));
    }

    /** The status tabs with the number of orders in each, and the sorts each offers. */
    private JSONArray orderTabs() throws JSONException {
        JSONArray tabs = new JSONArray();
        for (JSONObject tab : all(list("orderTabs"))) {
            int number = 0;
            for (JSONObject order : all(list("orders"))) {
                if (inTab(order, tab.optString("orderStatus"))) {
                    number++;
                }
            }
            tabs.put(object("orderStatus", tab.optString("orderStatus"), "text", tab.optString("text"),
                    "number", number, "sortList", list("orderSorts")));
        }
        return tabs;
    }

    /** An order as a row of the seller's order list. */
    private JSONObject orderRow(JSONObject order) throws JSONException {
        String status = order.optString("orderStatus");
        double amount = Double.parseDouble(order.optString("amount", "0"));
        int quantity = Math.max(1, order.optInt("quantity", 1));
        JSONObject product = find(list("products"), "productId", order.optString("productId"));
        JSONObject receiver = order.optJSONObject("receiver");
        JSONObject sub = object("productName", order.optString("productTitle"), "productCount", quantity,
                "productBuyerLocalPrice", Math.round(amount * 100 / quantity) / 100.0,
                "currencyCode", order.optString("currency"),
                "productSku", new JSONArray().put(object("pName", "Option", "pValue", order.optString("skuProps"))));
        if (product != null && product.has("imageUrl")) {
            sub.put("smallPhotoFullPath", product.optString("imageUrl"));
        }
        return object("orderId", order.optString("orderId"), "buyerAliid", order.optString("buyerId"),
                "orderStatus", order.optString("statusName"), "status", status,
                "gmtTradeCreate", String.valueOf(order.optLong("gmtCreate")), "orderAmount", amount,
                "currencyCode", order.optString("currency"), "orderRemark", order.optString("memo"),
                "showChangePrice", "PLACE_ORDER_SUCCESS".equals(status), "siriusOrder", true,
                "remainingExtendConfirmTime", order.optInt("extendableDays", 0),
                "orderBuyerInfoDO", object("buyerNick", order.optString("buyerName"),
                        "buyerCountry", receiver == null ? "" : receiver.optString("country")),
                "subList", new JSONArray().put(sub));
    }

    private void registerOrders() {
        signedIn.put("mtop.aliexpress.trade.seller.order.list", params -> {
            int page = intParam(params, 1, "page", "currentPage", "pageNo");
            int size = intParam(params, 20, "pageSize");
            String status = first(params, "orderStatus", "status");
            String keyword = first(params, "keyword", "searchKey");
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject order : all(list("orders"))) {
                if ((status.isEmpty() || "all".equalsIgnoreCase(status) || status.equals(order.optString("orderStatus")))
                        && (keyword.isEmpty() || contains(order, keyword, "orderId", "buyerName", "productTitle"))) {
                    matching.add(order);
                }
            }
            matching.sort((a, b) -> Long.compare(b.optLong("gmtCreate"), a.optLong("gmtCreate")));
            return object("orderList", page(matching, page, size), "total", matching.size(), "page", page,
                    "pageSize", size, "hasMore", page * size < matching.size());
        });
        signedIn.put("mtop.aliexpress.seller.order.query", params -> {
            int page = intParam(params, 1, "page");
            int size = intParam(params, 20, "pageSize");
            String tab = first(params, "orderStatus");
            if (tab.isEmpty()) {
                tab = "ALL";
            }
            String orderBy = first(params, "orderBy");
            String sort = first(params, "sort");
            if (orderBy.isEmpty() || sort.isEmpty()) {
                orderBy = "gmtCreate";
                sort = "desc";
            } else if (!orderBy.equals("gmtCreate") && !orderBy.equals("amount")) {
                throw new ApiError(BAD_PARAM, "Cannot sort by " + orderBy);
            }
            // The chat's order picker asks for one buyer's orders, whose rows offer to send them.
            String buyerId = first(params, "buyerId");
            // The order search: an order number, or words of a product's title, a buyer's name or
            // a tracking number; an empty one matches every order.
            String orderId = first(params, "orderId");
            String productName = first(params, "productName").toLowerCase(java.util.Locale.ROOT);
            String buyerName = first(params, "buyerName").toLowerCase(java.util.Locale.ROOT);
            String logisticsNum = first(params, "logisticsNum");
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject order : all(list("orders"))) {
                JSONObject shipment = order.optJSONObject("shipment");
                if (inTab(order, tab) && (buyerId.isEmpty() || buyerId.equals(order.optString("buyerId")))
                        && (orderId.isEmpty() || orderId.equals(order.optString("orderId")))
                        && order.optString("productTitle").toLowerCase(java.util.Locale.ROOT).contains(productName)
                        && order.optString("buyerName").toLowerCase(java.util.Locale.ROOT).contains(buyerName)
                        && (logisticsNum.isEmpty() || shipment != null && logisticsNum.equals(shipment.optString("trackingNumber")))) {
                    matching.add(order);
                }
            }
            final String by = orderBy;
            final int direction = "asc".equals(sort) ? 1 : -1;
            matching.sort((a, b) -> direction * (by.equals("amount")
                    ? Double.compare(a.optDouble("amount"), b.optDouble("amount"))
                    : Long.compare(a.optLong("gmtCreate"), b.optLong("gmtCreate"))));
            JSONArray rows = new JSONArray();
            JSONArray orders = page(matching, page, size);
            for (int i = 0; i < orders.length(); i++) {
                rows.put(orderRow(orders.getJSONObject(i)).put("showChooseBtn", !buyerId.isEmpty()));
            }
            return object("orderViewList", rows, "orderStatusList", orderTabs(), "currentStatus", tab,
                    "currentOrderBy", orderBy, "currentSort", sort, "total", matching.size());
        });
        // The order with the detail page's view of it: its status (code and as shown), times, the
        // buyer and the receiver masked (the plain data query gives them in plain text), the
        // product line and the money.
        signedIn.put("mtop.aliexpress.trade.seller.order.detail", params -> {
            JSONObject order = order(params);
            JSONObject detail = new JSONObject(order.toString());
            String currency = order.optString("currency");
            double amount = Double.parseDouble(order.optString("amount", "0"));
            detail.put("fundDetail", object("initOrderAmt", object(
                    "amount", Double.parseDouble(order.optString("initialAmount", order.optString("amount", "0"))),
                    "currencyCode", currency),
                    "orderAmount", object("amount", amount, "currencyCode", currency),
                    "totalProductPrice", object("amount", amount, "currencyCode", currency),
                    "logisticsPrice", object("amount", 0, "currencyCode", currency)));
            String status = order.optString("orderStatus");
            JSONObject receiver = order.optJSONObject("receiver") == null ? new JSONObject() : order.getJSONObject("receiver");
            detail.put("status", status);
            detail.put("showStatus", order.optString("statusName"));
            detail.put("buyerAliid", order.optString("buyerId"));
            detail.put("showChangePrice", "PLACE_ORDER_SUCCESS".equals(status));
            detail.put("siriusOrder", true);
            detail.put("remainingExtendConfirmTime", order.optInt("extendableDays", 0));
            detail.put("gmtCreate", String.valueOf(order.optLong("gmtCreate")));
            JSONObject shipment = order.optJSONObject("shipment");
            if (shipment != null) {
                JSONArray events = shipment.getJSONArray("events");
                detail.put("gmtSendGoodsTime", String.valueOf(events.getJSONObject(events.length() - 1).optLong("eventTime")));
            }
            detail.put("orderBuyerInfoDO", object("buyerNick", masked(order.optString("buyerName")),
                    "buyerCountry", receiver.optString("country")));
            detail.put("contactPerson", object("contactPerson", masked(receiver.optString("name")),
                    "fullAddress", masked(receiver.optString("address")) + ", " + receiver.optString("city")
                            + ", " + receiver.optString("country"),
                    "zip", masked(receiver.optString("zip")), "mobilePhone", masked(receiver.optString("phone"))));
            detail.put("productList", new JSONArray().put(object("productId", order.optString("productId"),
                    "productName", order.optString("productTitle"), "productCount", String.valueOf(order.optInt("quantity", 1)),
                    "memo", order.optString("memo"), "totalProductAmount", object("amount", amount, "currencyCode", currency),
                    "skuProductAttributes", object("skuList", new JSONArray().put(
                            object("pName", "Option", "pValue", order.optString("skuProps")))))));
            return detail;
        });
        // The order's shipping track, newest event first; an order not yet shipped has none.
        signedIn.put("mtop.aliexpress.seller.order.logistics.track", params -> {
            JSONObject shipment = order(params).optJSONObject("shipment");
            if (shipment == null) {
                return object("logisticsList", new JSONArray());
            }
            return object("logisticsCompany", shipment.optString("company"),
                    "trackingNumber", shipment.optString("trackingNumber"), "logisticsList", shipment.getJSONArray("events"));
        });
        // The order's data in plain text that the detail shows masked: the buyer's name
        // (ext.action "buyerName") or the receiver ("shippingInfo").
        signedIn.put("mtop.aliexpress.seller.order.plaindata.get", params -> {
            JSONObject order = order(params);
            String action;
            try {
                action = new JSONObject(required(params, "ext")).optString("action");
            } catch (JSONException e) {
                throw new ApiError(BAD_PARAM, "ext is not JSON");
            }
            JSONObject receiver = order.optJSONObject("receiver") == null ? new JSONObject() : order.getJSONObject("receiver");
            if ("buyerName".equals(action)) {
                return object("data", object("buyerName", order.optString("buyerName")));
            }
            if ("shippingInfo".equals(action)) {
                return object("data", object("contactPerson", receiver.optString("name"),
                        "fullAddress", receiver.optString("address") + ", " + receiver.optString("city")
                                + ", " + receiver.optString("country"),
                        "zip", receiver.optString("zip"), "mobilePhone", receiver.optString("phone")));
            }
            throw new ApiError(BAD_PARAM, "No plain data " + action);
        });
        signedIn.put("mtop.aliexpress.seller.order.modifyremark", params -> {
            JSONObject order = found(list("orders"), "orderId", required(params, "orderId"), "order");
            order.put("memo", params.optString("remark", params.optString("memo", "")));
            return object("success", true);
        });
        signedIn.put("mtop.ae.seller.lsms.index.order.widgets", params -> {
            Map<String, Integer> counts = new HashMap<>();
            for (JSONObject order : all(list("orders"))) {
                counts.merge(order.optString("orderStatus"), 1, Integer::sum);
            }
            JSONArray widgets = new JSONArray();
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                widgets.put(object("orderStatus", entry.getKey(), "count", entry.getValue()));
            }
            return object("widgets", widgets, "orderStatusList", orderTabs());
        });
        signedIn.put("mtop.aliexpress.seller.order.profit.calculate", params -> {
            JSONObject order = order(params);
            double price;
            try {
                price = Double.parseDouble(required(params, "price"));
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAM, "Not a price: " + params.optString("price"));
            }
            double rate = settings().optDouble("orderCommissionRate", 0);
            return object("success", true, "ret", object("amount", Math.round(price * (1 - rate) * 100) / 100.0,
                    "currencyCode", order.optString("currency")));
        });
        signedIn.put("mtop.aliexpress.seller.order.price.change", params -> {
            JSONObject order = order(params);
            requireStatus(order, "PLACE_ORDER_SUCCESS");
            double price;
            try {
                price = Double.parseDouble(required(params, "newAmount"));
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAM, "Not a price: " + params.optString("newAmount"));
            }
            if (price <= 0) {
                throw new ApiError(BAD_PARAM, "The price must be above zero");
            }
            if (!order.has("initialAmount")) {
                order.put("initialAmount", order.optString("amount"));
            }
            order.put("amount", String.format(Locale.ROOT, "%.2f", price));
            order.put("priceChangeMemo", params.optString("memo", ""));
            return object("success", true);
        });
        signedIn.put("mtop.aliexpress.seller.order.accept.extend", params -> {
            JSONObject order = order(params);
            requireStatus(order, "WAIT_BUYER_ACCEPT_GOODS");
            int days = intParam(params, 0, "days");
            int left = order.optInt("extendableDays", 0);
            if (days < 1 || days > left) {
                throw new ApiError(BAD_PARAM, "The receipt time can be extended by 1 to " + left + " days");
            }
            order.put("extendableDays", left - days);
            order.put("extendedDays", order.optInt("extendedDays", 0) + days);
            return object("success", true);
        });
        signedIn.put("mtop.aliexpress.seller.order.cancel.agree", params -> {
            JSONObject order = order(params);
            requireStatus(order, "IN_CANCEL");
            setStatus(order, "CANCELLED");
            return object("success", true);
        });
        signedIn.put("mtop.aliexpress.seller.order.cancel.disagree", params -> {
            JSONObject order = order(params);
            requireStatus(order, "IN_CANCEL");
            order.put("cancelRefusal", required(params, "reason"));
            setStatus(order, order.optString("statusBeforeCancel", "WAIT_SELLER_SEND_GOODS"));
            return object("success", true);
        });
    }

    // --- messages with buyers ---

    private JSONObject conversation(JSONObject params) throws JSONException, ApiError {
        return found(list("conversations"), "sessionId", required(params, "sessionId"), "conversation");
    }

    /**
     * A message as the message SDK's body: a buyer's or the seller's message of the conversation, with
     * the client id, template type and body that it was sent with (a text, when it holds only its text),
     * and the card that shows its template (the data's messageCards), when it has one.
     */
    private JSONObject messageBody(JSONObject conversation, JSONObject message) throws JSONException {
        boolean fromSeller = "seller".equals(message.optString("sender"));
        String seller = String.valueOf(account().opt("memberSeq"));
        String buyer = conversation.optString("buyerId");
        String card = data.getJSONObject("messageCards").optString(String.valueOf(message.optInt("templateType", 1)), null);
        return object("layoutData", card == null ? null : object("card", card), "typeData", object("messageId", message.optString("messageId"),
                "sessionId", conversation.optString("sessionId"),
                "senderId", fromSeller ? seller : buyer, "senderAccountType", fromSeller ? 12 : 1,
                "receiverId", fromSeller ? buyer : seller, "receiverAccountType", fromSeller ? 1 : 12,
                "sendTime", message.optLong("sendTime"), "serverTime", message.optLong("sendTime"), "status", 0,
                "templateType", message.optInt("templateType", 1),
                "templateData", message.optString("templateData", object("txt", message.optString("content")).toString()),
                "clientId", message.opt("clientId"), "readStatus", 1));
    }

    /** A conversation as the message SDK's session view (its data: title, unread count, last message; its target: the buyer). */
    private JSONObject sessionView(JSONObject item) throws JSONException {
        long time = item.optLong("lastMessageTime");
        JSONObject sessionData = object("title", item.optString("buyerName"),
                "nonReadNumber", String.valueOf(item.optInt("unreadCount")),
                "content", item.optString("lastMessage"), "lastMessageTime", String.valueOf(time),
                "headUrl", item.optString("avatar"), "viewModifyTime", String.valueOf(item.optLong("viewModifyTime", time)),
                "tags", item.has("tags") ? item.getJSONArray("tags").toString() : null, "shuntedUserId", item.optString("shuntedUserId"));
        JSONObject target = object("targetId", item.optString("buyerId"), "userAccountType", "1",
                "nick", item.optString("buyerName"));
        return object("sessionId", item.optString("sessionId"), "tag", "1",
                "entityId", item.optString("buyerId"), "createTime", time, "modifyTime", time,
                "serverTime", System.currentTimeMillis(), "status", 0, "type", 103,
                "sessionData", sessionData, "target", target);
    }

    /**
     * Puts a change of a conversation (and, when given, a new message of it) on the message SDK's
     * sync stream ("syncStream"), which the sync pull hands out after the client's sync id. Sync ids
     * grow with the time (in ms), so they also follow those that an earlier run of this server gave.
     */
    static void changed(JSONObject data, String sessionId, String messageId) throws JSONException {
        JSONArray stream = data.optJSONArray("syncStream");
        if (stream == null) {
            stream = new JSONArray();
            data.put("syncStream", stream);
        }
        if (messageId != null) {
            stream.put(object("sessionId", sessionId, "messageId", messageId, "syncId", nextSyncId(stream)));
        }
        stream.put(object("sessionId", sessionId, "syncId", nextSyncId(stream)));
    }

    private static long nextSyncId(JSONArray stream) {
        long last = lastSyncId(stream);
        return Math.max(last + 1, System.currentTimeMillis() + 1);
    }

    /** The sync id of the stream's last entry (the time, when it has none). */
    private static long lastSyncId(JSONArray stream) {
        return stream.length() == 0 ? System.currentTimeMillis()
                : stream.optJSONObject(stream.length() - 1).optLong("syncId");
    }

    private void registerMessages() {
        // The session list of the message SDK: the newest sessions first, a page of fetchCount
        // before the startTime cursor (none: from the newest); each session as the SDK's session
        // view (a single chat, type 103; its data: title, unread count, last message; its target: the buyer).
        Api sessions = params -> {
            int size = intParam(params, 20, "fetchCount", "pageSize");
            long before = params.optLong("startTime", 0);
            List<JSONObject> items = all(list("conversations"));
            items.sort((a, b) -> Long.compare(b.optLong("lastMessageTime"), a.optLong("lastMessageTime")));
            JSONArray views = new JSONArray();
            long next = before;
            int left = 0;
            for (JSONObject item : items) {
                long time = item.optLong("lastMessageTime");
                if (before > 0 && time >= before) {
                    continue;
                }
                if (views.length() == size) {
                    left++;
                    continue;
                }
                views.put(sessionView(item));
                next = time;
            }
            // With the message SDK's sync data (its namespace 2, type "im") at the stream's end.
            long syncId = lastSyncId(list("syncStream"));
            return object("sessionViewDTOList", views, "hasMore", left > 0, "nextStartTime", next, "syncId", syncId,
                    "syncData", object("syncId", syncId, "syncNamespace", 2, "syncDataType", "im"),
                    "userAccountId", String.valueOf(account().opt("memberSeq")),
                    "userAccountType", params.optInt("accountType", 0));
        };
        signedIn.put("mtop.ae.im.app.seller.messagebox.querySessionList", sessions);
        signedIn.put("mtop.im.use.app.seller.messagebox.querySessionList", sessions);
        // A conversation's messages in the message SDK's form (each a header of type 1 and a body
        // with its fields), the newest page before the startTime cursor (none: the newest), oldest
        // first; nextStartTime is the oldest send time of the page.
        Api messages = params -> {
            JSONObject conversation = found(list("conversations"), "sessionId",
                    params.optString("sessionViewId", params.optString("sessionId")), "conversation");
            String sessionId = conversation.optString("sessionId");
            int size = intParam(params, 20, "fetchCount", "pageSize");
            long before = params.optLong("startTime", 0);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject message : all(list("messages"))) {
                if (sessionId.equals(message.optString("sessionId")) && (before <= 0 || message.optLong("sendTime") < before)) {
                    items.add(message);
                }
            }
            items.sort((a, b) -> Long.compare(a.optLong("sendTime"), b.optLong("sendTime")));
            List<JSONObject> page = items.subList(Math.max(0, items.size() - size), items.size());
            JSONArray out = new JSONArray();
            for (JSONObject message : page) {
                out.put(object("header", object("type", 1).toString(), "body", messageBody(conversation, message).toString()));
            }
            return object("result", out, "hasMore", items.size() > size,
                    "nextStartTime", page.isEmpty() ? before : page.get(0).optLong("sendTime"));
        };
        signedIn.put("mtop.ae.im.seller.messagebox.queryMessageListBySessionId", messages);
        signedIn.put("mtop.im.use.seller.messagebox.queryMessageListBySessionId", messages);
        Api send = params -> {
            JSONObject conversation = conversation(params);
            String content = required(params, "content");
            long now = System.currentTimeMillis();
            JSONObject message = object("messageId", UUID.randomUUID().toString(),
                    "sessionId", conversation.optString("sessionId"), "sender", "seller", "content", content,
                    "sendTime", now);
            list("messages").put(message);
            conversation.put("lastMessage", content);
            conversation.put("lastMessageTime", now);
            return object("success", true, "message", message);
        };
        signedIn.put("mtop.ae.im.receiver.app.seller.imMessage.sendImMessage", send);
        signedIn.put("mtop.im.receiver.app.seller.imMessage.sendImMessage", send);
        // The message SDK's send: each message of imMessages (its session, content, template type and
        // client id, bizUnique) is kept as sent and listed in later reads; each gets its id, its receiver (the
        // buyer) and the server's time.
        Api batchSend = params -> {
            JSONArray sent = new JSONArray(required(params, "imMessages"));
            JSONArray result = new JSONArray();
            for (int i = 0; i < sent.length(); i++) {
                JSONObject item = sent.getJSONObject(i);
                JSONObject conversation = found(list("conversations"), "sessionId", item.optString("sessionId"), "conversation");
                String content = item.optString("content");
                String text = content.startsWith("{") ? new JSONObject(content).optString("txt", content) : content;
                long now = System.currentTimeMillis();
                String messageId = UUID.randomUUID().toString();
                list("messages").put(object("messageId", messageId, "sessionId", conversation.optString("sessionId"),
                        "sender", "seller", "content", text, "sendTime", now, "clientId", item.optString("bizUnique"),
                        "templateType", item.optInt("templateId", 1), "templateData", content));
                conversation.put("lastMessage", text);
                conversation.put("lastMessageTime", now);
                changed(data, conversation.optString("sessionId"), null);
                result.put(object("bizUnique", item.optString("bizUnique"), "success", true, "messageId", messageId,
                        "toAccountType", 1, "toUserId", conversation.optString("buyerId"), "currentTime", now));
            }
            return object("result", result);
        };
        signedIn.put("mtop.ae.im.receiver.app.seller.imMessage.batchSendImMessage", batchSend);
        // The message SDK's sync pull (this server sends no pushes; the app pulls): the "im" type
        // gets the sync stream's entries after the sync id that the client gives, each a
        // conversation's session view (header 12) or a message (header 1), as they are now; every
        // requested type is then complete (status 0).
        Api sync = params -> {
            JSONObject ids = new JSONObject(params.optString("dataTypeIdMap", "{}"));
            JSONArray stream = list("syncStream");
            String accountId = String.valueOf(account().opt("memberSeq"));
            JSONObject status = new JSONObject();
            JSONObject values = new JSONObject();
            for (Iterator<String> it = ids.keys(); it.hasNext(); ) {
                String type = it.next();
                status.put(type, 0);
                JSONArray models = new JSONArray();
                for (int i = 0; "im".equals(type) && i < stream.length(); i++) {
                    JSONObject entry = stream.getJSONObject(i);
                    if (entry.getLong("syncId") <= ids.optLong(type)) {
                        continue;
                    }
                    JSONObject conversation = found(list("conversations"), "sessionId", entry.optString("sessionId"), "conversation");
                    JSONObject bizData;
                    if (entry.has("messageId")) {
                        bizData = object("header", object("type", 1), "body", messageBody(conversation,
                                found(list("messages"), "messageId", entry.getString("messageId"), "message")));
                    } else {
                        JSONObject view = sessionView(conversation);
                        view.put("sessionData", view.getJSONObject("sessionData").toString());
                        bizData = object("header", object("type", 12), "body", object("typeData", view));
                    }
                    models.put(object("syncBody", object("syncDataType", type, "syncId", entry.getLong("syncId"), "namespace", params.optInt("namespace"),
                            "accountType", params.optInt("accountType"), "accountId", accountId), "bizData", bizData.toString()));
                }
                if (models.length() > 0) {
                    values.put(type, models);
                }
            }
            return object("namespace", params.optInt("namespace"), "accountType", params.optInt("accountType"),
                    "accountId", accountId, "lastSyncId", lastSyncId(stream),
                    "syncDataStatusMap", status, "syncDataValuesMap", values, "syncRebaseStatusMap", new JSONObject());
        };
        signedIn.put("mtop.ae.taobao.wireless.lz.seller.sync", sync);
        signedIn.put("mtop.taobao.wireless.lz.seller.sync", sync);
        signedIn.put("mtop.im.receiver.app.seller.imMessage.batchSendImMessage", batchSend);
        Api read = params -> {
            JSONObject conversation = conversation(params).put("unreadCount", 0);
            changed(data, conversation.optString("sessionId"), null);
            return object("success", true);
        };
        signedIn.put("mtop.ae.im.receiver.app.seller.usermessage.putRangeReadOffset", read);
        signedIn.put("mtop.im.receiver.app.seller.usermessage.putRangeReadOffset", read);

        // The chat's quick replies: the list (the app reads "model", each reply's "value"), and a
        // save that sends the whole list as a JSON array of texts ("values"); a text kept keeps
        // its id.
        signedIn.put("mtop.global.im.app.seller.quickreply.get", params ->
                object("model", list("quickReplies")));
        signedIn.put("mtop.global.im.app.seller.quickreply.save", params -> {
            JSONArray values = new JSONArray(required(params, "values"));
            JSONArray replies = list("quickReplies");
            JSONArray saved = new JSONArray();
            for (int i = 0; i < values.length(); i++) {
                String value = values.getString(i);
                JSONObject reply = null;
                for (int j = 0; j < replies.length() && reply == null; j++) {
                    if (value.equals(replies.getJSONObject(j).optString("value"))) {
                        reply = replies.getJSONObject(j);
                    }
                }
                saved.put(reply != null ? reply : object("id", UUID.randomUUID().toString(), "value", value));
            }
            for (int j = replies.length() - 1; j >= 0; j--) {
                replies.remove(j);
            }
            for (int i = 0; i < saved.length(); i++) {
                replies.put(saved.get(i));
            }
            return object("success", true, "model", replies);
        });
        // The chat's translation settings: the agreement (answered as Y or N, sent as Y/N or
        // true/false), whether translation is on and the two languages, as the last update gave them.
        signedIn.put("mtop.global.im.app.seller.translation.agreement.update", params -> {
            JSONObject translation = settings().optJSONObject("translation");
            if (translation == null) {
                translation = new JSONObject();
                settings().put("translation", translation);
            }
            String agreement = params.optString("translationAgreement", "");
            if ("Y".equals(agreement) || "true".equals(agreement)) {
                translation.put("translationAgreement", "Y");
            } else if ("N".equals(agreement) || "false".equals(agreement)) {
                translation.put("translationAgreement", "N");
            }
            for (String key : new String[] {"translationOn", "translateSourceLanguage", "translateTargetLanguage"}) {
                if (params.has(key)) {
                    translation.put(key, params.get(key));
                }
            }
            return object("result", true);
        });
        signedIn.put("mtop.global.im.app.seller.translation.detail.get", params -> {
            JSONObject translation = settings().optJSONObject("translation");
            JSONObject result = translation == null ? new JSONObject() : new JSONObject(translation.toString());
            result.put("accessibleToTranslate", "Y");
            return object("result", result, "agreementText", settings().optString("translationAgreementText"));
        });
        signedIn.put("mtop.global.im.app.seller.quickreply.del", params -> {
            String id = required(params, "id");
            JSONArray replies = list("quickReplies");
            for (int i = 0; i < replies.length(); i++) {
                if (id.equals(replies.getJSONObject(i).optString("id"))) {
                    replies.remove(i);
                    return object("success", true);
                }
            }
            throw new ApiError(NOT_FOUND, "No quick reply " + id);
        });
        // The auto replies: the settings page reads them under "result" and saves them as one JSON
        // text ("jsonValue"); the request class GetAutoReplyRequest reads them as the data itself.
        signedIn.put("mtop.global.im.app.seller.autoreply.get", params -> {
            JSONObject autoReply = settings().optJSONObject("autoReply");
            JSONObject answer = new JSONObject(autoReply.toString());
            answer.put("result", autoReply);
            return answer;
        });
        signedIn.put("mtop.global.im.app.seller.autoreply.save", params -> {
            JSONObject saved = new JSONObject(required(params, "jsonValue"));
            JSONObject autoReply = settings().optJSONObject("autoReply");
            for (Iterator<String> keys = saved.keys(); keys.hasNext(); ) {
                String key = keys.next();
                autoReply.put(key, saved.get(key));
            }
            return object("success", true);
        });
        Api switches = params -> object("switchList", list("messageSwitches"));
        signedIn.put("mtop.ae.messagebox.app.seller.listSwitch", switches);
        signedIn.put("mtop.messagebox.app.seller.listSwitch", switches);
        Api updateSwitch = params -> {
            JSONObject item = found(list("messageSwitches"), "switchType", required(params, "switchType"), "switch");
            item.put("status", required(params, "status"));
            return object("success", true);
        };
        signedIn.put("mtop.ae.messagebox.app.seller.updateSwitch", updateSwitch);
        signedIn.put("mtop.messagebox.app.seller.updateSwitch", updateSwitch);
    }

    // --- home ---

    private void registerHome() {
        signedIn.put("mtop.global.merchant.newindex.app.index.get.framework", params -> {
            JSONObject framework = new JSONObject(data.optJSONObject("homeFramework") == null ? "{}"
                    : data.getJSONObject("homeFramework").toString());
            // A picture that the data names by its path here (/banners/...) is served at this server's address.
            for (JSONObject widget : all(framework.optJSONArray("widgets") == null ? new JSONArray() : framework.getJSONArray("widgets"))) {
                JSONObject widgetData = widget.optJSONObject("data");
                if (widgetData != null && widgetData.optString("imgUrl").startsWith("/")) {
                    widgetData.put("imgUrl", address + widgetData.getString("imgUrl"));
                }
            }
            return object("data", framework);
        });
        open.put("mtop.common.getTimestamp", params -> object("t", String.valueOf(System.currentTimeMillis())));
        signedIn.put("mtop.ae.seller.app.dashboard", params -> {
            JSONObject dashboard = new JSONObject(data.optJSONObject("dashboard") == null ? "{}"
                    : data.getJSONObject("dashboard").toString());
            int pending = 0;
            for (JSONObject order : all(list("orders"))) {
                if ("WAIT_SELLER_SEND_GOODS".equals(order.optString("orderStatus"))) {
                    pending++;
                }
            }
            dashboard.put("ordersToShip", pending);
            int unread = 0;
            for (JSONObject conversation : all(list("conversations"))) {
                unread += conversation.optInt("unreadCount");
            }
            dashboard.put("unreadMessages", unread);
            // A home page widget names its floor in "type" and gets that floor's data.
            String type = params.optString("type", "");
            return type.isEmpty() ? dashboard : object("data", homeFloor(type, dashboard));
        });
    }

    /** A home floor's data from the dashboard's figures: the to-dos, or the store's day. */
    private static JSONObject homeFloor(String type, JSONObject dashboard) throws JSONException, ApiError {
        JSONArray items = new JSONArray();
        String title;
        if ("todo".equals(type)) {
            title = "To do";
            items.put(object("title", String.valueOf(dashboard.getInt("ordersToShip")), "subTitle", "Orders to ship"));
            items.put(object("title", String.valueOf(dashboard.getInt("unreadMessages")), "subTitle", "Unread messages"));
        } else if ("store".equals(type)) {
            title = "Store today";
            items.put(object("title", String.valueOf(dashboard.optInt("todayVisitors")), "subTitle", "Visitors"));
            items.put(object("title", String.valueOf(dashboard.optInt("todayOrders")), "subTitle", "Orders"));
            items.put(object("title", dashboard.optString("currency") + " " + dashboard.optString("todaySales"),
                    "subTitle", "Sales"));
        } else {
            throw new ApiError(BAD_PARAM, "No home floor " + type);
        }
        return object("title", title, "gridItems", items);
    }
}
