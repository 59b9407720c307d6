package com.taobao.qianniu.qap.app.weex.upload.image;

/** The upload rule for documents: the file kinds it takes. */
public interface IDocumentFileRule {

    String[] extensions = {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"};
}
