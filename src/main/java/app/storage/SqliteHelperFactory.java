/*
 * Creates a new SqliteHelper on each get call from a Context, a database name and a version, each
 * read from its own injected provider.
 */
package app.storage;

import android.content.Context;

public final class SqliteHelperFactory implements o2.b_2 {
   private final t8.a_2 contextProvider;
   private final t8.a_2 nameProvider;
   private final t8.a_2 versionProvider;

   public SqliteHelperFactory(t8.a_2 contextProvider, t8.a_2 nameProvider, t8.a_2 versionProvider) {
      this.contextProvider = contextProvider;
      this.nameProvider = nameProvider;
      this.versionProvider = versionProvider;
   }

   public static SqliteHelperFactory create(t8.a_2 contextProvider, t8.a_2 nameProvider, t8.a_2 versionProvider) {
      return new SqliteHelperFactory(contextProvider, nameProvider, versionProvider);
   }

   /**
    * Lets a caller build a helper from plain values without any providers.
    */
   public static SqliteHelper newInstance(Context context, String name, int version) {
      return new SqliteHelper(context, name, version);
   }

   @Override
   public SqliteHelper get() {
      // The version is cast to Integer and auto-unboxed to int, so a null version value throws
      // NullPointerException here.
      return newInstance((Context)this.contextProvider.get(), (String)this.nameProvider.get(), (Integer)this.versionProvider.get());
   }
}
