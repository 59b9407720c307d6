package gatewayserver;

import static org.junit.Assert.assertEquals;

import org.junit.rules.ExternalResource;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bralelix.android.seller.message.messagebiz.app.MessageSDKNew;
import com.bralelix.app.init.tasks.InitPainter;
import com.bralelix.app.init.tasks.InitPhenix;
import com.bralelix.app.optimize.startup.tasks.InitMessage;
import com.bralelix.app.optimize.startup.tasks.InitMessageConfig;
import com.bralelix.seller.user.impl.data.pojo.LoginResponse;
import com.bralelix.seller.user.impl.data.pojo.req.PasswordLoginReq;
import com.bralelix.seller.user.impl.data.repository.UserRepository;
import com.taobao.message.platform.MessageInitializer;

import account.session.UserInfoProvider;
import app.account.UserSession;
import app.config.endpoints.AppInitializer;
import app.config7.RuntimeConfigProvider;
import app.runtime.global.AppGlobals;
import launch.LaunchEngine;
import app.mtop2.ApiRequest;
import appcontext.AppContextHolder;
import env.RuntimeManager;
import mtopsdk.mtop.intf.Mtop;

/** The replacement gateway server on a free port of this machine, with the app's setting pointed at it. */
public class LocalGateway extends ExternalResource {
    private GatewayServer server;

    @Override
    protected void before() throws Throwable {
        server = GatewayServer.start(0);
        System.setProperty(Mtop.GATEWAY_URL_SETTING, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(Mtop.GATEWAY_URL_SETTING);
        server.stop();
    }

    /**
     * What the app's start does before any request (its context and its settings provider), then
     * the seller's sign-in, whose token the gateway client sends with later requests.
     */
    public void signIn() throws Exception {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        RuntimeManager.getInstance().init(RuntimeEnvironment.getApplication(), new RuntimeConfigProvider());
        // A test run earlier in this JVM may have set the runtime up without the settings provider.
        RuntimeManager.getInstance().register(new RuntimeConfigProvider());
        logIn();
    }

    /** The seller's sign-in request, whose token the gateway client sends with later requests. */
    public void logIn() throws Exception {
        Mtop mtop = Mtop.instance("INNER", RuntimeEnvironment.getApplication());
        ApiRequest login = new ApiRequest("mtop.ae.seller.login.loginByPwd");
        login.addParams2(Collections.singletonMap("account", "seller@example.com"));
        login.addParams2(Collections.singletonMap("password", "Seller-2025"));
        JSONObject loginInfo = login.executeSync().getJSONObject("returnObject");
        mtop.registerSessionInfo(loginInfo.getString("accessToken"), "2000001");
    }

    /**
     * The seller's sign-in, then the message SDK's start (the launcher's application, the globals,
     * the SDK's dependencies and push channels).
     */
    public void signInAndStartMessageSdk() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        LaunchEngine.getInstance().setApplication(app);
        AppGlobals.setApplication(app);
        AppGlobals.setContext(app);
        MessageSDKNew.injectDependencies();
        MessageSDKNew.registerPushChannels();
    }

    /**
     * The app's start for a seller who signs in through the login page's repository, then the
     * launcher's image and message tasks; returns once the account's message data is ready, with the
     * account's identifier.
     */
    public String signInAndStartMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        AppGlobals.setApplication(app);
        AppGlobals.setContext(app);
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        // The app key and ttid that the app's start gives the router.
        AppGlobals.setAppKey("YOUR_APP_KEY");
        AppGlobals.setTtid("com.alibaba.icbu.app.aliexpress.seller");
        signInThroughLoginPage();
        new InitPhenix().run(app, new HashMap<>());
        new InitPainter().run(app, new HashMap<>());
        new InitMessageConfig().run(app, new HashMap<>());
        new InitMessage().run(app, new HashMap<>());
        // The account's message data loads in the background.
        String identifier = UserSession.getMemberSeqOrGuest();
        MainLooper.waitFor(() -> MessageInitializer.checkMessageDataInit(identifier));
        return identifier;
    }

    /** The app's start, then the seller's sign-in through the login page's repository. */
    public void signInThroughLoginPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchEngine.getInstance().setApplication(app);
        // The runtime's providers (settings, environment, servers), as the app's start registers them
        // (the runtime keeps an earlier test's set-up in this process unless told it is new).
        RuntimeManager.initialized = false;
        AppInitializer.init(app);
        LoginResponse[] login = new LoginResponse[1];
        new UserRepository().login(new PasswordLoginReq("seller@example.com", "Seller-2025", null, "login"))
                .subscribe(response -> login[0] = response, error -> { });
        MainLooper.waitFor(() -> login[0] != null);
    }

    /**
     * What the app's start sets up before a page (its context, the launcher's application, the
     * globals with the main handler, the ttid that the router reads and the signed-in user's
     * provider that the pages' bases ask), then the seller's sign-in.
     */
    public void startSignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        LaunchEngine.getInstance().setApplication(app);
        new AppGlobals.Builder().withApplication(app).withContext(app)
                .withMainHandler(new Handler(Looper.getMainLooper())).withTtid("600000@seller_android").apply();
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        signIn();
        RuntimeManager.getInstance().init(app);
    }

    /** The app's own link to a url (as the app's navigation hands it on), checked to open the page. */
    public static Intent linkTo(String url, Class<?> page) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(page.getName(), activityFor(link));
        return link;
    }

    /** The activity that the app's manifest gives an intent (a link, an action). */
    public static String activityFor(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }
}
