/*
 * Reads the channels owned by the chosen Google account through the YouTube Data API and hands a
 * map of channel id to title to a listener. connect() either asks for an account, after a
 * permission check, or runs MakeRequestTask with the stored credential. The host fragment or
 * activity must pass its activity results to onActivityResult(). That is how the picked account
 * and a granted authorization lead back into connect(). The listener has to be set before
 * connect(), because the task calls it without a null check.
 */
package com.torvevex.pinme.util.socialmedia;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.torvevex.networklib.json.JSONFactory;
import com.torvevex.pinme.R;
import com.torvevex.pinme.listener.ResultListener;
import com.torvevex.pinme.util.PermissionHelper;
import com.torvevex.pinme.webservices.entity.GoogleAuthErrorEntity;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.gson.JsonParseException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YoutubeAPIManager {
    /**
     * Request codes let onActivityResult() pick out the results of the account picker and the
     * consent screen.
     */
    private static final int REQUEST_ACCOUNT_PICKER = 7121;
    private static final int REQUEST_AUTHORIZATION = 7122;
    /**
     * Asks for read-only YouTube access only.
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/youtube.readonly"};
    private final Activity mActivity;
    private Fragment mFragment;
    private GoogleAccountCredential mCredential;
    private YoutubeChannelReadListener mYoutubeChannelReadListener;

    /**
     * The fragment must already be attached, since its activity is taken at once. Keeping the
     * fragment means the intents below are started from it, so their results arrive in the
     * fragment's onActivityResult.
     */
    public YoutubeAPIManager(Fragment fragment) {
        this(fragment.getActivity());
        this.mFragment = fragment;
    }

    public YoutubeAPIManager(Activity activity) {
        mActivity = activity;
        // Initialize credentials.
        mCredential = GoogleAccountCredential.usingOAuth2(
                mActivity, Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
    }

    public void setYoutubeChannelReadListener(YoutubeChannelReadListener youtubeChannelReadListener) {
        this.mYoutubeChannelReadListener = youtubeChannelReadListener;
    }

    /**
     * With no account selected, this returns after starting the picker. The request then runs
     * later, when onActivityResult() calls connect() again.
     */
    public void connect() {
        if (mCredential.getSelectedAccountName() == null) {
            chooseAccount();
        } else {
            new MakeRequestTask(mCredential).execute();
        }
    }


    /**
     * Returns true for this class's two request codes even when the user cancelled, so the caller
     * can treat them as handled. A cancel calls no listener.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ACCOUNT_PICKER:
                // Only an OK result with an account name sets the account and retries. Anything
                // else leaves the credential without an account.
                if (resultCode == Activity.RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        mCredential.setSelectedAccountName(accountName);
                        connect();
                    }
                }
                return true;
            case REQUEST_AUTHORIZATION:
                // The user granted the scope on the consent screen, so the request that failed is
                // tried again.
                if (resultCode == Activity.RESULT_OK) {
                    connect();
                }
                return true;
            default:
                return false;
        }
    }


    /**
     * Checks the account permission, then shows the account picker.
     */
    private void chooseAccount() {
        PermissionHelper.checkAccountPermission(mActivity, new ResultListener<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // If the permission is refused, nothing is started and the listener is not called.
                if (result) {
                    if (mFragment != null)
                        mFragment.startActivityForResult(mCredential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
                    else
                        mActivity.startActivityForResult(mCredential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
                }
            }
        });
    }

    /**
     * Yields a map of channel id to title, or null with the cause kept in mLastError for
     * onPostExecute to classify.
     */
    private class MakeRequestTask extends AsyncTask<Void, Void, Map<String, String>> {
        private com.google.api.services.youtube.YouTube mService = null;
        private Exception mLastError = null;
        private ProgressDialog mProgressDialog;

        /**
         * Builds the API client from the credential on the calling thread. The network work waits
         * for doInBackground.
         */
        private MakeRequestTask(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.youtube.YouTube.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName(mActivity.getString(R.string.app_name))
                    .build();
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage("Please wait");
            mProgressDialog.show();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            try {
                // A LinkedHashMap keeps the channels in the order the API returned them. An
                // account with no channels gives an empty map rather than null.
                Map<String, String> channelList = new LinkedHashMap<>();
                // setMine(true) limits the list to channels owned by the authorized account.
                YouTube.Channels.List request = mService.channels().list("snippet,contentDetails");
                ChannelListResponse response = request.setMine(true).execute();
                List<Channel> items = response.getItems();
                if (items != null) {
                    for (Channel channel : items) {
                        channelList.put(channel.getId(), channel.getSnippet().getTitle());
                    }
                }
                return channelList;
            } catch (Exception e) {
                mLastError = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(Map<String, String> output) {
            // A host destroyed meanwhile (left, or recreated for a configuration change) took the
            // dialog's window with it and can show nothing more, so the result is dropped.
            if (mActivity.isDestroyed()) {
                return;
            }
            mProgressDialog.dismiss();
            if (mLastError != null) {
                // Starts the consent screen instead of reporting an error. No listener call
                // follows, and on approval onActivityResult() runs connect() again.
                if (mLastError instanceof UserRecoverableAuthIOException) {
                    if (mFragment != null)
                        mFragment.startActivityForResult(((UserRecoverableAuthIOException) mLastError).getIntent(), REQUEST_AUTHORIZATION);
                    else
                        mActivity.startActivityForResult(((UserRecoverableAuthIOException) mLastError).getIntent(), REQUEST_AUTHORIZATION);
                } else if (mLastError instanceof GoogleJsonResponseException) {

                    String content = ((GoogleJsonResponseException) mLastError).getContent();
                    // The error message comes from the JSON body of the failed API response. A body
                    // that is empty or not JSON, such as a gateway's error page, gets the general
                    // message.
                    GoogleAuthErrorEntity googleAuthErrorEntity = null;
                    try {
                        googleAuthErrorEntity = JSONFactory.getInstance().fromJson(content, GoogleAuthErrorEntity.class);
                    } catch (JsonParseException e) {
                        // left null: the general message follows
                    }

                    mYoutubeChannelReadListener.onRead(false, googleAuthErrorEntity != null && googleAuthErrorEntity.getMessage() != null
                            ? googleAuthErrorEntity.getMessage() : mActivity.getString(R.string.error_youtube_channel_fetch_failed));
                } else {
                    mYoutubeChannelReadListener.onRead(false, mActivity.getString(R.string.error_youtube_channel_fetch_failed));
                }
            } else {
                // An empty map means the account owns no channel. It is reported as a failure with
                // its own message, separate from the fetch error.
                if (output == null || output.size() == 0) {
                    mYoutubeChannelReadListener.onRead(false, mActivity.getString(R.string.error_no_youtube_channel_found));
                } else {
                    mYoutubeChannelReadListener.onRead(true, output);
                }
            }
        }
    }

    /**
     * When success is true the object is the id-to-title map. When it is false the object is a
     * message String.
     */
    public interface YoutubeChannelReadListener {
        void onRead(boolean success, Object object);
    }
}
