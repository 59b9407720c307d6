/* Stand-in for the mini-app runtime's service interface (the maker's runtime, which no file holds): the members that the container calls. */
package com.taobao.windmill.service;

import android.content.Context;

public interface IWMLUploadLogService {
    void uploadLogFile(Context context, String fileName);
}
