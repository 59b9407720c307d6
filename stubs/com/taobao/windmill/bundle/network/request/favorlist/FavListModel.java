/* Stand-in for the mini-app runtime's favourite-list answer (the maker's runtime, which no file holds): the answer's data; no file reads its fields. */
package com.taobao.windmill.bundle.network.request.favorlist;

import java.io.Serializable;

public class FavListModel implements Serializable {
}
