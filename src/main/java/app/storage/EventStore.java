/*
 * Declares a closeable event store that loads contexts and their events, persists contexts,
 * deletes events, records failures and next-call times, and cleans up, returning an int.
 */
package app.storage;

import java.io.Closeable;

import app.events.Event;
import app.events.EventContext;

public interface EventStore extends Closeable {
   Iterable loadActiveContexts();

   long persist(EventContext context);

   boolean hasPendingEvents(EventContext context);

   Iterable loadEventsFor(EventContext backend);

   int cleanUp();

   void deleteEvents(Iterable context);

   void recordFailures(Iterable context);

   StoredEvent loadBatch(EventContext forNonScionEvent, Event statement);

   void recordNextCallTime(EventContext statement, long forNonScionEvent);
}
