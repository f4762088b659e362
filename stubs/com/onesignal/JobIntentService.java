// Stand-in for OneSignal's JobIntentService, whose JobServiceEngineImpl is package-private there.
package com.onesignal;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;

public abstract class JobIntentService extends Service {
    public static final class JobServiceEngineImpl extends JobServiceEngine {
        public JobServiceEngineImpl(JobIntentService service) {
            super(service);
        }

        @Override
        public boolean onStartJob(JobParameters params) {
            // Does no work and returns false; the library's starts work, returning true.
            return false;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            return false;
        }
    }
}
