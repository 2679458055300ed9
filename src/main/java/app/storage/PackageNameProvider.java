/*
 * Supplies the package name by taking a Context from the injected provider and passing it to
 * StorageModule.packageName.
 */
package app.storage;

import android.content.Context;

public final class PackageNameProvider implements o2.b_2 {
   private final t8.a_2 contextProvider;

   public PackageNameProvider(t8.a_2 contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static PackageNameProvider create(t8.a_2 contextProvider) {
      return new PackageNameProvider(contextProvider);
   }

   public static String providePackageName(Context context) {
      return (String)o2.d_2.d(StorageModule.packageName(context));
   }

   @Override
   public String get() {
      // A Context is read from the provider on every call; nothing is cached in this class.
      return providePackageName((Context)this.contextProvider.get());
   }
}
