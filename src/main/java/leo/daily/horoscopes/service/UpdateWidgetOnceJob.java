/*
 * startOnce asks the JobScheduler for an immediate run, and the job itself only starts
 * LargeWidgetService and then ends.
 */
package leo.daily.horoscopes.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import leo.daily.horoscopes.App;

/**
 * A one-off job that updates the large widgets by starting LargeWidgetService.
 */
public class UpdateWidgetOnceJob extends JobService {
    /**
     * Scheduling with an id that is already pending replaces that job, so repeated calls keep one
     * job queued.
     */
    private static final int JOB_ID = 1;

    public static void startOnce() {
        // App.onCreate must have run first, since the context comes from the stored instance.
        Context context = App.getInstance();
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, UpdateWidgetOnceJob.class))
                .setOverrideDeadline(0)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        startService(new Intent(this, LargeWidgetService.class));
        // False tells the scheduler that the work finished within this call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
