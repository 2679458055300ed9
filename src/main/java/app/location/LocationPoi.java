package app.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import e9.g_2;
import e9.l_2;

/**
 * Instances come only from a Parcel, so every field holds what writeToParcel wrote.
 */
public final class LocationPoi implements Parcelable {
   
   private String address = "";
   
   private String id;
   
   private Location location;
   
   private String title;
   
   public static final LocationPoi.Companion Companion = new LocationPoi.Companion((g_2) null);
   /**
    * Parcelable needs this static CREATOR so the platform can rebuild instances.
    */
   public static final Creator<LocationPoi> CREATOR =
      (Creator<LocationPoi>)(new Creator<LocationPoi>() {

         @Override
         public LocationPoi createFromParcel(Parcel source) {
            l_2.f(source, "source");
            return new LocationPoi(source, (g_2) null);
         }

         @Override
         public LocationPoi[] newArray(int size) {
            return new LocationPoi[size];
         }
      });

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
      return 0;
   }

   @Override
   public String toString() {
      String lekuPoi = "LekuPoi{id='" + this.id + "', location=" + this.location + ", title='" + this.title + "', address='" + this.address + "'}";
      return lekuPoi;
   }

   /**
    * The write order id, location, title, address must match the read order in the Parcel
    * constructor exactly.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      l_2.f(dest, "dest");
      dest.writeString(this.id);
      dest.writeParcelable((Parcelable)this.location, flags);
      dest.writeString(this.title);
      dest.writeString(this.address);
   }

   /**
    * Reads the fields in the order writeToParcel wrote them, passing each to l_2.c. The Location
    * class loader lets the nested Parcelable resolve.
    */
   private LocationPoi(Parcel parcel) {
      super();
      String id = parcel.readString();
      l_2.c(id);
      this.id = id;
      Parcelable parcelable = parcel.readParcelable(Location.class.getClassLoader());
      l_2.c(parcelable);
      this.location = (Location)parcelable;
      String title = parcel.readString();
      l_2.c(title);
      this.title = title;
      String address = parcel.readString();
      l_2.c(address);
      this.address = address;
   }

   /**
    * The marker argument is unused; this only delegates to the private constructor.
    */
   public LocationPoi(Parcel parcel, g_2 marker) {
      this(parcel);
   }

   public static final class Companion {

      public Companion(g_2 marker) {
         this();
      }

      private Companion() {
      }
   }
}
