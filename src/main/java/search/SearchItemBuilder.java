/*
 * Converts search-result message records into list items filed under a personal message category.
 * Each item shows the other party's avatar and nickname, chosen by comparing the sender's account
 * type with the logged-in user's. buildSearchItems merges records that produce equal items and
 * counts how many matched messages each merged item represents.
 */
package search;

import com.bralelix.android.seller.message.msg.search.bean.SearchItemInfo;
import com.bralelix.android.seller.message.msg.search.bean.SearchMessageDTO;
import com.taobao.message.kit.util.Env;

import app.res.ResourceIdsSecondary;
import app.account.UserSession;

import java.util.ArrayList;
import java.util.List;

public class SearchItemBuilder {

    public static SearchItemInfo buildSearchItem(SearchMessageDTO searchMessageDTO) {
        SearchItemInfo searchSessionItem = new SearchItemInfo();

        String category = Env.getApplication().getString(ResourceIdsSecondary.message_category_personal);
        searchSessionItem.setCategory(category);
        searchSessionItem.setSearchType(1);
        searchSessionItem.setSearchItemId(searchMessageDTO.getSessionId());
        // When the sender's account type matches the current user's, the record counts as sent by
        // the user. In that case the recipient's details are shown; otherwise the sender's.
        if (isSellerMessage(searchMessageDTO)) {
            searchSessionItem.setHeadUrl(searchMessageDTO.getToHeadUrl());
            searchSessionItem.setNickName(searchMessageDTO.getToNickName());
        } else {
            searchSessionItem.setHeadUrl(searchMessageDTO.getFromHeadUrl());
            searchSessionItem.setNickName(searchMessageDTO.getFromNickName());
        }

        return searchSessionItem;
    }

    public static List<SearchItemInfo> buildSearchItems(List<SearchMessageDTO> searchMessageDTOList) {
        // Null or empty input returns null rather than an empty list.
        if (searchMessageDTOList == null || searchMessageDTOList.isEmpty()) {
            return null;
        }

        List<SearchItemInfo> sessionSearchItems = new ArrayList<>();
        for (int i = 0; i < searchMessageDTOList.size(); i++) {
            SearchItemInfo sessionSearchItem = buildSearchItem(searchMessageDTOList.get(i));

            // indexOf relies on SearchItemInfo's equals to find an earlier item. For example,
            // three records that build equal items yield one item with count 3.
            int index = sessionSearchItems.indexOf(sessionSearchItem);
            if (index < 0) {
                // The first occurrence starts the count at 1, overwriting whatever buildSearchItem
                // left there.
                sessionSearchItem.setMessageCount(1);
                sessionSearchItems.add(sessionSearchItem);
            } else {
                int msgCount = sessionSearchItems.get(index).getMessageCount();
                msgCount++;
                sessionSearchItems.get(index).setMessageCount(msgCount);
            }
        }

        return sessionSearchItems;
    }

    public static boolean isSellerMessage(SearchMessageDTO sessionDTO) {
        int fromAccountType = sessionDTO.getFromAccountType();
        UserSession.getMemberSeqOrGuest();
        if (UserSession.getAccountType() == fromAccountType) {
            return true;
        }
        return false;
    }
}
