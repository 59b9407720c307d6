/*
 * Builds a template-rendering screen from one engine router, a template manager wrapping that
 * router's engine, and a single PelriToView. onCreate does all the setup in a fixed order. It
 * creates the config and router, builds the manager from the router's engine, and registers a
 * notification listener that asks the manager to refresh templates. It then parses an inline JSON
 * literal, describes the template by name and version, and starts an animated background on the
 * view. The two public fields are the shared state: the listener reads the manager through the
 * static accessor, and the view is handed the same router. The parsed data is bound through
 * renderWithData from a runnable posted with a 1000 ms delay.
 */
package com.global.seller.center.dx.sdk;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import app.res.DrawableResources;
import vm.TemplateManager;

/**
 * This activity builds its own PelriTo engine and renders a single template into a PelriToView.
 * It binds a fixed JSON payload one second after the view is shown. The engine, the template
 * manager and the update listener all live and die with one activity instance.
 */
public class PelriToActivity extends AppCompatActivity {

    /**
     * Assigned once in onCreate and null until then. The same router receives the notification
     * listener and is passed to the view, so template notifications and rendering go through one
     * engine instance.
     */
    public PelriToEngineRouter engineRouter;

    /**
     * Built from the router's engine in onCreate and read back by the notification listener
     * through getTemplateManager. It is assigned before the listener is registered, so any
     * callback that arrives after registration sees a non-null manager.
     */
    public TemplateManager templateManager;


    /**
     * Runs every setup step in one pass, and the order matters. The router must exist before the
     * manager can take its engine. The manager must be assigned before the listener that uses it
     * is registered. The view must be built and set as content before the delayed bind is posted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Android framework requires the superclass call. Skipping it makes the activity fail
        // with SuperNotCalledException. It also sets up the AppCompat state that setContentView
        // relies on further down.
        super.onCreate(savedInstanceState);

        // The builder takes the string as the engine's business key and is given downgrade type 2
        // as a literal. No other config options are set, so everything else keeps the builder's
        // defaults. The resulting config is used only to build the router on the next line.
        DXEngineConfig engineConfig = new DXEngineConfig.Builder("lazada_seller").withDowngradeType(2).build();
        // Each new activity instance gets its own router and therefore its own engine. Recreating
        // the activity, for example on a configuration change, builds a fresh pair rather than
        // reusing one.
        engineRouter = new PelriToEngineRouter(engineConfig);


        // Needs the router from the line above, because it takes the engine via getEngine(). It
        // also receives this activity as its context, so the manager is tied to this activity
        // instance.
        templateManager = new TemplateManager(this, engineRouter.getEngine());

        // The anonymous class keeps an implicit reference to the enclosing activity. That is how
        // it reaches PelriToActivity.this when it calls the static accessor. Registration happens
        // on the router, so notifications for this router's engine arrive here.
        engineRouter.registerNotificationListener(new IDXNotificationListener() {
            // Receives one result object per notification. Only its templateUpdateRequestList and
            // finishedTemplateItems fields are read. Both are dereferenced with size(), so a null
            // list in either field would throw NullPointerException before any request is looked
            // at.
            @Override
            public void onNotificationListener(DXNotificationResult notificationResult) {
                // The guard passes when either list is non-empty, but the loop below walks only
                // the update-request list. With 0 requests and 2 finished items, the guard is true
                // and the loop runs zero times, so nothing is refreshed. With both lists empty,
                // the whole body is skipped.
                if (notificationResult.templateUpdateRequestList.size() > 0 ||
                        notificationResult.finishedTemplateItems.size() > 0) {
                    // Requests are handled in list order, one at a time. No deduplication is done,
                    // so two requests for the same item with the qualifying reason trigger two
                    // refresh calls for the same identifier.
                    for (DXTemplateUpdateRequest request : notificationResult.templateUpdateRequestList) {
                        // Only requests whose reason field equals 1000 cause a refresh; any other
                        // reason is ignored. For example, three requests with reasons 1000, 1001
                        // and 1000 lead to two refresh calls, one for the first request and one
                        // for the third.
                        if (request.reason == 1000) {
                            // Reaches the manager through the static accessor using the captured
                            // outer instance, not the field directly. The request's item must be
                            // non-null, because getIdentifier() is called on it. The identifier it
                            // returns is the only value passed to refreshTemplate.
                            getTemplateManager(PelriToActivity.this).refreshTemplate(request.item.getIdentifier());
                        }
                    }

                }

            }
        });



        // Parsed once, synchronously on the main thread during onCreate, with fastjson's
        // parseObject. A malformed literal would throw here and abort activity creation. The
        // top-level object holds reuseTemplateID, an empty template object, a header object, one
        // numeric field, and a list of eight entries. Each entry has one tags element and one
        // items element. Two entries, with ids 5963 and 5965, carry no topOfferIds key. The Java
        // escape \\/ reaches the parser as \/, which JSON decodes to a plain slash.
        JSONObject jsonData = JSON.parseObject(
                "\n" +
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
                        "  }\n");


        // Only name and version are assigned below. templateUrl is not set here, so the view
        // receives whatever value that field already holds.
        DXTemplateItem item = new DXTemplateItem();
        // Together with the name on the next line, this version is passed to the view as plain
        // values to identify which template to render.
        item.version = 6;
        // The name differs from the business key given to the engine config, so the two strings
        // are independent of each other here.
        item.name = "lazada_seller_test";


        // Created with this activity as its context. It is configured fully (router, template,
        // background) before it becomes the content view.
        PelriToView pelriToView = new PelriToView(this);
        // Shares the router built above with the view. Whatever the view renders therefore goes
        // through the same engine whose notifications the listener handles.
        pelriToView.setEngineRouter(engineRouter);
        // Passes the three values out of the item rather than the item itself. Later changes to
        // the item object would not be seen by this call.
        pelriToView.setTemplate(item.name, item.templateUrl, item.version);
        // The drawable is looked up through DrawableResources.background. The cast two lines below
        // depends on this resource producing an animation drawable.
        pelriToView.setBackgroundResource(DrawableResources.background);
        // getBackground() returns the drawable set on the line above. The cast succeeds only if
        // that resource inflates to an AnimationDrawable. Any other drawable type throws
        // ClassCastException here, during onCreate.
        AnimationDrawable background = (AnimationDrawable) pelriToView.getBackground();
        // Starts cycling the animation frames on the view's background while the view waits for
        // its data. Nothing in this class calls stop on the animation.
        background.start();
        // The view becomes the activity's entire content. Attaching it to the window happens after
        // this point, which is why the bind below is posted to the view rather than run
        // immediately.
        setContentView(pelriToView);
        // The runnable is queued on the view's message queue and runs on the main thread about
        // 1000 ms later, so bindData never runs on a background thread. The lambda captures the
        // local view and the parsed object, both effectively final. Each onCreate run therefore
        // posts exactly one bind of the same payload.
        pelriToView.postDelayed(() -> {
            // Delegates to the static helper rather than calling bindData inline. The same object
            // parsed earlier in onCreate is passed through without being copied or re-parsed.
            renderWithData(pelriToView, jsonData);
        }, 1000);
    }

    /**
     * Returns the instance field as it is at the time of the call. It is null if called on an
     * activity whose onCreate has not yet reached the manager assignment. The notification
     * listener is its caller here, passing the captured outer activity.
     */
    public static TemplateManager getTemplateManager(PelriToActivity activity){
        return activity.templateManager;
    }

    /**
     * Static and stateless: it forwards its two arguments and does not touch any field. It does no
     * null checks, so a null view throws NullPointerException. Any JSONObject is accepted, and
     * what happens with its contents is up to the view.
     */
    public static void renderWithData(PelriToView pelriToView, JSONObject jsonData){
        // Binds the exact object given. In this class that is the literal parsed once in onCreate,
        // delivered by the delayed runnable.
        pelriToView.bindData(jsonData);
    }

}
