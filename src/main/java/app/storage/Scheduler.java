/*
 * Declares delayed job scheduling, access to a Metrics clock, and stopping jobs.
 */
package app.storage;

import app.metrics.DroppedEvents;
import app.metrics.Metrics;

public interface Scheduler {
   void scheduleJob(long delay, DroppedEvents.Reason transportContext, String attemptNumber);

   Metrics getClock();

   void stopJobs();
}
