/*
 * Shows the user's notification list in a recycler view with an empty view and a progress view.
 * onCreateView wires the views and starts a fetch through NotificationController. The result comes
 * back through onResponse or onError, which stop the loading state, fill the adapter and set the
 * HomeActivity badge count. A swipe-to-refresh or an FCMEvent posted on EventBus while the
 * fragment is started triggers a full reload. The RequestDataHolder singleton remembers across
 * fragment instances whether a load has completed.
 */
package com.torvevex.pinme.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.torvevex.networklib.listener.ErrorListener;
import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.networklib.model.NetworkStackResponse;
import com.torvevex.pinme.R;
import com.torvevex.pinme.adapter.NotificationListAdapter;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.dataholder.RequestDataHolder;
import com.torvevex.pinme.services.fcm.FCMEvent;
import com.torvevex.pinme.util.Util;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.webservices.WebResponseHandler;
import com.torvevex.pinme.webservices.controller.NotificationController;
import com.torvevex.pinme.webservices.entity.ErrorEntity;
import com.torvevex.pinme.webservices.entity.NotificationEntity;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.torvevex.pinme.widget.EmptyView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequestFragment extends CoreFragment implements ResponseListener<NotificationEntity>,
        ErrorListener, SwipeRefreshLayout.OnRefreshListener {

    public static RequestFragment newInstance() {
        return new RequestFragment();
    }

    @BindView(R.id.rv_basic)
    CustomRecyclerView crvNotificationList;
    @BindView(R.id.lyt_swipe_refresh)
    SwipeRefreshLayout lytSwipeRefresh;
    @BindView(R.id.emptyView)
    EmptyView emptyView;
    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.imgClose)
    AppCompatImageView imgClose;
    @BindView(R.id.progress_rv)
    View lavProgress;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private RequestDataHolder requestDataHolder;
    private NotificationListAdapter notificationAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_request;
    }

    @Override
    protected void onCreateView() {
        requestDataHolder = RequestDataHolder.getInstance();
        setToolbar(toolbar);
        imgClose.setVisibility(View.GONE);
        toolbarTitle.setText(R.string.title_notification);
        emptyView.setIcon(R.drawable.img_empty_notification);
        emptyView.setMessage(getString(R.string.message_no_notification));
        crvNotificationList.setEmptyView(emptyView);
        crvNotificationList.setProgressView(lavProgress);
        notificationAdapter = new NotificationListAdapter(mActivity);
        crvNotificationList.setAdapter(notificationAdapter);
        lytSwipeRefresh.setOnRefreshListener(this);
        // The first load clears the list and shows the progress view because isLoadOnce is still
        // false. Later instances fetch again but keep the current list until the new data arrives.
        getRequestNotifications(!RequestDataHolder.getInstance().isLoadOnce());
        Util.hideKeyboard(mActivity);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once. With isNew true, the recycler's own progress view
        // shows the loading state instead.
        lytSwipeRefresh.setRefreshing(false);
        getRequestNotifications(true);
    }

    /**
     * When isNew is true the old rows are cleared and the progress view is shown. Either way a new
     * request is sent, with this fragment as both the response listener and the error listener.
     */
    private void getRequestNotifications(boolean isNew) {
        if (isNew) {
            notificationAdapter.clearData();
            crvNotificationList.setLoading(true);
        }
        new NotificationController(mActivity).setResponseListener(this)
                .setErrorListener(this).getNotificationAsync();
    }

    @Override
    public void onResponse(NotificationEntity response) {
        // The reply can arrive after the fragment has been removed. Its views are then no longer
        // usable, so the result is dropped, and loadOnce stays unset too.
        if (!isAdded()) return;
        // cnt stays 0 when the server returns a status message, so the badge is reset rather than
        // kept.
        int cnt = 0;
        requestDataHolder.setLoadOnce(true);
        crvNotificationList.setLoading(false);
        // A non-null status model is read as "no list": its message replaces the empty-view text
        // and the adapter is left unchanged.
        if (response.getStatusModel() != null) {
            emptyView.setMessage(response.getStatusModel().getMessage());
        } else {
            cnt = response.getNotificationModelList().size();
            notificationAdapter.refreshData(response.getNotificationModelList());
        }
        if (mActivity instanceof HomeActivity)
            ((HomeActivity) mActivity).showBadge(cnt);
    }

    @Override
    public void onError(NetworkStackResponse networkStackResponse) {
        if (!isAdded()) return;
        requestDataHolder.setLoadOnce(true);
        crvNotificationList.setLoading(false);
        // An empty list makes the empty view visible, so the error message set below is what the
        // user sees.
        notificationAdapter.refreshData(new ArrayList<>());
        // A 400 reply carries an error entity whose first status message goes into the empty view.
        // Any other status, or a null response, goes to the shared error handler.
        if (networkStackResponse != null && networkStackResponse.getStatus() == 400) {
            ErrorEntity errorEntity = WebResponseHandler.getErrorEntity(networkStackResponse);
            if (errorEntity != null) {
                emptyView.setMessage(errorEntity.getStatusModel().get(0).getMessage());
            }
        } else {
            WebResponseHandler.handleError(mActivity, networkStackResponse);
        }
        if (mActivity instanceof HomeActivity)
            ((HomeActivity) mActivity).showBadge(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering only between onStart and onStop means FCM events posted while the fragment
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the notifications when an FCM event is posted.
     *
     * @param event fcm event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FCMEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, so the adapter and views are
        // touched from there.
        getRequestNotifications(true);
    }
}
