/*
 * Builds mtop upload requests and returns the String that ApiClient.request gives back for each
 * one. Both calls set the api name and version "2.0" as system params and the uniqueKey argument
 * as a business param. They differ only in the api name and in uploadFile also sending
 * accessToken.
 */
package api.upload;

import f.ApiClient;
import f.RequestParams2;

public class MtopUploadApi {
    public static String getUploadToken(String str) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.putSystemParam("api", "com.taobao.mtop.getUploadFileToken");
        requestParams2.putSystemParam("v", "2.0");
        requestParams2.putParam("uniqueKey", str);
        return ApiClient.request(requestParams2, UploadResponse.class);
    }

    public static String uploadFile(String str, String str2) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.putSystemParam("api", "com.taobao.mtop.uploadFile");
        requestParams2.putSystemParam("v", "2.0");
        requestParams2.putParam("uniqueKey", str);
        requestParams2.putParam("accessToken", str2);
        return ApiClient.request(requestParams2, UploadResponse.class);
    }
}
