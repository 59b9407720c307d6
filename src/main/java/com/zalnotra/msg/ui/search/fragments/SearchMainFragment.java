/*
 * Runs the main search screen: a title bar with an edit box, a result list, and empty and
 * searching tip views, driven by an IMSearchPresenter that calls back through the
 * IMSearch.IMSearchView methods. Pressing the search key resets page to 1 and requests the first
 * page. Results arrive in refreshDataView, which accumulates messages, converts them into
 * SearchItemInfo rows and appends a load-more footer when a page comes back full. Clicking the
 * footer requests the next page with the same text. Clicking a result hands it, with the current
 * text, to the OnFragmentEventListener.
 */
package com.zalnotra.msg.ui.search.fragments;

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

import app.im.msg.ui.R;
import app.im.msg.ui.search.IMSearchPresenterImpl;
import app.im.msg.ui.search.convert.SearchItemConverter;

import com.zalnotra.msg.ui.bases.BaseFragment;
import com.zalnotra.msg.ui.search.IMSearch;
import com.zalnotra.msg.ui.search.adapters.SearchMainAdapter;
import com.zalnotra.msg.ui.search.bean.SearchItemInfo;
import com.zalnotra.msg.ui.search.bean.SearchMessageDTO;
import com.zalnotra.msg.ui.search.view.SearchTitleBar;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchMainFragment extends BaseFragment implements IMSearch.IMSearchView {

    private OnFragmentEventListener listener;

    private SearchTitleBar titleBar;

    private LinearLayout titleBarContainer;

    // RecyclerView声明
    private RecyclerView recyclerView;

    private SearchMainAdapter adapter;

    private View rootView;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter's
     * reference stays the same list.
     */
    private List<SearchItemInfo> items;

    /**
     * Every message received since the last refresh, across pages; the visible rows are rebuilt
     * from all of it each time a page arrives.
     */
    private List<SearchMessageDTO> messages;

    private SwipyRefreshLayout refreshLayout;

    private TextView emptyView;
    private TextView searchingView;

    /**
     * Page size requested from the presenter; a response of exactly this many messages is treated
     * as a sign that more may exist.
     */
    private final int PAGE_SIZE = 20;

    private IMSearch.IMSearchPresenter presenter = null;

    /**
     * Next page to request: reset to 1 by each new search and increased after each page that
     * yields rows.
     */
    private int page = 1;

    public interface OnFragmentEventListener {
        public abstract void onSearchItemClicked(SearchItemInfo item, String keyword);

    }

    public SearchMainFragment() {
        super();
        messages = new ArrayList<>();
    }

    /**
     * Search type 2 is the marker SearchMainAdapter uses to render this item as the load-more
     * footer.
     */
    private SearchItemInfo createFooterItem() {
        SearchItemInfo item = new SearchItemInfo();
        item.setSearchType(2);
        return item;
    }

    /**
     * Needs recyclerView from initViews. Registers this fragment as the presenter's view, so
     * results come back through refreshDataView and the other view callbacks.
     */
    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new SearchMainAdapter(getActivity(), items);

        recyclerView.setAdapter(adapter);

        presenter = new IMSearchPresenterImpl();
        presenter.setView(this);
    }

    private void initViews(View rootView) {
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.search_swipyrefreshlayout);
        titleBarContainer = (LinearLayout) rootView.findViewById(R.id.titlebar_container_root);
        int statusBarHeight = getStatusBarHeight();
        // Pushes the title bar below the status bar only when a positive height is reported.
        if (statusBarHeight > 0) {
            titleBarContainer.setPadding(0, statusBarHeight, 0, 0);
        }
        titleBar = (SearchTitleBar) rootView.findViewById(R.id.search_titlebar);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.search_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        emptyView = (TextView) rootView.findViewById(R.id.search_result_empty);
        searchingView = (TextView) rootView.findViewById(R.id.search_searching_tip);

        // The back button is hidden; Cancel does the same thing, hiding the keyboard and finishing
        // the activity.
        titleBar.mBtnBack.setVisibility(View.GONE);
        titleBar.mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                getActivity().finish();
            }
        });
    }

    /**
     * Uses the edit box's window token, so titleBar must already be set by initViews.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleBar.mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void bindListeners() {
        titleBar.mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBar.mEditText.setText("");
            }
        });

        titleBar.mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                getActivity().finish();
            }
        });

        titleBar.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    titleBar.mBtnClear.setVisibility(View.GONE);
                } else {
                    titleBar.mBtnClear.setVisibility(View.VISIBLE);
                }
            }
        });

        titleBar.mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Returning false for empty text leaves the action unconsumed and sends no
                    // request.
                    if (TextUtils.isEmpty(titleBar.mEditText.getText().toString())) {
                        return false;
                    }
                    String searchStr = titleBar.mEditText.getText().toString();
                    page = 1;
                    // A new search passes false as the last argument and starts from page 1, while
                    // the footer's load-more passes true with the current page.
                    presenter.remoteSearch(null, searchStr, PAGE_SIZE, page, false);
                    hideSoftInput();
                    return true;
                }
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(null);

        adapter.setOnItemClickedListener(new SearchMainAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(SearchItemInfo item) {
                // Without a fragment listener nothing happens at all, including for the load-more
                // footer.
                if (listener != null) {
                    if (item.getSearchType() == 2) {
                        presenter.remoteSearch(null, titleBar.mEditText.getText().toString(), PAGE_SIZE, page, true);
                    } else {
                        listener.onSearchItemClicked(item, titleBar.mEditText.getText().toString());
                        hideSoftInput();
                    }
                }
            }
        });
    }

    /**
     * State 0 shows the list, 1 the empty tip and 2 the searching tip, each hiding the other two;
     * any other value changes nothing.
     */
    private void showState(int state) {
        switch (state) {
            case 0:
                recyclerView.setVisibility(View.VISIBLE);
                searchingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case 1:
                recyclerView.setVisibility(View.GONE);
                searchingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 2:
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchingView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setOnFragmentEventListener(SearchMainFragment.OnFragmentEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.search_fragment_main_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initAdapter needs recyclerView from initViews, and bindListeners needs
        // the adapter, the presenter and the title bar.
        initData();
        initViews(view);
        initAdapter();
        bindListeners();
    }

    @Override
    public void refreshDataView(List<SearchMessageDTO> messageList, boolean isRefresh) {
        // The spinner stops even when nothing arrived; a null or empty page returns with the rows
        // and page left as they were.
        refreshLayout.setRefreshing(false);

        if (messageList == null || messageList.isEmpty()) {
            return;
        }

        if (isRefresh) {
            // A refresh drops earlier pages so the new results replace them instead of being
            // appended.
            messages.clear();
        }

        messages.addAll(messageList);

        // Converts all accumulated messages, not just this page, so items reflects everything
        // received since the last refresh.
        List<SearchItemInfo> infoList = SearchItemConverter.toSearchItems(messages);

        if (infoList != null && !infoList.isEmpty()) {
            // After the first page arrives, page goes from 1 to 2, so the next load-more asks for
            // page 2.
            page++;

            items.clear();
            items.addAll(infoList);

            adapter.setKeyword(titleBar.mEditText.getText().toString());
            adapter.notifyDataSetChanged();

            showState(0);
        }

        // A full page, e.g. 20 of 20, adds a footer after the converted rows. A shorter page, e.g.
        // 12, adds none, so the rows rebuilt above end without one.
        if (messageList.size() == PAGE_SIZE) {
            items.add(createFooterItem());
        }
    }

    @Override
    public void showEmptyView(String keyword) {
        // An empty keyword leaves the current state untouched; otherwise the empty tip is shown
        // with the keyword formatted into its text.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        showState(1);
        emptyView.setText(getActivity().getResources().getString(R.string.global_im_search_result_empty, keyword));
    }

    @Override
    public void showSearchingView(String keyword) {
        // Same rule as showEmptyView: an empty keyword changes nothing, otherwise the searching
        // tip shows the keyword.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        showState(2);
        searchingView.setText(getActivity().getResources().getString(R.string.global_im_search_result_searching, keyword));
    }

    @Override
    public void stopRefreshing() {
        // refreshLayout is null until initViews runs, so before then this does nothing.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoadMore(boolean toShow) {

    }
}
