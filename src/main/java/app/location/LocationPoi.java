/*
 * Parcelable value holding an id, a Location, a title and an address, so it can be written to and
 * restored from a Parcel. writeToParcel and the private constructor must use the same field order,
 * and CREATOR is what Android calls to rebuild instances. Within this code instances are only
 * built from a Parcel, and id has no getter; it shows up only in the parcel and in toString.
 */
package app.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LocationPoi implements Parcelable {
   
   /**
    * This empty default is always overwritten, because the constructor reads every field from the
    * parcel.
    */
   private String address = "";
   
   private String id;
   
   private Location location;
   
   private String title;
   
   public static final LocationPoi.Companion Companion = new LocationPoi.Companion(null);
   public static final Creator<LocationPoi> CREATOR =
      new Creator<LocationPoi>() {

         @Override
         public LocationPoi createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            // The null marker only selects the forwarding constructor.
            return new LocationPoi(source, null);
         }

         @Override
         public LocationPoi[] newArray(int size) {
            return new LocationPoi[size];
         }
      };

   public final String getAddress() {
      return this.address;
   }

   public final Location getLocation() {
      return this.location;
   }

   public final String getTitle() {
      return this.title;
   }

   @Override
   public int describeContents() {
      // Zero means no file descriptors are written into the parcel.
      return 0;
   }

   @Override
   public String toString() {
      return "LekuPoi{id='" + this.id + "', location=" + this.location + ", title='" + this.title + "', address='" + this.address + "'}";
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      Intrinsics.checkNotNullParameter(dest, "dest");
      // Write order is id, location, title, address; the constructor reads in this same order, so
      // reordering either side shifts every later read.
      dest.writeString(this.id);
      dest.writeParcelable(this.location, flags);
      dest.writeString(this.title);
      dest.writeString(this.address);
   }

   /**
    * Reads the fields in the order writeToParcel wrote them, passing each to Intrinsics.checkNotNull. The Location
    * class loader lets the nested Parcelable resolve.
    */
   private LocationPoi(Parcel parcel) {
      super();
      String id = parcel.readString();
      // A null written for any field makes the matching checkNotNull throw NullPointerException
      // during unparceling.
      Intrinsics.checkNotNull(id);
      this.id = id;
      Parcelable parcelable = parcel.readParcelable(Location.class.getClassLoader());
      Intrinsics.checkNotNull(parcelable);
      this.location = (Location)parcelable;
      String title = parcel.readString();
      Intrinsics.checkNotNull(title);
      this.title = title;
      String address = parcel.readString();
      Intrinsics.checkNotNull(address);
      this.address = address;
   }

   public LocationPoi(Parcel parcel, DefaultConstructorMarker marker) {
      this(parcel);
   }

   /**
    * Companion has no members; it exists only as the static Companion instance.
    */
   public static final class Companion {

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
      }
   }
}
