/*
 * Builds one screen in onCreate: a config, then an engine from that config, then an adapter over
 * the engine, then a notification listener on the engine, then a parsed JSON payload, then a view
 * that renders the payload later. All work runs once per onCreate, in that order, on the main
 * thread. The engine and adapter live in fields that the listener and the view share. The listener
 * reaches the adapter through the static getAdapter accessor rather than by capture, so the
 * adapter field must already be set when the listener is registered. The view is set as content
 * right away, but its render call is posted to run one second later.
 */
package com.global.seller.center.home.widgets.eticket;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import b.e.a.a.e.z;
import b.o.d.y.h0;
import b.o.d.y.r0.c_2;
import b.o.d.y.r0.d_2;
import b.o.d.y.t0.f.e_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;

/**
 * Demo screen that builds a PelriTo engine and adapter, listens for engine notifications, and
 * renders one fixed JSON payload into a PelriToView. The view shows an animated background during
 * a one-second delay before the render.
 */
public class PelriToActivity extends AppCompatActivity {
    /**
     * Assigned once in onCreate from the built config and then used in three places: to supply the
     * adapter's second constructor argument, to register the listener, and as the view's engine
     * router. Until onCreate runs it is null.
     */
    private h0 engine;
    /**
     * Holds the adapter built from this activity and a value taken from the engine. It is read
     * only through getAdapter, including from inside the listener. That is why it is assigned
     * before the listener is registered.
     */
    private PelriToAccessExampleAdapter adapter;
    private JSONObject templateJson;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Activity.onCreate requires the super call; skipping it makes the framework throw when
        // onCreate returns. It comes first so the activity is fully set up before views and the
        // engine are created.
        super.onCreate(savedInstanceState);


        // Builds the engine config by chaining the nested builder type: it starts from a fixed
        // name string, then calls k with 2, then h, whose result is typed DXEngineConfig. It is
        // declared final but is only read once, on the next line, so the engine is the only holder
        // this method keeps.
        final DXEngineConfig engineConfig = new DXEngineConfig.b_2("lazada_seller")
                .k(2)
                .h();
        // The engine has to exist before the adapter, the listener and the view, because each of
        // those steps reads this field. Moving this line below any of them would make that step
        // dereference a null engine.
        engine = new h0(engineConfig);
        // Passes this activity and the value from engine.h() to the adapter. This assignment sits
        // before engine.n so that the field is non-null even if the engine calls the listener
        // while it is being registered. The listener only finds the adapter through getAdapter,
        // which reads this field at the time it is called.
        adapter = new PelriToAccessExampleAdapter(this, engine.h());
        // This anonymous listener captures PelriToActivity.this. The activity stays reachable for
        // as long as the engine keeps the listener.
        engine.n(new IDXNotificationListener() {
            // Runs with a c_2 argument each time the engine calls the listener. Its only effect is
            // to call removeTemplate on the adapter for selected entries of params.c.
            @Override
            public void onNotificationListener(c_2 params) {
                // Short-circuit guard: params.a.size() is evaluated only when params.c is empty.
                // The loop below walks only params.c, so when c is empty and a is not, the guard
                // passes but the loop runs zero times. For example, c with 0 entries and a with 2
                // entries makes no calls. If params.c itself were null, the size() call would
                // throw a NullPointerException before anything else ran.
                if (params.c.size() > 0 || params.a.size() > 0) {
                    // Each d_2 entry of params.c is checked on its own, in the collection's
                    // iteration order, and a match does not stop the loop. Several matching
                    // entries produce several removeTemplate calls, one per entry, including
                    // duplicates.
                    for (d_2 info : params.c) {
                        // Only entries whose g field equals exactly 1000 lead to a removal, and
                        // every other value is skipped. For example, if params.c holds three
                        // entries with g values 1000, 5 and 1000, the first and third each cause
                        // one removeTemplate call and the second causes none.
                        if (info.g == 1000) {
                            // Goes through the static accessor with the outer instance instead of
                            // a captured local, so it uses whatever adapter the field holds at
                            // notification time. The argument is info.e.c(), read fresh for each
                            // matching entry. A null info.e would throw here and end the loop
                            // early.
                            getAdapter(PelriToActivity.this).removeTemplate(info.e.c());
                        }
                    }
                }
            }
        });
        // The fixed payload is a single JSON object with a reuseTemplateID string, an empty
        // template object, a header object, one numeric key, and a list array of eight entries.
        // Each entry carries one items element, and the spmd values run from "1" to "8" in list
        // order. The sixth and eighth entries have no topOfferIds key. Slashes inside the URLs are
        // written as backslash-slash pairs, which JSON decodes back to plain slashes. The leading
        // newline and the indentation are whitespace that the parser ignores.
        final String handleData = "\n" +
                "  {\n" +
                "    \"reuseTemplateID\": \"home_v31more\",\n" +
                "    \"template\": {\n" +
                "    },\n" +
                "    \"header\": {\n" +
                "      \"bgColor\": \"#ff7300\",\n" +
                "      \"linkUrl\": \"\",\n" +
                "      \"bgImageUrl\": \"https://gw.alicdn.com/tfs/TB1CCOnM4TpK1RjSZFKXXa2wXXa-751-70.png\"\n" +
                "    },\n" +
                "    \"AMPromotionEnterCollectionCell_375.000000_height_\": 221,\n" +
                "    \"list\": [\n" +
                "      {\n" +
                "        \"subTitle\": \"好货让利\",\n" +
                "        \"topOfferIds\": \"552765830871;\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11074.html?__positionId__=undefined&__pageId__=11074&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=552765830871&zpSortType=&poolId=781&bizId=5991&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.1\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/609\\/004\\/9400906_1860724748.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-a784056339eb330c5dfebfc055863f67.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E5%A5%BD%E8%B4%A7%E8%AE%A9%E5%88%A9%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5991^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5991^sceneidentity@zp^topOfferIds@552765830871;^zpResourceId@\",\n" +
                "        \"id\": \"5991\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11074.html?__positionId__=undefined&__pageId__=11074&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=552765830871&zpSortType=&poolId=781&bizId=5991&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.1\",\n" +
                "        \"subDacuTitle\": \"好货让利\",\n" +
                "        \"mainDacuTitle\": \"实商主会场\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"实商主会场\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"1\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"甄选推荐\",\n" +
                "        \"topOfferIds\": \"567658132594;\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11111.html?__positionId__=undefined&__pageId__=11111&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=567658132594&zpSortType=日用百货&poolId=781&bizId=5993&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.2\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/488\\/354\\/9453884_641665445.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-f2ec538db390b2a419ff20c304781349.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E7%94%84%E9%80%89%E6%8E%A8%E8%8D%90%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5993^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5993^sceneidentity@zp^topOfferIds@567658132594;^zpResourceId@\",\n" +
                "        \"id\": \"5993\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11111.html?__positionId__=undefined&__pageId__=11111&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=567658132594&zpSortType=日用百货&poolId=781&bizId=5993&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.2\",\n" +
                "        \"subDacuTitle\": \"甄选推荐\",\n" +
                "        \"mainDacuTitle\": \"热销爆款\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"热销爆款\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"2\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"畅销精选\",\n" +
                "        \"topOfferIds\": \"574213630319;\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11082.html?__positionId__=undefined&__pageId__=11082&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=574213630319&zpSortType=服饰配件&poolId=781&bizId=6333&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.3\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/377\\/304\\/10403773_1683568252.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-9180ad3d188a28b4af9847ec68a71994.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E7%95%85%E9%94%80%E7%B2%BE%E9%80%89%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@6333^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@6333^sceneidentity@zp^topOfferIds@574213630319;^zpResourceId@\",\n" +
                "        \"id\": \"6333\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11082.html?__positionId__=undefined&__pageId__=11082&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=574213630319&zpSortType=服饰配件&poolId=781&bizId=6333&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.3\",\n" +
                "        \"subDacuTitle\": \"畅销精选\",\n" +
                "        \"mainDacuTitle\": \"实力品牌\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"实力品牌\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"3\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"镇店之宝\",\n" +
                "        \"topOfferIds\": \"556949106004;\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11103.html?__positionId__=undefined&__pageId__=11103&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=556949106004&zpSortType=数码电脑&poolId=781&bizId=5994&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.4\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/186\\/182\\/9281681_400815284.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-4c7c1c7e1564a6122e9b6b97a6fdeff9.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E9%95%87%E5%BA%97%E4%B9%8B%E5%AE%9D%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5994^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5994^sceneidentity@zp^topOfferIds@556949106004;^zpResourceId@\",\n" +
                "        \"id\": \"5994\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11103.html?__positionId__=undefined&__pageId__=11103&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=556949106004&zpSortType=数码电脑&poolId=781&bizId=5994&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.4\",\n" +
                "        \"subDacuTitle\": \"镇店之宝\",\n" +
                "        \"mainDacuTitle\": \"专利优品\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"专利优品\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"4\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"限时让利\",\n" +
                "        \"topOfferIds\": \"546351643195;\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11108.html?__positionId__=undefined&__pageId__=11108&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=546351643195&zpSortType=家纺家饰&poolId=781&bizId=5959&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.5\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/789\\/086\\/9680987_961994868.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-db14f12126f94b88a4e38d1d84363fae.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E9%99%90%E6%97%B6%E8%AE%A9%E5%88%A9%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5959^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5959^sceneidentity@zp^topOfferIds@546351643195;^zpResourceId@\",\n" +
                "        \"id\": \"5959\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11108.html?__positionId__=undefined&__pageId__=11108&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=546351643195&zpSortType=家纺家饰&poolId=781&bizId=5959&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.5\",\n" +
                "        \"subDacuTitle\": \"限时让利\",\n" +
                "        \"mainDacuTitle\": \"限时秒批\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"限时秒批\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"5\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"限时让利\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11113.html?__positionId__=undefined&__pageId__=11113&__weex__=true&traceId=0b11ce3615428096093458127e04e4&poolId=781&bizId=5963&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.6\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/img.alicdn.com\\/tfs\\/TB10bHnpgTqK1RjSZPhXXXfOFXa-220-220.png\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-db14f12126f94b88a4e38d1d84363fae.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E9%99%90%E6%97%B6%E8%AE%A9%E5%88%A9%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5963^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5963^sceneidentity@zp^zpResourceId@\",\n" +
                "        \"id\": \"5963\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11113.html?__positionId__=undefined&__pageId__=11113&__weex__=true&traceId=0b11ce3615428096093458127e04e4&poolId=781&bizId=5963&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.6\",\n" +
                "        \"subDacuTitle\": \"限时让利\",\n" +
                "        \"mainDacuTitle\": \"好货特卖\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"好货特卖\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"6\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"店长推荐\",\n" +
                "        \"topOfferIds\": \"567680558842;\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11123.html?__positionId__=undefined&__pageId__=11123&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=567680558842&zpSortType=配饰&poolId=781&bizId=5964&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.7\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/694\\/001\\/10100496_618442356.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-084c4d6a72d78d7b13ab02bc477c8b50.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E5%BA%97%E9%95%BF%E6%8E%A8%E8%8D%90%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5964^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5964^sceneidentity@zp^topOfferIds@567680558842;^zpResourceId@\",\n" +
                "        \"id\": \"5964\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11123.html?__positionId__=undefined&__pageId__=11123&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=567680558842&zpSortType=配饰&poolId=781&bizId=5964&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.7\",\n" +
                "        \"subDacuTitle\": \"店长推荐\",\n" +
                "        \"mainDacuTitle\": \"镇店之宝\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"镇店之宝\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"7\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"30天低价\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"#NANNANNAN\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11115.html?__positionId__=undefined&__pageId__=11115&__weex__=true&traceId=0b11ce3615428096093458127e04e4&poolId=781&bizId=5965&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.8\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/img.alicdn.com\\/tfs\\/TB1gr2rpkvoK1RjSZFNXXcxMVXa-220-220.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-8a9213516d3ffe379720c3a88484d1bd.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%2230%E5%A4%A9%E4%BD%8E%E4%BB%B7%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5965^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5965^sceneidentity@zp^zpResourceId@\",\n" +
                "        \"id\": \"5965\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11115.html?__positionId__=undefined&__pageId__=11115&__weex__=true&traceId=0b11ce3615428096093458127e04e4&poolId=781&bizId=5965&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.8\",\n" +
                "        \"subDacuTitle\": \"30天低价\",\n" +
                "        \"mainDacuTitle\": \"疯狂店促\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"疯狂店促\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"8\"\n" +
                "      }\n" +
                "    ]\n" +
                "  }\n";
        // Parses the literal into a fastjson JSONObject once, before the view exists. A syntax
        // error in the literal would throw here, inside onCreate, before any content view is set.
        // The local is effectively final, which lets the delayed lambda capture it. The
        // templateJson field is not assigned from it.
        JSONObject object = JSON.parseObject(handleData);
        // Creates a bare e_2 and fills in only two of its fields. It serves just as a carrier for
        // the three values passed to setTemplateInfo below.
        e_2 templateInfo = new e_2();
        // Sets c to the long literal 6, which is passed as the third setTemplateInfo argument. The
        // L suffix makes the literal a long.
        templateInfo.c = 6L;
        // Sets b to a fixed name string that differs from the one given to the config builder. It
        // is passed as the first setTemplateInfo argument.
        templateInfo.b = "lazada_seller_test";
        // Creates the view with this activity as its context, so the view keeps a reference to the
        // activity for its whole lifetime.
        PelriToView view = new PelriToView(this);
        // Gives the view the same engine instance that the listener is registered on. This means
        // renders triggered through the view go through the same engine whose notifications reach
        // the adapter.
        view.setEngineRouter(engine);
        // Arguments go in the order b, d, c. Field d is never assigned in this method, so it keeps
        // whatever default value a fresh e_2 gives it.
        view.setTemplateInfo(templateInfo.b,templateInfo.d,templateInfo.c);
        // Inflates the loading drawable from the generated resource class and installs it as the
        // view's background. The cast on the next line depends on this resource inflating to an
        // animation drawable.
        view.setBackgroundResource(z.h_2.pelrito_loading_bg);
        // getBackground returns the drawable that was just installed. If the resource were not an
        // animation list, this cast would throw a ClassCastException and onCreate would fail
        // before setContentView.
        AnimationDrawable drawable = (AnimationDrawable) view.getBackground();
        // Starts the frame animation before the view is attached to the window. Nothing in this
        // method stops it, either before or after the render.
        drawable.start();
        // Makes the view the activity's whole content. It happens after the background is started
        // and before the render is queued, so the animated background is what shows first.
        setContentView(view);
        // Posts the lambda to the view's message queue, so it runs on the main thread no earlier
        // than 1000 ms from now. It captures the effectively final view and object. onCreate
        // returns without waiting for it.
        view.postDelayed(()->{
            // Hands the payload parsed earlier to the view. Because it runs only after the
            // one-second delay, the background animation is visible for at least that long before
            // rendering starts.
            view.renderView(object);
        },1000L);

    }



    /**
     * Static accessor that returns the given activity's adapter field exactly as it is at the time
     * of the call. It returns null if called before onCreate has assigned the field, and it throws
     * a NullPointerException if activity is null. The listener above is the caller in this file,
     * and it passes the outer instance.
     */
    public static PelriToAccessExampleAdapter getAdapter(PelriToActivity activity) {
        return activity.adapter;
    }
}
