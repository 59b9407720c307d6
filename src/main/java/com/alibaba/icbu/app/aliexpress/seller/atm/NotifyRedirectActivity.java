/*
 * Acts as a notification-tap trampoline with no layout of its own: it reads notifyType from the
 * extras, carries out the matching action and finishes. Type 1 moves the live AtmTabMain, if any,
 * to its first tab, logs the click and calls HistoryLoader.openAtm; type 2 opens TalkingActivity
 * for the given target. Missing extras, types of zero or below, and unknown types only finish.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.icbu.app.aliexpress.seller.atm.core.HistoryLoader;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.bralelix.app.AEApp;

public class NotifyRedirectActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle intentData = getIntent().getExtras();

        if (intentData == null) {
            finish();
        } else {
            int notifyType = intentData.getInt("notifyType");
            // getInt returns 0 for a missing key, so an absent type also ends here.
            if (notifyType <= 0) {
                finish();
            } else {
                switch (notifyType) {
                    case 1:
                        // When no tab screen is alive, only the logging and openAtm run.
                        if (AtmTabMain.current != null) {
                            AtmTabMain.current.selectFirstTab();
                        }
                        TBS.Adv.ctrlClicked(CT.Button, "notification click", "type is atm", "no talking");
                        HistoryLoader.openAtm();
                        break;
                    case 2:
                        String accountName = intentData.getString("targetId");
                        String accountNameCn = intentData.getString("targetName");
                        // Both targetId and targetName must be non-empty; otherwise nothing is
                        // opened or logged, though the activity still finishes.
                        if (StringUtil.isNotEmpty(accountName) && StringUtil.isNotEmpty(accountNameCn)) {
                            Intent intent = new Intent(AEApp.getInstance(), TalkingActivity.class);
                            // Started from the application context, which is not an activity, so
                            // the new-task flag is needed.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("targetId", accountName);
                            intent.putExtra("targetName", accountNameCn);
                            AEApp.getInstance().startActivity(intent);
                            TBS.Adv.ctrlClicked(CT.Button, "notification click", "type is atm", "talking with : "
                                    + accountName);
                        }
                        break;
                    default:
                        break;
                }
                // Reached for every positive type, including unknown ones.
                finish();
            }
        }
    }

}
