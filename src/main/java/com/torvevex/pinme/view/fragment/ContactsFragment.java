/*
 * Shows the user's contacts in a sticky-header list, seeded from the shared ContactDataHolder
 * cache and refreshed from the server through ContactController. onCreateView wires the views,
 * starts an asynchronous fetch and at once shows whatever the cache already holds. The result
 * arrives in onResponse or onError. Both mark the holder as loaded and stop the progress
 * indicators, then either replace the cache and list or empty them. Pull-to-refresh repeats the
 * fetch with the spinner shown, and onOffsetChanged keeps the toolbar title visible only while the
 * app bar is fully collapsed.
 */
package com.torvevex.pinme.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.torvevex.networklib.listener.ErrorListener;
import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.networklib.model.NetworkStackResponse;
import com.torvevex.pinme.R;
import com.torvevex.pinme.adapter.ContactsListRecyclerAdapter;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.dataholder.ContactDataHolder;
import com.torvevex.pinme.util.Util;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.webservices.WebResponseHandler;
import com.torvevex.pinme.webservices.controller.ContactController;
import com.torvevex.pinme.webservices.entity.ContactEntity;
import com.torvevex.pinme.webservices.entity.ErrorEntity;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.torvevex.pinme.widget.EmptyView;

import im.dlg.dialer.DialpadFragment;

import java.util.Collections;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class ContactsFragment extends CoreFragment implements AppBarLayout.OnOffsetChangedListener,
        ResponseListener<ContactEntity>, ErrorListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgClose)
    AppCompatImageView imgClose;
    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.rv_basic)
    CustomRecyclerView crvPINmeContactList;
    @BindView(R.id.emptyView)
    EmptyView emptyView;
    @BindView(R.id.progress_rv)
    LottieAnimationView lavProgress;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.lyt_swipe_refresh)
    SwipeRefreshLayout lytSwipeRefresh;
    /**
     * isShow tracks whether the collapsed-bar title is currently shown; scrollRange stays -1 until
     * the first offset callback caches the app bar's total scroll range.
     */
    boolean isShow = true;
    int scrollRange = -1;
    private ContactsListRecyclerAdapter contactsListRecyclerAdapter;
    private ContactDataHolder contactDataHolder;
    private HomeActivity activity;

    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with a ClassCastException if this fragment is hosted by any activity
        // other than HomeActivity.
        activity = (HomeActivity) getActivity();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void onCreateView() {
        contactDataHolder = ContactDataHolder.getInstance();
        setToolbar(toolbar);
        imgClose.setVisibility(View.GONE);
        // Only swipeRefresh answers pull-to-refresh; the lytSwipeRefresh layout stays disabled.
        lytSwipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(this);
        emptyView.setMessage(getString(R.string.error_no_contact));
        toolbarTitle.setText(R.string.title_all_contact);
        crvPINmeContactList.setLayoutManager(new StickyHeaderLayoutManager());
        crvPINmeContactList.setHasFixedSize(true);
        emptyView.setIcon(R.drawable.img_empty_contact_list);
        crvPINmeContactList.setEmptyView(emptyView);
        crvPINmeContactList.setProgressView(lavProgress);
        contactsListRecyclerAdapter = new ContactsListRecyclerAdapter(mActivity, false);
        crvPINmeContactList.setAdapter(contactsListRecyclerAdapter);
        // The loading indicators appear only before the first completed load: while isLoadOnce is
        // false this passes true, and later views fetch quietly behind the cached list.
        getContacts(!contactDataHolder.isLoadOnce());
        // The cached contacts fill the list straight away, and the fetched result replaces them
        // when its callback runs.
        contactsListRecyclerAdapter.setContactModels(contactDataHolder.getAll());
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.hideKeyboard(mActivity);
    }

    @OnClick(R.id.fabAddContact)
    public void fabAddContactClick(){
        DialpadFragment dialpadFragment = new DialpadFragment();
        // Opens the dialpad as the next child screen in the contacts fragment holder.
        FragmentHolder.getContactFragmentHolder().nextChild(dialpadFragment);
    }

    @OnClick(R.id.txtSearchView)
    public void txtSearchViewClick(){
        FragmentHolder.getContactFragmentHolder().nextChild(SearchContactFragment.newInstance()
        );
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The range is read once and then reused, so a later change in the app bar's height is not
        // picked up.
        if (scrollRange == -1)
            scrollRange = appBarLayout.getTotalScrollRange();
        // The bar is fully collapsed when the offset equals minus the range: with scrollRange 200,
        // an offset of -200 sums to 0 and shows the title, while -150 clears it.
        if (scrollRange + verticalOffset == 0) {
            toolbarTitle.setText(getString(R.string.title_all_contact));
            isShow = true;
        } else if (isShow) {
            toolbarTitle.setText("");
            isShow = false;
        } else toolbarTitle.setText("");
    }

    private void getContacts(boolean isLoading) {
        // One flag drives both the swipe indicator and the list's Lottie progress view, and the
        // listeners are attached before the request starts.
        swipeRefresh.setRefreshing(isLoading);
        crvPINmeContactList.setLoading(isLoading);
        new ContactController(mActivity).setResponseListener(this)
                .setErrorListener(this).getContactAsync();
    }

    /**
     * Response listener
     */
    @Override
    public void onResponse(ContactEntity response) {
        // The callback can arrive after the fragment has been detached, so it returns before
        // touching views or resources.
        if (!isAdded()) return;
        // A status-message reply also counts as a completed load, so the next view of this screen
        // skips the spinner.
        contactDataHolder.setLoadOnce(true);
        swipeRefresh.setRefreshing(false);
        crvPINmeContactList.setLoading(false);
        // A status model means the server sent a message instead of contacts. That message becomes
        // the empty-view text, and the list and the cache are emptied.
        if (response.getStatusModel() != null) {
            emptyView.setMessage(response.getStatusModel().getMessage());
            contactsListRecyclerAdapter.setContactModels(Collections.emptyList());
            contactDataHolder.clear();
        } else {
            // The cache and the adapter receive the same contact list.
            contactDataHolder.replace(response.getContacts());
            contactsListRecyclerAdapter.setContactModels(response.getContacts());
        }
    }

    @Override
    public void onError(NetworkStackResponse networkStackResponse) {
        if (!isAdded()) return;
        contactDataHolder.setLoadOnce(true);
        crvPINmeContactList.setLoading(false);
        swipeRefresh.setRefreshing(false);
        // Every error empties both the list and the cache, so earlier contacts are not left on
        // screen.
        contactsListRecyclerAdapter.setContactModels(Collections.emptyList());
        contactDataHolder.clear();
        // For HTTP 400 the first status model's message becomes the empty-view text; a null
        // response or any other status is passed to the shared error handler.
        if (networkStackResponse != null && networkStackResponse.getStatus() == 400) {
            ErrorEntity errorEntity = WebResponseHandler.getErrorEntity(networkStackResponse);
            if (errorEntity != null) {
                emptyView.setMessage(errorEntity.getStatusModel().get(0).getMessage());
            }
        } else {
            WebResponseHandler.handleError(mActivity, networkStackResponse);
        }
    }

    @Override
    public void onRefresh() {
        // A manual refresh always shows the spinner, whatever the load-once flag says.
        getContacts(true);
    }
}
