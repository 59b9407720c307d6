/*
 * Shows message search results for one conversation peer in a paged list, driven by a search
 * presenter that calls back through the SearchView methods. Views are bound, the list adapter and
 * presenter are built, and listeners are registered when the view is created; only then is the
 * callback's onReady fired, which tells the host it may call startSearch. Searches start from
 * startSearch, from the keyboard's search action, or from a pull at the bottom of the list. The
 * shared pageIndex advances on each non-empty result page, and showState switches between the
 * result list, the empty text and the searching text.
 */
package com.bralelix.android.seller.message.msg.search.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.message.msg.bases.IMBaseFragment;
import com.bralelix.android.seller.message.msg.search.bean.SearchMessageDTO;
import com.bralelix.android.seller.message.msg.search.view.SearchTitleBar;
import com.bralelix.android.seller.message.msg.view.refresh.SwipyRefreshLayout;
import com.bralelix.android.seller.message.msg.view.refresh.SwipyRefreshLayoutDirection;

import resources.R;

import app.messagesearch.SearchPresenter;
import app.messagesearch.SearchPresenterImpl;
import app.messagesearch.SearchView;

import seller.message.ui.SearchMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchMessageFragment extends IMBaseFragment implements SearchView {

    public interface Callback {
        void onReady();

        void onSessionPicked(SearchMessageDTO dto);
    }

    /**
     * Page size sent with every presenter search call.
     */
    public final int pageSize = 20;
    public LinearLayout contentLayout;
    public SearchTitleBar titleBar;
    public RecyclerView resultList;
    public TextView emptyView;
    public TextView errorView;
    public TextView headerView;
    public SwipyRefreshLayout refreshLayout;
    public List<SearchMessageDTO> messages;
    public SearchMessageAdapter adapter;
    public Callback callback;
    /**
     * Set only by startSearch and always passed as the first search argument; it is separate from
     * the text typed in the search box.
     */
    public String keyword;
    public String peerName;
    public String searchText;
    public SearchPresenter presenter = null;
    /**
     * Page to request next; reset to 1 by the keyboard search action but not by startSearch.
     */
    public int pageIndex = 1;  //搜索结果页Index 从1开始

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTransparentStatusBar();
        // Order matters: initData sets the adapter on resultList bound here, and setListeners
        // needs both the adapter and the presenter from initData.
        bindViews(view);
        initData();
        setListeners();
        // onReady comes last so the host can call startSearch once the views and presenter exist.
        if (callback != null) {
            callback.onReady();
        }
    }

    public final void initData() {
        messages = new ArrayList<>();
        adapter = new SearchMessageAdapter(getActivity(), messages);
        resultList.setAdapter(adapter);
        presenter = new SearchPresenterImpl();
        presenter.attachView(this);
    }

    public final void bindViews(View rootView) {
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        headerView = (TextView) rootView.findViewById(R.id.header_view);
        headerView.setVisibility(View.VISIBLE);
        // The status bar was made transparent above, so its height is added as top padding to keep
        // content from sitting under it.
        int height = getStatusBarHeight();
        if (height > 0) {
            contentLayout.setPadding(0, height, 0, 0);
        }
        titleBar = (SearchTitleBar) rootView.findViewById(R.id.title_bar);
        resultList = (RecyclerView) rootView.findViewById(R.id.result_list);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        // This view is the one state 2 of showState makes visible, holding the "searching" message
        // set in showSearching.
        errorView = (TextView) rootView.findViewById(R.id.progress_view);
        titleBar.searchContainer.setVisibility(View.GONE);
        titleBar.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                getActivity().finish();
            }
        });
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleBar.searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void setListeners() {
        titleBar.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which then hides this icon again.
                titleBar.searchEditText.setText("");
            }
        });
        titleBar.searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                getActivity().finish();
            }
        });
        titleBar.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon is visible only while the box holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    titleBar.searchIcon.setVisibility(View.GONE);
                } else {
                    titleBar.searchIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        //搜索
        titleBar.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Returning false for an empty box lets the editor run its default handling
                    // and starts no search.
                    if (TextUtils.isEmpty(titleBar.searchEditText.getText().toString())) {
                        return false;
                    }
                    // This local shadows the keyword field, so the field goes first and the typed
                    // text second in the call below.
                    String keyword = titleBar.searchEditText.getText().toString();
                    // A fresh search from the keyboard starts again at page 1.
                    pageIndex = 1;
                    presenter.search(SearchMessageFragment.this.keyword, keyword, pageSize, pageIndex, false);
                    hideKeyboard();
                    return true;
                }

                return false;
            }
        });

        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direct) {
                // Only the bottom direction is enabled, so this requests the current pageIndex;
                // after one non-empty page it is 2.
                if (direct == SwipyRefreshLayoutDirection.BOTTOM) {
                    String keyword = titleBar.searchEditText.getText().toString();
                    presenter.search(SearchMessageFragment.this.keyword, keyword, pageSize, pageIndex, true);
                }
            }
        });

        adapter.setListener(new SearchMessageAdapter.MessageClickListener() {
            @Override
            public void onItemClick(SearchMessageDTO dto) {
                if (callback != null) {
                    // Keyboard is hidden only when a callback exists, but the session time update
                    // below runs either way.
                    callback.onSessionPicked(dto);
                    hideKeyboard();
                }
                /**
                 * 切换会话，更新会话最近访问时间
                 */
                if (null != dto && !TextUtils.isEmpty(dto.getSessionId())) {
                    // The session time is updated only for a non-null item with a non-empty
                    // session id, and only once a presenter exists.
                    if (presenter != null) {
                        presenter.updateSessionTime(dto.getSessionId());
                    }
                }
            }
        });
    }

    public void refreshTitle() {
        // Needs the views bound, so it must not run before onViewCreated.
        headerView.setText(getActivity().getString(R.string.im_search_header_format, peerName));
        titleBar.searchEditText.setText(searchText);
        // Puts the cursor after the text; searchText must be non-null here because its length is
        // read.
        titleBar.searchEditText.setSelection(searchText.length());
    }

    public void startSearch(String keyword, String peerName, String input) {
        this.keyword = keyword;
        this.peerName = peerName;
        this.searchText = input;
        refreshTitle();
        if (presenter != null) {
            // Uses whatever pageIndex holds at this point, since this method does not reset it.
            presenter.search(keyword, input, pageSize, pageIndex, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_message, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showSearching(String searchText) {
        // An empty search text leaves the visible state unchanged.
        if (TextUtils.isEmpty(searchText)) {
            return;
        }
        showState(2);
        errorView.setText(getActivity().getResources().getString(R.string.im_searching_format, searchText));
    }

    @Override
    public void showNoResult(String searchText) {
        Context context = getContext();
        // getContext is null while the fragment is detached, in which case nothing is shown.
        if (null != context && !TextUtils.isEmpty(searchText)) {
            showState(1);
            emptyView.setText(context.getString(R.string.im_no_result_format, searchText));
        }

    }

    @Override
    public void showResult(List<SearchMessageDTO> result, boolean refresh) {
        // The spinner stops even for an empty result, and an empty page leaves both pageIndex and
        // the list unchanged, so the next bottom pull asks for the same page again.
        refreshLayout.setRefreshing(false);
        if (result == null || result.isEmpty()) {
            return;
        }
        pageIndex++;
        // When refresh is true the earlier entries are dropped before the new page is appended.
        if (refresh) {
            messages.clear();
        }
        messages.addAll(result);
        // The adapter is given the text currently in the search box along with the new items.
        adapter.setKeyword(titleBar.searchEditText.getText().toString());
        adapter.notifyDataSetChanged();
        showState(0);
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 0 shows the results, 1 the no-result text, 2 the searching text; any other value changes
     * nothing.
     */
    public final void showState(int state) {
        switch (state) {
            case 0: { //搜索结果展示
                resultList.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            }
            case 1: {
                resultList.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                resultList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Must be set before the view is created for onReady to be delivered.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
