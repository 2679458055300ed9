/*
 * Builds a SqliteStore from five injected providers. The first two must yield Clock values, the
 * third a StoreConfig and the fourth a SqliteHelper, while the fifth is handed over unresolved.
 * Each get call resolves the first four providers in field order and creates a new store.
 */
package app.storage;

import app.time.Clock;

public final class WorkerFactory implements o2.b_2 {
   private final t8.a_2 storeProvider;
   private final t8.a_2 configProvider;
   private final t8.a_2 clockProvider;
   private final t8.a_2 listenerProvider;
   private final t8.a_2 flagProvider;

   public WorkerFactory(t8.a_2 storeProvider, t8.a_2 configProvider, t8.a_2 clockProvider, t8.a_2 listenerProvider, t8.a_2 flagProvider) {
      this.storeProvider = storeProvider;
      this.configProvider = configProvider;
      this.clockProvider = clockProvider;
      this.listenerProvider = listenerProvider;
      this.flagProvider = flagProvider;
   }

   public static WorkerFactory create(t8.a_2 storeProvider, t8.a_2 configProvider, t8.a_2 clockProvider, t8.a_2 listenerProvider, t8.a_2 flagProvider) {
      return new WorkerFactory(storeProvider, configProvider, clockProvider, listenerProvider, flagProvider);
   }

   public static SqliteStore newInstance(Clock store, Clock config, Object clock, Object listener, t8.a_2 flag) {
      // These casts set the type each provider must return; a value of another type throws
      // ClassCastException here.
      return new SqliteStore(store, config, (StoreConfig)clock, (SqliteHelper)listener, flag);
   }

   @Override
   public SqliteStore get() {
      // The flag provider itself is passed in, so its get is not called here.
      return newInstance((Clock)this.storeProvider.get(), (Clock)this.configProvider.get(), this.clockProvider.get(), this.listenerProvider.get(), this.flagProvider);
   }
}
