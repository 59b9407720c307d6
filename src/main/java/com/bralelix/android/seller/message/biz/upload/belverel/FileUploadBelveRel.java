/*
 * Specializes the generic base type for file server upload results and adds no members besides its
 * own hook slot.
 */
package com.bralelix.android.seller.message.biz.upload.belverel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.bralelix.common.api.pojo.FileServerUploadResult;

public class FileUploadBelveRel extends AeBelveRel<FileServerUploadResult> {
    private static transient ISurgeon $surgeonFlag;
}
