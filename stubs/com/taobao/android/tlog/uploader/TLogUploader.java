// Stand-in for the file log SDK's uploader (the maker's log server is not to be had): the log
// set-up keeps it; it sends nothing.
package com.taobao.android.tlog.uploader;

public class TLogUploader {
}
