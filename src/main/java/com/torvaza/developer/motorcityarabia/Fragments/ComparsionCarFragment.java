/*
 * Lets the user pick two cars side by side through cascading brand, model, year and vehicle
 * spinners, then loads both cars' details into a comparison sheet. The brand list is fetched once
 * when the view is created. Each later selection stores its id in the per-side string fields (bid,
 * mid, year, vehId), resets every id below it to "0", and then either requests the next list or
 * resets the lower spinners. The compare button reads both vehicle ids and fires two independent
 * single-car requests, whose callbacks write into the tv and img view lists: even indices for the
 * first car, odd for the second. Every Retrofit call is kept in a field so onStop can cancel it,
 * and one progress dialog field is shown before the list requests and dismissed in their
 * callbacks.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.CarListingActivity;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.Features;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.SingleNewCarResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts both comparison sides in one fragment. Every list, adapter, id and call field exists once
 * per side with a 1 or 2 suffix, and the two halves are mirrored by hand, so a change on one side
 * usually needs the same change on the other. It implements Picasso's Listener through
 * onImageLoadFailed near the end.
 */
public class ComparsionCarFragment extends Fragment implements com.squareup.picasso.Picasso.Listener {

    /**
     * ListingCar puts the search parcel under LISTING_KEY and the BRAND_FRAG value under
     * SOURCE_KEY, so the receiving listing activity has to read the same strings.
     */
    private final String LISTING_KEY = "PARCELABLE_SEARCH";
    private final String SOURCE_KEY = "SOURCE";
    private final String BRAND_FRAG = "BRAND_FRAGMENT";

    /**
     * Language code sent with the brand, model, vehicle and single-car requests; the year request
     * takes no language. The default "en" is replaced in onViewCreated by the host HomeActivity's
     * value before any request is made.
     */
    String lang = "en";

    /**
     * Each spinner field is bound here by ButterKnife and assigned again in onViewCreated with
     * findViewById on the same id, so both lookups must keep naming the same layout id.
     */
    @BindView(R.id.first_car_brand_spinner)

    Spinner brandSpinner1;


    @BindView(R.id.second_car_brand_spinner)
    Spinner brandSpinner2;


    @BindView(R.id.first_car_model_spinner)
    Spinner modelSpinner1;


    @BindView(R.id.second_car_model_spinner)
    Spinner modelSpinner2;


    @BindView(R.id.first_car_year_spinner)
    Spinner yearSpinner1;


    @BindView(R.id.second_car_year_spinner)
    Spinner yearSpinner2;


    /**
     * The vehicle spinners list concrete cars for the chosen brand, model and year. Choosing one
     * sets vehId and carType for that side and shows its title and main image.
     */
    @BindView(R.id.first_car_title_spinner)
    Spinner vehSpinner1;


    @BindView(R.id.second_car_title_spinner)
    Spinner vehSpinner2;


    /**
     * Detail buttons act only after a comparison response has stored car1 or car2; before that a
     * click does nothing.
     */
    @BindView(R.id.first_car_detail_btn)
    Button firstCarDetailBtn;


    @BindView(R.id.second_car_detail_btn)
    Button secondCarDetailBtn;

    /**
     * Search buttons open a listing for the side's brand, model and car type, and need all three
     * to be positive numbers.
     */
    @BindView(R.id.first_car_search_btn)
    Button firstCarSearchBtn;


    @BindView(R.id.second_car_search_btn)
    Button secondCarSearchBtn;

    /**
     * Captured in onViewCreated; the brand callback returns early when this is null or the
     * fragment is no longer added.
     */
    Activity activity;

    @BindView(R.id.make_wrapper)
    LinearLayout make_wrapper;

    /**
     * Adapters are never updated in place. Each refill builds a new ArrayAdapter over the cleared
     * list and sets it on the spinner, which also moves the selection back to position 0.
     */
    ArrayAdapter<SpinnerModel> brandAdapter1, brandAdapter2, modelAdapter1, modelAdapter2,
            yearAdapter1, yearAdapter2, vehAdapter1, vehAdapter2;

    /**
     * Backing lists for the spinners. Every fill path clears a list and first adds a SpinnerModel
     * with id "0" and a prompt title. Index 0 is therefore always the prompt, which the listeners
     * read as nothing chosen, and real server entries follow from index 1.
     */
    List<SpinnerModel> brandList1 = new ArrayList<>();
    List<SpinnerModel> brandList2 = new ArrayList<>();

    List<SpinnerModel> modelList1 = new ArrayList<>();
    List<SpinnerModel> modelList2 = new ArrayList<>();

    /**
     * The year lists keep the server's year entries. The year listener stores an entry's title,
     * not its id, as the selected year, and that title is what the vehicle request receives.
     */
    List<SpinnerModel> yearList1 = new ArrayList<>();
    List<SpinnerModel> yearlist2 = new ArrayList<>();

    List<SpinnerModel> vehList1 = new ArrayList<>();
    List<SpinnerModel> vehList2 = new ArrayList<>();

    @BindView(R.id.first_car_title)
    TextView firstCarName;

    @BindView(R.id.second_car_title)
    TextView secondCarName;

    @BindView(R.id.first_car_img)
    ImageView imageView1;


    @BindView(R.id.second_car_img)
    ImageView imageView2;

    /**
     * Views of the comparison sheet addressed by position. img holds image slots in pairs: 0/1
     * front, 2/3 rear, 4/5 interior, 6/7 exterior, 8/9 dashboard, 10/11 wheel. tv holds text rows
     * in pairs, even for the first car and odd for the second. Pairs 0/1 to 22/23 are title,
     * price, kilometers, body style, engine size, engine capacity, transmission, torque, horse
     * power, fuel type, fuel economy and fuel consumption; 24/25 to 54/55 are feature rows. The
     * lists need at least 12 and 56 entries.
     */
    List<ImageView> img;
    List<TextView> tv;
    /**
     * Last single-car results per side, taken from the first item of each response; the detail
     * buttons read their product id and type.
     */
    SingleNewCarModel car1, car2;

    /**
     * Current selection per side as strings, where "0" means unset and null means the spinner has
     * not reported a selection yet. Brand, model and year listeners reset every lower field to
     * "0". carType is set only when a real vehicle is chosen and no listener resets it, so it
     * keeps the type of the last vehicle picked on that side. Example: brand "4" then model "9"
     * gives bid1 "4", mid1 "9", year1 "0", vehId1 "0".
     */
    String bid1, mid1, year1, vehId1, bid2, mid2, year2, vehId2, carType1 = "0", carType2 = "0";
    /**
     * Root view inflated in onCreateView.
     */
    View myView;


    /**
     * Shows the comparison once both sides have a positive vehicle id.
     */
    @BindView(R.id.compare_btn)
    Button compareBtn;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public ComparsionCarFragment() {

    }

    /**
     * Comparison sheet. The compare button makes it visible, and so does whichever single-car
     * reply brings counter to 2; no code here hides it again.
     */
    @BindView(R.id.bottom_data_wrapper)
    LinearLayout bottomSheet;

    BottomSheetBehavior bottomSheetBehavior;

    /**
     * Special-price labels shown next to the struck regular price when a car has a special price,
     * and hidden otherwise.
     */
    @BindView(R.id.first_car_small_price)
    TextView sPrice1;

    @BindView(R.id.second_car_small_price)
    TextView sPrice2;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        myView = inflater.inflate(R.layout.frag_comp_cars_layout, container, false);

        return myView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Binding must run before any listener is set, since the buttons come from the @BindView
        // fields.
        ButterKnife.bind(this, view);
        activity = getActivity();

        bottomSheet = view.findViewById(R.id.bottom_data_wrapper);

        // car1 stays null until populateCar1Info has received a non-empty result, so an early tap
        // is ignored. DetailCar then parses the stored product id and type as integers.
        firstCarDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (car1 != null) {
                    DetailCar(car1.getProduct_id(), car1.getProduct_type());
                }
            }
        });

        // Second-side mirror of the first detail button, reading car2.
        secondCarDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (car2 != null) {
                    DetailCar(car2.getProduct_id(), car2.getProduct_type());
                }
            }
        });

        // All three ids must be non-null and parse to at least 1. Example: bid1 "4", mid1 "9",
        // carType1 "0" (no vehicle chosen yet) fails the third test, so nothing opens. Because
        // carType1 survives brand and model changes, after one vehicle has been picked only brand
        // and model must be set again.
        firstCarSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bid1 != null && mid1 != null && carType1 != null) {
                    if (Integer.parseInt(bid1) >= 1 && Integer.parseInt(mid1) >= 1 && Integer.parseInt(carType1) >= 1) {
                        ListingCar(bid1, mid1, carType1);
                    }
                }
            }
        });

        // Mirror of the first search button, using the second side's fields.
        secondCarSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bid2 != null && mid2 != null && carType2 != null) {
                    if (Integer.parseInt(bid2) >= 1 && Integer.parseInt(mid2) >= 1 && Integer.parseInt(carType2) >= 1) {
                        ListingCar(bid2, mid2, carType2);
                    }
                }
            }
        });


        // Both vehicle ids must be non-null and at least 1, and the && order means parseInt runs
        // only on non-null values. The sheet is shown at once and the two requests run
        // independently, so either side may be filled first.
        compareBtn = view.findViewById(R.id.compare_btn);
        compareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                make_wrapper.getParent().requestChildFocus(make_wrapper, make_wrapper);
                if (vehId1 != null && vehId2 != null && Integer.parseInt(vehId1) >= 1 && Integer.parseInt(vehId2) >= 1) {
                    bottomSheet.setVisibility(View.VISIBLE);
                    populateCar1Info();
                    populateCar2Info();
                }
            }
        });


        firstCarName = view.findViewById(R.id.first_car_title);
        secondCarName = view.findViewById(R.id.second_car_title);
        imageView1 = view.findViewById(R.id.first_car_img);
        imageView2 = view.findViewById(R.id.second_car_img);


        // The cast requires this fragment to be hosted by HomeActivity; in any other activity it
        // throws ClassCastException.
        lang = ((HomeActivity) getActivity()).getLang();
        brandSpinner1 = view.findViewById(R.id.first_car_brand_spinner);
        brandSpinner2 = view.findViewById(R.id.second_car_brand_spinner);
        modelSpinner1 = view.findViewById(R.id.first_car_model_spinner);
        modelSpinner2 = view.findViewById(R.id.second_car_model_spinner);
        yearSpinner1 = view.findViewById(R.id.first_car_year_spinner);
        yearSpinner2 = view.findViewById(R.id.second_car_year_spinner);
        vehSpinner1 = view.findViewById(R.id.first_car_title_spinner);
        vehSpinner2 = view.findViewById(R.id.second_car_title_spinner);


        // Prompt entries go in before the adapters exist, so each spinner first shows its prompt
        // at position 0. The brand spinners get no adapter here; they receive one only when the
        // brand request returns a non-empty list.
        brandList1.add(new SpinnerModel("0", getString(R.string.select_make)));
        brandList2.add(new SpinnerModel("0", getString(R.string.select_make)));

        modelList1.add(new SpinnerModel("0", getString(R.string.model)));
        modelList2.add(new SpinnerModel("0", getString(R.string.model)));

        vehList1.add(new SpinnerModel("0", getString(R.string.select_vehicle)));
        vehList2.add(new SpinnerModel("0", getString(R.string.select_vehicle)));

        yearList1.add(new SpinnerModel("0", getString(R.string.model_year)));
        yearlist2.add(new SpinnerModel("0", getString(R.string.model_year)));

        // Model, year and vehicle spinners start with adapters over the prompt-only lists, and
        // their listeners, attached further down, see id "0" for that entry.
        modelAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, modelList1);
        modelAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, modelList2);
        modelSpinner1.setAdapter(modelAdapter1);
        modelSpinner2.setAdapter(modelAdapter2);


        yearAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, yearList1);
        yearAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, yearlist2);
        yearSpinner1.setAdapter(yearAdapter1);
        yearSpinner2.setAdapter(yearAdapter2);


        vehAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, vehList1);
        vehAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, vehList2);

        vehSpinner1.setAdapter(vehAdapter1);
        vehSpinner2.setAdapter(vehAdapter2);

        // Shown for the brand request and dismissed in both of its callbacks.
        showProgressDialog();


        // Kept in getMake so onStop can cancel it if the fragment stops before the brand list
        // arrives.
        getMake = ApiClient.getClientNonCached().create(ApiInterface.class).getProductBrands(lang);
        getMake.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {

                // Dismissed before any check, so a non-200 or empty reply still closes the dialog.
                cancelProgressDialog();
                if (response.code() == 200) {


                    // A non-200 status or an empty result leaves the brand spinners without any
                    // adapter. The body is read without a null check, so a 200 reply must carry
                    // one.
                    if (response.body().getResult().size() > 0) {
                        // The reply can arrive after the fragment is detached. getString and
                        // getContext below need an attached fragment, so the update is dropped in
                        // that case.
                        if (!isAdded() || activity == null) {
                            return;
                        }

                        // Each side gets its own list and adapter built from the same result
                        // items, so the two brand spinners select independently.
                        brandList1.clear();
                        brandList1.add(new SpinnerModel("0", getString(R.string.select_make)));
                        brandList1.addAll(response.body().getResult());
                        brandAdapter1 = new ArrayAdapter<>(getContext(), R.layout.spinner_item_small, brandList1);
                        brandSpinner1.setAdapter(brandAdapter1);


                        brandList2.clear();
                        brandList2.add(new SpinnerModel("0", getString(R.string.select_make)));
                        brandList2.addAll(response.body().getResult());
                        brandAdapter2 = new ArrayAdapter<>(getContext(), R.layout.spinner_item_small, brandList2);
                        brandSpinner2.setAdapter(brandAdapter2);
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
            }

        });

        // Choosing a brand clears the model, year and vehicle ids for side 1. A real brand
        // requests its models, while the prompt entry resets the lower three spinners. Example:
        // picking id "4" sets bid1 "4" and mid1 "0", then calls populateModel1Spinner("4").
        brandSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerModel b = (SpinnerModel) parent.getSelectedItem();
                bid1 = b.getId();
                mid1 = "0";
                year1 = "0";
                vehId1 = "0";
                if (!b.getId().equals("0")) {
                    populateModel1Spinner(b.getId());
                } else {
                    clearCar1();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Side 2 mirror of the brand handler above, using the side 2 fields and methods.
        brandSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerModel b = (SpinnerModel) parent.getSelectedItem();
                bid2 = b.getId();
                mid2 = "0";
                year2 = "0";
                vehId2 = "0";
                if (!b.getId().equals("0")) {
                    populateModel2Spinner(b.getId());
                } else {
                    clearCar2();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



        // A real model requests its years, using bid1 from the brand handler. The prompt clears
        // the year and vehicle spinners and the side 1 image. If bid1 is still null,
        // populateYear1Spinner shows the "error1" toast instead of requesting.
        modelSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerModel b = (SpinnerModel) parent.getSelectedItem();
                mid1 = b.getId();
                year1 = "0";
                vehId1 = "0";
                if (!b.getId().equals("0")) {
                    populateYear1Spinner(bid1, mid1);
                } else {
                    clearCar1YearVeh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Side 2 mirror of the model handler, using bid2 and the side 2 clear method.
        modelSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerModel b = (SpinnerModel) parent.getSelectedItem();
                mid2 = b.getId();
                year2 = "0";
                vehId2 = "0";
                if (!b.getId().equals("0")) {
                    populateYear2Spinner(bid2, mid2);
                } else {
                    clearCar2YearVeh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The entry's id only decides whether a real year was picked; its title is what gets
        // stored and sent. Example: an entry with id "3" and title "2020" sets year2 to "2020" and
        // requests vehicles for bid2, mid2 and "2020". On the prompt, year2 holds the prompt's
        // title text, and only the vehicle spinner and image are cleared.
        yearSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerModel y = (SpinnerModel) parent.getSelectedItem();
                year2 = y.getTitle();
                vehId2 = "0";
                // Ids must be numeric text, or parseInt throws NumberFormatException.
                if (Integer.parseInt(y.getId()) > 0) {
                    populate2VehicleNames(bid2, mid2, year2);
                } else {
                    clearCar2Veh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Side 1 mirror of the year handler, storing the title in year1.
        yearSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerModel y = (SpinnerModel) parent.getSelectedItem();
                year1 = y.getTitle();
                vehId1 = "0";
                if (Integer.parseInt(y.getId()) > 0) {
                    populate1VehicleNames(bid1, mid1, year1);
                } else {
                    clearCar1Veh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only a positive id updates the title, carType1 and image. Choosing the prompt just sets
        // vehId1 to "0" and leaves the previous title and car type in place. The title's second
        // line is the label getCarType returns for the entry's extras1 code, and the image address
        // is a fixed prefix plus the entry's main image name.
        vehSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerModel veh = (SpinnerModel) parent.getSelectedItem();

                vehId1 = veh.getId();
                if (Integer.parseInt(veh.getId()) > 0) {
                    firstCarName.setText(veh.getTitle() + "\n" + getCarType(veh.getExtras1()));
                    carType1 = veh.getExtras1();
                    String url = "https://www.carportal.example/img/product/390x210x1-" + veh.getMain_image();
                    // replaceAll takes a regular expression, but a single space matches literally.
                    // Example: "a b.jpg" becomes "a%20b.jpg", so Uri.parse gets no raw spaces.
                    url = url.replaceAll(" ", "%20");
                    Uri uri = Uri.parse(url);
                    // Picasso loads asynchronously and shows the progress drawable until the image
                    // arrives.
                    Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(imageView1);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Side 2 mirror, writing secondCarName, carType2 and imageView2.
        vehSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerModel veh = (SpinnerModel) parent.getSelectedItem();

                vehId2 = veh.getId();
                if (Integer.parseInt(veh.getId()) > 0) {
                    secondCarName.setText(veh.getTitle() + "\n" + getCarType(veh.getExtras1()));
                    carType2 = veh.getExtras1();
                    String url = "https://www.carportal.example/img/product/390x210x1-" + veh.getMain_image();
                    url = url.replaceAll(" ", "%20");
                    Uri uri = Uri.parse(url);
                    Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(imageView2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    /**
     * counter counts successful single-car replies, shared by both sides; the reply that brings it
     * to 2 resets it to 0 and makes the sheet visible. It grows only on status 200, so after a
     * failed or non-200 reply the next comparison continues from the leftover count. Example: side
     * 1 fails and side 2 succeeds, leaving counter at 1; the next comparison's first success
     * brings it to 2.
     */
    Call<SingleNewCarResponse> getSingleCar1, getSingleCar2;
    int counter = 0;

    /**
     * Requests full details for vehId1 and fills the even-index image and text slots. It relies on
     * the compare button having checked that vehId1 is a positive number.
     */
    private void populateCar1Info() {
        getSingleCar1 = ApiClient.getClientNonCached().create(ApiInterface.class).getSingleCar(lang, Integer.parseInt(vehId1));
        getSingleCar1.enqueue(new Callback<SingleNewCarResponse>() {
            @Override
            public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {

                if (response.code() == 200) {
                    // Counter step shared with populateCar2Info; see the counter field.
                    counter += 1;

                    if (counter == 2) {
                        counter = 0;
                        bottomSheet.setVisibility(View.VISIBLE);
                    }

                    // Only the first result is used. An empty list leaves the previous values in
                    // every side 1 slot.
                    List<SingleNewCarModel> dlist = response.body().getResult();
                    if (dlist.size() > 0) {


                        SingleNewCarModel model = dlist.get(0);
                        // car1 is stored before the views are filled, so the first detail button
                        // opens this car.
                        car1 = model;
                        // Each image slot loads only when its name is non-empty. There is no else
                        // branch, so a missing image leaves the slot showing whatever it held from
                        // an earlier comparison.
                        if (model.getFront_image() != null && !model.getFront_image().equals("")) {
                            String url = "https://www.carportal.example/img/product/390x210x1-" + model.getFront_image();
                            url = url.replaceAll(" ", "%20");
                            Uri uri = Uri.parse(url);
                            Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(img.get(0));
                        }
                        if (model.getRear_image() != null && !model.getRear_image().equals("")) {
                            String url = "https://www.carportal.example/img/product/390x210x1-" + model.getRear_image();
                            url = url.replaceAll(" ", "%20");
                            Uri uri = Uri.parse(url);
                            Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(img.get(2));
                        }
                        if (model.getInterior_image() != null && !model.getInterior_image().equals("")) {
                            String url = "https://www.carportal.example/img/product/390x210x1-" + model.getInterior_image();
                            url = url.replaceAll(" ", "%20");
                            Uri uri = Uri.parse(url);
                            Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(img.get(4));
                        }
                        if (model.getExterior_image() != null && !model.getExterior_image().equals("")) {
                            String url = "https://www.carportal.example/img/product/390x210x1-" + model.getExterior_image();
                            url = url.replaceAll(" ", "%20");
                            Uri uri = Uri.parse(url);
                            Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(img.get(6));
                        }
                        if (model.getDashboard_image() != null && !model.getDashboard_image().equals("")) {
                            String url = "https://www.carportal.example/img/product/390x210x1-" + model.getDashboard_image();
                            url = url.replaceAll(" ", "%20");
                            Uri uri = Uri.parse(url);
                            Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(img.get(8));
                        }
                        if (model.getWheel_image() != null && !model.getWheel_image().equals("")) {
                            String url = "https://www.carportal.example/img/product/390x210x1-" + model.getWheel_image();
                            url = url.replaceAll(" ", "%20");
                            Uri uri = Uri.parse(url);
                            Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(img.get(10));
                        }

                        // The title falls back to the not_attempted text when it is null or empty.
                        if (model.getTitle() == null || model.getTitle().equals("")) {
                            tv.get(0).setText(getString(R.string.not_attempted));
                        } else {
                            tv.get(0).setText(model.getTitle());
                        }
                        // Prices are whole-number strings parsed with parseInt. Null, empty or
                        // non-positive gives contact_dealer; a positive value is formatted by
                        // FormatAndRegexUtility and followed by the currency text. Example: "0"
                        // shows contact_dealer, while "45000" shows the formatted number then the
                        // curr string. A decimal such as "45000.5" makes parseInt throw.
                        if (model.getPrice() != null) {

                            if (!model.getPrice().equals("") && Integer.parseInt(model.getPrice()) > 0) {
                                tv.get(2).setText(FormatAndRegexUtility.getInstance().formatViewsCount(model.getPrice()) + " " + getString(R.string.curr));
                            } else {
                                tv.get(2).setText(getString(R.string.contact_dealer));
                            }
                        } else {
                            tv.get(2).setText(getString(R.string.contact_dealer));
                        }

                        // A positive special price is shown in sPrice1. The regular price then
                        // gets the strike background and black text. Otherwise sPrice1 is hidden
                        // and the strike background removed.
                        if (model.getPrice_special() != null) {

                            if (!model.getPrice_special().equals("") && Integer.parseInt(model.getPrice_special()) > 0) {
                                sPrice1.setVisibility(View.VISIBLE);
                                sPrice1.setText(FormatAndRegexUtility.getInstance().formatViewsCount(model.getPrice_special()) + " " + getString(R.string.curr));
                                tv.get(2).setBackgroundResource(R.drawable.strike_selector);
                                tv.get(2).setTextColor(Color.BLACK);
                            } else {
                                sPrice1.setVisibility(View.GONE);
                                tv.get(2).setBackgroundResource(0);
                            }
                        } else {
                            sPrice1.setVisibility(View.GONE);
                            tv.get(2).setBackgroundResource(0);
                        }


                        // Kilometers: null shows new_just, empty or a value of 1 or less shows
                        // "-", and anything above 1 shows the raw text. Example: "1" shows "-",
                        // while "1200" shows "1200".
                        if (model.getKilometers() != null) {

                            if (!model.getKilometers().equals("") && Integer.parseInt(model.getKilometers()) > 1) {
                                tv.get(4).setText(model.getKilometers());
                            } else {
                                tv.get(4).setText("-");
                            }
                        } else {
                            tv.get(4).setText(getString(R.string.new_just));
                        }
                        // The remaining spec rows, from body style to fuel consumption, share one
                        // rule: null or empty shows not_attempted, otherwise the raw string is
                        // shown. They fill tv 6 to 22 in steps of two.
                        if (model.getBodystyle() != null) {

                            if (!model.getBodystyle().equals("")) {
                                tv.get(6).setText(model.getBodystyle());
                            } else {
                                tv.get(6).setText(getString(R.string.not_attempted));
                            }
                        } else {
                            tv.get(6).setText(getString(R.string.not_attempted));
                        }
                        if (model.getEngine_size() != null) {

                            if (!model.getEngine_size().equals("")) {
                                tv.get(8).setText(model.getEngine_size());
                            } else {
                                tv.get(8).setText(getString(R.string.not_attempted));
                            }
                        } else {
                            tv.get(8).setText(getString(R.string.not_attempted));
                        }
                        if (model.getEngine_capacity() != null) {

                            if (!model.getEngine_capacity().equals("")) {
                                tv.get(10).setText(model.getEngine_capacity());
                            } else {
                                tv.get(10).setText(getString(R.string.not_attempted));
                            }
                        } else {
                            tv.get(10).setText(getString(R.string.not_attempted));
                        }
                        if (model.getTransmission() != null) {

                            if (!model.getTransmission().equals("")) {
                                tv.get(12).setText(model.getTransmission());
                            } else {
                                tv.get(12).setText(getString(R.string.not_attempted));
                            }
                        } else {

                            tv.get(12).setText(getString(R.string.not_attempted));
                        }
                        if (model.getTorque() != null) {

                            if (!model.getTorque().equals("")) {
                                tv.get(14).setText(model.getTorque());
                            } else {
                                tv.get(14).setText(getString(R.string.not_attempted));
                            }
                        } else {

                            tv.get(14).setText(getString(R.string.not_attempted));
                        }
                        if (model.getHorse_power() != null) {

                            if (!model.getHorse_power().equals("")) {
                                tv.get(16).setText(model.getHorse_power());
                            } else {

                                tv.get(16).setText(getString(R.string.not_attempted));
                            }
                        } else {
                            tv.get(16).setText(getString(R.string.not_attempted));
                        }
                        if (model.getFuel_type() != null) {
                            if (!model.getFuel_type().equals("")) {
                                tv.get(18).setText(model.getFuel_type());
                            } else {
                                tv.get(18).setText(getString(R.string.not_attempted));
                            }
                        } else {

                            tv.get(18).setText(getString(R.string.not_attempted));
                        }
                        if (model.getFuel_economy() != null) {

                            if (!model.getFuel_economy().equals("")) {
                                tv.get(20).setText(model.getFuel_economy());
                            } else {

                                tv.get(20).setText(getString(R.string.not_attempted));
                            }
                        } else {

                            tv.get(20).setText(getString(R.string.not_attempted));
                        }

                        if (model.getFuel_consumption() != null) {

                            if (!model.getFuel_consumption().equals("")) {
                                tv.get(22).setText(model.getFuel_consumption());
                            } else {
                                tv.get(22).setText(getString(R.string.not_attempted));
                            }
                        } else {

                            tv.get(22).setText(getString(R.string.not_attempted));
                        }

                        // Feature rows: each text view shows the feature with the matching attribute id

                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            // For each feature row the list is scanned from the start. Every
                            // non-matching entry writes not_attempted; the first entry whose id
                            // matches writes its value rendered by fromHtml (or not_attempted when
                            // the value is empty) and stops the scan. List order therefore does
                            // not matter, a later duplicate id is ignored, and an empty feature
                            // list leaves the row's earlier text untouched. Feature ids must be
                            // numeric strings.
                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 28) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(24).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(24).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(24).setText(getString(R.string.not_attempted));
                            }
                        }

                        // The remaining rows use the same scan: ids 27, 26, 25, 21, 17, 22, 15,
                        // 10, 23, 1, 19, 14, 18, 24 and 13 fill tv 26 to 54 in steps of two, in
                        // that order.
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 27) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(26).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(26).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(26).setText(getString(R.string.not_attempted));
                            }
                        }

                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 26) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(28).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(28).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(28).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 25) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(30).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(30).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(30).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 21) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(32).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(32).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(32).setText(getString(R.string.not_attempted));
                            }
                        }

                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 17) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(34).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(34).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(34).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 22) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(36).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(36).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(36).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 15) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(38).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(38).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(38).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 10) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(40).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(40).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(40).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 23) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(42).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {
                                    tv.get(42).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(42).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 1) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(44).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(44).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(44).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 19) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(46).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(46).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(46).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 14) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(48).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(48).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(48).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 18) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(50).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(50).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(50).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 24) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(52).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(52).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(52).setText(getString(R.string.not_attempted));
                            }
                        }

                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 13) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(54).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(54).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(54).setText(getString(R.string.not_attempted));
                            }
                        }


                        return;
                    }
                }
            }

            // A failure changes nothing: the sheet keeps side 1's old values and counter is not
            // advanced.
            @Override
            public void onFailure(Call<SingleNewCarResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Side 2 counterpart of populateCar1Info, filling the odd-index slots from vehId2.
     */
    private void populateCar2Info() {
        resetCar(car1);
        getSingleCar2 = ApiClient.getClientNonCached().create(ApiInterface.class).getSingleCar(lang, Integer.parseInt(vehId2));
        getSingleCar2.enqueue(new Callback<SingleNewCarResponse>() {
            @Override
            public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {
                if (response.code() == 200) {
                    counter += 1;
                    if (counter == 2) {
                        counter = 0;
                        bottomSheet.setVisibility(View.VISIBLE);
                    }

                    List<SingleNewCarModel> dlist = response.body().getResult();
                    if (dlist.size() > 0) {


                        SingleNewCarModel model = dlist.get(0);
                        // car2 is stored before the views are filled, so the second detail button
                        // opens this car.
                        car2 = model;
                        // The odd image slots follow the same non-empty rule as side 1, so missing
                        // names keep earlier images.
                        if (model.getFront_image() != null && !model.getFront_image().equals("")) {
                            String url = "https://www.carportal.example/img/product/390x210x1-" + model.getFront_image();
                            url = url.replaceAll(" ", "%20");
                            Uri uri = Uri.parse(url);
                            Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(img.get(1));
                        }
                        if (model.getRear_image() != null && !model.getRear_image().equals("")) {
                            String url = "https://www.carportal.example/img/product/390x210x1-" + model.getRear_image();
                            url = url.replaceAll(" ", "%20");
                            Uri uri = Uri.parse(url);
                            Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(img.get(3));
                        }
                        if (model.getInterior_image() != null && !model.getInterior_image().equals("")) {
                            String url = "https://www.carportal.example/img/product/390x210x1-" + model.getInterior_image();
                            url = url.replaceAll(" ", "%20");
                            Uri uri = Uri.parse(url);
                            Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(img.get(5));
                        }
                        if (model.getExterior_image() != null && !model.getExterior_image().equals("")) {
                            String url = "https://www.carportal.example/img/product/390x210x1-" + model.getExterior_image();
                            url = url.replaceAll(" ", "%20");
                            Uri uri = Uri.parse(url);
                            Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(img.get(7));
                        }
                        if (model.getDashboard_image() != null && !model.getDashboard_image().equals("")) {
                            String url = "https://www.carportal.example/img/product/390x210x1-" + model.getDashboard_image();
                            url = url.replaceAll(" ", "%20");
                            Uri uri = Uri.parse(url);
                            Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(img.get(9));
                        }
                        if (model.getWheel_image() != null && !model.getWheel_image().equals("")) {
                            String url = "https://www.carportal.example/img/product/390x210x1-" + model.getWheel_image();
                            url = url.replaceAll(" ", "%20");
                            Uri uri = Uri.parse(url);
                            Picasso.with(getContext()).load(uri).placeholder(R.drawable.progress_animation).into(img.get(11));
                        }

                        if (model.getTitle() == null || model.getTitle().equals("")) {
                            tv.get(1).setText(getString(R.string.not_attempted));
                        } else {
                            tv.get(1).setText(model.getTitle());
                        }
                        // On this side only an empty string or the exact text "0" means no price;
                        // any other text goes to the formatter without parsing. Example: "0" gives
                        // contact_dealer, while "45000" gives the formatted price with currency.
                        if (model.getPrice() != null) {

                            if (model.getPrice().equals("") || model.getPrice().equals("0")) {
                                tv.get(3).setText(getString(R.string.contact_dealer));
                            } else {
                                tv.get(3).setText(FormatAndRegexUtility.getInstance().formatViewsCount(model.getPrice()) + " " + getString(R.string.curr));
                            }
                        } else {
                            tv.get(3).setText(getString(R.string.contact_dealer));
                        }

                        if (model.getPrice_special() != null) {

                            // On this side the special price must be above 1 to be shown. Otherwise
                            // sPrice2 is hidden and the strike background removed.
                            if (!model.getPrice_special().equals("") && Integer.parseInt(model.getPrice_special()) > 1) {
                                sPrice2.setVisibility(View.VISIBLE);
                                sPrice2.setText(FormatAndRegexUtility.getInstance().formatViewsCount(model.getPrice_special()) + " " + getString(R.string.curr));
                                tv.get(3).setBackgroundResource(R.drawable.strike_selector);
                                tv.get(3).setTextColor(Color.BLACK);
                            } else {
                                sPrice2.setVisibility(View.GONE);
                                tv.get(3).setBackgroundResource(0);
                            }
                        } else {
                            sPrice2.setVisibility(View.GONE);
                            tv.get(3).setBackgroundResource(0);
                        }


                        // Same kilometer rule as side 1, written to tv 5.
                        if (model.getKilometers() != null) {

                            if (!model.getKilometers().equals("") && Integer.parseInt(model.getKilometers()) > 1) {
                                tv.get(5).setText(model.getKilometers());
                            } else {
                                tv.get(5).setText("-");
                            }
                        } else {
                            tv.get(5).setText(getString(R.string.new_just));
                        }
                        if (model.getBodystyle() != null) {

                            if (!model.getBodystyle().equals("")) {
                                tv.get(7).setText(model.getBodystyle());
                            } else {
                                tv.get(7).setText(getString(R.string.not_attempted));
                            }
                        } else {
                            tv.get(7).setText(getString(R.string.not_attempted));
                        }


                        if (model.getEngine_size() != null) {

                            if (!model.getEngine_size().equals("")) {
                                tv.get(9).setText(model.getEngine_size());
                            } else {
                                tv.get(9).setText(getString(R.string.not_attempted));
                            }
                        } else {
                            tv.get(9).setText(getString(R.string.not_attempted));
                        }
                        if (model.getEngine_capacity() != null) {

                            if (!model.getEngine_capacity().equals("")) {
                                tv.get(11).setText(model.getEngine_capacity());
                            } else {
                                tv.get(11).setText(getString(R.string.not_attempted));
                            }
                        } else {
                            tv.get(11).setText(getString(R.string.not_attempted));
                        }
                        if (model.getTransmission() != null) {

                            if (!model.getTransmission().equals("")) {
                                tv.get(13).setText(model.getTransmission());
                            } else {
                                tv.get(13).setText(getString(R.string.not_attempted));
                            }
                        } else {

                            tv.get(13).setText(getString(R.string.not_attempted));
                        }
                        if (model.getTorque() != null) {

                            if (!model.getTorque().equals("")) {
                                tv.get(15).setText(model.getTorque());
                            } else {
                                tv.get(15).setText(getString(R.string.not_attempted));
                            }
                        } else {

                            tv.get(15).setText(getString(R.string.not_attempted));
                        }
                        if (model.getHorse_power() != null) {

                            if (!model.getHorse_power().equals("")) {
                                tv.get(17).setText(model.getHorse_power());
                            } else {

                                tv.get(17).setText(getString(R.string.not_attempted));
                            }
                        } else {

                            tv.get(17).setText(getString(R.string.not_attempted));
                        }
                        if (model.getFuel_type() != null) {

                            if (!model.getFuel_type().equals("")) {
                                tv.get(19).setText(model.getFuel_type());
                            } else {
                                tv.get(19).setText(getString(R.string.not_attempted));
                            }
                        } else {

                            tv.get(19).setText(getString(R.string.not_attempted));
                        }

                        if (model.getFuel_economy() != null) {

                            if (!model.getFuel_economy().equals("")) {
                                tv.get(21).setText(model.getFuel_economy());
                            } else {

                                tv.get(21).setText(getString(R.string.not_attempted));
                            }
                        } else {

                            tv.get(21).setText(getString(R.string.not_attempted));
                        }

                        if (model.getFuel_consumption() != null) {

                            if (!model.getFuel_consumption().equals("")) {
                                tv.get(23).setText(model.getFuel_consumption());
                            } else {
                                tv.get(23).setText(getString(R.string.not_attempted));
                            }
                        } else {

                            tv.get(23).setText(getString(R.string.not_attempted));
                        }

                        // Feature rows: each text view shows the feature with the matching attribute id
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            // Same id scan and id order as side 1, writing tv 25 to 55 in steps of
                            // two.
                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 28) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(25).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(25).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(25).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 27) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(27).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {
                                    tv.get(27).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(27).setText(getString(R.string.not_attempted));
                            }
                        }

                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 26) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(29).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(29).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(29).setText(getString(R.string.not_attempted));
                            }
                        }

                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 25) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(31).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(31).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(31).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 21) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(33).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(33).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(33).setText(getString(R.string.not_attempted));
                            }
                        }

                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 17) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(35).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(35).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(35).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 22) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(37).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(37).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(37).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 15) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(39).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(39).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(39).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 10) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(41).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(41).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(41).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 23) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(43).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {
                                    tv.get(43).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(43).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 1) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(45).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(45).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(45).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 19) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(47).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(47).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(47).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 14) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(49).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(49).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(49).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 18) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(51).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(51).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(51).setText(getString(R.string.not_attempted));
                            }
                        }
                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 24) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(53).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(53).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(53).setText(getString(R.string.not_attempted));
                            }
                        }

                        for (int i = 0; i < model.getFeatures().size(); i++) {

                            if (Integer.parseInt(model.getFeatures().get(i).getId()) == 13) {
                                if (!model.getFeatures().get(i).getAttr_value().equals("")) {
                                    tv.get(55).setText(fromHtml(model.getFeatures().get(i).getAttr_value()));
                                } else {

                                    tv.get(55).setText(getString(R.string.not_attempted));
                                }
                                break;
                            } else {
                                tv.get(55).setText(getString(R.string.not_attempted));
                            }
                        }


                        return;
                    }
                }
            }

            // The message is read into a local and not used further. The sheet keeps side 2's old
            // values and counter is not advanced.
            @Override
            public void onFailure(Call<SingleNewCarResponse> call, Throwable t) {
                String error = t.getLocalizedMessage();
            }
        });
    }

    /**
     * Loads the vehicles for one brand, model and year into side 1's vehicle spinner. Null inputs
     * show the "error1" toast and any value below 1 returns silently. year must be numeric text
     * such as "2020", because it is parsed too.
     */
    private void populate1VehicleNames(String bid, String mid, String year) {

        if (bid == null || mid == null || year == null) {
            Toast.makeText(getContext(), "error1", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Integer.parseInt(bid) < 1 || Integer.parseInt(mid) < 1 || Integer.parseInt(year) < 1) {
            return;
        }


        // Kept in getProduct1 so onStop can cancel it.
        getProduct1 = ApiClient.getClientNonCached().create(ApiInterface.class).getProduct(lang, bid, mid, year);

        showProgressDialog();


        getProduct1.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {


                // cancelProgressDialog runs again after the list update; the second call does
                // nothing because the dialog is no longer showing.
                cancelProgressDialog();
                if (response.code() == 200) {
                    if (response.code() == 200) {
                        // An empty or non-200 result leaves the vehicle spinner as it was.
                        // Otherwise a new adapter puts the prompt back at position 0, so no
                        // vehicle is preselected.
                        if (response.body().getResult().size() > 0) {
                            vehList1.clear();
                            vehList1.add(new SpinnerModel("0", getString(R.string.select_vehicle)));
                            vehList1.addAll(response.body().getResult());
                            vehAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, vehList1);
                            vehSpinner1.setAdapter(vehAdapter1);
                        }
                        cancelProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
            }
        });

    }

    /**
     * Side 2 counterpart; here values below 1 also show an "error2" toast before returning.
     */
    private void populate2VehicleNames(String bid, String mid, String year) {

        if (bid == null || mid == null || year == null) {
            Toast.makeText(getContext(), "error1", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bid != null) {
            if (Integer.parseInt(bid) < 1 || Integer.parseInt(mid) < 1 || Integer.parseInt(year) < 1) {
                Toast.makeText(getContext(), "error2", Toast.LENGTH_SHORT).show();
                return;
            }
        }


        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        showProgressDialog();


        // Same request as side 1, kept in getProduct2 for onStop.
        getProduct2 = ai.getProduct(lang, bid, mid, year);

        getProduct2.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {

                cancelProgressDialog();
                if (response.code() == 200) {
                    if (response.body().getResult().size() > 0) {
                        vehList2.clear();
                        vehList2.add(new SpinnerModel("0", getString(R.string.select_vehicle)));
                        vehList2.addAll(response.body().getResult());
                        vehAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, vehList2);
                        vehSpinner2.setAdapter(vehAdapter2);
                    }
                    cancelProgressDialog();
                }


            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
                String error = t.getLocalizedMessage();
            }
        });

    }

    /**
     * Vehicle and model calls per side, kept in fields so onStop can cancel them.
     */
    Call<SpinnerResponseModel> getProduct1, getProduct2;

    Call<SpinnerResponseModel> getModels1, getModels2;

    /**
     * Loads the models for brand id bid into side 1. Ids below 1 return without a request; the
     * brand handler already skips id "0". A non-empty reply first resets the year and vehicle
     * spinners and the side 1 image, then replaces the models behind the prompt. An empty or
     * non-200 reply leaves the previous brand's models in the spinner even though mid1 is already
     * "0".
     */
    private void populateModel1Spinner(String bid) {
        if (Integer.parseInt(bid) < 1) {
            return;
        }


        getModels1 = ApiClient.getClientNonCached().create(ApiInterface.class).getProductModels(lang, bid);
        showProgressDialog();
        getModels1.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                // Closed first, so every outcome of the reply ends the dialog.
                cancelProgressDialog();

                if (response.code() == 200) {
                    if (response.body().getResult().size() > 0) {


                        clearCar1YearVeh();
                        modelList1.clear();
                        modelList1.add(new SpinnerModel("0", getString(R.string.model)));
                        modelList1.addAll(response.body().getResult());
                        modelAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, modelList1);
                        modelSpinner1.setAdapter(modelAdapter1);
                    }

                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
                // Only timeouts are logged; other failures just close the dialog.
                if (t instanceof SocketTimeoutException) {
                    Log.d("MODELS_COMPARE", t.getLocalizedMessage());
                }

            }
        });
    }

    /**
     * Year calls per side, cancelled in onStop.
     */
    Call<SpinnerResponseModel> getProductYears1, getProductYears2;


    /**
     * Loads model years for side 1. Null ids show "error1" and ids below 1 show "error2".
     * getProductYear receives the model id first and the brand id second, with no language code.
     */
    private void populateYear1Spinner(String bid, String mid) {

        if (bid == null || mid == null) {
            Toast.makeText(getContext(), "error1", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Integer.parseInt(bid) < 1 || Integer.parseInt(mid) < 1) {
            Toast.makeText(getContext(), "error2", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgressDialog();
        // Kept in getProductYears1 so onStop can cancel it.
        getProductYears1 = ApiClient.getClientNonCached().create(ApiInterface.class).getProductYear(mid, bid);
        getProductYears1.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                cancelProgressDialog();

                if (response.code() == 200) {
                    if (response.body().getResult().size() > 0) {
                        // A non-empty reply clears the vehicle spinner and image before the new
                        // years appear, so no vehicle from the previous model stays selectable.
                        clearCar1Veh();
                        yearList1.clear();
                        yearList1.add(new SpinnerModel("0", getString(R.string.model_year)));
                        yearList1.addAll(response.body().getResult());
                        yearAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, yearList1);
                        yearSpinner1.setAdapter(yearAdapter1);
                    }

                }

            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
            }
        });

    }

    /**
     * Side 2 counterpart, with the same argument order and toasts.
     */
    private void populateYear2Spinner(String bid, String mid) {
        if (bid == null || mid == null) {
            Toast.makeText(getContext(), "error1", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Integer.parseInt(bid) < 1 || Integer.parseInt(mid) < 1) {
            Toast.makeText(getContext(), "error2", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();
        getProductYears2 = ApiClient.getClientNonCached().create(ApiInterface.class).getProductYear(mid, bid);
        getProductYears2.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                cancelProgressDialog();
                if (response.code() == 200) {
                    if (response.body().getResult().size() > 0) {
                        clearCar2Veh();
                        yearlist2.clear();
                        yearlist2.add(new SpinnerModel("0", getString(R.string.model_year)));
                        yearlist2.addAll(response.body().getResult());
                        yearAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, yearlist2);
                        yearSpinner2.setAdapter(yearAdapter2);
                    }

                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
            }
        });

    }

    /**
     * Side 2 counterpart of populateModel1Spinner, resetting side 2's year, vehicle and image on a
     * non-empty reply.
     */
    private void populateModel2Spinner(String bid) {
        if (Integer.parseInt(bid) < 1) {
            return;
        }


        getModels2 = ApiClient.getClientNonCached().create(ApiInterface.class).getProductModels(lang, bid);
        showProgressDialog();
        getModels2.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                cancelProgressDialog();

                if (response.code() == 200) {
                    if (response.body().getResult().size() > 0) {


                        clearCar2YearVeh();
                        modelList2.clear();
                        modelList2.add(new SpinnerModel("0", getString(R.string.model)));
                        modelList2.addAll(response.body().getResult());
                        modelAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, modelList2);
                        modelSpinner2.setAdapter(modelAdapter2);
                    }

                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
            }
        });
    }

    /**
     * One dialog reference shared by every list request; showProgressDialog replaces it on each
     * call.
     */
    ProgressDialog mProgressDialog;

    /**
     * Builds a new dialog on every call; on Lollipop and later it uses the app's custom dialog
     * style.
     */
    private void showProgressDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgressDialog = new ProgressDialog(getActivity(), R.style.CustomAppCompatAlertDialogStyle);
        } else {
            mProgressDialog = new ProgressDialog(getActivity());
        }
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can dismiss it with back. That does not cancel the request,
        // whose callback later finds the dialog no longer showing.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * The null and isShowing checks let callbacks call this more than once, or before any dialog
     * exists.
     */
    private void cancelProgressDialog() {
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
    }


    /**
     * Picasso listener callback: logs the exception message and shows it as a toast.
     */
    @Override
    public void onImageLoadFailed(com.squareup.picasso.Picasso picasso, Uri uri, Exception e) {
        Log.d("PICASSO", e.getMessage());
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();


    }

    /**
     * Resets the side 1 model, year and vehicle spinners to prompt-only lists. Unlike the narrower
     * clear methods, it leaves imageView1 and the title as they are.
     */
    public void clearCar1() {

        modelList1.clear();
        modelList1.add(new SpinnerModel("0", getString(R.string.model)));
        modelAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, modelList1);
        modelSpinner1.setAdapter(modelAdapter1);


        yearList1.clear();
        yearList1.add(new SpinnerModel("0", getString(R.string.model_year)));
        yearAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, yearList1);
        yearSpinner1.setAdapter(yearAdapter1);

        vehList1.clear();
        vehList1.add(new SpinnerModel("0", getString(R.string.select_vehicle)));
        vehAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, vehList1);
        vehSpinner1.setAdapter(vehAdapter1);
    }

    /**
     * Side 2 counterpart of clearCar1, leaving imageView2 and the title unchanged.
     */
    public void clearCar2() {
        modelList2.clear();
        modelList2.add(new SpinnerModel("0", getString(R.string.model)));
        modelAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, modelList2);
        modelSpinner2.setAdapter(modelAdapter2);


        yearlist2.clear();
        yearlist2.add(new SpinnerModel("0", getString(R.string.model_year)));
        yearAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, yearlist2);
        yearSpinner2.setAdapter(yearAdapter2);

        vehList2.clear();
        vehList2.add(new SpinnerModel("0", getString(R.string.select_vehicle)));
        vehAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, vehList2);
        vehSpinner2.setAdapter(vehAdapter2);
    }

    /**
     * Resets the side 2 year and vehicle spinners to their prompts and puts the placeholder
     * drawable back in imageView2; the model spinner is kept.
     */
    public void clearCar2YearVeh() {
        imageView2.setImageResource(R.drawable.car_placeholder);
        yearlist2.clear();
        yearlist2.add(new SpinnerModel("0", getString(R.string.model_year)));
        yearAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, yearlist2);
        yearSpinner2.setAdapter(yearAdapter2);

        vehList2.clear();
        vehList2.add(new SpinnerModel("0", getString(R.string.select_vehicle)));
        vehAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, vehList2);
        vehSpinner2.setAdapter(vehAdapter2);
    }

    /**
     * Side 1 counterpart of clearCar2YearVeh, used when the model prompt is chosen or a new model
     * list arrives.
     */
    public void clearCar1YearVeh() {
        imageView1.setImageResource(R.drawable.car_placeholder);
        yearList1.clear();
        yearList1.add(new SpinnerModel("0", getString(R.string.model_year)));
        yearAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, yearList1);
        yearSpinner1.setAdapter(yearAdapter1);

        vehList1.clear();
        vehList1.add(new SpinnerModel("0", getString(R.string.select_vehicle)));
        vehAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, vehList1);
        vehSpinner1.setAdapter(vehAdapter1);
    }

    /**
     * Resets only the side 1 vehicle spinner and image; called when the year prompt is chosen or a
     * new year list arrives.
     */
    public void clearCar1Veh() {
        imageView1.setImageResource(R.drawable.car_placeholder);
        vehList1.clear();
        vehList1.add(new SpinnerModel("0", getString(R.string.select_vehicle)));
        vehAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, vehList1);
        vehSpinner1.setAdapter(vehAdapter1);
    }

    /**
     * Side 2 counterpart of clearCar1Veh.
     */
    public void clearCar2Veh() {
        imageView2.setImageResource(R.drawable.car_placeholder);
        vehList2.clear();
        vehList2.add(new SpinnerModel("0", getString(R.string.select_vehicle)));
        vehAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_small, vehList2);
        vehSpinner2.setAdapter(vehAdapter2);
    }

    /**
     * Turns feature text into styled text. The replace targets the four characters backslash, r,
     * backslash, n written literally in the text, not real line breaks, and swaps each for a
     * period followed by a real CRLF. HTML parsing treats that line break as whitespace, so
     * "A\r\nB" written with literal backslashes displays as "A. B". Android N and later use the
     * legacy mode flag; older versions use the one-argument form.
     */
    public static Spanned fromHtml(String html) {
        String s = html.replace("\\r\\n", ".\r\n");
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(s);
        }
        return result;
    }


    /**
     * Maps the type code carried in a vehicle entry's extras1 to a label: "60" to new_car, "61" to
     * used_car and "127" to cert_car. Any other code gives an empty string, so the title's second
     * line is blank. A null code throws on equals.
     */
    private String getCarType(String type) {
        String carType = "";
        if (type.equals("60")) {
            carType = getString(R.string.new_car);
        } else if (type.equals("61")) {
            carType = getString(R.string.used_car);
        } else if (type.equals("127")) {
            carType = getString(R.string.cert_car);
        }
        return carType;
    }

    /**
     * Builds a search for one brand, model and car type. CarSearchParcel takes a list of types, so
     * the single type is wrapped in a one-item list.
     */
    private void ListingCar(String brId, String modelId, String carTypeId) {
        List<String> carTypes = new ArrayList<>();
        carTypes.add(carTypeId);
        final CarSearchParcel parcel = new CarSearchParcel(brId, modelId, carTypes);


        Intent i = new Intent(getActivity(), CarListingActivity.class);


        i.putExtra(LISTING_KEY, parcel);
        i.putExtra(SOURCE_KEY, BRAND_FRAG);
        startActivity(i);

    }

    /**
     * Product id and type are sent as int extras under "P_ID" and "CAR_TYPE". Both strings must be
     * numeric, or parseInt throws before the activity starts.
     */
    private void DetailCar(String productId, String carType) {
        Intent i = new Intent(getActivity(), SingleCarActivity.class);
        i.putExtra("P_ID", Integer.parseInt(productId));
        i.putExtra("CAR_TYPE", Integer.parseInt(carType));
        startActivity(i);

    }

    /**
     * Cancels every request still in flight, so no callback updates this fragment's views after it
     * stops. Retrofit reports a canceled call through onFailure, and those handlers at most
     * dismiss the progress dialog. The guards skip calls that never started or were already
     * canceled.
     */
    @Override
    public void onStop() {


        if (getSingleCar2 != null && getSingleCar2.isExecuted()) {
            if (!getSingleCar2.isCanceled()) {
                getSingleCar2.cancel();
            }
        }
        if (getSingleCar1 != null && getSingleCar1.isExecuted()) {
            if (!getSingleCar1.isCanceled()) {
                getSingleCar1.cancel();
            }
        }
        if (getProduct2 != null && getProduct2.isExecuted()) {
            if (!getProduct2.isCanceled()) {
                getProduct2.cancel();
            }
        }
        if (getProduct1 != null && getProduct1.isExecuted()) {
            if (!getProduct1.isCanceled()) {
                getProduct1.cancel();
            }
        }
        if (getProductYears2 != null && getProductYears2.isExecuted()) {
            if (!getProductYears2.isCanceled()) {
                getProductYears2.cancel();
            }
        }
        if (getProductYears1 != null && getProductYears1.isExecuted()) {
            if (!getProductYears1.isCanceled()) {
                getProductYears1.cancel();
            }
        }
        if (getMake != null && getMake.isExecuted()) {
            if (!getMake.isCanceled()) {
                getMake.cancel();
            }
        }
        if (getModels1 != null && getModels1.isExecuted()) {
            if (!getModels1.isCanceled()) {
                getModels1.cancel();
            }
        }
        if (getModels2 != null && getModels2.isExecuted()) {
            if (!getModels2.isCanceled()) {
                getModels2.cancel();
            }
        }


        super.onStop();
    }

    /**
     * Brand call started in onViewCreated and cancelled in onStop.
     */
    Call<SpinnerResponseModel> getMake;

    /**
     * System.gc only suggests a collection to the runtime; nothing here depends on it running.
     */
    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    /**
     * Asks the host HomeActivity to refresh its notification data each time the fragment resumes;
     * like onViewCreated, this needs that host type.
     */
    @Override
    public void onResume() {
        ((HomeActivity) getActivity()).getNotificationsData();
        super.onResume();
    }

    public void resetCar(SingleNewCarModel car1) {


    }
}
