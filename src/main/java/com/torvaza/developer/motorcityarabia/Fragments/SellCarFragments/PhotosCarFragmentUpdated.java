/*
 * Runs the photo step of selling a car inside SellYourCarActivity, with nine fixed slots kept in
 * parallel arrays indexed the same way as SLOT_NAMES. onViewCreated builds those arrays and reads
 * the ad id and user from the host; for an ad that already exists, loadImages fills the slots from
 * the server. Tapping a slot opens the picker, onActivityResult maps the result back to its slot,
 * and sendImageToApi uploads it, while a slot's remove button clears it on the server. The stored
 * file names, the host's per-slot counters and uploadCount decide what is sent next and whether
 * submit may call updateImageCount and move on to the preview.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * Photo step of the sell-car flow: PhotosCarFragment with a remove button per slot. A picked image
 * replaces the slot's stored one through car/upload_photos_new (previous_image names the file it
 * replaces); remove deletes it through car/remove_car_image. Works only inside
 * SellYourCarActivity.
 */
public class PhotosCarFragmentUpdated extends Fragment {

    /**
     * Least number of main images needed before submit proceeds, either uploaded in this view
     * (uploadCount) or already counted by the host.
     */
    private static final int MIN_UPLOAD = 1;
    private static final String IMG_URL = "https://www.carsite.example/img/product/";

    ImageView mainImg;
    TextView mainImgTxt;
    RelativeLayout mainImg_RemoveBtn;
    ImageView left_front;
    TextView left_front_txt;
    RelativeLayout left_front_RemoveBtn;
    ImageView righ_front;
    TextView right_front_txt;
    RelativeLayout righ_front_RemoveBtn;
    ImageView frontImg;
    TextView front_image_txt;
    RelativeLayout frontImg_RemoveBtn;
    ImageView sideImg;
    TextView exterior_image_txt;
    RelativeLayout sideImg_RemoveBtn;
    ImageView backImg;
    TextView backImgtxt;
    RelativeLayout backImg_RemoveBtn;
    ImageView rear_right_image;
    TextView rear_right_image_txt;
    RelativeLayout rear_right_image_RemoveBtn;
    ImageView interiorImg;
    TextView interior_image_txt;
    RelativeLayout interior_image_RemoveBtn;
    ImageView wheelImg;
    TextView wheelImgtxt;
    RelativeLayout iwheel_image_RemoveBtn;
    Button submitBtn;
    LinearLayout mainWrap;
    AVLoadingIndicatorView avi;
    LinearLayout alphaWrapper;

    /**
     * Slot i is picked with request code i + 1 (the picker title ends in that number, as in
     * PhotosCarFragment) and sent under SLOT_NAMES[i].
     */
    private static final String[] SLOT_NAMES = {"main_image", "front_image", "exterior_image", "rear_image",
            "interior_image", "wheel_image", "left_front", "right_front", "rear_right_image"};
    private static final int[] PLACEHOLDERS = {R.drawable.main_img, R.drawable.main_img, R.drawable.side_img,
            R.drawable.rear_img, R.drawable.inside_img, R.drawable.wheel_img, R.drawable.left_front,
            R.drawable.right_front, R.drawable.rear_right};
    /**
     * Filled in onViewCreated in SLOT_NAMES order, so slotImgs[i], removeBtns[i], PLACEHOLDERS[i]
     * and storedImages[i] all describe slot i.
     */
    ImageView[] slotImgs;
    RelativeLayout[] removeBtns;
    /**
     * File name stored on the server for each slot, "" when the slot is empty.
     */
    String[] storedImages = {"", "", "", "", "", "", "", "", ""};

    /**
     * Every bitmap picked in this fragment, held until onDestroy recycles them.
     */
    List<Bitmap> pickedBitmaps = new ArrayList<>();
    /**
     * Successful uploads in this view; removing the main image sets it back to 0, which blocks
     * submit again unless the host still counts a main image.
     */
    int uploadCount = 0;
    /**
     * Set from the host; empty, "0" or null mean there is no saved ad yet, so no stored images are
     * loaded.
     */
    String AdId = "";
    String uid = "";
    String userType = "";

    Call<GeneralResponse> setImageCount;
    Call<ImagesResponseModel> getImages;
    Call<GeneralResponse> sendFile;
    Call<GeneralResponse> removeImage;

    View mView;

    public PhotosCarFragmentUpdated() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_sell_car_photos_layout_update, container, false);
        return mView;
    }

    private SellYourCarActivity host() {
        return (SellYourCarActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against mView, the view returned by onCreateView, so all view fields exist before
        // the slot arrays below are built from them.
        ButterKnife.bind(this, mView);

        slotImgs = new ImageView[]{mainImg, frontImg, sideImg, backImg, interiorImg, wheelImg,
                left_front, righ_front, rear_right_image};
        removeBtns = new RelativeLayout[]{mainImg_RemoveBtn, frontImg_RemoveBtn, sideImg_RemoveBtn,
                backImg_RemoveBtn, interior_image_RemoveBtn, iwheel_image_RemoveBtn, left_front_RemoveBtn,
                righ_front_RemoveBtn, rear_right_image_RemoveBtn};

        AdId = host().getAdId();
        uid = host().getUid();
        userType = host().getUserType();

        for (int i = 0; i < SLOT_NAMES.length; i++) {
            final int slot = i;
            // Remove buttons start hidden and appear only once a slot holds a stored or uploaded
            // image.
            removeBtns[i].setVisibility(View.GONE);
            slotImgs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For slot 2 the title ends in 3; onActivityResult turns request code 3 back
                    // into slot 2, exterior_image.
                    ImagePicker.pickImage(getActivity(), "Select your image" + (slot + 1));
                }
            });
            removeBtns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeImage(slot);
                }
            });
        }

        // Starts with the loading overlay hidden; loadImages shows it again only when there is a
        // saved ad to load.
        stopAnim();
        if (AdId != null && !AdId.equals("") && !AdId.equals("0")) {
            loadImages();
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in PhotosCarFragment: an upload in this visit or a main image already stored
                // is enough.
                if (uploadCount < MIN_UPLOAD && host().getMainImageCounter() < MIN_UPLOAD) {
                    mainWrap.setBackgroundResource(R.drawable.square_border_error);
                    Toast.makeText(getContext(), getString(R.string.upload_main_image), Toast.LENGTH_SHORT).show();
                } else {
                    updateImageCount();
                }
            }
        });
    }

    /**
     * Fills the slots with the ad's stored images; a filled slot counts as uploaded for the host.
     */
    private void loadImages() {
        startAnim();
        getImages = ApiClient.getClientNonCached().create(ApiInterface.class).getImages(AdId);
        getImages.enqueue(new Callback<ImagesResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ImagesResponseModel> call, @NonNull Response<ImagesResponseModel> response) {
                stopAnim();
                // Only the first entry of the result list is read; an empty list with status 200
                // counts as a load error, any other status as a general error.
                if (response.code() == 200 && response.body() != null && response.body().getResult().size() > 0) {
                    Images img = response.body().getResult().get(0);
                    String[] names = {img.getMain_image(), img.getFront_image(), img.getExterior_image(),
                            img.getRear_image(), img.getInterior_image(), img.getWheel_image(),
                            img.getLeft_front(), img.getRight_front(), img.getRear_right_image()};
                    for (int i = 0; i < names.length; i++) {
                        // A null or empty name means the slot has no stored image and keeps its
                        // placeholder.
                        if (names[i] != null && !names[i].equals("")) {
                            // Counting stored images here makes a later upload to the same slot
                            // return 2 or more from bumpCounter, so the score and image count are
                            // not raised twice for it.
                            bumpCounter(i);
                            storedImages[i] = names[i];
                            removeBtns[i].setVisibility(View.VISIBLE);
                            // Spaces are encoded for the URL; on a 320 dpi screen a stored name "a
                            // b.jpg" is appended as "160x160x0-a%20b.jpg".
                            String finalImg = (IMG_URL + dpCheck() + names[i]).replaceAll(" ", "%20");
                            Picasso.with(getContext())
                                    .load(Uri.parse(finalImg))
                                    .placeholder(PLACEHOLDERS[i])
                                    .into(slotImgs[i]);
                        }
                    }
                } else if (response.code() == 200) {
                    Toast.makeText(getContext(), getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ImagesResponseModel> call, @NonNull Throwable t) {
                stopAnim();
                if (!call.isCanceled()) {
                    Toast.makeText(getContext(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = ImagePicker.getImageFromResult(getContext(), requestCode, resultCode, data);
        // Reverses the request code set in onViewCreated: code 1 is the main image and code 9 is
        // rear_right_image, while any other code fails the range check below.
        int slot = requestCode - 1;
        if (bitmap != null && slot >= 0 && slot < SLOT_NAMES.length) {
            // Kept before the upload is sent, so onDestroy recycles it even when the upload fails.
            pickedBitmaps.add(bitmap);
            try {
                sendImageToApi(bitmap, slot);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the picked image as the slot's JPEG. On success the server's status message is
     * the stored file name, kept as the previous image of the next replace or remove. Only then
     * the thumbnail is shown.
     */
    private void sendImageToApi(final Bitmap bitmap, final int slot) throws IOException {
        final String filename = SLOT_NAMES[slot];
        // The cache file is named after the slot, so picking the same slot again overwrites the
        // earlier file.
        File f = new File(getActivity().getCacheDir(), filename);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Re-encodes the bitmap as JPEG at full quality, whatever format the picked image had.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(bos.toByteArray());
        fos.flush();
        fos.close();

        startAnim();
        MediaType text = MediaType.parse("text/plain");
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", f.getName(),
                RequestBody.create(MediaType.parse("image/JPEG"), f));
        // Parts go in this order: the file, uid, user type, slot name, ad id, and the slot's
        // stored name, which is "" for a slot that is still empty.
        sendFile = ApiClient.getClientNonCached().create(ApiInterface.class).sendFileNew(filePart,
                RequestBody.create(text, uid), RequestBody.create(text, userType),
                RequestBody.create(text, filename), RequestBody.create(text, AdId),
                RequestBody.create(text, storedImages[slot]));
        sendFile.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                stopAnim();
                if (response.code() == 200 && response.body() != null) {
                    // The first upload to a slot counts towards the ad's score and image count.
                    if (bumpCounter(slot) <= 1) {
                        host().setProgressBarValue(3);
                        host().setImages_count(1);
                    }
                    // A main image clears the error border that an earlier failed submit may have
                    // set.
                    if (slot == 0) {
                        mainWrap.setBackgroundResource(R.drawable.square_border_grey);
                    }
                    uploadCount++;
                    // Falls back to the slot name when the server sends no status message, so the
                    // next replace or remove still names a file.
                    storedImages[slot] = response.body().getStatus_message() != null ? response.body().getStatus_message() : filename;
                    // The thumbnail shows the local bitmap, and only once the upload has
                    // succeeded.
                    slotImgs[slot].setImageBitmap(bitmap);
                    removeBtns[slot].setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                stopAnim();
                if (!call.isCanceled()) {
                    Toast.makeText(getContext(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void removeImage(final int slot) {
        startAnim();
        // Sends the ad id, user id, slot name and stored name; remove buttons are visible only for
        // filled slots, so the stored name is normally set.
        removeImage = ApiClient.getClientNonCached().create(ApiInterface.class)
                .removeImages(AdId, uid, SLOT_NAMES[slot], storedImages[slot]);
        removeImage.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                stopAnim();
                // Only the status is checked, not the body; the slot is reset locally only after
                // the server answers 200.
                if (response.code() == 200) {
                    storedImages[slot] = "";
                    slotImgs[slot].setImageResource(PLACEHOLDERS[slot]);
                    removeBtns[slot].setVisibility(View.GONE);
                    // Only the main image counter can go back; submit needs a main image again.
                    if (slot == 0) {
                        host().resetMainImageCounter();
                        uploadCount = 0;
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                stopAnim();
                if (!call.isCanceled()) {
                    Toast.makeText(getContext(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Bumps the host's counter of the slot and returns its new value.
     */
    private int bumpCounter(int slot) {
        // host() casts getActivity(), so the fragment must be attached to SellYourCarActivity
        // whenever a counter is bumped.
        SellYourCarActivity a = host();
        switch (slot) {
            case 0:
                a.setMainImageCounter();
                return a.getMainImageCounter();
            case 1:
                a.setFrontImageCounter();
                return a.getFrontImageCounter();
            case 2:
                a.setExteriorImageCounter();
                return a.getExteriorImageCounter();
            case 3:
                a.setRearImageCounter();
                return a.getRearImageCounter();
            case 4:
                a.setInteriorImageCounter();
                return a.getInteriorImageCounter();
            case 5:
                a.setWheelImageCOunter();
                return a.getWheelImageCOunter();
            case 6:
                a.setLeftFrotnImageCounter();
                return a.getLeftFrotnImageCounter();
            case 7:
                a.setRightFrontImageCounter();
                return a.getRightFrontImageCounter();
            // Slot 8 lands here, as would any index outside 0 to 7.
            default:
                a.setRearRightImageCounter();
                return a.getRearRightImageCounter();
        }
    }

    /**
     * Same as PhotosCarFragment: sends the host's image count and score, then opens the preview.
     */
    private void updateImageCount() {
        // Uses the host's progress dialog instead of the overlay, and both callbacks cancel it
        // again.
        host().showProgressDialog(0);
        setImageCount = ApiClient.getClientNonCached().create(ApiInterface.class)
                .setImageCount(uid, AdId, host().getImages_count(), host().getProgress_val());
        setImageCount.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                host().cancelProgressDialog();
                if (response.code() == 200) {
                    host().activatePreviewBtn();
                    // The step is recorded and the preview opened only after the server accepted
                    // the count.
                    host().setStep(4);
                    host().moveToPreview();
                } else {
                    Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                host().cancelProgressDialog();
                if (!call.isCanceled()) {
                    Toast.makeText(getContext(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Pending upload, remove and count calls are cancelled when the screen stops; their
        // onFailure then sees isCanceled and shows no toast.
        Call<?>[] calls = {setImageCount, sendFile, removeImage};
        for (Call<?> call : calls) {
            if (call != null && call.isExecuted() && !call.isCanceled()) {
                call.cancel();
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The stored images are loaded once per view, so the load is only cancelled with the view.
        if (getImages != null) getImages.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy follows onDestroyView, so the slot views that showed these bitmaps have
        // already been released.
        for (Bitmap bitmap : pickedBitmaps) {
            bitmap.recycle();
        }
    }

    /**
     * Density prefix of the stored image sizes: 240 dpi and 320 dpi have their own folder.
     */
    private String dpCheck() {
        int density = getActivity().getResources().getDisplayMetrics().densityDpi;
        // Every other density gets no prefix, so the stored name is loaded as is.
        if (density == DisplayMetrics.DENSITY_HIGH)
            return "120x120x0-";
        if (density == DisplayMetrics.DENSITY_XHIGH)
            return "160x160x0-";
        return "";
    }

    /**
     * Shows the overlay and spinner while a request runs; every loadImages, upload and remove
     * callback calls stopAnim first.
     */
    void startAnim() {
        alphaWrapper.setVisibility(View.VISIBLE);
        avi.show();
    }

    void stopAnim() {
        alphaWrapper.setVisibility(View.GONE);
        avi.hide();
    }
}
