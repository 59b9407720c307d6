/*
 * Runs a message search screen: the user types a query in the title bar, the presenter fetches
 * results a page at a time, and the presenter's callbacks decide whether the result list, a
 * no-result message or an error message is visible. State is shared across pages: messages
 * accumulates every returned DTO, items is the adapter's backing list rebuilt from messages, and
 * pageNumber is the next page to request. onViewCreated must run initViews, initAdapter and
 * initListeners in that order, because each step uses views or objects created by the one before
 * it. Every method first checks the dispatch hook and, when it is active, skips its own body.
 */
package com.bralelix.android.seller.message.msg.search.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.msg.bases.IMBaseFragment;
import com.bralelix.android.seller.message.msg.search.bean.SearchItemInfo;
import com.bralelix.android.seller.message.msg.search.bean.SearchMessageDTO;
import com.bralelix.android.seller.message.msg.search.view.SearchTitleBar;
import com.bralelix.android.seller.message.msg.view.refresh.SwipyRefreshLayout;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;
import app.messagesearch.SearchPresenter;
import app.messagesearch.SearchPresenterImpl;
import app.messagesearch.SearchView;
import seller.message.ui.SearchItemAdapter;
import search.SearchItemBuilder;

import java.util.ArrayList;
import java.util.List;

public class SearchMainFragment extends IMBaseFragment implements SearchView {
    /**
     * Static hook checked at the top of each method: when InstrumentAPI.support reports a handler
     * for the method's key string, the call and its arguments go to surgeon$dispatch and the local
     * body is skipped; each anonymous class below keeps its own separate field.
     */
    private static transient ISurgeon $surgeonFlag;
    public LinearLayout contentLayout;
    public SearchItemAdapter adapter;
    public TextView errorText, noResultText;
    public RecyclerView resultList;
    public SwipyRefreshLayout refreshLayout;
    /**
     * The adapter is built with this same list, so clearing or adding here changes what the list
     * shows once the adapter is notified.
     */
    public List<SearchItemInfo> items;
    public SearchTitleBar titleBar;
    public OnSearchItemListener listener;
    /**
     * Used both as the page size sent to the presenter and as the test for more data: a page
     * returning exactly this many results gets a load-more row.
     */
    public final int pageSize = 20;
    public SearchPresenter searchPresenter = null;
    /**
     * Next page to request; a new search from the keyboard resets it to 1, and showResult advances
     * it after each page that builds at least one item.
     */
    public int pageNumber = 1;
    /**
     * Every DTO received since the last clear; the visible items are rebuilt from this whole list,
     * not just from the newest page.
     */
    public List<SearchMessageDTO> messages = new ArrayList<>();

    /**
     * Builds a placeholder row whose only field set is search type 2; the item-click handler
     * treats that type as a request for the next page, not as a result to open.
     */
    public final SearchItemInfo createLoadMoreItem() {
        if (InstrumentAPI.support($surgeonFlag, "2064500571")) {
            return (SearchItemInfo) $surgeonFlag.surgeon$dispatch("2064500571", new Object[]{this});
        }
        SearchItemInfo searchItemInfo = new SearchItemInfo();
        searchItemInfo.setSearchType(2);
        return searchItemInfo;
    }

    /**
     * Needs resultList from initViews; it creates the shared items list, gives it to the adapter,
     * and attaches this fragment to a new presenter so the presenter's callbacks land in
     * showResult, showNoResult, showSearching and hideLoading.
     */
    public final void initAdapter() {
        if (InstrumentAPI.support($surgeonFlag, "-757097571")) {
            $surgeonFlag.surgeon$dispatch("-757097571", new Object[]{this});
            return;
        }
        this.items = new ArrayList();
        SearchItemAdapter searchItemAdapter = new SearchItemAdapter(getActivity(), this.items);
        this.adapter = searchItemAdapter;
        this.resultList.setAdapter(searchItemAdapter);
        this.searchPresenter = new SearchPresenterImpl();
        this.searchPresenter.attachView(this);
    }

    /**
     * Looks up every view the other methods use, so it must run before initAdapter, initListeners
     * or any presenter callback.
     */
    public final void initViews(View view) {
        if (InstrumentAPI.support($surgeonFlag, "-1721554839")) {
            $surgeonFlag.surgeon$dispatch("-1721554839", new Object[]{this, view});
            return;
        }
        this.refreshLayout = (SwipyRefreshLayout) view.findViewById(ResourceIds.searchRefreshLayout);
        this.contentLayout = (LinearLayout) view.findViewById(ResourceIds.searchContentLayout);
        // Pads the content by the status bar height so it starts below the status bar made
        // transparent in onViewCreated; a height of zero or less leaves the padding as it is.
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight > 0) {
            this.contentLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        this.titleBar = (SearchTitleBar) view.findViewById(ResourceIds.searchTitleBar);
        this.resultList = (RecyclerView) view.findViewById(ResourceIds.searchResultList);
        // Orientation 1 is vertical and false keeps the normal, non-reversed item order.
        this.resultList.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        this.noResultText = (TextView) view.findViewById(ResourceIds.searchNoResultText);
        this.errorText = (TextView) view.findViewById(ResourceIds.searchErrorText);
        this.titleBar.searchContainer.setVisibility(View.GONE);
        // Hides the keyboard before finishing the activity, while the edit text still has a window
        // token.
        this.titleBar.cancelButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                if (InstrumentAPI.support($surgeonFlag, "-2055722693")) {
                    $surgeonFlag.surgeon$dispatch("-2055722693", new Object[]{this, view});
                    return;
                }
                SearchMainFragment.this.hideSoftKeyboard();
                SearchMainFragment.this.getActivity().finish();
            }
        });
    }

    /**
     * Hides the keyboard using the search field's window token; flag 2 is HIDE_NOT_ALWAYS. It
     * needs an attached activity and titleBar set by initViews.
     */
    public final void hideSoftKeyboard() {
        if (InstrumentAPI.support($surgeonFlag, "305495115")) {
            $surgeonFlag.surgeon$dispatch("305495115", new Object[]{this});
        } else {
            ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.titleBar.searchEditText.getWindowToken(), 2);
        }
    }

    public final void initListeners() {
        if (InstrumentAPI.support($surgeonFlag, "1489230163")) {
            $surgeonFlag.surgeon$dispatch("1489230163", new Object[]{this});
            return;
        }
        // Clearing the text fires afterTextChanged below, which then hides this same icon.
        this.titleBar.searchIcon.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                if (InstrumentAPI.support($surgeonFlag, "229140762")) {
                    $surgeonFlag.surgeon$dispatch("229140762", new Object[]{this, view});
                    return;
                }
                SearchMainFragment.this.titleBar.searchEditText.setText("");
            }
        });
        this.titleBar.searchContainer.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                if (InstrumentAPI.support($surgeonFlag, "-1780963079")) {
                    $surgeonFlag.surgeon$dispatch("-1780963079", new Object[]{this, view});
                    return;
                }
                SearchMainFragment.this.hideSoftKeyboard();
                SearchMainFragment.this.getActivity().finish();
            }
        });
        // Only afterTextChanged does any work: it shows the clear icon while the field has text
        // and hides it when the field is empty.
        this.titleBar.searchEditText.addTextChangedListener(new TextWatcher() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (InstrumentAPI.support($surgeonFlag, "-1565504604")) {
                    $surgeonFlag.surgeon$dispatch("-1565504604", new Object[]{this, charSequence, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (InstrumentAPI.support($surgeonFlag, "-986090940")) {
                    $surgeonFlag.surgeon$dispatch("-986090940", new Object[]{this, charSequence, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (InstrumentAPI.support($surgeonFlag, "1181718527")) {
                    $surgeonFlag.surgeon$dispatch("1181718527", new Object[]{this, editable});
                } else if (TextUtils.isEmpty(editable.toString())) {
                    SearchMainFragment.this.titleBar.searchIcon.setVisibility(View.GONE);
                } else {
                    SearchMainFragment.this.titleBar.searchIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        // Action 3 is IME_ACTION_SEARCH. Other actions and an empty query return false, leaving
        // the event to default handling; a real search returns true to consume it.
        this.titleBar.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (InstrumentAPI.support($surgeonFlag, "746611101")) {
                    return ((Boolean) $surgeonFlag.surgeon$dispatch("746611101", new Object[]{this, textView, Integer.valueOf(i), keyEvent})).booleanValue();
                } else if (i != 3) {
                    return false;
                } else {
                    if (TextUtils.isEmpty(SearchMainFragment.this.titleBar.searchEditText.getText().toString())) {
                        return false;
                    }
                    String obj = SearchMainFragment.this.titleBar.searchEditText.getText().toString();
                    // A new query always starts again from page 1.
                    SearchMainFragment.this.pageNumber = 1;
                    SearchMainFragment.this.searchPresenter.search(null, obj, SearchMainFragment.this.pageSize, SearchMainFragment.this.pageNumber, false);
                    SearchMainFragment.this.hideSoftKeyboard();
                    return true;
                }
            }
        });
        // With a null listener, pull gestures on this layout start no loading here.
        this.refreshLayout.setOnRefreshListener((SwipyRefreshLayout.OnRefreshListener) null);
        // Clicks do nothing at all, the load-more row included, until setListener has given a
        // listener.
        this.adapter.setListener(new SearchItemAdapter.SearchItemClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onItemClick(SearchItemInfo searchItemInfo) {
                if (InstrumentAPI.support($surgeonFlag, "-913179417")) {
                    $surgeonFlag.surgeon$dispatch("-913179417", new Object[]{this, searchItemInfo});
                } else if (SearchMainFragment.this.listener != null) {
                    // the "load more" entry fetches the next page instead of opening a result
                    if (searchItemInfo.getSearchType() == 2) {
                        // Requests the current text at the current pageNumber, which showResult
                        // already moved past the last page it received.
                        SearchMainFragment.this.searchPresenter.search(null, SearchMainFragment.this.titleBar.searchEditText.getText().toString(), SearchMainFragment.this.pageSize, SearchMainFragment.this.pageNumber, true);
                        return;
                    }
                    // Passes the query text with the item so the receiver knows which keyword
                    // produced it.
                    SearchMainFragment.this.listener.onItemSelected(searchItemInfo, SearchMainFragment.this.titleBar.searchEditText.getText().toString());
                    SearchMainFragment.this.hideSoftKeyboard();
                }
            }
        });
    }

    public void setListener(OnSearchItemListener onSearchItemListener) {
        if (InstrumentAPI.support($surgeonFlag, "74620703")) {
            $surgeonFlag.surgeon$dispatch("74620703", new Object[]{this, onSearchItemListener});
            return;
        }
        this.listener = onSearchItemListener;
    }

    /**
     * 0 shows only the result list, 1 only the no-result text, 2 only the error text; any other
     * value changes nothing.
     */
    public final void switchView(int i) {
        if (InstrumentAPI.support($surgeonFlag, "1203001032")) {
            $surgeonFlag.surgeon$dispatch("1203001032", new Object[]{this, Integer.valueOf(i)});
        } else if (i != 0) {
            if (i == 1) {
                this.resultList.setVisibility(View.GONE);
                this.errorText.setVisibility(View.GONE);
                this.noResultText.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                this.resultList.setVisibility(View.GONE);
                this.noResultText.setVisibility(View.GONE);
                this.errorText.setVisibility(View.VISIBLE);
            }
        } else {
            this.resultList.setVisibility(View.VISIBLE);
            this.errorText.setVisibility(View.GONE);
            this.noResultText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showResult(List<SearchMessageDTO> list, boolean z) {
        if (InstrumentAPI.support($surgeonFlag, "-2005979430")) {
            $surgeonFlag.surgeon$dispatch("-2005979430", new Object[]{this, list, Boolean.valueOf(z)});
            return;
        }
        this.refreshLayout.setRefreshing(false);
        if (list != null && !list.isEmpty()) {
            // When the flag is true, earlier pages are dropped before the new page is added;
            // otherwise the new page is appended to them.
            if (z) {
                this.messages.clear();
            }
            this.messages.addAll(list);
            // Rebuilt from every accumulated message, so items is replaced as a whole rather than
            // extended.
            List<SearchItemInfo> buildSearchItems = SearchItemBuilder.buildSearchItems(this.messages);
            if (buildSearchItems != null && !buildSearchItems.isEmpty()) {
                // The page advances only when the builder produced at least one item; otherwise
                // the list, pageNumber and visible view stay unchanged.
                this.pageNumber++;
                this.items.clear();
                this.items.addAll(buildSearchItems);
                // Hands the adapter the current query text together with the refreshed items.
                this.adapter.setKeyword(this.titleBar.searchEditText.getText().toString());
                this.adapter.notifyDataSetChanged();
                switchView(0);
            }
            // Compares the raw page size, not the number of built items, against pageSize.
            if (list.size() == this.pageSize) {
                this.items.add(createLoadMoreItem());
            }
        }
    }

    @Override
    public void hideLoading() {
        if (InstrumentAPI.support($surgeonFlag, "-709063730")) {
            $surgeonFlag.surgeon$dispatch("-709063730", new Object[]{this});
            return;
        }
        // Read into a local and null-checked, since this callback may come when initViews has not
        // set the layout.
        SwipyRefreshLayout swipyRefreshLayout = this.refreshLayout;
        if (swipyRefreshLayout != null) {
            swipyRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showSearching(String str) {
        // Shows the error view with a message formatted from the given text; a null or empty text
        // leaves the view unchanged.
        if (InstrumentAPI.support($surgeonFlag, "-2122310725")) {
            $surgeonFlag.surgeon$dispatch("-2122310725", new Object[]{this, str});
        } else if (!TextUtils.isEmpty(str)) {
            switchView(2);
            this.errorText.setText(getActivity().getResources().getString(ResourceIdsSecondary.searchErrorMessage, str));
        }
    }

    @Override
    public void showNoResult(String str) {
        // Shows the no-result view with a message formatted from the given text; a null or empty
        // text leaves the view unchanged.
        if (InstrumentAPI.support($surgeonFlag, "769300616")) {
            $surgeonFlag.surgeon$dispatch("769300616", new Object[]{this, str});
        } else if (!TextUtils.isEmpty(str)) {
            switchView(1);
            this.noResultText.setText(getActivity().getResources().getString(ResourceIdsSecondary.searchNoResultMessage, str));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "-1910683080")) {
            $surgeonFlag.surgeon$dispatch("-1910683080", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "-1988455860")) {
            return (View) $surgeonFlag.surgeon$dispatch("-1988455860", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        return LayoutInflater.from(getActivity()).inflate(ResourceIdsPrimary.fragmentSearchMain, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "-1249123976")) {
            $surgeonFlag.surgeon$dispatch("-1249123976", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "-1149465263")) {
            $surgeonFlag.surgeon$dispatch("-1149465263", new Object[]{this, view, bundle});
            return;
        }
        super.onViewCreated(view, bundle);
        setTransparentStatusBar();
        initViews(view);
        initAdapter();
        initListeners();
    }

    /**
     * Receives a chosen search result together with the query text that was in the search field
     * when it was chosen.
     */
    public interface OnSearchItemListener {
        void onItemSelected(SearchItemInfo searchItemInfo, String str);
    }
}
