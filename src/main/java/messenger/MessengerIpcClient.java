/*
 * Serves three separate roles, chosen by which constructor built the instance: a diagnostics
 * reporter that formats device details into a non-fatal Crashlytics report, a lazily created
 * singleton that hands requests to a connection, and an outbound flow controller that shares a
 * connection window among streams and writes them through a frame writer. The untyped fields are
 * reused with a different type in each role, so each method only works on an instance built by the
 * matching constructor. Any other instance fails with a ClassCastException.
 */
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

import io.grpc.okhttp.internal.framed.FrameWriter;

import text.Strings;

import flowcontrol.StreamState;
import flowcontrol.Transport;
import flowcontrol.WriteStatus;

public final class MessengerIpcClient {

  public static MessengerIpcClient instance = null;

  // Device description, application context or transport, depending on the constructor used.
  public final Object context;
  // App version code, scheduled executor or frame writer, depending on the constructor used.
  public Object executor;

  /**
   * Holds the SDK level, 1, or the current initial stream window (starting at 65535), depending on
   * the constructor used.
   */
  public int serverHandler;

  // Android id, request connection or connection-level flow state, depending on the constructor used.
  public Object queue;

  public MessengerIpcClient(Application application, String androidId) {
    // The SDK level is kept in the field so that reportError can print it.
    int sdkInt = serverHandler = Build.VERSION.SDK_INT;
    context = Build.BRAND + " " + Build.MODEL + " " + Build.MANUFACTURER;
    try {
      PackageInfo packageInfo = application.getApplicationContext().getPackageManager()
          .getPackageInfo(application.getPackageName(), 0);
      // The version code is stored boxed as an Integer, which is what reportError casts it back
      // to; on API 28 and later the long version code is narrowed to int.
      executor = (int) (sdkInt >= 28 ? PackageInfoApi28.getLongVersionCode(packageInfo)
          : packageInfo.versionCode);
      // This is skipped if the package lookup throws, so queue and executor stay null and the
      // report shows an empty version.
      this.queue = androidId;
    } catch (Exception e) {
      reportError(e);
    }
  }

  /**
   * Synchronized so concurrent first callers still share one instance; the single worker thread is
   * wrapped so callers cannot reconfigure the pool.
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
    // The connection receives this client before the remaining fields are assigned.
    queue = new Connection(this);
    serverHandler = 1;
    this.executor = executor;
    this.context = context.getApplicationContext();
  }

  public MessengerIpcClient(Transport transport, FrameWriter frameWriter) {
    java.util.Objects.requireNonNull(transport, "transport");
    this.context = transport;
    this.executor = frameWriter;
    serverHandler = 65535;
    queue = new StreamState(this, 0, 65535, null);
  }

  /**
   * Synchronized so that replacing the refused connection cannot interleave with another send.
   */
  public final synchronized Task send(Request r) {
    if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
      String valueOf = String.valueOf(r);
      // The capacity of length plus 9 is exactly the length of "Queueing " plus the request text.
      Log.d("MessengerIpcClient", new StringBuilder(valueOf.length() + 9)
              .append("Queueing ")
              .append(valueOf)
              .toString());
    }
    // The current connection refused the request, so a fresh one takes it.
    if (!((Connection) this.queue).sendRequest(r)) {
      Connection connection = new Connection(this);
      this.queue = connection;
      // The result of this second attempt is not checked.
      connection.sendRequest(r);
    }
    return r.taskCompletionSource.getTask();
  }

  // Shares the connection window out among the active streams, then writes what each may send.
  public final void distributeWindow() {
    Transport transport =
        (Transport) this.context;
    StreamState[] streamArr = transport.getActiveStreams();
    // Shuffling the list view reorders streamArr itself, so no stream is always served first when
    // rounding up exhausts the window early.
    Collections.shuffle(Arrays.asList(streamArr));
    int connectionWindow = ((StreamState) this.queue).window;
    int wanting;
    for (int length = streamArr.length; length > 0 && connectionWindow > 0; length = wanting) {
      // Worked example: window 100 and three streams wanting 50, 10 and 80. Round one uses a share
      // of 34 and gives 34, 10 and 34, leaving 22. Two streams still want more, so round two uses
      // a share of 11, ending at 45, 10 and 45.
      int share = (int) Math.ceil(((float) connectionWindow) / ((float) length));
      wanting = 0;
      for (int i = 0; i < length && connectionWindow > 0; i++) {
        StreamState stream = streamArr[i];
        int allocation = Math.min(connectionWindow, Math.min(Math.max(0, Math.min(stream.window,
            (int) stream.pendingWriteBuffer.size()))
            - stream.allocatedBytes, share));
        if (allocation > 0) {
          stream.allocatedBytes += allocation;
          connectionWindow -= allocation;
        }
        if (Math.max(0, Math.min(stream.window,
            (int) stream.pendingWriteBuffer.size()))
            - stream.allocatedBytes > 0) {
          // Compacts still-hungry streams to the front; wanting never exceeds i, so no unvisited
          // entry is overwritten.
          streamArr[wanting] = stream;
          wanting++;
        }
      }
    }
    WriteStatus writeStatus = new WriteStatus();
    // streamArr has been reordered and compacted in place, so it may repeat some streams and omit
    // others.
    for (StreamState stream : transport.getActiveStreams()) {
      stream.writeBytes(stream.allocatedBytes, writeStatus);
      // Reset so the next distribution starts from zero.
      stream.allocatedBytes = 0;
    }
    if (writeStatus.numWrites > 0) {
      flushStream();
    }
  }

  public final void writeData(boolean endOfStream, StreamState stream,
      okio.Buffer source, boolean flush) {
    java.util.Objects.requireNonNull(source, "source");
    int writableWindow = stream.writableWindow();
    boolean hasPendingData = stream.hasPendingData();
    int size = (int) source.size();
    // Example: window 100, nothing pending, 250 bytes. 100 are written at once without
    // end-of-stream, and the other 150 are queued with the end flag. When data is already pending,
    // nothing is written directly, which keeps bytes in order.
    if (!hasPendingData && writableWindow >= size) {
      stream.write(size, source, endOfStream);
    } else {
      if (!hasPendingData && writableWindow > 0) {
        stream.write(writableWindow, source, false);
      }
      // Whatever did not fit into the window is queued on the stream.
      int remaining = (int) source.size();
      stream.pendingWriteBuffer.write(source, remaining);
      // OR keeps an end-of-stream flag that was set earlier.
      stream.pendingBufferHasEndOfStream = endOfStream | stream.pendingBufferHasEndOfStream;
    }
    if (flush) {
      flushStream();
    }
  }

  public final void reportError(Exception e) {
    // Only an instance from the device-description constructor holds an Integer here.
    Object versionCode = (Integer) this.executor;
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
    // This Throwable carries only the message of e; its stack trace is that of this call.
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
    // The report is built on the Crashlytics background worker, so the caller does not wait for
    // it.
    worker.submit(new ReportTask(worker, 0, report));
  }

  public final void flushStream() {
    try {
      ((FrameWriter) this.executor).flush();
    } catch (IOException e) {
      // Wrapped unchecked so callers need not declare IOException.
      throw new RuntimeException(e);
    }
  }

  public final boolean setInitialWindowSize(int newWindowSize) {
    // Zero is accepted.
    if (newWindowSize < 0) {
      throw new IllegalArgumentException(Strings.concat("Invalid initial window size: ", newWindowSize));
    }
    // Example: from 65535 to 70000 gives a delta of 4465 added to every active stream. Shrinking
    // gives a negative delta that lowers each window.
    int delta = newWindowSize - this.serverHandler;
    this.serverHandler = newWindowSize;
    StreamState[] streamArr =
        ((Transport) this.context).getActiveStreams();
    for (StreamState stream : streamArr) {
      stream.incrementStreamWindow(delta);
    }
    // True only when windows grew, which is when queued data may now be sendable.
    return delta > 0;
  }

  public final void onWindowUpdate(StreamState stream, int delta) {
    // A missing stream means the update applies to the whole connection.
    if (stream == null) {
      ((StreamState) this.queue).incrementStreamWindow(delta);
      // New connection credit is shared out across all streams.
      distributeWindow();
      return;
    }
    stream.incrementStreamWindow(delta);
    WriteStatus writeStatus = new WriteStatus();
    // Only this stream gained credit, so only its pending data is written.
    stream.writeBytes(stream.writableWindow(), writeStatus);
    if (writeStatus.numWrites > 0) {
      flushStream();
    }
  }
}
