/*
 * Shows the form for sending a contact request to the account named in the intent extras, and
 * starts a ValidationThread as soon as the screen is built. onCreate reads the target ID,
 * validation type and question, and closes the screen when the ID is empty or the type is
 * negative. Otherwise it sets up the views before starting the thread. Type 1 shows a verification
 * hint; type 2 shows the question and caps the answer at 100 characters. The confirm click and the
 * thread's results are handled by ValidationConfirmClickListener and ValidationCallback, each
 * given this activity.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.atm.manager.ProfileRequest;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;

public class AtmAddContactValidationActivity extends BaseActivity {
    static final String logTag = AtmAddContactValidationActivity.class.getSimpleName();

    private View backButton;

    View confirmButton;

    private TextView needAuthTipText;

    private TextView authQuestionText;

    EditText validationEdit;

    ImageView headImage;

    TextView nameText;

    TextView selfDescText;

    String targetId;

    /**
     * -1 marks "not supplied" and survives only when the intent has no extras, because
     * Bundle.getInt returns 0 for an absent key.
     */
    int validationType = -1;

    private String validQuestion;

    ProfileRequest contactManager;

    Handler handler = new Handler();

    /**
     * This handler is created while the activity is constructed, so it is bound to the main looper
     * and ValidationCallback runs on the main thread.
     */
    Handler callbackHandler = new Handler(createCallback());

    private void initViews() {
        contactManager = new ProfileRequest(this);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this.helper);

        confirmButton = findViewById(R.id.confirm);
        headImage = (ImageView) findViewById(R.id.head);
        nameText = (TextView) findViewById(R.id.name);
        selfDescText = (TextView) findViewById(R.id.self_desc);
        needAuthTipText = (TextView) findViewById(R.id.need_auth_tip);
        authQuestionText = (TextView) findViewById(R.id.auth_question);
        validationEdit = (EditText) findViewById(R.id.validation_value);

        // Any type other than 1 or 2 keeps the tip text from the layout and leaves the question
        // hidden.
        if (validationType == 1) {
            needAuthTipText.setText(R.string.friends_add_verify_hint);
        } else if (validationType == 2) {
            needAuthTipText.setText(R.string.friend_add_need_answer);
            authQuestionText.setText(validQuestion);
            authQuestionText.setVisibility(View.VISIBLE);

            // Only type 2 answers are limited, to 100 characters; other types get no length
            // filter.
            final int maxLength = 100;
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            validationEdit.setFilters(filters);
        }
        confirmButton.setOnClickListener(new ValidationConfirmClickListener(this));
    }

    /**
     * Called only after initViews, so contactManager and all the views are already set when the
     * thread starts.
     */
    private void startValidation() {
        // 开线程开始请求.
        new ValidationThread(this).start();
    }

    private Handler.Callback createCallback() {
        return new ValidationCallback(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atm_add_contact_send_validation);
        createPage("atmaddcontactvalidation");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            targetId = bundle.getString("targetId");
            validationType = bundle.getInt("validationTypeKey");
            validQuestion = bundle.getString("validQuestion");
        }

        // Either condition ends the screen before any view is looked up or any request starts.
        if (StringUtil.isEmpty(targetId) || validationType < 0) {
            finish();
        } else {
            initViews();
            startValidation();
        }
    }
}
