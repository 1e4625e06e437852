/*
 * Searches contacts as the user types and shows the matches in a sticky-header list. The text
 * watcher calls searchContacts. Only one ContactController request runs at a time: text typed
 * meanwhile sets a flag, and onResponse or onError clear isExecuting and call search() to send the
 * field's current text. The close icon is made visible in onCreateView and hidden again in
 * onDetach.
 */
package com.torvevex.pinme.view.fragment;

import android.graphics.PorterDuff;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvevex.networklib.listener.ErrorListener;
import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.networklib.model.NetworkStackResponse;
import com.torvevex.pinme.R;
import com.torvevex.pinme.adapter.ContactsListRecyclerAdapter;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.util.Util;
import com.torvevex.pinme.webservices.WebResponseHandler;
import com.torvevex.pinme.webservices.controller.ContactController;
import com.torvevex.pinme.webservices.entity.ContactEntity;
import com.torvevex.pinme.webservices.entity.ErrorEntity;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.torvevex.pinme.widget.EmptyView;

import java.util.Collections;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class SearchContactFragment extends CoreFragment implements ResponseListener<ContactEntity>,
        ErrorListener {

    public static SearchContactFragment newInstance() {
        return new SearchContactFragment();
    }

    /**
     * isExecuting is true while a request is in flight. isSearchTextChanged records that the text
     * changed during that request and a follow-up search is owed.
     */
    private boolean isSearchTextChanged, isExecuting;
    @BindView(R.id.lyt_swipe_refresh)
    SwipeRefreshLayout lytSwipeRefresh;
    @BindView(R.id.rv_basic)
    CustomRecyclerView contactRecyclerView;
    @BindView(R.id.emptyView)
    EmptyView emptyView;
    @BindView(R.id.imgClose)
    AppCompatImageView imgClose;
    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.progress_rv)
    View lavProgress;
    @BindView(R.id.progressSearch)
    ProgressBar progressSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;
    private ContactsListRecyclerAdapter contactsListRecyclerAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_contact;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        imgClose.setVisibility(View.GONE);
    }

    @Override
    protected void onCreateView() {
        setToolbar(toolbar);
        // Swipe-to-refresh is turned off. The layout contains the refresh container, but this
        // screen never refreshes by pull.
        lytSwipeRefresh.setEnabled(false);
        emptyView.setMessage(getString(R.string.error_no_contact));
        imgClose.setVisibility(View.VISIBLE);
        toolbarTitle.setText(R.string.title_search_contact);
        contactRecyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        contactRecyclerView.setHasFixedSize(true);
        emptyView.setIcon(R.drawable.img_empty_contact_list);
        contactRecyclerView.setEmptyView(emptyView);
        contactRecyclerView.setProgressView(lavProgress);
        contactsListRecyclerAdapter = new ContactsListRecyclerAdapter(mActivity, true);
        contactRecyclerView.setAdapter(contactsListRecyclerAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = etSearch.getText().toString().trim();
                // The text is trimmed first, so "  " counts as empty: the list is cleared and no
                // request is sent.
                if (searchText.length() >= 1) {
                    searchContacts(searchText);
                } else {
                    contactsListRecyclerAdapter.setContactModels(Collections.emptyList());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (progressSearch.getIndeterminateDrawable() != null)
            progressSearch.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.grey_600), PorterDuff.Mode.SRC_IN);

        // Posting defers showing the keyboard until the edit text has been attached, so the
        // request for focus has a live view.
        etSearch.post(() -> Util.showKeyboard(mActivity, etSearch));
    }

    @OnClick(R.id.imgClose)
    public void imgCloseClick() {
        mActivity.onBackPressed();
    }

    /**
     * Runs only when a change was recorded mid-request. It rereads etSearch untrimmed rather than
     * using any stored key, so the latest text is sent. An empty field just clears the flag.
     */
    private void search() {
        if (isSearchTextChanged) {
            String searchKey = etSearch.getText().toString();
            if (!TextUtils.isEmpty(searchKey))
                searchContacts(searchKey);
            else
                isSearchTextChanged = false;
        }
    }

    // Only one request runs at a time; text changes during it are searched once it finishes
    private void searchContacts(String searchKey) {
        // In the busy case the key is not kept; only the flag is set, and search() later reads
        // whatever the field holds then.
        if (!isExecuting) {
            isSearchTextChanged = false;
            isExecuting = true;
            new ContactController(mActivity).setResponseListener(this)
                    .setErrorListener(this).searchContactAsync(progressSearch, searchKey);
        } else
            isSearchTextChanged = true;
    }


    @Override
    public void onResponse(ContactEntity response) {
        // The flag is cleared and any pending search is sent before this result is shown. A stale
        // result may appear briefly until the newer response replaces it.
        isExecuting = false;
        search();
        if (response.getStatusModel() != null) {
            emptyView.setMessage(response.getStatusModel().getMessage());
            contactsListRecyclerAdapter.setContactModels(Collections.emptyList());
        } else {
            // If the field was emptied while the request ran, the results are discarded so an
            // empty field shows an empty list.
            if (etSearch.getText().toString().trim().length() == 0)
                contactsListRecyclerAdapter.setContactModels(Collections.emptyList());
            else
                contactsListRecyclerAdapter.setContactModels(response.getContacts());
        }
    }

    @Override
    public void onError(NetworkStackResponse networkStackResponse) {
        isExecuting = false;
        search();
        contactsListRecyclerAdapter.setContactModels(Collections.emptyList());
        // A 400 reply shows its first error status message in the empty view. Other statuses, or a
        // null response, go to the shared handler.
        if (networkStackResponse != null && networkStackResponse.getStatus() == 400) {
            ErrorEntity errorEntity = WebResponseHandler.getErrorEntity(networkStackResponse);
            if (errorEntity != null) {
                emptyView.setMessage(errorEntity.getStatusModel().get(0).getMessage());
            }
        } else
            WebResponseHandler.handleError(mActivity, networkStackResponse);
    }
}
