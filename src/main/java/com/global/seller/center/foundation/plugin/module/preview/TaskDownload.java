/*
 * Downloads a task's remote attachments one at a time into the storage's download directory and
 * records each local path on its metadata. Attachments rejected by the filter, and BIN and LOCAL
 * attachments, are left untouched. A failure stops the whole batch with a DownloadErrorException
 * that carries a string resource id. The volatile cancelled flag can be set while the loop runs;
 * it ends the loop quietly between attachments or right after a download.
 */
package com.global.seller.center.foundation.plugin.module.preview;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.foundation.plugin.dependency.download.CommonSyncDownloader;
import com.global.seller.center.foundation.plugin.module.IsvAttachmentMeta;
import com.taobao.qianniu.qap.utils.StringEmptyUtils;

import shared.lib.app.core.feature.plugin.module.preview.AttachmentStorage;

import java.util.List;

public class TaskDownload {
    public AttachmentStorage storage;
    /**
     * Created lazily by downloadFile and reused for later attachments; its getFileName supplies
     * the saved name after each download.
     */
    public CommonSyncDownloader downloader;

    public volatile boolean cancelled;

    public TaskDownload(AttachmentStorage storage) {
        this.storage = storage;
    }

    public void downloadAttachments(long taskId, List<IsvAttachmentMeta> attachments, AttachmentFilter filter) throws DownloadErrorException {

        for (IsvAttachmentMeta attach : attachments) {

            if (cancelled) {
                return;
            }

            if (filter != null && !filter.accept(attach)) {
                continue;
            }

            if (attach.getType() == IsvAttachmentMeta.AttachmentType.BIN
                    || attach.getType() == IsvAttachmentMeta.AttachmentType.LOCAL) {
                continue;
            }

            // Zero means success; a positive value is a string resource id. An attachment type
            // other than WEBHTTP leaves filePath null and is reported as a download error.
            int errorMsgId = 0;
            String filePath = null;
            switch (attach.getType()) {

                case WEBHTTP:
                    String filename = storage.getDownloadDir();
                    String url = attach.getUrl();
                    errorMsgId = checkAndDownload(url, filename);
                    // downloadFile also returns 0 when the download is cancelled, so cancelled is
                    // checked before 0 is treated as success.
                    if (!cancelled && errorMsgId <= 0) {
                        String downloadedName = downloader == null ? null : downloader.getFileName();
                        attach.setName(downloadedName);
                        filePath = storage.getFilePath(filename, downloadedName);
                    } else if (cancelled) {
                        return;
                    } else {
                        filePath = filename;
                    }
                    break;
            }

            // Thrown before setPath, so the failing attachment and every later one keep their
            // previous path.
            if (errorMsgId > 0 || filePath == null) {
                throw new DownloadErrorException(errorMsgId > 0 ? errorMsgId : R.string.attachment_view_data_is_download_error);
            }
            attach.setPath(filePath);
        }
    }

    public final int downloadFile(String url, String fileName) {
        if (downloader == null) {
            downloader = new CommonSyncDownloader();
        }
        try {
            // A false result from download and an ErrorException both map to the generic download
            // error; a CancelException maps to 0.
            return downloader.download(url, fileName) ? 0 : R.string.attachment_view_data_is_download_error;
        } catch (CommonSyncDownloader.CancelException e) {
            return 0;
        } catch (CommonSyncDownloader.ErrorException e) {
            return R.string.attachment_view_data_is_download_error;
        }
    }

    /**
     * An empty url gives the download error id and an empty basePath gives the missing-sdcard id.
     * basePath is the download directory, not a file name.
     */
    public final int checkAndDownload(String url, String basePath) {
        if (StringEmptyUtils.isEmpty(url)) {
            return R.string.attachment_view_data_is_download_error;
        }
        if (StringEmptyUtils.isEmpty(basePath)) {
            return R.string.download_error_sdcard_not_exist;
        }
        return downloadFile(url, basePath);
    }

    public static class DownloadErrorException extends Exception {
        public int errotMsgId;

        public DownloadErrorException(int errotMsgId) {
            this.errotMsgId = errotMsgId;
        }
    }

    /**
     * A null filter accepts every attachment; returning false skips an attachment without raising
     * an error.
     */
    public interface AttachmentFilter {

        boolean accept(IsvAttachmentMeta attach);
    }
}
