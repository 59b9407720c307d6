/*
 * Screen callbacks that SearchPresenterImpl calls: showSearching first, then showResult or
 * showNoResult, then hideLoading.
 */
package app.messagesearch;

import com.bralelix.android.seller.message.msg.search.bean.SearchMessageDTO;

import java.util.List;

public interface SearchView {
    void showSearching(String keyword);

    void showNoResult(String keyword);

    void showResult(List<SearchMessageDTO> list, boolean refresh);

    void hideLoading();
}
