/*
 * Shows the signed-in user's own profile from a CloudInfo object, with less detail than the
 * profile of another user. Views are bound once in onCreate. Every onResume starts a
 * SelfProfileLoadThread, so the page reloads each time it comes back to the foreground.
 * handleMessage, reached through the handler field, fills the views when a message carries a
 * CloudInfo, and on arg1 1 requests the own profile from AtmLoginManager through
 * SelfProfileFetchCallback. An "openInTab" extra switches the back button to a tab-specific
 * listener.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.atm.callback.ProfileCallback;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.CloudInfo;
import com.alibaba.icbu.app.aliexpress.seller.atm.util.ProfileRequest;
import com.alibaba.icbu.app.aliexpress.seller.util.AccountHelper;
import com.alibaba.icbu.app.aliexpress.seller.util.ProfileUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.UserProfile;
import com.alibaba.icbu.app.aliexpress.seller.util.UserProfileParser;

public class AtmProfileSelfActivity extends BaseActivity implements Handler.Callback {

    /**
     * Loads the registration flag image. The avatar goes through profileRequest.
     */
    private AccountHelper imageLoader;

    private View backView;
    private TextView nameText;
    private TextView companyNameText;
    private ImageView headImage;
    private TextView atmIdText;
    private TextView selfDescText;
    private TextView regCountryText;
    private ImageView regCountryImage;
    private TextView accountTypeText;
    private TableRow accountTypeRow;
    private TextView loginCountryText;
    private ImageView loginCountryImage;
    private TextView loginLocTimeText;

    private FrameLayout goldenMemberLayout;

    private ImageView yrsImage;

    private ProfileRequest profileRequest;

    /**
     * Created during construction with this activity as its callback, so messages sent to it reach
     * handleMessage on the constructing thread's looper.
     */
    Handler handler = new Handler(this);

    /**
     * The flag is passed straight to the background thread. onResume, the only caller, passes
     * true.
     */
    private void loadProfile(boolean local) {

        Thread thread = new SelfProfileLoadThread(this, local);
        thread.start();

    }

    /**
     * Must follow setContentView, because every lookup targets the atm_profile_self layout.
     */
    private void initViews() {

        imageLoader = new AccountHelper();
        profileRequest = new ProfileRequest(this);

        backView = findViewById(R.id.back);
        backView.setOnClickListener(this.helper);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {

            // A missing key reads as false, so the default back behaviour from helper stays in
            // place.
            boolean openInTab = bundle.getBoolean("openInTab");

            if (openInTab) {
                backView.setOnClickListener(new TabBackClickListener(this));
            }

        }

        nameText = (TextView) this.findViewById(R.id.people_name);
        companyNameText = (TextView) this.findViewById(R.id.company_name_text);
        headImage = (ImageView) this.findViewById(R.id.head);
        atmIdText = (TextView) this.findViewById(R.id.atm_id_text);
        selfDescText = (TextView) this.findViewById(R.id.self_desc_text);
        regCountryText = (TextView) this.findViewById(R.id.reg_country_text);
        regCountryImage = (ImageView) this.findViewById(R.id.reg_country_img);
        accountTypeText = (TextView) this.findViewById(R.id.account_type_text);
        accountTypeRow = (TableRow) this.findViewById(R.id.account_type);
        loginCountryText = (TextView) this.findViewById(R.id.login_country_text);
        loginCountryImage = (ImageView) this.findViewById(R.id.login_country_img);
        loginLocTimeText = (TextView) this.findViewById(R.id.login_loc_time_text);
        goldenMemberLayout = (FrameLayout) this.findViewById(R.id.golden_member);
        yrsImage = (ImageView) this.findViewById(R.id.yrs);
    }

    @Override
    public boolean handleMessage(Message msg) {

        int action = msg.arg1;

        CloudInfo info = (CloudInfo) msg.obj;

        if (info != null) {
            profileRequest.loadImage(headImage, info.getAvatarUrl(), true);
            // There is no fallback to the user id here; whatever nickname arrives is shown as it
            // is.
            nameText.setText(info.getNickName());
            companyNameText.setText(info.getCompanyName());
            String url = info.getCompanyUrl();
            if (!StringUtil.isEmpty(url)) {
                companyNameText.setTextColor(getResources().getColor(
                        R.color.url_color));
                companyNameText.setOnClickListener(new SelfCompanyUrlClickListener(this, url));
            }
            atmIdText.setText(com.alibaba.mobileim.channel.util.AccountUtils.getShortUserId(info.getUserId()));
            selfDescText.setText(info.getSelfDescription());

            UserProfile regProfile = UserProfileParser.parse(info
                    .getRegisterLocation());
            // Unlike the other user's profile, the registration row here gets a country and a flag
            // but no time text.
            if (regProfile != null) {
                regCountryText.setText(regProfile.name);
                String countryCode = ProfileUtil.getFlagUrl(regProfile.code);
                if (StringUtil.isNotEmpty(countryCode)) {
                    imageLoader.loadImage(countryCode, regCountryImage);
                }
            }

            // A level string must be numeric for Integer.valueOf. Without a level, the years badge
            // gets 0 and the account type text is left unset. The row is shown for any member.
            if (info.isMember()) {
                if (StringUtil.isNotEmpty(info.getMemberLevel())) {
                    ProfileUtil.showMemberYears(goldenMemberLayout, yrsImage,
                            Integer.valueOf(info.getMemberLevel()));
                    accountTypeText.setText(ProfileUtil.getAccountTypeName(info
                            .getMemberLevel()));
                } else {
                    ProfileUtil.showMemberYears(goldenMemberLayout, yrsImage, 0);
                }
                accountTypeRow.setVisibility(View.VISIBLE);
            }

        }

        // The null Uri is cast so that the compiler picks the fetchProfile(Uri, ProfileCallback)
        // overload rather than the String-based one. Other action values do nothing.
        switch (action) {
        case 1:
            AtmLoginManager.getInstance().fetchProfile((Uri) null, (ProfileCallback) new SelfProfileFetchCallback(this));
            break;

        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.atm_profile_self);
        createPage("atmselfprofile");
        initViews();

    }

    /**
     * Loading in onResume rather than onCreate refreshes the profile every time the user returns
     * to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadProfile(true);

    }

}
