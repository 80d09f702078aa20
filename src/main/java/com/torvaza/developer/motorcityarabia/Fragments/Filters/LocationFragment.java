/*
 * Lets the user choose the cities for a search filter, either by ticking them in a list or by
 * taking the city that matches the device's last known location. The updated filter goes back to
 * the calling activity, and the fragment relies on FeaturesFragmentActivity for the city parcel,
 * language and shared filter object. A Google Play services client built in onCreate connects in
 * onStart and disconnects in onStop. onConnected stores the last location, which the location
 * button reverse-geocodes and compares with the titles in cityList. Both buttons write city IDs
 * and a display tag into the activity, then finish it with RESULT_OK.
 */
package com.torvaza.developer.motorcityarabia.Fragments.Filters;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.torvaza.developer.motorcityarabia.Adapters.CheckBoxAdapter;
import com.torvaza.developer.motorcityarabia.FeaturesFragmentActivity;
import com.torvaza.developer.motorcityarabia.Models.FeaturesParcelable;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class LocationFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code sent with every permission request here and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 1;
    private static final int LOC_TAG = 1;
    View myView;
    RecyclerView rv;
    Button submit_btn;
    FeaturesParcelable parcel;
    CheckBoxAdapter adp;
    String cityId = "0";
    Geocoder gcd;
    /**
     * Set only in onConnected. It stays null until the client connects with permission and a last
     * fix exists, and while it is null the location button reports an unavailable location.
     */
    Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    String cityName = "";
    String countryId = "1";
    String lang = "en";
    /**
     * The last city whose title matched the geocoded locality. It is a field and is not reset
     * between button presses.
     */
    SpinnerModel city;
    List<SpinnerModel> cityList = new ArrayList<>();
    Button myLocationBtn;
    List<String> cities = new ArrayList<>();
    String[] cityNames;
    /**
     * Cancelled in onStop if it has started and has not already been cancelled.
     */
    Call<SpinnerResponseModel> getFinanceCities;
    int counter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested from the fragment so the answer reaches this fragment's
        // onRequestPermissionsResult; onCreate continues without waiting for it.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_ACCESS_COARSE_LOCATION);
        }
        // Builds the client once per fragment instance; connecting is left to onStart.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_location, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((FeaturesFragmentActivity) getActivity()).setToolbarTitle(getString(R.string.locations).toUpperCase());
        rv = (RecyclerView) view.findViewById(R.id.checkBoxRv);
        parcel = ((FeaturesFragmentActivity) getActivity()).getParcel();
        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        lang = ((FeaturesFragmentActivity) getActivity()).lang;
        // The list is wired to adp only when the parcel holds at least one city. The submit button
        // also reads its selections from adp.
        if (parcel != null) {
            if (parcel.getList().size() > 0) {
                rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv.setNestedScrollingEnabled(false);
                rv.setAdapter(adp);
            }
        }
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected IDs replace the filter's whole city list, and the comma-joined tags
                // become the city tag returned as "tag".
                List<String> tempSlected = adp.getIdsList();
                ((FeaturesFragmentActivity) getActivity()).getObj().setCityList(tempSlected);
                ((FeaturesFragmentActivity) getActivity()).setCityNameTag(convertArrayToCsv(adp.getTagsList()));
                Intent sendBackIntent = new Intent();
                sendBackIntent.putExtra("result", "");
                sendBackIntent.putExtra("tag", ((FeaturesFragmentActivity) getActivity()).getCityNameTag());
                sendBackIntent.putExtra("resultObj", ((FeaturesFragmentActivity) getActivity()).getObj());
                getActivity().setResult(Activity.RESULT_OK, sendBackIntent);
                getActivity().finish();
            }
        });

        myLocationBtn = (Button) view.findViewById(R.id.location_btn);
        myLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so this press goes on with whatever mLastLocation
                // already holds. A grant only helps a later press, through
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                PERMISSION_ACCESS_COARSE_LOCATION);
                    }
                }
                if (mLastLocation != null) {
                    gcd = new Geocoder(getContext(), Locale.getDefault());
                    List<Address> addresses = null;
                    try {
                        // At most one address is asked for. An IOException from the geocoder
                        // leaves addresses null and leads to the unknown-location toast.
                        addresses = gcd.getFromLocation(mLastLocation.getLatitude(), mLastLocation.getLongitude(), 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (addresses != null && addresses.size() > 0) {
                        String city_title = "";
                        // Prefers the locality and falls back to the address line at index 1. Both
                        // are lowercased for a case-insensitive match, so a locality "Dubai"
                        // matches a city titled "DUBAI".
                        if (addresses.get(0).getLocality() != null) {
                            city_title = addresses.get(0).getLocality().toLowerCase();
                        } else if (addresses.get(0).getAddressLine(1) != null) {
                            city_title = addresses.get(0).getAddressLine(1).toLowerCase();
                        }
                        if (city_title != null && !city_title.equals("")) {
                            // The loop does not stop at a match, so if several titles match, the
                            // last one wins. With an empty cityList nothing matches and the
                            // not-registered toast shows.
                            for (int j = 0; j < cityList.size(); j++) {
                                if (cityList.get(j).getTitle().toLowerCase().equals(city_title)) {
                                    city = cityList.get(j);
                                }
                            }
                            // A match replaces the filter's city list with that single ID and sets
                            // the city tag to its title. The filter then goes back with the same
                            // extras as the submit button.
                            if (city != null) {
                                ((FeaturesFragmentActivity) getActivity()).setCityNameTag(city.getTitle());
                                List<String> listofcities = new ArrayList<>();
                                listofcities.add(city.getId());
                                ((FeaturesFragmentActivity) getActivity()).getObj().setCityList(listofcities);
                                Intent sendBackIntent = new Intent();
                                sendBackIntent.putExtra("result", "");
                                sendBackIntent.putExtra("resultObj", ((FeaturesFragmentActivity) getActivity()).getObj());
                                sendBackIntent.putExtra("tag", ((FeaturesFragmentActivity) getActivity()).getCityNameTag());
                                getActivity().setResult(Activity.RESULT_OK, sendBackIntent);
                                getActivity().finish();
                            } else {
                                Toast.makeText(getContext(), getContext().getString(R.string.not_registered_location), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), getContext().getString(R.string.unknown_location), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), getContext().getString(R.string.unknown_location), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.unavailable_location), Toast.LENGTH_SHORT).show();
                }
            }
        });
        populateCitySpinner(countryId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_ACCESS_COARSE_LOCATION:
                // Only the first result is checked, since only one permission is requested. On a
                // grant, a client that is already connected reads the location at once through a
                // direct onConnected call; otherwise onConnected runs when the connection
                // completes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permission Granted", Toast.LENGTH_SHORT).show();
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        onConnected(null);
                    }
                } else {
                    Toast.makeText(getActivity(), "Need your location!", Toast.LENGTH_SHORT).show();
                }

        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // From Android M the permission is checked at run time, so the location is read only when
        // it is granted, and a missing fix shows the unavailable toast. Below M, permissions are
        // granted at install, and a SecurityException is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                try {
                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                            mGoogleApiClient);
                    if (mLastLocation != null) {
                    } else {
                        Toast.makeText(getContext(), getContext().getString(R.string.unavailable_location), Toast.LENGTH_SHORT).show();

                    }
                } catch (SecurityException se) {
                    Toast.makeText(getContext(), getContext().getString(R.string.unavailable_location), Toast.LENGTH_SHORT).show();

                }
            }
        } else {
            try {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                        mGoogleApiClient);
            } catch (SecurityException se) {
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onStart() {
        // Connecting here pairs with the disconnect in onStop, so onConnected runs again each time
        // the fragment is started.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    public void onStop() {
        // The pending city request is cancelled before the client disconnects, so it stops when
        // the fragment stops.
        if (getFinanceCities != null) {
            if (getFinanceCities.isExecuted() && !getFinanceCities.isCanceled()) {
                getFinanceCities.cancel();
            }
        }

        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Same joining as in CheckBoxGrouped: ["1","4"] gives "1,4", and an empty list gives "".
     */
    public String convertArrayToCsv(List<String> strArray) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strArray.size(); i++) {
            sb.append(strArray.get(i));
            if (i != strArray.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    private void populateCitySpinner(String id) {
    }
}
