/*
 * Shows a splash screen that, after a fixed delay, asks the server about the app version and then
 * routes to the home screen for logged-in users or to mobile verification otherwise. The delayed
 * check lives on a Handler cleared in onDestroy, and a back press sets a flag that stops routing
 * if the reply arrives later. Error dialogs from the check close the screen through onDialogClick.
 * printHashKey is a standalone helper that logs a hash of each signing certificate.
 */
package com.torvevex.pinme.view.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.torvevex.networklib.listener.IErrorDialogClickListener;
import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.pinme.R;
import com.torvevex.pinme.constant.AppConstant;
import com.torvevex.pinme.core.CoreActivity;
import com.torvevex.pinme.dataholder.ProfileHelper;
import com.torvevex.pinme.services.SyncDeviceInfoService;
import com.torvevex.pinme.webservices.controller.AuthController;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends CoreActivity implements ResponseListener, IErrorDialogClickListener {

    private boolean isBackPressed;
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate() {
        // The version check starts 5000 ms after creation, unless onDestroy has removed it first.
        handler.postDelayed(this::checkAppVersion, AppConstant.AppConfig.SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so the version check never runs
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void checkAppVersion() {
        new AuthController(mActivity)
                .setResponseListener(this)
                .checkAppVersionAsync(this);
    }

    @Override
    public void onResponse(Object response) {
        // A reply of any type leads to routing, since the listener is raw and the response is not
        // inspected.
        switchToNextActivity();
    }

    @Override
    public void onDialogClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        super.onBackPressed();
    }

    private void switchToNextActivity() {
        if (isBackPressed)
            return;

        // Device-info sync starts here, before either destination opens.
        SyncDeviceInfoService.startService(mActivity);

        if (ProfileHelper.isLoggedIn(mActivity))
            mActivityFactory.startActivityClearStack(HomeActivity.class);
        else
            mActivityFactory.startActivityClearStack(MobileVerificationActivity.class);
    }

    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(
                    pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest is made for each signature; "SHA" names SHA-1 in the standard
                // providers, and the Base64 text is logged once per certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i("TAG", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("TAG", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("TAG", "printHashKey()", e);
        }
    }
}
