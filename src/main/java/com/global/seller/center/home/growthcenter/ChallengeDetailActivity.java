/*
 * Shows one growth challenge: it reads the id from the intent, posts the growth list query with
 * that id, and on success parses the response's "model" into a GrowthListBean and adds a
 * GrowthItemView for each challenge whose id matches to a vertical layout built in code. Nothing
 * is shown until the answer arrives.
 */
package com.global.seller.center.home.growthcenter;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.growthcenter.bean.GrowthBlockBean;
import com.global.seller.center.home.growthcenter.bean.GrowthListBean;
import com.global.seller.center.home.growthcenter.growthcenterlist.GrowthItemView;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * One challenge of the growth list (its id in the "challengeId" extra), shown as the list shows it,
 * from the list's query for that challenge.
 */
public class ChallengeDetailActivity extends AbsBaseActivity {

    private LinearLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
        // Without the extra, -1 is sent and only a challenge with id -1 would match.
        long challengeId = getIntent().getLongExtra("challengeId", -1);
        HashMap<String, String> params = new HashMap<>();
        params.put("challengeId", String.valueOf(challengeId));
        NetUtil.sendPost("mtop.lazada.lsms.growthcenter.challenges.query", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                // A null data, a model that parses to null, or a list without challenges leaves
                // the page empty.
                GrowthListBean list = data == null ? null : JSON.parseObject(data.optString("model"), GrowthListBean.class);
                if (list == null || list.challenges == null) {
                    return;
                }
                for (GrowthBlockBean challenge : list.challenges) {
                    // The int id is widened to long for the comparison; every match gets its own
                    // view, so a duplicated id shows twice.
                    if (challenge.id == challengeId) {
                        GrowthItemView itemView = new GrowthItemView(ChallengeDetailActivity.this);
                        itemView.setGrowthItemData(challenge);
                        container.addView(itemView);
                    }
                }
            }

            // On an error the page stays as built, an empty layout.
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
            }
        });
    }
}
