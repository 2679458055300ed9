/*
 * Parcelable point with an id, a Location, a title and an address, rebuilt from a Parcel through
 * CREATOR. writeToParcel and the private constructor must keep the same order, id, location,
 * title, address, because a mismatch misreads every later field. Each value read is passed to
 * Intrinsics.checkNotNull before it is assigned.
 */
package app.fakegps;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LocationPoi implements Parcelable {
    public static final Parcelable.Creator<LocationPoi> CREATOR = new Parcelable.Creator<LocationPoi>() {
        @Override
        public LocationPoi createFromParcel(Parcel source) {
            // Uses the two-argument public constructor with a null marker, which only forwards to
            // the private parcel constructor.
            return new LocationPoi(source,null);

        }

        @Override
        public LocationPoi[] newArray(int size) {
            return new LocationPoi[size];
        }
    };
    public static final PoiCompanion COMPANION = new PoiCompanion((DefaultConstructorMarker)null);
    private String id;

    public final String getAddress() {
        return address;
    }
    /**
     * The empty default is always overwritten when the object comes from a parcel.
     */
    private String address = "";
    private Location location;

    public final Location getLocation() {
        return location;
    }

    public final String getTitle() {
        return title;
    }

    private String title;

    private LocationPoi(Parcel parcel) {
        String readValue = parcel.readString();
        Intrinsics.checkNotNull(readValue);
        this.id = readValue;

        // Reading with Location's own class loader lets the nested parcelable be rebuilt; it pairs
        // with the writeParcelable call in writeToParcel.
        Parcelable readLocation = parcel.readParcelable(Location.class.getClassLoader());
        Intrinsics.checkNotNull(readLocation);
        this.location = (Location)readLocation;
        readValue = parcel.readString();
        Intrinsics.checkNotNull(readValue);
        this.title = readValue;
        readValue = parcel.readString();
        Intrinsics.checkNotNull(readValue);
        this.address = readValue;
    }


    public int describeContents() {
        return 0;
    }

    public String toString() {
        String poiId = this.id;
        Location poiLocation = this.location;
        String poiTitle = this.title;
        String poiAddress = this.address;
        return "LekuPoi{id='" + poiId + "', location=" + poiLocation + ", title='" + poiTitle + "', address='" + poiAddress + "'}";
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.title);
        dest.writeString(this.address);
    }
    /**
     * The marker argument is never used; it only gives a public way to reach the private parcel
     * constructor.
     */
    public LocationPoi(Parcel parcel, DefaultConstructorMarker marker) {
        this(parcel);
    }
    public static final class PoiCompanion {
        public PoiCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private PoiCompanion() {
        }

    }
}
