/*
 * Lets the user look up a messaging account by the ID typed into the edit text. A click on the
 * search button first rejects empty input, then adds a fixed prefix. When the login manager is
 * both ready and logged in, it shows a progress dialog and passes the channel, the prefixed text
 * and an AccountSearchCallback to the search call. That callback is built from this activity and a
 * lower-cased copy of the prefixed text.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;
import com.taobao.statistic.TBS;

import java.util.Locale;

/**
 * 阿里通讯账号查询窗体
 */
public class AtmAccountSearchActivity extends BaseActivity implements View.OnClickListener {

    static final String logTag = AtmAccountSearchActivity.class.getSimpleName();
    /**
     * 搜索按钮
     */
    private View searchButton;

    private EditText userIdEdit;

    ProgressDialog progressDialog;

    /**
     * 返回按钮 headerBtn
     */
    private View backButton;

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atm_account_search);

        createPage("atmaccoutnsearch");

        searchButton = findViewById(R.id.contact_search_btn);
        searchButton.setOnClickListener(this);
        userIdEdit = (EditText) findViewById(R.id.user_id_edit_text);
        backButton = findViewById(R.id.back);
        // The back button uses the inherited helper listener rather than this activity's onClick,
        // so onClick only has to handle the search button.
        backButton.setOnClickListener(this.helper);

    }

    /**
     * (非 Javadoc)
     *
     * @param v
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_search_btn:
                TBS.Page.buttonClicked("atmContactDoSearch");
                String inputInfo = userIdEdit.getText().toString();
                // Empty input stops here with a toast, before the prefix is added; after that step
                // the text could never be empty.
                if (StringUtil.isEmpty(inputInfo)) {
                    // 提示内容不能为空
                    DialogUtil.showToast(AtmAccountSearchActivity.this, R.string.search_account_empty);
                    return;
                }

                // The prefix is added before lower-casing. For input "Ab12", inputInfo becomes the
                // prefix plus "Ab12" and searchContent is that whole string in lower case. The
                // mixed-case form goes to the search call and the lower-case form to the callback.
                inputInfo = "enaliint" + inputInfo;
                // 将输入的英文字符进行小写转换
                String searchContent = inputInfo.toLowerCase(Locale.getDefault());

                // Short-circuit evaluation means checkLogin(true) runs only when isReady() is
                // true. If either check fails, no dialog is shown and no search starts.
                if (AtmLoginManager.getInstance().isReady() && AtmLoginManager.getInstance().checkLogin(true)) {
                    // The dialog is stored in a field rather than a local, so it outlives this
                    // method; it has an empty title and no cancel listener.
                    progressDialog = DialogUtil.showProgressDialog(AtmAccountSearchActivity.this,
                            "",
                            getString(R.string.search_friend_processing),
                            null);

                    com.alibaba.mobileim.channel.l.a().a(AtmLoginManager.getInstance().getChannel(), inputInfo,
                            new AccountSearchCallback(this, searchContent));
                }

                break;
            default:
                break;
        }

    }
}
