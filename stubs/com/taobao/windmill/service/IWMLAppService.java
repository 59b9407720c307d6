/* Stand-in for the mini-app runtime's app service interface (the maker's runtime, which no file holds): an answer's form. */
package com.taobao.windmill.service;

public interface IWMLAppService {
    class CommonResponse<T> {
        public boolean success;
        public String errorCode;
        public String errorMsg;
        public T data;
    }
}
