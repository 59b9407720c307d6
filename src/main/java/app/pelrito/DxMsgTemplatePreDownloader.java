/*
 * Turns a list of card template records into engine template requests and downloads, in one batch,
 * those the engine lacks or holds at a lower version. preDownloadTemplates skips records missing a
 * name, version, dxVersion or URL. It asks the router for each remaining item and then calls
 * downLoadTemplates once, only if anything needs fetching. isPreDownloadEnabled is a separate
 * config check and is not consulted inside preDownloadTemplates.
 */
package app.pelrito;

import app.chat.ConfigCache;

import android.text.TextUtils;

import com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito.DxMsgCardTemplateData;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts downloads for card templates the PelriTo engine lacks, or holds only at a lower version.
 */
public class DxMsgTemplatePreDownloader {

    /**
     * if Dx template downloader enables pre-download templates.
     * 判断DX卡片模板是否开启预下载开关
     * @return true if enabled.
     */
    public static boolean isPreDownloadEnabled() {
        // Case-sensitive comparison against "true": any other resolved value, including null,
        // counts as disabled.
        return "true".equals(ConfigCache.getInstance()
                .resolve("im_dx_enable_pre_download", "true", "im_dx_download_config", "enable_pre_download"));
    }

    /**
     * Pre-download Dx Cards template.
     * 预下载DX卡片模板
     * @param dxMsgCardTemplateDataList: card templates list 模板列表
     * @param pelriToEngineRouter:      Dx engine route 路由
     */
    public static void preDownloadTemplates(List<DxMsgCardTemplateData> dxMsgCardTemplateDataList,
                                               PelriToEngineRouter pelriToEngineRouter) {
        // A null or empty list returns before the router is touched.
        if (dxMsgCardTemplateDataList == null || dxMsgCardTemplateDataList.isEmpty()) {
            return;
        }

        if (pelriToEngineRouter == null) {
            return;
        }

        //transform templates to Dx type
        List<DXTemplateItem> requestTemplateList = new ArrayList<>(dxMsgCardTemplateDataList.size());
        for (DxMsgCardTemplateData templateData : dxMsgCardTemplateDataList) {
            // All four fields must be non-empty, even though dxVersion is not copied into the
            // request item.
            if (TextUtils.isEmpty(templateData.getName())
                    || TextUtils.isEmpty(templateData.getVersion())
                    || TextUtils.isEmpty(templateData.getDxVersion())
                    || TextUtils.isEmpty(templateData.getTemplateUrl())) {
                continue;
            }
            DXTemplateItem templateItem = new DXTemplateItem();
            // The version comes from convert2DxFormalVersion, not parseVersionMajor, and it is
            // this value that the cache comparison below uses.
            templateItem.version = templateData.convert2DxFormalVersion();
            templateItem.templateUrl = templateData.getTemplateUrl();
            templateItem.name = templateData.getName();
            requestTemplateList.add(templateItem);
        }

        //filter templates that needed to download
        List<DXTemplateItem> needPreDownloadList = new ArrayList<>();
        for (DXTemplateItem templateItem : requestTemplateList) {
            // Queries the engine's copy per item, one call for each valid record.
            DXTemplateItem cacheTemplateItem = pelriToEngineRouter.fetchTemplate(templateItem);
            if (cacheTemplateItem == null) {
                needPreDownloadList.add(templateItem);
                continue;
            }
            // For example, an engine copy at version 3 against a requested 5 is queued, while a
            // copy at 5 or higher is skipped.
            if (cacheTemplateItem.version < templateItem.version) {
                needPreDownloadList.add(templateItem);
            }
        }
        MessageLog.i("DxMsgTemplatePreDownloader", "needPreDownloadList size:" + needPreDownloadList.size());

        //pre download
        if (!needPreDownloadList.isEmpty()) {
            MessageLog.i("DxMsgTemplatePreDownloader", "needPreDownloadList content:" + needPreDownloadList.toString());
            pelriToEngineRouter.downLoadTemplates(needPreDownloadList);
        }
    }
}
