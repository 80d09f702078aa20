/*
 * Lets a seller attach photos to a car ad in nine fixed slots and reports upload progress to the
 * hosting SellYourCarActivity. Tapping a slot opens ImagePicker. onActivityResult receives the
 * bitmap, shows it in that slot and passes it to sendImageToApi, which writes it as a JPEG to the
 * cache directory and uploads it as a multipart request with the ad id, user id and user type read
 * from the activity in onViewCreated. When an ad id already exists, onViewCreated first fetches
 * the ad's stored images and loads them into the slots with Picasso. Successful uploads update
 * per-slot counters held by the activity, and the submit button sends the resulting image count
 * and progress value before asking the activity to show the preview.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Models.Images;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.ImagesResponseModel;
import com.torvaza.developer.motorcityarabia.SellYourCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.ImagePicker;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Per-session state lives in fields that the callbacks share: the slot name of the latest pick,
 * the count of successful uploads, and the latest Retrofit call of each kind so that onStop can
 * cancel it. Every activity call casts getActivity() to SellYourCarActivity, so this fragment
 * works only inside that activity; any other host throws ClassCastException.
 */
public class PhotosCarFragment extends Fragment {

    /**
     * Submit needs at least this many successful uploads in this session or, failing that, a main
     * image counter on the activity of at least this value.
     */
    private static final int MIN_UPLOAD = 1;
    private static final int MAX_UPLOAD = 18;

    /**
     * The nine slot views and the other bound views are null until ButterKnife binds them in
     * onViewCreated.
     */
    @BindView(R.id.main_img)
    ImageView mainImg;

    @BindView(R.id.left_front)
    ImageView left_front;

    @BindView(R.id.right_front)
    ImageView righ_front;

    @BindView(R.id.rear_right_image)
    ImageView rear_right_image;

    @BindView(R.id.front_img)
    ImageView frontImg;

    @BindView(R.id.side_img)
    ImageView sideImg;

    @BindView(R.id.back_img)
    ImageView backImg;

    @BindView(R.id.interior_img)
    ImageView interiorImg;

    @BindView(R.id.wheel_img)
    ImageView wheelImg;

    /**
     * Overlay shown while a fetch or upload runs and hidden again when that call's callback
     * finishes.
     */
    @BindView(R.id.alpha_mid_wrapper)
    LinearLayout alphaWrapper;

    @BindView(R.id.submit_photos)
    Button submitBtn;

    @BindView(R.id.loader)
    AVLoadingIndicatorView avi;

    /**
     * Its background switches to the error border when submit is pressed without a main image, and
     * back to grey after a main image uploads.
     */
    @BindView(R.id.main_wrapper)
    LinearLayout mainWrap;


    /**
     * Holds every full-size bitmap the picker returned, including repeat picks for the same slot.
     * onDestroy recycles all of them, so nothing may draw from them after that.
     */
    List<Bitmap> pickedBitmaps = new ArrayList<>();


    boolean isPremium = false;

    /**
     * Counts responses with code 200 from sendImageToApi across all slots, repeats included;
     * submit accepts any value of at least MIN_UPLOAD.
     */
    int uploadCount = 0;
    /**
     * Slot name of the most recent pick, set just before its upload starts. resetImgViews reads
     * this field rather than its argument, so a failing upload resets whichever slot was picked
     * last.
     */
    String imageName = "";


    /**
     * Filled from the activity in onViewCreated and sent as plain-text parts with each upload and
     * with the image count update; empty until then.
     */
    String AdId = "";
    String uid = "";
    String userType = "";

    /**
     * Each new request overwrites its field, so only the latest call of each kind is held here for
     * onStop to cancel.
     */
    Call<GeneralResponse> setImageCount;
    Call<ImagesResponseModel> getImages;
    Call<GeneralResponse> sendFile;


    boolean isMainImageSet = false;
    boolean isFrontImageSet = false;
    boolean isSideImageSet = false;
    boolean isRearImageSet = false;
    boolean isWheelImageSet = false;


    boolean isMainImageSetHistory = false;
    boolean isFrontImageSetHistory = false;
    boolean isSideImageSetHistory = false;
    boolean isRearImageSetHistory = false;
    boolean isWheelImageSetHistory = false;


    /**
     * Root view inflated in onCreateView, used as the ButterKnife target and as the tree that
     * onDestroy unbinds.
     */
    View mView;

    public PhotosCarFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only inflates and stores the root; binding, listeners and the image fetch wait for
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mView=inflater.inflate(R.layout.frag_sell_car_photos_layout_update, container, false);

        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null bitmap skips everything below, so the slot keeps its previous image and nothing
        // is uploaded.
        Bitmap bitmap = ImagePicker.getImageFromResult(getContext(), requestCode, resultCode, data);

        if (bitmap != null) {

            // Added before the request code is checked, so a bitmap that arrives with a code
            // outside 1 to 9 is still kept and later recycled in onDestroy.
            pickedBitmaps.add(bitmap);


            // The requested width and height are each 80 dp converted to pixels, for example 160
            // at a density factor of 2.
            Bitmap thumbnail = getResizedThumbnailBitmap(bitmap, dpToPxoverter(80), dpToPxoverter(80));

            // Request codes 1 to 9 follow the same slot order as the click handlers whose titles
            // end in 1 to 9: main, front, side, rear, interior, wheel, left front, right front and
            // rear right. Each branch records the slot name, starts the upload and then shows the
            // thumbnail.
            if (requestCode == 1) {
                try {
                    // The name set here is the cache file name and the img_name part sent to the
                    // API, and it selects the counter branch in the upload callback.
                    imageName = "main_image";
                    sendImageToApi(bitmap, "main_image");
                    // If writing the cache file throws, no request is made and the thumbnail is
                    // not shown.
                    mainImg.setImageBitmap(thumbnail);
                } catch (IOException e) {
                    // The failure is only logged; the bitmap stays in pickedBitmaps and the slot
                    // keeps its old image.
                    e.printStackTrace();
                }

            }

            else if (requestCode == 2) {
                try {
                    imageName = "front_image";
                    sendImageToApi(bitmap, "front_image");
                    frontImg.setImageBitmap(thumbnail);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            else if (requestCode == 3) {
                try {
                    // The side view slot uploads under the name exterior_image, which the callback
                    // and resetImgViews both match on.
                    imageName = "exterior_image";
                    sendImageToApi(bitmap, "exterior_image");
                    sideImg.setImageBitmap(thumbnail);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            else if (requestCode == 4) {
                try {
                     imageName = "rear_image";
                    sendImageToApi(bitmap, "rear_image");
                    backImg.setImageBitmap(thumbnail);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            else if (requestCode == 5) {
                try {
                     imageName = "interior_image";
                    sendImageToApi(bitmap, "interior_image");
                    interiorImg.setImageBitmap(thumbnail);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }


            else if (requestCode == 6) {
                try {
                     imageName = "wheel_image";
                    sendImageToApi(bitmap, "wheel_image");
                    wheelImg.setImageBitmap(thumbnail);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }


            else if (requestCode == 7) {
                try {
                     imageName = "left_front";
                    sendImageToApi(bitmap, "left_front");
                    left_front.setImageBitmap(thumbnail);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }



            else if (requestCode == 8) {
                try {
                     imageName = "right_front";
                    sendImageToApi(bitmap, "right_front");
                    righ_front.setImageBitmap(thumbnail);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }



            else if (requestCode == 9) {
                try {
                     imageName = "rear_right_image";
                    sendImageToApi(bitmap, "rear_right_image");
                    rear_right_image.setImageBitmap(thumbnail);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }


        }
    }

    /**
     * Writes the bitmap to a cache file named after the slot, then enqueues a multipart upload.
     * The response either updates the activity's counters and progress or restores the slot
     * placeholder. IOException comes only from the file steps, before any request is built. It
     * must run after onViewCreated because it uses the bound views and the ids read there.
     */
    private void sendImageToApi(Bitmap bitmap, final String filename) throws IOException {
        final File f;
        f = new File(getActivity().getCacheDir(), filename);
        // createNewFile returns false when the file already exists, and FileOutputStream then
        // truncates it, so a repeat pick for the same slot replaces the earlier file's bytes.
        f.createNewFile();
//write the bytes in file
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; the whole encoded image is held in memory
        // before being written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();

        FileOutputStream fos = new FileOutputStream(f);
        try {
            fos.write(bitmapdata);
            fos.flush();
        } finally {
            // Closed in finally so a failed write does not leave the stream open; the exception
            // still reaches the caller.
            fos.close();
        }

        // The progress dialog and overlay appear only after the file is written, so a file error
        // leaves neither of them showing.
        startAnim();
        alphaWrapper.setVisibility(View.VISIBLE);

        RequestBody adIdBody = RequestBody.create(MediaType.parse("text/plain"), AdId);
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), uid);
        RequestBody user_type = RequestBody.create(MediaType.parse("text/plain"), userType);
        RequestBody img_name = RequestBody.create(MediaType.parse("text/plain"), filename);


        // The image goes under the form field file, with the slot name as its file name.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", f.getName(),
                RequestBody.create(MediaType.parse("image/JPEG"), f));

        // The argument order must match ApiInterface.sendFile: file, user id, user type, image
        // name, then the ad id carried in adIdBody.
        sendFile = ApiClient.getClientNonCached()
                .create(ApiInterface.class)
                .sendFile(filePart,user_id, user_type, img_name, adIdBody);

        sendFile.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                // Only code 200 counts as success; any other status, including other 2xx codes,
                // restores the slot placeholder.
                if (response.code() == 200) {
                    // For a premium user the slot counters are left alone and the progress value
                    // is set to 1.
                    if (isPremium) {
                        ((SellYourCarActivity) getActivity()).setProgressBarValue(1);
                    } else {

                        // Each slot branch calls its counter setter on the activity and then reads
                        // the counter back; only when it reads at most 1 are the progress value
                        // set to 3 and the image count set to 1. onViewCreated calls the same
                        // setters for slots found on the server, so both paths feed one counter
                        // per slot.
                        if (filename.equals("main_image")) {
                            ((SellYourCarActivity) getActivity()).setMainImageCounter();
                            // A main image upload clears the error border that submit sets.
                            mainWrap.setBackgroundResource(R.drawable.square_border_grey);

                            if (((SellYourCarActivity) getActivity()).getMainImageCounter()<=1)//first image
                            {
                                ((SellYourCarActivity) getActivity()).setProgressBarValue(3);
                                ((SellYourCarActivity) getActivity()).setImages_count(1);//image uploaded
                            }

                        }
                        else if (filename.equals("front_image")) {
                            ((SellYourCarActivity) getActivity()).setFrontImageCounter();
                            if (((SellYourCarActivity) getActivity()).getFrontImageCounter()<=1)
                            {
                                ((SellYourCarActivity) getActivity()).setProgressBarValue(3);
                                ((SellYourCarActivity) getActivity()).setImages_count(1);//image uploaded
                            }
                        }
                        else if (filename.equals("exterior_image")) {
                            ((SellYourCarActivity) getActivity()).setExteriorImageCounter();
                            if (((SellYourCarActivity) getActivity()).getExteriorImageCounter()<=1)
                            {
                                ((SellYourCarActivity) getActivity()).setProgressBarValue(3);
                                ((SellYourCarActivity) getActivity()).setImages_count(1);//image uploaded
                            }
                        }

                        else if (filename.equals("interior_image")) {
                            ((SellYourCarActivity) getActivity()).setInteriorImageCounter();
                            if (((SellYourCarActivity) getActivity()).getInteriorImageCounter()<=1)
                            {
                                ((SellYourCarActivity) getActivity()).setProgressBarValue(3);
                                ((SellYourCarActivity) getActivity()).setImages_count(1);//image uploaded
                            }
                        }
                        else if (filename.equals("rear_image")) {
                            ((SellYourCarActivity) getActivity()).setRearImageCounter();
                            if (((SellYourCarActivity) getActivity()).getRearImageCounter()<=1)
                            {
                                ((SellYourCarActivity) getActivity()).setProgressBarValue(3);
                                ((SellYourCarActivity) getActivity()).setImages_count(1);//image uploaded
                            }
                        }
                        else if (filename.equals("wheel_image")) {
                            ((SellYourCarActivity) getActivity()).setWheelImageCOunter();
                            if (((SellYourCarActivity) getActivity()).getWheelImageCOunter()<=1)
                            {
                                ((SellYourCarActivity) getActivity()).setProgressBarValue(3);
                                ((SellYourCarActivity) getActivity()).setImages_count(1);//image uploaded
                            }
                        }

                        else if (filename.equals("left_front")) {
                            ((SellYourCarActivity) getActivity()).setLeftFrotnImageCounter();
                            if (((SellYourCarActivity) getActivity()).getLeftFrotnImageCounter()<=1)
                            {
                                ((SellYourCarActivity) getActivity()).setProgressBarValue(3);
                                ((SellYourCarActivity) getActivity()).setImages_count(1);//image uploaded
                            }
                        }

                        else if (filename.equals("right_front")) {
                            ((SellYourCarActivity) getActivity()).setRightFrontImageCounter();
                            if (((SellYourCarActivity) getActivity()).getRightFrontImageCounter()<=1)
                            {
                                ((SellYourCarActivity) getActivity()).setProgressBarValue(3);
                                ((SellYourCarActivity) getActivity()).setImages_count(1);//image uploaded
                            }
                        }

                        else if (filename.equals("rear_right_image")) {
                            ((SellYourCarActivity) getActivity()).setRearRightImageCounter();
                            if (((SellYourCarActivity) getActivity()).getRearRightImageCounter()<=1)
                            {
                                ((SellYourCarActivity) getActivity()).setProgressBarValue(3);
                                ((SellYourCarActivity) getActivity()).setImages_count(1);//image uploaded
                            }
                        }

                    }
                    // Incremented for premium and regular users alike, and for repeat uploads to
                    // the same slot.
                    uploadCount++;

                    response.body().getStatus_message();
                } else {
                    // Uses the imageName field, so the slot that is reset is the one picked most
                    // recently when this response arrives.
                    resetImgViews(imageName);
                }
                // Runs after both branches, so the dialog and overlay close whatever the status
                // code.
                stopAnim();
                alphaWrapper.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                stopAnim();
                alphaWrapper.setVisibility(View.GONE);
                ((SellYourCarActivity) getActivity()).cancelProgressDialog();
                resetImgViews(imageName);
                Toast.makeText(getContext(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binds to mView, which onCreateView stored earlier in the lifecycle; every view used
        // below and in the callbacks depends on this call.
        ButterKnife.bind(this, mView);


        // Read once each time the view is created; every later upload and the image count update
        // send these values.
        AdId = ((SellYourCarActivity) getActivity()).getAdId();
        uid = ((SellYourCarActivity) getActivity()).getUid();
        userType = ((SellYourCarActivity) getActivity()).getUserType();

        alphaWrapper.setVisibility(View.GONE);

        // A null, empty or "0" ad id means there is no saved ad yet, so nothing is fetched and the
        // slots keep their layout placeholders.
        if (AdId != null && !AdId.equals("") && !AdId.equals("0")) {
            alphaWrapper.setVisibility(View.VISIBLE);

            startAnim();

            // Stored in getImages so onStop can cancel it.
            getImages = ApiClient.getClientNonCached()
                    .create(ApiInterface.class)
                    .getImages(AdId);

            getImages.enqueue(new Callback<ImagesResponseModel>() {
                @Override
                public void onResponse(@NonNull Call<ImagesResponseModel> call, @NonNull Response<ImagesResponseModel> response) {
                    stopAnim();
                    if (response.code() == 200) {
                        ImagesResponseModel imagesResponseModel = response.body();
                        // Only the first entry of the result list is used; each of its nine fields
                        // fills one slot.
                        List<Images> images = imagesResponseModel.getResult();

                        if (images.size() > 0) {
                            Images img = images.get(0);
                            // An empty string marks an unfilled slot. For a filled slot, the
                            // counter setter is called so that submit and later uploads take it
                            // into account, and Picasso shows the slot placeholder while the image
                            // downloads.
                            if (!img.getMain_image().equals("")) {
                                ((SellYourCarActivity) getActivity()).setMainImageCounter();
                                String mainImg = img.getMain_image();

                                // The image address is a fixed base, then the density prefix from
                                // dpCheck, then the stored name. For example, on a 320 dpi screen
                                // a stored name containing a space becomes the base plus
                                // 160x160x0- plus the name with %20 in place of the space.
                                String finalImg="https://www.carsite.example/img/product/"+dpCheck() + mainImg;
                                // replaceAll treats the space as a regex that matches one literal
                                // space, so only spaces are encoded; other characters reach
                                // Uri.parse unchanged.
                                finalImg=finalImg.replaceAll(" ","%20");
                                Uri imgUri=Uri.parse(finalImg);

                                Picasso.with(getContext())
                                        .load(imgUri)
                                        .placeholder(R.drawable.main_img)
                                        .into(PhotosCarFragment.this.mainImg);
                            }

                            // Same steps as the main slot, with the front view as the target.
                            if (!img.getFront_image().equals("")) {
                                ((SellYourCarActivity) getActivity()).setFrontImageCounter();
                                String frontImg = img.getFront_image();
                                String finalImg="https://www.carsite.example/img/product/"+dpCheck() +frontImg;
                                finalImg=finalImg.replaceAll(" ","%20");
                                Uri imgUri=Uri.parse(finalImg);

                                Picasso.with(getContext())
                                        .load(imgUri)
                                        .placeholder(R.drawable.main_img)
                                        .into(PhotosCarFragment.this.frontImg);
                            }

                            if (!img.getRear_image().equals("")) {
                                ((SellYourCarActivity) getActivity()).setRearImageCounter();
                                String backImg = img.getRear_image();

                                String finalImg="https://www.carsite.example/img/product/"+dpCheck() + backImg;
                                finalImg=finalImg.replaceAll(" ","%20");

                                Uri imgUri=Uri.parse(finalImg);


                                Picasso.with(getContext())
                                        .load(imgUri)
                                        .placeholder(R.drawable.rear_img)
                                        .into(PhotosCarFragment.this.backImg);
                            }

                            if (!img.getInterior_image().equals("")) {
                                ((SellYourCarActivity) getActivity()).setInteriorImageCounter();

                                String interiorImg = img.getInterior_image();

                                String finalImg="https://www.carsite.example/img/product/"+dpCheck() +interiorImg;
                                finalImg=finalImg.replaceAll(" ","%20");

                                Uri imgUri=Uri.parse(finalImg);


                                Picasso.with(getContext())
                                        .load(imgUri)
                                        .placeholder(R.drawable.inside_img)
                                        .into(PhotosCarFragment.this.interiorImg);
                            }
                            if (!img.getExterior_image().equals("")) {
                                ((SellYourCarActivity) getActivity()).setExteriorImageCounter();

                                String sideImg = img.getExterior_image();
                                String finalImg="https://www.carsite.example/img/product/"+dpCheck() + sideImg;
                                finalImg=finalImg.replaceAll(" ","%20");

                                Uri imgUri=Uri.parse(finalImg);


                                Picasso.with(getContext())
                                        .load(imgUri)
                                        .placeholder(R.drawable.side_img)
                                        .into(PhotosCarFragment.this.sideImg);
                            }

                            if (!img.getWheel_image().equals("")) {
                                ((SellYourCarActivity) getActivity()).setWheelImageCOunter();
                                String wheelImg = img.getWheel_image();

                                String finalImg="https://www.carsite.example/img/product/"+dpCheck() + wheelImg;
                                finalImg=finalImg.replaceAll(" ","%20");

                                Uri imgUri=Uri.parse(finalImg);


                                Picasso.with(getContext())
                                        .load(imgUri)
                                        .placeholder(R.drawable.wheel_img)
                                        .into(PhotosCarFragment.this.wheelImg);
                            }

                            if (!img.getLeft_front().equals("")) {
                                ((SellYourCarActivity) getActivity()).setLeftFrotnImageCounter();
                                String left_front_img = img.getLeft_front();

                                String finalImg="https://www.carsite.example/img/product/"+dpCheck() + left_front_img;
                                finalImg=finalImg.replaceAll(" ","%20");

                                Uri imgUri=Uri.parse(finalImg);


                                Picasso.with(getContext())
                                        .load(imgUri)
                                        .placeholder(R.drawable.left_front)
                                        .into(left_front);
                            }

                            if (!img.getRight_front().equals("")) {
                                ((SellYourCarActivity) getActivity()).setRightFrontImageCounter();
                                String right_frontImg = img.getRight_front();

                                String finalImg="https://www.carsite.example/img/product/"+dpCheck() + right_frontImg;
                                finalImg=finalImg.replaceAll(" ","%20");

                                Uri imgUri=Uri.parse(finalImg);


                                Picasso.with(getContext())
                                        .load(imgUri)
                                        .placeholder(R.drawable.right_front)
                                        .into(righ_front);
                            }


                            if (!img.getRear_right_image().equals("")) {
                                ((SellYourCarActivity) getActivity()).setRearRightImageCounter();
                                String rear_rightImg = img.getRear_right_image();

                                String finalImg="https://www.carsite.example/img/product/"+dpCheck() +rear_rightImg;
                                finalImg=finalImg.replaceAll(" ","%20");

                                Uri imgUri=Uri.parse(finalImg);


                                Picasso.with(getContext())
                                        .load(imgUri)
                                        .placeholder(R.drawable.rear_right)
                                        .into(rear_right_image);
                            }

                            Log.d("PHOTO", "success");
                            Log.d("ADID", AdId);

                        } else {
                            // An empty result list shows the load error toast and leaves all slots
                            // unchanged.
                            Toast.makeText(getContext(), getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                            Log.d("ADID", AdId);
                            Log.d("PHOTO", "empty");
                        }
                    } else {
                        // Any status other than 200 shows the general error toast and leaves the
                        // slots unchanged.
                        Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                        Log.d("ADID", AdId);
                        Log.d("PHOTO", "400");
                    }
                    // The overlay is hidden on every response path; stopAnim already ran before
                    // the status check.
                    alphaWrapper.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(@NonNull Call<ImagesResponseModel> call, @NonNull Throwable t) {
                    // On a network failure, or when onStop cancels the call, the dialog and
                    // overlay close and the slots keep their placeholders.
                    stopAnim();
                    alphaWrapper.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                    Log.d("PHOTO", "errpr");
                }
            });
        }


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission is blocked only when both checks fail: no successful upload in this
                // session and a main image counter below 1. A session whose only upload was a
                // wheel photo has uploadCount 1 and passes.
                if (uploadCount < MIN_UPLOAD && ((SellYourCarActivity) getActivity()).getMainImageCounter() < MIN_UPLOAD) {
                   mainWrap.setBackgroundResource(R.drawable.square_border_error);
                    Toast.makeText(getContext(), getString(R.string.upload_main_image), Toast.LENGTH_SHORT).show();

                } else if (!isPremium) {
                    updateImageCount();
                }
            }
        });


        mainImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First slot in the order shared with onActivityResult, where request code 1 fills
                // mainImg.
                ImagePicker.pickImage(getActivity(), "Select your image1");
            }
        });

        frontImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.pickImage(getActivity(), "Select your image2");
            }
        });

        sideImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.pickImage(getActivity(), "Select your image3");
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.pickImage(getActivity(), "Select your image4");
            }
        });

        interiorImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.pickImage(getActivity(), "Select your image5");
            }
        });

        wheelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.pickImage(getActivity(), "Select your image6");
            }
        });


        left_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.pickImage(getActivity(), "Select your image7");
            }
        });
        righ_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.pickImage(getActivity(), "Select your image8");
            }
        });

        rear_right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Last slot in that order, matching request code 9 in onActivityResult.
                ImagePicker.pickImage(getActivity(), "Select your image9");
            }
        });
    }

    /**
     * Sends the activity's accumulated image count and progress value for this user and ad. On
     * code 200 it enables the preview button, sets step 4 and moves to the preview. Only the
     * submit button calls it, and only for non-premium users.
     */
    private void updateImageCount() {
        ((SellYourCarActivity) getActivity()).showProgressDialog(0);
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        // Set by sendImageToApi through setImages_count and setProgressBarValue, so both values
        // reflect uploads made before submit.
        int images_count = ((SellYourCarActivity) getActivity()).getImages_count();
        int progress_val = ((SellYourCarActivity) getActivity()).getProgress_val();
        setImageCount = ai.setImageCount(uid, AdId, images_count, progress_val);

        setImageCount.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                ((SellYourCarActivity) getActivity()).cancelProgressDialog();
                if (response.code() == 200) {
                    ((SellYourCarActivity) getActivity()).activatePreviewBtn();
                    ((SellYourCarActivity) getActivity()).setStep(4);
                    ((SellYourCarActivity) getActivity()).moveToPreview();
                    // The request address is logged on both outcomes.
                    String url = response.raw().request().url().toString();
                    Log.d("PHOTO_TAG", url);
                } else {
                    String url = response.raw().request().url().toString();
                    Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                    Log.d("PHOTO_TAG", url);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                ((SellYourCarActivity) getActivity()).cancelProgressDialog();
                Toast.makeText(getContext(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cancels each stored call that has started and is not yet cancelled. Retrofit reports a
     * cancellation through onFailure, so a cancelled upload still resets its slot and shows the
     * connection toast. Calls whose field was already overwritten by a newer one are not reached
     * here.
     */
    @Override
    public void onStop() {

        // isExecuted is true once enqueue has run; a call that was never enqueued is left alone.
        if (setImageCount != null && setImageCount.isExecuted()) {
            if (!setImageCount.isCanceled()) {
                setImageCount.cancel();
            }
        }
        if (sendFile != null && sendFile.isExecuted()) {
            if (!sendFile.isCanceled()) {
                sendFile.cancel();
            }
        }
        if (getImages != null && getImages.isExecuted()) {
            if (!getImages.isCanceled()) {
                getImages.cancel();
            }
        }
        super.onStop();
    }


    /**
     * Returns the bitmap's memory size using the best API available. From KitKat it is the
     * allocation size, which can exceed the pixel bytes when a buffer is reused; from Honeycomb
     * MR1 it is getByteCount. Before that it is row bytes times height, for example 400 row bytes
     * times 50 rows gives 20000.
     */
    public static int byteSizeOf(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Scales width and height independently to the requested size, so the aspect ratio is not
     * kept: 400 by 200 scaled to 80 by 80 uses factors 0.2 and 0.4. The input is recycled, so
     * callers must not use it afterwards.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        // With filter set to false, scaling uses nearest-neighbour sampling.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        bitmap.recycle();
        return resizedBitmap;
    }

    /**
     * Does not recycle the input, because the caller still holds it in pickedBitmaps.
     */
    public Bitmap getResizedThumbnailBitmap(Bitmap bitmap, int newWidth, int newHeight) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        return resizedBitmap;
    }

    /**
     * super runs first; then every picked bitmap is recycled and the view tree is unbound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The bitmaps are recycled before the views are unbound; after this the picked bitmaps can
        // no longer be drawn.
        invalidateDrawablesAfterSending();
        unbindDrawables(mView);
    }

    /**
     * Recursively recycles the bitmap of each ImageView child whose drawable is a BitmapDrawable,
     * descending into nested groups but not into AdapterViews. The view passed in is only searched
     * and never recycled itself.
     */
    private void invalidateDrawables(View view) {
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                if(vg.getChildAt(i) instanceof ImageView){
                    Drawable drawable = ((ImageView) vg.getChildAt(i)).getDrawable();
                    if(drawable instanceof BitmapDrawable){
                        ((BitmapDrawable) drawable).getBitmap().recycle();
                    }
                }
                else {
                    if(vg.getChildAt(i) instanceof ViewGroup && !(vg.getChildAt(i) instanceof AdapterView)) {
                        invalidateDrawables(vg.getChildAt(i));
                    }
                }
            }
        }
    }

    /**
     * Clears the callback of every background drawable in the tree so the drawables stop referring
     * to their views, then removes the children of each group. AdapterViews are skipped because
     * their removeAllViews throws UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {

        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Recycles each bitmap in pickedBitmaps; an empty list skips the loop, and the list itself is
     * not cleared.
     */
    private void invalidateDrawablesAfterSending() {
        if (pickedBitmaps.size() > 0) {
            for (int i = 0; i < pickedBitmaps.size(); i++) {
                pickedBitmaps.get(i).recycle();
            }
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero: 80 dp at a density
     * factor of 1.5 gives 120, and at 2.625 gives 210.
     */
    private int dpToPxoverter(int dp) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            r.getDisplayMetrics()
        );
        return (int) px;

    }

    /**
     * Restores the placeholder of the slot named in the imageName field. left_front, right_front
     * and rear_right_image have their own branches too.
     */
    private void resetImgViews(String imageName) {
        // A name that matches no branch, such as the empty starting value, leaves every slot
        // unchanged. The front slot gets the same placeholder as the main slot.
        if(this.imageName.equals("main_image"))
            mainImg.setImageResource(R.drawable.main_img);
        else if(this.imageName.equals("front_image"))
            frontImg.setImageResource(R.drawable.main_img);
        else if(this.imageName.equals("rear_image"))
            backImg.setImageResource(R.drawable.rear_img);

        else if(this.imageName.equals("interior_image"))
            interiorImg.setImageResource(R.drawable.inside_img);
        else if(this.imageName.equals("exterior_image"))
            sideImg.setImageResource(R.drawable.side_img);

        else if(this.imageName.equals("wheel_image"))
            wheelImg.setImageResource(R.drawable.wheel_img);
        else if(this.imageName.equals("left_front"))
            left_front.setImageResource(R.drawable.left_front);
        else if(this.imageName.equals("right_front"))
            righ_front.setImageResource(R.drawable.right_front);
        else if(this.imageName.equals("rear_right_image"))
            rear_right_image.setImageResource(R.drawable.rear_right);
    }

    /**
     * Maps the screen density to a prefix that is placed before stored image names. Only exact
     * matches of the four named densities set dpCond; any other value, such as 480 dpi, leaves it
     * at 0. Low and medium densities set a code but no prefix, so only 240 and 320 dpi get one,
     * and every other screen gets the empty string.
     */
    private String dpCheck()
    {
        int density= getActivity().getResources().getDisplayMetrics().densityDpi;
        int dpCond=0;


        switch (density)
        {
            case DisplayMetrics.DENSITY_LOW:
                dpCond=1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                dpCond=2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                dpCond=3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                dpCond=4;
                break;

        }
        String imgFoldre="";

        if(dpCond==3)//240-dpi
            imgFoldre="120x120x0-";
        if(dpCond==4)//320-dpi
            imgFoldre="160x160x0-";

        return imgFoldre;
    }


    /**
     * Shows the activity's progress dialog; it needs the fragment to be attached to a
     * SellYourCarActivity.
     */
    void startAnim(){
        ((SellYourCarActivity)getActivity()).showProgressDialog(0);
    }

    /**
     * Closes the same dialog; the upload failure path also closes it directly, which repeats this
     * step.
     */
    void stopAnim(){
        ((SellYourCarActivity)getActivity()).cancelProgressDialog();
    }
}
