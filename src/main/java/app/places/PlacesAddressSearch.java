/*
 * Turns a text query inside a map rectangle into a list of Android Address objects using the
 * Places client. findAddresses hands queryPredictions to Observable.defer as a lambda. queryPredictions asks
 * for autocomplete predictions biased to the rectangle and waits up to six seconds. fetchAddresses
 * then fetches each predicted place in turn, and toAddress builds one Address per place.
 * Predictions that produce no place are dropped, so the list can be shorter than the prediction
 * list.
 */
package app.places;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import kotlin.collections.CollectionsKt;

public final class PlacesAddressSearch {
   private final PlacesClient placesClient;

   public PlacesAddressSearch(PlacesClient geoDataClient) {
      this.placesClient = geoDataClient;
   }

   private final List fetchAddresses(FindAutocompletePredictionsResponse response) {
      ArrayList addresses = new ArrayList();
      if (response != null) {
         for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
            Place place = null;
            FetchPlaceResponse placeResponse = null;
            // toAddress reads the name, location and address, so those fields are requested.
            List fields = CollectionsKt.listOf(new Place.Field[]{Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS});
            FetchPlaceRequest.Builder requestBuilder = FetchPlaceRequest.builder(prediction.getPlaceId(), fields);
            Task placeTask = this.placesClient.fetchPlace(requestBuilder.build());

            try {
               // The waits run one after another, so five predictions can add up to 15 seconds on
               // top of the six-second prediction wait.
               Tasks.await(placeTask, 3L, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
               // the result is read below even if waiting failed
            }

            placeResponse = (FetchPlaceResponse)placeTask.getResult();
            // A null response or a null place skips this prediction rather than adding an empty
            // Address.
            if (placeResponse != null) {
               place = placeResponse.getPlace();
            }

            if (place != null) {
               addresses.add(this.toAddress(place));
            }
         }
      }

      return addresses;
   }

   /**
    * Blocks the calling thread, first for the predictions and then for each place lookup.
    */
   private static final ObservableSource queryPredictions(String query, RectangularBounds bounds, PlacesAddressSearch search) {
      FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder().setQuery(query).setLocationBias(bounds).build();
      Task geoDataResponse = search.placesClient.findAutocompletePredictions(request);

      try {
         Tasks.await(geoDataResponse, 6L, TimeUnit.SECONDS);
      } catch (ExecutionException | InterruptedException | TimeoutException e) {
         // the result is read below even if waiting failed
      }

      try {
         return Observable.just(search.fetchAddresses((FindAutocompletePredictionsResponse)geoDataResponse.getResult()));
      } catch (RuntimeExecutionException e) {
         // a failed lookup yields an empty result
         return Observable.just(new ArrayList());
      }
   }

   private final Address toAddress(Place place) {
      Address address = new Address(Locale.getDefault());
      LatLng location = place.getLatLng();
      // Latitude and longitude are set only when the place carries a location; otherwise the
      // Address keeps its unset coordinates.
      if (location != null) {
         address.setLatitude(location.latitude);
         address.setLongitude(location.longitude);
      }

      String name = place.getName();
      String addressText = place.getAddress();
      String line = name + " - " + addressText;
      address.setAddressLine(0, line);
      address.setFeatureName(line);
      return address;
   }

   public final Observable findAddresses(String query, LatLngBounds latLngBounds) {
      // Only the southwest and northeast corners carry over, and the rectangle is used as a
      // location bias rather than a hard filter; a null latLngBounds throws here.
      RectangularBounds bounds = RectangularBounds.newInstance(latLngBounds.southwest, latLngBounds.northeast);
      Observable addresses = Observable.defer(() -> queryPredictions(query, bounds, this));
      return addresses;
   }
}
