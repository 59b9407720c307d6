/*
 * Shows another user's chat profile, chosen by the "targetId" intent extra. onCreate reads that id
 * and finishes at once when it is empty. Otherwise it binds the views with every action button
 * hidden and starts a ProfileLoadThread. handleMessage paints the views from a ChatSession carried
 * in a message, and when arg1 is 1 it also asks AtmLoginManager for a fresh copy through
 * ProfileFetchCallback. Accepting a contact, either in onActivityResult or from package classes
 * calling onContactAccepted, leaves only the send-message button visible. A static instance field
 * keeps at most one of these screens open: each new one finishes the previous one.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;
import com.alibaba.icbu.app.aliexpress.seller.atm.util.ProfileRequest;
import com.alibaba.icbu.app.aliexpress.seller.util.AccountHelper;
import com.alibaba.icbu.app.aliexpress.seller.util.DateUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.ProfileUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.UserProfile;
import com.alibaba.icbu.app.aliexpress.seller.util.UserProfileParser;

public class AtmProfileActivity extends BaseActivity implements Handler.Callback {

    /**
     * Holds the most recently created screen. onCreate finishes the older one before replacing it.
     * onDestroy clears the field only while it still points to itself, so a late destroy of an old
     * screen cannot null out a newer one.
     */
    private static AtmProfileActivity instance;
    static final String TAG = AtmProfileActivity.class.getSimpleName();

    /**
     * Used here only to load the two country flag images. Avatar loading goes through
     * profileRequest instead.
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
    private TextView regCountryTimeText;
    private TextView accountTypeText;
    private TableRow accountTypeRow;
    private TextView loginCountryText;
    private ImageView loginCountryImage;
    private TextView loginLocTimeText;

    private FrameLayout goldenMemberLayout;

    private ImageView yrsImage;

    String targetId;
    /**
     * Set in handleMessage to either the nickname or the short user id, whichever was shown.
     */
    String displayName;
    Button sendMessageButton;
    Button addContactButton;
    Button acceptButton;
    Button ignoreButton;
    private ProfileRequest profileRequest;

    /**
     * All five handlers are created while the activity is constructed, so each is bound to the
     * looper of the constructing thread. The three result handlers get callbacks that hold this
     * activity, so those callbacks can update the buttons.
     */
    Handler handler = new Handler();
    Handler callbackHandler = new Handler(this);
    Handler sendHandler = new Handler(createSendCallback());
    Handler acceptHandler = new Handler(createAcceptCallback());
    Handler addHandler = new Handler(createAddCallback());

    /**
     * Runs the load on a new thread so the UI thread never blocks. The only caller, onCreate,
     * passes true.
     */
    private void loadProfile(boolean force) {
        Thread thread = new ProfileLoadThread(this, force);
        thread.start();
    }

    /**
     * Must run after setContentView, because every lookup here depends on the inflated atm_profile
     * layout. It also creates profileRequest, which handleMessage needs before its first message.
     */
    private void initViews() {

        imageLoader = new AccountHelper();
        profileRequest = new ProfileRequest(this);

        backView = findViewById(R.id.back);
        backView.setOnClickListener(this.helper);

        nameText = (TextView) this.findViewById(R.id.people_name);
        companyNameText = (TextView) this.findViewById(R.id.company_name_text);
        headImage = (ImageView) this.findViewById(R.id.head);
        atmIdText = (TextView) this.findViewById(R.id.atm_id_text);
        selfDescText = (TextView) this.findViewById(R.id.self_desc_text);
        regCountryText = (TextView) this.findViewById(R.id.reg_country_text);
        regCountryImage = (ImageView) this.findViewById(R.id.reg_country_img);
        regCountryTimeText = (TextView) this
                .findViewById(R.id.reg_country_time_text);
        accountTypeText = (TextView) this.findViewById(R.id.account_type_text);
        accountTypeRow = (TableRow) this.findViewById(R.id.account_type);
        loginCountryText = (TextView) this.findViewById(R.id.login_country_text);
        loginCountryImage = (ImageView) this.findViewById(R.id.login_country_img);
        loginLocTimeText = (TextView) this.findViewById(R.id.login_loc_time_text);
        goldenMemberLayout = (FrameLayout) this.findViewById(R.id.golden_member);
        yrsImage = (ImageView) this.findViewById(R.id.yrs);

        sendMessageButton = (Button) findViewById(R.id.btn_send_message);
        // All four action buttons start hidden. In this class only onContactAccepted makes one of
        // them, send message, visible again.
        sendMessageButton.setVisibility(View.GONE);
        sendMessageButton.setOnClickListener(new SendMessageClickListener(this));

        addContactButton = (Button) findViewById(R.id.btn_add_contact);
        addContactButton.setVisibility(View.GONE);
        addContactButton.setOnClickListener(new AddContactClickListener(this));

        acceptButton = (Button) findViewById(R.id.btn_accept);
        acceptButton.setVisibility(View.GONE);
        acceptButton.setOnClickListener(new AcceptClickListener(this));

        ignoreButton = (Button) findViewById(R.id.btn_ignore);
        ignoreButton.setVisibility(View.GONE);
        ignoreButton.setOnClickListener(new IgnoreClickListener(this));

    }

    private Handler.Callback createSendCallback() {
        return new SendResultCallback(this);
    }

    private Handler.Callback createAddCallback() {
        return new AddResultCallback(this);
    }

    private Handler.Callback createAcceptCallback() {
        return new AcceptResultCallback(this);
    }

    /**
     * Swaps the pending-request buttons for send message, then starts a background thread for the
     * follow-up work. When an AtmMain screen is live, its needsReload flag is set so that screen
     * reloads.
     */
    final void onContactAccepted() {
        acceptButton.setVisibility(View.GONE);
        ignoreButton.setVisibility(View.GONE);
        addContactButton.setVisibility(View.GONE);
        sendMessageButton.setVisibility(View.VISIBLE);

        Thread thread = new ContactAcceptedThread(this);
        thread.start();

        if (AtmMain.instance != null)
            AtmMain.instance.needsReload = true;

    }

    @Override
    public boolean handleMessage(Message msg) {

        // arg1 picks a follow-up action. obj may be null, in which case the views are left
        // unchanged and only the action runs.
        int action = msg.arg1;
        ChatSession info = (ChatSession) msg.obj;

        if (info != null) {
            profileRequest.loadImage(headImage, info.getAvatarUrl(), true);
            // With an empty nickname, the short form of the user id is shown instead, and
            // displayName stores the same text.
            if (StringUtil.isEmpty(info.getNickName())) {
                String name = com.alibaba.mobileim.channel.util.AccountUtils.getShortUserId(info.getUserId());
                nameText.setText(name);
                displayName = name;
            } else {
                nameText.setText(info.getNickName());
                displayName = info.getNickName();
            }

            companyNameText.setText(info.getCompanyName());
            String url = info.getCompanyUrl();
            // The company name turns link-coloured and clickable only when a non-empty URL is
            // present.
            if (!StringUtil.isEmpty(url)) {
                companyNameText.setTextColor(getResources().getColor(
                        R.color.url_color));
                companyNameText.setOnClickListener(new CompanyUrlClickListener(this, url));
            }

            atmIdText.setText(com.alibaba.mobileim.channel.util.AccountUtils.getShortUserId(info.getUserId()));
            selfDescText.setText(info.getSelfDescription());

            // A null parse result leaves the whole registration row as it was.
            UserProfile regProfile = UserProfileParser.parse(info.getRegisterLocation());

            if (regProfile != null) {
                regCountryText.setText(regProfile.name);
                String countryCode = ProfileUtil.getFlagUrl(regProfile.code);
                if (StringUtil.isNotEmpty(countryCode)) {
                    imageLoader.loadImage(countryCode, regCountryImage);
                }
                // Both time rows format the same session server time as yyyy-MM-dd HH:mm,
                // differing only in the country code passed to DateUtil.
                regCountryTimeText.setText(DateUtil.format(AtmLoginManager.getInstance()
                        .getSession().getServerTime(), "yyyy-MM-dd HH:mm",
                        regProfile.code));
            }

            // For a member with a level string, that string is parsed with Integer.valueOf, so a
            // non-numeric level throws NumberFormatException. With no level, the years badge gets
            // 0 and the account type text is not set. The row is made visible in both cases; for
            // non-members it keeps its layout visibility.
            if (info.isMember()) {
                if (StringUtil.isNotEmpty(info.getMemberLevel())) {
                    ProfileUtil.showMemberYears(goldenMemberLayout, yrsImage,
                            Integer.valueOf(info.getMemberLevel()));
                    accountTypeText.setText(ProfileUtil.getAccountTypeName(info.getMemberLevel()));
                } else {
                    ProfileUtil.showMemberYears(goldenMemberLayout, yrsImage, 0);
                }
                accountTypeRow.setVisibility(View.VISIBLE);

            }

            UserProfile loginProfile = UserProfileParser.parse(info.getLoginLocation());
            if (loginProfile != null) {

                loginCountryText.setText(loginProfile.name);
                String countryCode = ProfileUtil.getFlagUrl(loginProfile.code);
                if (StringUtil.isNotEmpty(countryCode)) {
                    imageLoader.loadImage(countryCode, loginCountryImage);
                }
                loginLocTimeText.setText(DateUtil.format(AtmLoginManager.getInstance()
                        .getSession().getServerTime(), "yyyy-MM-dd HH:mm",
                        loginProfile.code));
            }

        }

        // Action 1 starts a network fetch for targetId, so one message can paint a profile and
        // also request a fresher one. Other values do nothing.
        switch (action) {
        case 1:
            AtmLoginManager.getInstance().fetchProfile(targetId, new ProfileFetchCallback(this));
            break;

        }

        // Always reports the message as handled.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // the contact has been added from the started screen
        if (requestCode == 10
                && resultCode == 100) {
            onContactAccepted();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.atm_profile);
        createPage("atmprofile");

        // With no extras at all, targetId stays null and the check below closes the screen.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            targetId = bundle.getString("targetId");
        }

        // Returning right after finish skips view setup, loading and instance registration for an
        // invalid launch.
        if (StringUtil.isEmpty(targetId)) {
            this.finish();
            return;
        }

        initViews();

        loadProfile(true);

        // Registration happens only after a valid targetId, so a screen that closed itself never
        // replaces a live one.
        if (instance != null)
            instance.finish();
        instance = this;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this)
            instance = null;

    }

}
