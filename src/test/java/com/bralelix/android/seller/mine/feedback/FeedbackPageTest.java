/*
 * Checks the feedback page against the local gateway, along with its photo permission path. The
 * first test signs in through the user repository with a password request, takes the feedback
 * row's link from the mine floor view model and opens it through navigation. It then picks a
 * picture written to the cache directory, types a description, submits, and waits for the page to
 * finish with the success toast. The second test grants only the selected-photos permission,
 * answers the page's permission request by hand and expects the photo picker intent. Fields save
 * the runtime manager's state, and an after step logs out and puts that state back.
 */
package com.bralelix.android.seller.mine.feedback;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.mine.ErrorCodes;
import com.bralelix.android.seller.mine.MineIds;
import com.bralelix.android.seller.mine.floor.CommonFloorModel;
import com.bralelix.seller.user.impl.UserManager;
import com.bralelix.seller.user.impl.data.pojo.LoginResponse;
import com.bralelix.seller.user.impl.data.pojo.req.PasswordLoginReq;
import com.bralelix.seller.user.impl.data.repository.UserRepository;
import com.bralelix.seller.user.service.IUserService;
import com.bralelix.seller.user.service.utils.LogoutType;
import com.bralelix.service.nav.Nav;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import app.config7.RuntimeConfigProvider;
import app.mine.MineFloorViewModel;
import app.runtime.global.AppGlobals;
import appcontext.AppContextHolder;
import env.ConfigProvider;
import env.ContextProvider;
import env.RuntimeManager;
import gatewayserver.LocalGateway;
import launch.BaseService;
import launch.LaunchEngine;

/** The mine tab's feedback row opens the feedback page, which sends a feedback with a picked picture. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPageTest {

    @Rule
    public LocalGateway gateway = new LocalGateway();

    /**
     * The feature flag follows the user manager's signed-in state, and the version name is the
     * session's access token; the other strings are empty.
     */
    private static final class SellerConfig implements ConfigProvider {
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public boolean isFeatureOn() { return UserManager.INSTANCE.isLoggedIn(); }
        @Override public String getChannel() { return ""; }
        @Override public String getTtid() { return ""; }
        @Override public String getUtdid() { return ""; }
        @Override public String getSource() { return ""; }
        /**
         * The login info is read at each call, so it reflects the sign-in made later in the test.
         */
        @Override public String getVersionName() { return UserManager.INSTANCE.getLoginInfo().accessToken; }
    }

    /**
     * JUnit makes a new instance for each test, so these initializers capture the state from
     * before that test's changes.
     */
    private final boolean initializedBefore = RuntimeManager.initialized;
    /**
     * A copy of the map rather than the map itself, so later registrations do not alter the saved
     * set.
     */
    private final Map<Class<? extends ContextProvider>, ContextProvider> providersBefore =
            new HashMap<>(RuntimeManager.getInstance().providers);

    /** The session and the providers outlive a test in this process: the next test starts without this one's. */
    @After
    public void restore() throws Exception {
        IUserService users = BaseService.getServiceInstance(IUserService.class);
        users.logout(LogoutType.USER_BEHAVIOR, null);
        // Logout is waited for, so the next test does not start while this session is still on.
        waitFor(() -> !users.isLogined());
        // The same map is cleared and refilled rather than replaced, because it belongs to the
        // runtime manager's singleton.
        RuntimeManager.getInstance().providers.clear();
        RuntimeManager.getInstance().providers.putAll(providersBefore);
        RuntimeManager.initialized = initializedBefore;
    }

    @Test
    public void theFeedbackRowsPageSendsAFeedbackWithAPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        AppGlobals.setApplication(app);
        AppGlobals.setContext(app);
        LaunchEngine.getInstance().setApplication(app);
        RuntimeManager.getInstance().init(app);
        RuntimeManager.getInstance().register(new RuntimeConfigProvider());
        // The signed-in seller's settings, as the app's start registers them: the session's token.
        RuntimeManager.getInstance().register(new SellerConfig());
        // A one-element array lets the lambda store the response, since a captured local must be
        // effectively final.
        LoginResponse[] login = new LoginResponse[1];
        // The error callback does nothing, so a failed login shows only as login[0] staying null
        // and the wait below not succeeding.
        new UserRepository().login(new PasswordLoginReq("seller@example.com", "Seller-2025", null, "login"))
                .subscribe(response -> login[0] = response, error -> { });
        waitFor(() -> login[0] != null);

        MineFloorViewModel mine = new MineFloorViewModel(app);
        mine.loadFloors();
        // Floor index 2 is taken as the feedback row; its action URL is the link that the row
        // opens.
        String feedbackUrl = ((CommonFloorModel) mine.getLoadedFloors().getValue().get(2)).getData().getActionUrl();
        assertTrue(Nav.from(app).toUri(feedbackUrl));
        // Navigation only records the start; the page is built from that recorded intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();

        // A 40 by 30 pixel bitmap is written as a JPEG at quality 90, so the page receives a
        // decodable image file.
        File picture = new File(app.getCacheDir(), "shelf.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With the page's image permissions granted beforehand, the tap is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(FeedbackMediaPermissions.getImagePermissions());
        RecyclerView grid = page.findViewById(MineIds.list);
        // Before any picture is picked, the first cell is the add slot.
        grid.getChildAt(0).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        // The picker's result is delivered by hand, with a file URI for the written picture.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Adding the picture is asynchronous; two items means the picture plus the add slot.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // Idling lays out the new item, so getChildCount counts both.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the picture and the add slot", 2, grid.getChildCount());

        ((EditText) page.findViewById(MineIds.keywordInput)).setText("The order list does not refresh");
        // The page finishing is the sign that the submit went through.
        page.findViewById(MineIds.button).performClick();
        waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        // The expected text is read from the string resource through the app, so the check holds
        // in whatever locale the resource resolves to.
        assertEquals(app.getString(ErrorCodes.feedbackSubmitSuccess), ShadowToast.getTextOfLatestToast());
    }

    /** On Android 14, a seller who lets the app see only the photos they pick still gets the photo picker. */
    @Test
    public void accessToSelectedPhotosOnlyOpensThePhotoPicker() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        AppGlobals.setApplication(app);
        AppGlobals.setContext(app);
        // Only the selected-photos permission is granted, not the full image permissions.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        ((RecyclerView) page.findViewById(MineIds.list)).getChildAt(0).performClick();
        // The request recorded by the shadow supplies the request code and the permission order
        // used below.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // The platform's permission request, where the seller again allows only the selected photos.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        // The results assume the page asked for two permissions: the first is answered denied and
        // the second granted.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        // ACTION_PICK_IMAGES is the platform's photo picker action.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }
}
