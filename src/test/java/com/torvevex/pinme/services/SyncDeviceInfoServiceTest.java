/*
 * Checks that a signed-in device's sync job delivers the push token and device type to the server.
 * The test signs a user in through TestBackend and queues the job. It then runs the queued work
 * itself on a separate thread and reads what the server recorded for that phone number.
 */
package com.torvevex.pinme.services;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.torvevex.pinme.TestBackend;

import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The device sync job: once signed in, the queued SyncDeviceInfoService sends the device details
 * and the push token to /updatedeviceinfo.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncDeviceInfoServiceTest {

    @Test
    public void signedInDeviceSendsItsPushToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String phone = "5557100003";
        TestBackend.signIn(context, phone, "Alan Turing");
        SyncDeviceInfoService.startService(context);
        // Exactly one pending job shows that startService queued the work rather than running it
        // at once.
        assertEquals(1, context.getSystemService(JobScheduler.class).getAllPendingJobs().size());

        // the job scheduler's part: run the queued work off the main thread
        SyncDeviceInfoService service = Robolectric.setupService(SyncDeviceInfoService.class);
        Thread worker = new Thread(() -> service.onHandleWork(new Intent()));
        worker.start();
        // join waits at most 15 s and does not check that the work ended, so a job still running
        // after that shows up as failing assertions below.
        worker.join(15000);

        Map<String, String> device = TestBackend.SERVER.deviceInfo(phone);
        // The server must hold the token Firebase gives this install; getResult expects the
        // instance-id task to have finished already and throws otherwise.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, device.get("device_token"));
        assertEquals("android", device.get("device_type"));
        assertTrue(SyncDeviceInfoService.isDeviceInfoSynced(context));
    }
}
