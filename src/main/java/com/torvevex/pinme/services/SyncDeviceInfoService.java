/*
 * Sends device details and the Firebase instance token to the server from a JobIntentService.
 * startService enqueues work only when the user is logged in and the synced flag is false, while
 * forceStartService enqueues unconditionally. onHandleWork waits on the token, builds the request
 * map, calls AuthController.syncDeviceInfo, and sets the synced flag only when a token was
 * obtained. The flag is stored in the session shared preferences, so it is shared with any code
 * that resets it.
 */
package com.torvevex.pinme.services;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.torvevex.pinme.dataholder.ProfileHelper;
import com.torvevex.pinme.util.DeviceInfo;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.webservices.controller.AuthController;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.Map;

public class SyncDeviceInfoService extends JobIntentService {
    public static final String TAG = SyncDeviceInfoService.class.getSimpleName();
    /**
     * Same id on every enqueue, so all work goes into one JobIntentService job.
     */
    private static final int JOB_ID = 1001;
    /**
     * Static, so it guards all instances in the process; it is checked and then set without a
     * lock.
     */
    private static boolean isRunning;

    public static void startService(Context context) {
        if (!isDeviceInfoSynced(context) && ProfileHelper.isLoggedIn(context)) {
            forceStartService(context);
        }
    }

    public static void forceStartService(Context context) {
        enqueueWork(context, SyncDeviceInfoService.class, JOB_ID, new Intent());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        if (isRunning) {
            return;
        }

        isRunning = true;

        // Tasks.await blocks the work thread until the token task ends. Any failure is caught and
        // leaves token null, so the sync still runs without a device_token entry.
        Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
        String token = null;
        try {
            token = Tasks.await(task).getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("device_id", DeviceInfo.getDeviceId(this));
        map.put("brand", DeviceInfo.getDeviceBrandName());
        map.put("name", DeviceInfo.getDeviceModelName());
        map.put("version", DeviceInfo.getSdkVersion());
        map.put("device_type", "android");

        if (token != null) {
            map.put("device_token", token);
        }

        try {
            new AuthController(this).syncDeviceInfo(map);

            // With no token the flag stays false, so a later startService call, while still logged
            // in, enqueues the sync again.
            if (token != null) {
                setSyncDeviceInfo(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset even after a caught exception, so a later job can run.
        isRunning = false;
    }

    public static void setSyncDeviceInfo(Context context) {
        setSyncDeviceInfo(context, true);
    }

    public static void setSyncDeviceInfo(Context context, boolean syncDeviceInfo) {
        SharedPrefFactory.getSessionSharedPrefManager(context)
                .put("sync_device_info_status", syncDeviceInfo);
    }

    /**
     * Reads false when the key has never been written.
     */
    public static boolean isDeviceInfoSynced(Context context) {
        return SharedPrefFactory
                .getSessionSharedPrefManager(context)
                .get("sync_device_info_status", false);
    }
}
