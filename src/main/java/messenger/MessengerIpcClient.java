package messenger;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import compat.PackageInfoApi28;

import device.diagnostics.DiagnosticKeys;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.NonFatalReport;
import com.google.firebase.crashlytics.internal.common.ReportTask;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import com.google.android.gms.tasks.Task;

import text.Strings;

import xWXgaqnaheULZVBNTf.SCjBzVC822hp4pZLdd_2;

/**
 * One class serving three roles: device diagnostics with crash reporting, a shared request client,
 * and stream flow control. The constructor used decides what each field holds.
 */
public final class MessengerIpcClient {

  public static MessengerIpcClient instance = null;

  // Device description, application context or transport, depending on the constructor used.
  public final Object context;
  // App version code, scheduled executor or frame writer, depending on the constructor used.
  public Object executor;

  public int serverHandler;

  // Android id, request connection or connection-level flow state, depending on the constructor used.
  public Object queue;

  public MessengerIpcClient(Application application, String androidId) {
    int sdkInt = serverHandler = Build.VERSION.SDK_INT;
    context = Build.BRAND + " " + Build.MODEL + " " + Build.MANUFACTURER;
    try {
      PackageInfo packageInfo = application.getApplicationContext().getPackageManager()
          .getPackageInfo(application.getPackageName(), 0);
      // API 28+ returns a long version code; the cast keeps its low 32 bits.
      executor = (int) (sdkInt >= 28 ? PackageInfoApi28.getLongVersionCode(packageInfo)
          : packageInfo.versionCode);
      // Stored only after the version lookup succeeds, so a failed lookup leaves both version and
      // id unset in the report.
      this.queue = androidId;
    } catch (Exception e) {
      reportError(e);
    }
  }

  /**
   * Synchronized lazy creation, so all callers share one instance and one single-thread scheduler
   * that callers cannot reconfigure.
   */
  public static synchronized MessengerIpcClient getInstance(Context context) {
    if (instance == null) {
      instance = new MessengerIpcClient(context,
          Executors.unconfigurableScheduledExecutorService(
              Executors.newScheduledThreadPool(
                  1,
                  new com.google.android.gms.common.util.concurrent.NamedThreadFactory("MessengerIpcClient")
              )
          )
      );
    }
    return instance;
  }

  public MessengerIpcClient(Context context, ScheduledExecutorService executor) {
    queue = new Connection(this);
    serverHandler = 1;
    this.executor = executor;
    this.context = context.getApplicationContext();
  }

  public MessengerIpcClient(SCjBzVC822hp4pZLdd_2 transport, xWXgaqnaheULZVBNTf.rLho6S5LgSs063_2 frameWriter) {
    java.util.Objects.requireNonNull(transport, "transport");
    this.context = transport;
    this.executor = frameWriter;
    // The per-stream initial window and the connection window both start at 65535.
    serverHandler = 65535;
    queue = new androidx.emoji2.text.EFJVPsXdWrMq_2(this, 0, 65535, null);
  }

  public final synchronized Task send(Request r) {
    if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
      String valueOf = String.valueOf(r);
      // The extra 9 is the length of "Queueing ".
      Log.d("MessengerIpcClient", new StringBuilder(valueOf.length() + 9)
              .append("Queueing ")
              .append(valueOf)
              .toString());
    }
    // The current connection refused the request, so a fresh one takes it.
    if (!((Connection) this.queue).sendRequest(r)) {
      Connection connection = new Connection(this);
      this.queue = connection;
      // A new connection is assumed to accept, so this result is not checked.
      connection.sendRequest(r);
    }
    return r.taskCompletionSource.getTask();
  }

  // Shares the connection window out among the active streams, then writes what each may send.
  public final void distributeWindow() {
    xWXgaqnaheULZVBNTf.x8LF4xzW9luXmEy4_2 transport =
        (xWXgaqnaheULZVBNTf.x8LF4xzW9luXmEy4_2) (SCjBzVC822hp4pZLdd_2) this.context;
    androidx.emoji2.text.EFJVPsXdWrMq_2[] streamArr = transport.uM51XHWZCSybUkI();
    // Arrays.asList writes through, so this reorders the array itself, and no stream is always
    // served first.
    Collections.shuffle(Arrays.asList(streamArr));
    int min = ((androidx.emoji2.text.EFJVPsXdWrMq_2) this.queue).m9Gxqrx3EBN6t;
    int i2;
    // Each round offers every stream still wanting data an equal share. With 10 to give and 3
    // streams the share is 4, giving 4, 4 and 2.
    for (int length = streamArr.length; length > 0 && min > 0; length = i2) {
      int ceil = (int) Math.ceil(((float) min) / ((float) length));
      i2 = 0;
      for (int i3 = 0; i3 < length && min > 0; i3++) {
        androidx.emoji2.text.EFJVPsXdWrMq_2 stream2 = streamArr[i3];
        // A stream wants the smaller of its window and its queued bytes, less what it already got,
        // never below zero.
        int min2 = Math.min(min, Math.min(Math.max(0, Math.min(stream2.m9Gxqrx3EBN6t,
            (int) ((okio.Buffer) stream2.rLho6S5LgSs063).size()))
            - stream2.r5TJM2ZNaFEO3dgf6, ceil));
        if (min2 > 0) {
          stream2.r5TJM2ZNaFEO3dgf6 += min2;
          min -= min2;
        }
        if (Math.max(0, Math.min(stream2.m9Gxqrx3EBN6t,
            (int) ((okio.Buffer) stream2.rLho6S5LgSs063).size()))
            - stream2.r5TJM2ZNaFEO3dgf6 > 0) {
          // Streams still wanting more move to the front, and their count is the next round's
          // length.
          streamArr[i2] = stream2;
          i2++;
        }
      }
    }
    lkaBvctdSENb3XkN8wYm.uM51XHWZCSybUkI_2 writeStatus = new lkaBvctdSENb3XkN8wYm.uM51XHWZCSybUkI_2();
    for (androidx.emoji2.text.EFJVPsXdWrMq_2 stream3 : transport.uM51XHWZCSybUkI()) {
      // The allocation is reset after writing so the next pass starts from zero.
      stream3.D2XrRNZABOgXv(stream3.r5TJM2ZNaFEO3dgf6, writeStatus);
      stream3.r5TJM2ZNaFEO3dgf6 = 0;
    }
    if (writeStatus.P7HhjGJKq6qlPeR > 0) {
      flushStream();
    }
  }

  public final void writeData(boolean z, androidx.emoji2.text.EFJVPsXdWrMq_2 stream2,
      okio.Buffer source, boolean z2) {
    java.util.Objects.requireNonNull(source, "source");
    int distributeWindow = stream2.P7HhjGJKq6qlPeR();
    boolean hasPendingData = stream2.m9Gxqrx3EBN6t();
    int i2 = (int) source.size();
    // Everything fits, so the end flag goes out with this write.
    if (!hasPendingData && distributeWindow >= i2) {
      stream2.cAZQn9vOUM7OBflpKO(i2, source, z);
    } else {
      if (!hasPendingData && distributeWindow > 0) {
        // Part of the data stays queued, so this write never carries the end flag.
        stream2.cAZQn9vOUM7OBflpKO(distributeWindow, source, false);
      }
      // Whatever did not fit into the window is queued on the stream.
      int remaining = (int) source.size();
      ((okio.Buffer) stream2.rLho6S5LgSs063).write(source, remaining);
      // The end flag is ORed in so an earlier flag is kept.
      stream2.htu8ZovdV4OT6hYW2xUf = z | stream2.htu8ZovdV4OT6hYW2xUf;
    }
    if (z2) {
      flushStream();
    }
  }

  public final void reportError(Exception e) {
    Object versionCode = (Integer) this.executor;
    // A missing version code prints as an empty value.
    if (versionCode == null) {
      versionCode = "";
    }
    String message =
        DiagnosticKeys.HEADER + ": \n" +
        DiagnosticKeys.DEVICE_LABEL + ": " + (String) this.context + "\n" +
        DiagnosticKeys.SDK_LABEL + ": " + serverHandler + "\n" +
        DiagnosticKeys.VERSION_LABEL + ": " + versionCode + "\n" +
        DiagnosticKeys.ANDROID_ID_LABEL + ": " + (String) this.queue + "\n" +
        DiagnosticKeys.MESSAGE_LABEL + ": " + e.getMessage() + "\n";
    final Throwable crashError = new Throwable(message);
    FirebaseCrashlytics crashlytics =
        FirebaseApp.getInstance()
            .get(FirebaseCrashlytics.class);
    if (crashlytics == null) {
      throw new NullPointerException("FirebaseCrashlytics component is not present.");
    }
    CrashlyticsController controller = crashlytics.core.controller;
    final Thread currentThread = Thread.currentThread();
    final long currentTimeMillis = System.currentTimeMillis();
    NonFatalReport report =
        new NonFatalReport(controller, currentTimeMillis, crashError, currentThread);
    CrashlyticsBackgroundWorker worker = controller.backgroundWorker;
    // The report is handed to the crash worker, with thread and time taken at the moment of the
    // call.
    worker.submit(new ReportTask(worker, 0, report));
  }

  public final void flushStream() {
    try {
      ((srtn0GFXQHcyx4.m9Gxqrx3EBN6t_2) this.executor).flush();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public final boolean setInitialWindowSize(int i) {
    // Zero is accepted, and negatives are rejected before any state changes.
    if (i < 0) {
      throw new IllegalArgumentException(Strings.concat("Invalid initial window size: ", i));
    }
    // The change is applied to every stream. For example, going from 65535 to 100000 adds 34465,
    // and true means windows grew.
    int i2 = i - this.serverHandler;
    this.serverHandler = i;
    androidx.emoji2.text.EFJVPsXdWrMq_2[] streamArr =
        ((xWXgaqnaheULZVBNTf.x8LF4xzW9luXmEy4_2) (SCjBzVC822hp4pZLdd_2) this.context).uM51XHWZCSybUkI();
    for (androidx.emoji2.text.EFJVPsXdWrMq_2 stream2 : streamArr) {
      stream2.r5TJM2ZNaFEO3dgf6(i2);
    }
    return i2 > 0;
  }

  public final void onWindowUpdate(androidx.emoji2.text.EFJVPsXdWrMq_2 stream2, int i) {
    // A missing stream means the update applies to the whole connection.
    if (stream2 == null) {
      ((androidx.emoji2.text.EFJVPsXdWrMq_2) this.queue).r5TJM2ZNaFEO3dgf6(i);
      // The connection window grew, so it is shared out among all streams again.
      distributeWindow();
      return;
    }
    stream2.r5TJM2ZNaFEO3dgf6(i);
    lkaBvctdSENb3XkN8wYm.uM51XHWZCSybUkI_2 writeStatus = new lkaBvctdSENb3XkN8wYm.uM51XHWZCSybUkI_2();
    stream2.D2XrRNZABOgXv(stream2.P7HhjGJKq6qlPeR(), writeStatus);
    if (writeStatus.P7HhjGJKq6qlPeR > 0) {
      flushStream();
    }
  }
}
