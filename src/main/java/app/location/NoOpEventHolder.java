/*
 * Exposes one shared x1.a_2 listener through the singleton INSTANCE. The private listener field is
 * set only in the static initializer, to a listener whose a() checks the event for null and
 * otherwise does nothing.
 */
package app.location;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpEventHolder {
   public static final NoOpEventHolder INSTANCE = new NoOpEventHolder();
   private static final NoOpEventHolder.NoOpEventListener NO_OP_LISTENER = new NoOpEventHolder.NoOpEventListener();
   private static x1.a_2 listener;

   public final x1.a_2 getListener() {
      return listener;
   }

   private NoOpEventHolder() {
   }

   static {
      listener = (x1.a_2)NO_OP_LISTENER;
   }

   public static final class NoOpEventListener implements x1.a_2 {
      @Override
      public void a(x1.b_2 event) {
         Intrinsics.checkNotNullParameter(event, "event");
      }
   }
}
