/*
 * Wraps one Activity, or a support Fragment together with its host Activity. It changes that
 * activity's window: status bar colour, full-screen layout and touch blocking. It also starts
 * activities and services from that activity. Every activity launch goes through the private
 * startActivity/startActivityForResult pair, which hands the intent to the fragment when one was
 * given and otherwise to the activity. Both add the same slide-in animation bundle from getBundle.
 * The clear-stack variants request the launch first and only then call finishAffinity on the
 * current activity.
 */
package com.torvevex.pinme.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torvevex.pinme.R;

public class ActivityFactory {
    private final Activity mActivity;
    /**
     * Null when the factory was built from an Activity; when set, launches are routed through the
     * fragment instead of its activity.
     */
    @Nullable
    private Fragment mFragment;

    public ActivityFactory(Activity activity) {
        mActivity = activity;
    }

    public ActivityFactory(Fragment fragment) {
        // The host activity is read once here and never refreshed, so the fragment must already be
        // attached when the factory is built.
        mActivity = fragment.getActivity();
        mFragment = fragment;
    }

    public void setStatusBarColor(@ColorRes int color) {
        // Window.setStatusBarColor exists only from Lollipop (API 21); on older devices this
        // method changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            // A status bar colour is drawn only when the window draws system bar backgrounds and
            // the bar is not translucent, which is why one flag is cleared and the other added
            // first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // color is a resource id, resolved here to an actual colour value.
            window.setStatusBarColor(ContextCompat.getColor(mActivity, color));
        }
    }

    public void setFullScreenMode() {
        // Below KitKat the window is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        Window window = mActivity.getWindow();
        // KitKat and Until Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // On API 19 and 20 only, a translucent status bar is what lets content show beneath
            // it.
            setWindowFlag(mActivity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        // KitKat and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lays the content out behind the status bar, with stable insets, on every version
            // from KitKat up.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Lollipop and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop the translucent flag is cleared again so that the transparent colour
            // set next is the one that takes effect.
            setWindowFlag(mActivity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Read-modify-write of the window's flags: on ORs the bits in, off masks them out, every other
     * flag is kept, and setAttributes applies the result.
     */
    private void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * finishAffinity runs after the launch request, closing this activity and those below it in
     * the task that share its affinity.
     */
    public void startActivityClearStack(Class<? extends Activity> activityClass) {
        startActivity(new Intent(mActivity, activityClass));
        mActivity.finishAffinity();
    }

    public void startActivityClearStack(Class<? extends Activity> activityClass, Bundle bundle) {
        startActivityClearStack(activityClass, bundle, null);
    }

    /**
     * action is optional, but bundle is passed to putExtras without the null check the other
     * launchers make.
     */
    public void startActivityClearStack(Class<? extends Activity> activityClass, Bundle bundle, String action) {
        Intent intent = new Intent(mActivity, activityClass);
        if (action != null) {
            intent.setAction(action);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        mActivity.finishAffinity();
    }

    public void startActivityForResult(Class<? extends Activity> activityClass) {
        // Both short overloads use request code 1001, so results can only be told apart by callers
        // using the three-argument form.
        startActivityForResult(activityClass, null, 1001);
    }

    public void startActivityForResult(Class<? extends Activity> activityClass, Bundle bundle) {
        startActivityForResult(activityClass, bundle, 1001);
    }

    public void startActivityForResult(Class<? extends Activity> activityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mActivity, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Class<? extends Activity> activityClass) {
        startActivity(activityClass, null);
    }

    public void startActivity(Class<? extends Activity> activityClass, Bundle bundle) {
        Intent intent = new Intent(mActivity, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startService(Class<? extends Service> serviceClass) {
        Intent intent = new Intent(mActivity, serviceClass);
        mActivity.startService(intent);
    }

    /**
     * Going through the fragment when one is set keeps the launch tied to it rather than only to
     * the host activity.
     */
    private void startActivity(Intent intent) {
        Bundle bundle = getBundle();
        if (mFragment != null) {
            mFragment.startActivity(intent, bundle);
        } else {
            mActivity.startActivity(intent, bundle);
        }
    }

    /**
     * Launching from the fragment makes the result arrive in the fragment's onActivityResult;
     * otherwise it goes to the activity.
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        Bundle bundle = getBundle();
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode, bundle);
        } else {
            mActivity.startActivityForResult(intent, requestCode, bundle);
        }
    }

    /**
     * A new options bundle for each launch, giving the enter and exit animations of the custom
     * transition.
     */
    private Bundle getBundle() {
        return ActivityOptions.makeCustomAnimation(mActivity, R.anim.activity_slide_in_1, R.anim.activity_slide_in_2).toBundle();
    }

    public void setActivityTouchable(boolean touchable) {
        if (touchable) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            // Passing the flag as both value and mask sets only FLAG_NOT_TOUCHABLE, so the window
            // ignores touches until it is called with true.
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
