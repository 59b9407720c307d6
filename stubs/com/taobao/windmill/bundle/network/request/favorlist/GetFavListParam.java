/* Stand-in for the mini-app runtime's favourite-list request parameters (the maker's runtime, which no file holds): the kind of favourites, the page and its size (none when not positive). */
package com.taobao.windmill.bundle.network.request.favorlist;

import com.taobao.windmill.bundle.network.MtopRequestParams;

import java.util.HashMap;
import java.util.Map;

public class GetFavListParam extends MtopRequestParams {
    public String favType;
    public int page;
    public int pageSize;

    public GetFavListParam(String favType, int page, int pageSize) {
        this.favType = favType;
        this.page = page;
        this.pageSize = pageSize;
        needLogin = true;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("favType", favType);
        map.put("page", String.valueOf(page));
        if (pageSize > 0) {
            map.put("pageSize", String.valueOf(pageSize));
        }
        return map;
    }
}
