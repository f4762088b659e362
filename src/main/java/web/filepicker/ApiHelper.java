/*
 * Static one-call wrappers around newer Android APIs: job constraints and work enqueueing, canvas
 * clip-out, a notification channel with a fixed id, color mode and autofill exclusion. Each
 * forwards its arguments unchanged and checks nothing, so callers must make sure the running
 * platform provides the API.
 */
package web.filepicker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.IBinder;
import android.view.View;

import com.onesignal.JobIntentService;
import com.ixratix.bbsp.web.CustomWeb;

public abstract class ApiHelper {

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean flag) {
        builder.setRequiresStorageNotLow(flag);
    }

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean flag) {
        builder.setRequiresBatteryNotLow(flag);
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static IBinder getServiceBinder(JobIntentService.JobServiceEngineImpl impl) {
        return impl.getBinder();
    }

    public static void enqueueWork(JobScheduler jobScheduler, JobInfo jobInfo, JobWorkItem workItem) {
        jobScheduler.enqueue(jobInfo, workItem);
    }

    public static void setColorMode(Configuration configuration, int mode) {
        configuration.colorMode = mode;
    }

    /**
     * Returns null when no channel with this id has been registered on the manager.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * Uses the same id that getAvailabilityChannel looks up, so the channel is found there once it
     * has been registered with the manager.
     */
    public static NotificationChannel createAvailabilityChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static JobWorkItem createWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    /**
     * NO_EXCLUDE_DESCENDANTS also keeps every child of the web view out of autofill, not just the
     * view itself.
     */
    public static void disableAutofill(CustomWeb web) {
        web.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }
}
