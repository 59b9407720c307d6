/*
 * Turns a page request into a QAPAppPageRecord and forwards stack operations to a page stack that
 * is supplied from outside, all through one shared instance. push resolves a relative url against
 * the caller page's value and builds a QAPAppPageIntent whose start type may be forced to 16.
 * getStartPageRecord then picks the app and page from the start-type bits, names the record by MD5
 * of app id plus naked page value and gives it a random UUID token. The record goes to
 * QAPStackInstance.start. Lookups and pops only act once setQAPAppPageStack has supplied a
 * non-null stack.
 */
package com.taobao.qianniu.qap.stack;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.adapter.IQAPAppPushAdapter;
import com.taobao.qianniu.qap.data.entitiy.QAPPageEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.packages.Capability;
import com.taobao.qianniu.qap.plugin.packages.CapabilityRouter;
import com.taobao.qianniu.qap.plugin.packages.QAPAppPage;
import com.taobao.qianniu.qap.utils.ArgumentsUtils;
import com.taobao.qianniu.qap.utils.FileNameUtils;
import com.taobao.qianniu.qap.utils.MD5Utils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.util.Set;
import java.util.UUID;

public class QAPAppPageStackManager {

    @SuppressLint("StaticFieldLeak")
    private static QAPAppPageStackManager sInstance = new QAPAppPageStackManager();
    private static final String S_TAG = "QAPAppPageStackManager";


    /**
     * Set only through setQAPAppPageStack and may stay null, in which case findPage and
     * findPageRecord return null and pop and popTop do nothing.
     */
    @Nullable
    private QAPAppPageStack qapAppPageStack;

    private QAPAppPageStackManager() {
    }

    /**
     * 拼接url
     */
    private String contactPath(String uri1, String uri2) {
        uri1 = FileNameUtils.getPath(uri1);

        int lenUri1 = uri1.length();
        // Everything up to and including "://" is kept as a prefix, and only the remainder is
        // joined with uri2; with no "://" indexOf gives -1, so LocatFirstChar is 2 and the first
        // two characters become the prefix.
        int indexUri1 = uri1.indexOf("://");
        int LocatFirstChar = indexUri1 + 3;
        String tempUri = "";

        String prePathNoLash = uri1.substring(0, LocatFirstChar);
        if (lenUri1 > LocatFirstChar) {
            tempUri = uri1.substring(LocatFirstChar);
        }
        tempUri = FileNameUtils.concat(tempUri, uri2);
        if (tempUri != null) {
            // Drops one leading slash so the joined part does not follow "://" with "/"; a lone
            // "/" is kept as is.
            if (tempUri.startsWith("/") && tempUri.length() > 1) {
                tempUri = tempUri.substring(1);
            }
        } else {
            // A null join result leaves only the prefix.
            tempUri = "";
        }
        uri1 = prePathNoLash + tempUri;
        return uri1;
    }

    @Nullable
    private Capability findPageByCapability(String spaceId, String pageValue, @Nullable String appKey) {
        CapabilityRouter capabilityRouter = new CapabilityRouter();
        return capabilityRouter.getCapabilityPages(spaceId, appKey, pageValue);
    }

    private QAPAppPageIntent genPageIntentForPush(
        QAPAppPageRecord record, String pageValue, JSONObject pageParams, JSONObject argumentsJson) {

        // Starts from the caller's start type and can only replace it with exactly 16, the bit
        // getStartPageRecord reads as showWw.
        int startType = record.getQAPAppPageIntent().getStartType();

        try {
            Uri uri = Uri.parse(pageValue);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            // Any of the _wx_tpl or wh_weex query parameters, a path ending in .wx, or a caller
            // already carrying bit 0x10 sets the type to 16 and drops every other bit; e.g. caller
            // type 6 pushing "a.wx" becomes 16, while type 6 pushing "a.html" stays 6.
            if (queryParameterNames.contains("_wx_tpl")
                || queryParameterNames.contains("wh_weex")
                || uri.getPath().endsWith(".wx")
                || (record.getQAPAppPageIntent().getStartType() & 0x10) == 16) {
                startType = 16;
            }

        } catch (Exception e) {
            QAPLogUtils.w(record,"genPageIntentForPush encounted exception!",e);
            e.printStackTrace();
        }

        QAPAppPageIntent intent = new QAPAppPageIntent(startType);
        intent.setSpaceId(record.getQAPAppPage().getSpaceId());
        // The new intent reuses the caller intent's uuid instead of making a new one.
        intent.setUuid(record.getQAPAppPageIntent().getUuid());
        // App id and key come from the caller's resolved app when it has one, otherwise from its
        // page and intent.
        if (record.getQAPApp() != null) {
            intent.setAppId(record.getQAPApp().getId());
            intent.setAppKey(record.getQAPApp().getAppKey());
        } else {
            intent.setAppId(record.getQAPAppPage().getAppId());
            intent.setAppKey(record.getQAPAppPageIntent().getAppKey());
        }
        intent.setPageValue(pageValue);
        intent.setPageParams(pageParams);
        intent.setArgumentsBundle(ArgumentsUtils.jsonObjectToBundle(argumentsJson));
        // The pushed page opens in the same activity class as the caller.
        intent.setActivityClass(record.getQAPAppPageIntent().getActivityClass());

        return intent;
    }

    /**
     * QAPAppPageRecord的名字生成规则：取MD5
     */
    private String generatePageName(String value) {
        return MD5Utils.getMD5String(value);
    }

    public static QAPAppPageStackManager getInstance() {
        return sInstance;
    }

    /**
     * Resolves the page to open: a capability fills in an empty pageValue, the repository is
     * searched for that page and then for the app's default page, and on a miss with refreshData
     * set qap.json is refreshed and the lookup retried once with refreshData false, so recursion
     * goes at most one level deep. Returns null when the app has no qap.json.
     */
    private QAPAppPage getStartPage(QAPApp qapApp, String pageValue, String pageCapability, boolean refreshData) {
        QAPAppPage startPage = null;
        if (!TextUtils.isEmpty(qapApp.getQAPJson())) {
            if (!TextUtils.isEmpty(pageCapability) && TextUtils.isEmpty(pageValue)) {
                Capability page = findPageByCapability(qapApp.getSpaceId(), pageCapability, qapApp.getId());
                if (page != null) {
                    pageValue = page.getPageValue();
                }
            }

            if (!TextUtils.isEmpty(pageValue)) {
                QAPPageEntity entity = QAPRepository.getInstance().queryAppPage(qapApp.getSpaceId(), qapApp.getId(), pageValue);

                QAPAppPage.Mapper pageMapper = new QAPAppPage.Mapper();
                if (entity != null) {
                    startPage = pageMapper.fromEntity(entity);
                } else {
                    // When the named page is missing but a default page exists, the page value is
                    // wrapped directly by fromPageValue; only when no default exists does the
                    // first call refresh and retry.
                    QAPPageEntity defaultPageEntity = QAPRepository.getInstance().queryDefaultAppPage(qapApp.getSpaceId(), qapApp.getId());
                    if (defaultPageEntity == null && refreshData) {
                        QAPAppManager.getInstance().refreshQAPJSON(qapApp.getSpaceId(), qapApp.getId(), qapApp.getQAPJson());
                        // The retry receives the pageValue already filled in from the capability.
                        return getStartPage(qapApp, pageValue, pageCapability, false);
                    } else {
                        startPage = pageMapper.fromPageValue(qapApp.getSpaceId(), qapApp.getId(), pageValue);
                    }
                }

                if (startPage == null) {
                    QAPLogUtils.w(qapApp.getId(), "generate pageRecord query appPage null with pageValue:"
                        + pageValue + " and please check your qap.json");
                }
            }

            // Falls back to the default page when nothing above produced one, including when
            // pageValue was empty; the default entity handed to fromEntity may itself be null
            // here.
            if (startPage == null) {
                QAPPageEntity defaultPageEntity = QAPRepository.getInstance().queryDefaultAppPage(qapApp.getSpaceId(), qapApp.getId());
                QAPAppPage.Mapper pageMapper = new QAPAppPage.Mapper();
                startPage = pageMapper.fromEntity(defaultPageEntity);
            }

            // Second refresh point, reached when even the default page lookup gave nothing.
            if (startPage == null && refreshData) {
                QAPAppManager.getInstance().refreshQAPJSON(qapApp.getSpaceId(), qapApp.getId(), qapApp.getQAPJson());
                startPage = getStartPage(qapApp, pageValue, pageCapability, false);
            }
        }
        return startPage;
    }

    @Nullable
    public Fragment findPage(QAPAppPageRecord pageRecord) {
        if (qapAppPageStack != null) {
            Fragment page = qapAppPageStack.findPage(pageRecord);
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    @Nullable
    public QAPAppPageRecord findPageRecord(String name) {
        if (qapAppPageStack != null) {
            return qapAppPageStack.findPageRecord(name);
        }
        return null;
    }

    public String getRealPath(String uri1, String uri2) {
        String url = "";
        boolean isRoot = uri2.startsWith("/") && !uri2.startsWith("//");
        if (isRoot) {
            Uri uri = Uri.parse(uri1);
            String rootPath = uri.getScheme() + "://" + uri.getAuthority();
            url = rootPath + uri2;
        } else {
            url = contactPath(uri1, uri2);
        }
        return url;
    }

    @WorkerThread
    public QAPAppPageRecord getStartPageRecord(QAPAppPageRecord callerPage, QAPAppPageIntent intent) throws StartAppException {
        int type = intent.getStartType();
        // Bit 4 is web-as-default, 8 ww-as-default, 16 ww and 2 web; the default bits are tested
        // first, so type 20 takes the default branch.
        boolean showWebAsDefault = (type & 4) == 4;
        boolean showWwAsDefault = (type & 8) == 8;
        boolean showWw = (type & 16) == 16;
        boolean showWeb = (type & 2) == 2;


        QAPAppPage qapAppPage = null;
        QAPApp qapApp = null;

        QAPLogUtils.d(intent.getAppId(),"generate pageRecord with type:"+type);
        // The caller's app is reused only when its id equals the intent's app id; otherwise it is
        // matched by space and page value, and only when an app id is given.
        if (callerPage != null && callerPage.getQAPApp() != null
            && TextUtils.equals(callerPage.getQAPApp().getId(), intent.getAppId())) {
            qapApp = callerPage.getQAPApp();
        }

        if (qapApp == null && !TextUtils.isEmpty(intent.getAppId())) {
            qapApp = QAP.getInstance().getMatchedApp(intent.getSpaceId(), intent.getPageValue());
        }

        // Default-type starts require an app id and a found app, and ww-as-default on a non-"OLD"
        // app also requires qap.json, before getStartPage may refresh and look up the page.
        if (showWebAsDefault || showWwAsDefault) {
            if(TextUtils.isEmpty(intent.getAppId())){
                throw new IllegalArgumentException("Invalid appKey. Please specify a valid key");
            }
            if (qapApp == null) {
                QAPLogUtils.w(intent.getAppId(),"创建qap实例失败, 插件信息为空");
                throw new StartAppException("ERROR_APP_NOT_FOUND");
            }
            if (showWwAsDefault && !TextUtils.equals(qapApp.getAppType(), "OLD") && TextUtils.isEmpty(qapApp.getQAPJson())) {
                QAPLogUtils.w(intent.getAppId(),"创建qap实例失败，请检查qap.json");
                throw new StartAppException("ERROR_PACKAGE_NOT_FOUND");
            }

            qapAppPage = getStartPage(qapApp, intent.getPageValue(), intent.getCapability(), true);

            if (qapAppPage == null) {
                // With no page resolved, a bare page is built from the intent's page value or, if
                // that is empty, from the app url.
                qapAppPage = new QAPAppPage();
                qapAppPage.setAppId(intent.getAppId());
                qapAppPage.setSpaceId(intent.getSpaceId());
                if (!TextUtils.isEmpty(intent.getPageValue())) {
                    qapAppPage.setValue(intent.getPageValue());
                } else {
                    qapAppPage.setValue(qapApp.getUrl());
                }
            }

        } else if (showWw || showWeb) {
            // Plain ww or web starts skip the repository and open the intent's page value as
            // given, creating a stub QAPApp with id, key and space when none was found.
            qapAppPage = new QAPAppPage();
            qapAppPage.setSpaceId(intent.getSpaceId());
            qapAppPage.setAppId(intent.getAppId());
            qapAppPage.setValue(intent.getPageValue());
            if (qapApp == null && !TextUtils.isEmpty(intent.getAppId())) {
                qapApp = new QAPApp();
                qapApp.setId(intent.getAppId());
                qapApp.setAppKey(intent.getAppKey());
                qapApp.setSpaceId(intent.getSpaceId());
            }
        }

        // An empty page value from any branch aborts with ERROR_PACKAGE_NOT_FOUND.
        if (TextUtils.isEmpty(qapAppPage.getValue())) {
            throw new StartAppException("ERROR_PACKAGE_NOT_FOUND");
        }
        // The name depends only on app id and naked page value, so repeated opens of one page
        // share a name while the token below differs for each record.
        String pageName = generatePageName(qapAppPage.getAppId() + qapAppPage.getNakedValue());
        //生成唯一的token
        String pageToken = UUID.randomUUID().toString();

        QAPAppPageRecord pageRecord = new QAPAppPageRecord();
        pageRecord.setName(pageName);
        pageRecord.setToken(pageToken);
        pageRecord.setQAPAppPage(qapAppPage);
        pageRecord.setQAPAppPageIntent(intent);
        pageRecord.setQAPApp(qapApp);
        //设置requestCode
        if (intent.getCallerRequestId() >= 0) {
            // Caller request id and caller token are recorded only for a non-negative request id.
            pageRecord.setCallerRequestId(intent.getCallerRequestId());
            if (callerPage != null) {
                pageRecord.setCallerPageToken(callerPage.getToken());
            }
        }
        //设置callerAppKey
        pageRecord.setCallerAppKey(intent.getCallerAppKey());
        return pageRecord;

    }

    public void pop(@NonNull QAPAppPageRecord pageRecord) {
        if (qapAppPageStack != null) {
            qapAppPageStack.pop(pageRecord);
        }
        return;
    }

    public void popTop() {
        if (qapAppPageStack != null) {
            qapAppPageStack.popTop();
        }
        return;
    }

    @WorkerThread
    public boolean push(QAPAppPageRecord callerPage, @NonNull String url, @Nullable String arguments, int requestCode) {

        if (TextUtils.isEmpty(url)) {
            QAPLogUtils.e(S_TAG,"push failed! url is empty");
            throw new IllegalArgumentException("Parameter 'uri' can not null !");
        }

        JSONObject pageParams = new JSONObject();
        JSONObject argumentsJson = new JSONObject();

        if (!TextUtils.isEmpty(arguments)) {
            // The whole arguments object becomes the arguments bundle, and its "param" member, or
            // an empty object, becomes the page params.
            argumentsJson = JSON.parseObject(arguments);
            pageParams = argumentsJson.getJSONObject("param");
            if (pageParams == null) {
                pageParams = new JSONObject();
            }
        }
        //是相对路径
        if (url.indexOf("://") <= 0) {
            if (callerPage == null) {
                QAPLogUtils.e(S_TAG,"push failed! Caller QAPAppPage is null !");
                throw new IllegalArgumentException("Parameter 'callerPage' can not null ,for push page: " + url + "!");
            }
            url = getRealPath(callerPage.getQAPAppPage().getValue(), url);

        }

        // callerPage is dereferenced inside genPageIntentForPush, so an absolute url also needs a
        // non-null caller.
        QAPAppPageIntent intent = genPageIntentForPush(callerPage, url, pageParams, argumentsJson);

        QAPAppPageRecord pageRecord = null;
        try {
            pageRecord = getStartPageRecord(callerPage, intent);
        }catch (StartAppException e){
            // A StartAppException is reported to the push adapter when one is registered and
            // logged, after which push returns false; other exceptions propagate.
            IQAPAppPushAdapter pushAdapter = QAPSDKManager.getInstance().getAppPushAdapter();
            if(pushAdapter != null){
                pushAdapter.onErrorWhenAppPush(null,intent,e.getType(),e.getMessage());
            }
            QAPLogUtils.e(S_TAG,e);
        }

        if (pageRecord == null) {
            QAPLogUtils.e(S_TAG,"push failed! qapAppPageRecord is null !");
            return false;
        }

        // Overwrites the request id and caller token set in getStartPageRecord with this push's
        // requestCode and caller.
        pageRecord.setCallerRequestId(requestCode);
        pageRecord.setCallerPageToken(callerPage.getToken());

        //设置 caller appKey
        if(callerPage.getQAPApp()!= null){
            pageRecord.setCallerAppKey(callerPage.getQAPApp().getAppKey());
        }


        // Only a push within the same app key inherits the caller's widget origin and marks the
        // caller as having pushed a page.
        if (pageRecord.getQAPApp() != null && callerPage.getQAPApp() != null
            && TextUtils.equals(pageRecord.getQAPApp().getAppKey(), callerPage.getQAPApp().getAppKey())) {
            pageRecord.setFromWidget(callerPage.isFromWidget());
            callerPage.setPagePushed(true);
        }

        QAPStackInstance.start(QAP.getApplication(), null,pageRecord);
        return true;
    }

    public void setQAPAppPageStack(@Nullable QAPAppPageStack qapStackView) {
        this.qapAppPageStack = qapStackView;
    }

}
