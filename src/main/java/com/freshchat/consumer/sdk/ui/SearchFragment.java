/*
 * Dialog base for searchable lists. onCreateView inflates fragment_search, and onViewCreated looks
 * up its title, result count, list and search box. Every edit of the search box passes the whole
 * current text to searchListener, so the subclass filters from scratch each time. The subclass
 * fills the title and list through the protected getters and reports matches with setResultCount.
 */
package com.freshchat.consumer.sdk.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.freshchat.consumer.sdk.R;

/**
 * A dialog with a title, a search box and a list. Each edit of the search box goes to
 * searchListener, which the subclass sets.
 */
public class SearchFragment extends DialogFragment {

    public interface SearchListener {
        void onSearch(String s);
    }

    /**
     * Read at each edit, so it can be set or replaced at any time; while it is null, edits are
     * ignored.
     */
    protected SearchListener searchListener;
    private TextView titleView;
    private TextView resultCountView;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.search_title);
        resultCountView = view.findViewById(R.id.search_result_count);
        listView = view.findViewById(R.id.search_list);
        final EditText searchBox = view.findViewById(R.id.search_box);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchListener != null) {
                    searchListener.onSearch(s.toString());
                }
            }
        });
    }

    /**
     * Null until onViewCreated has run, as is the list view.
     */
    protected TextView getTitleView() {
        return titleView;
    }

    protected ListView getListView() {
        return listView;
    }

    /**
     * Needs onViewCreated to have run and the fragment to be attached, since it uses the
     * result-count view and getString.
     */
    protected void setResultCount(int count) {
        resultCountView.setText(getString(R.string.search_result_count, count));
    }
}
