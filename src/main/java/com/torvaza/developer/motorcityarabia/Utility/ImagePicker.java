package com.torvaza.developer.motorcityarabia.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks one image from the gallery or the camera.
 */
public class ImagePicker {

    /**
     * Opens a chooser of gallery apps and the camera. The request code is the number the title
     * ends with ("Select your image3" gives 3), which is how the sell screen tells its photo
     * slots apart in onActivityResult.
     */
    public static void pickImage(Activity activity, String chooserTitle) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Intent chooserIntent = Intent.createChooser(pickIntent, chooserTitle);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePhotoIntent});

        int requestCode = Integer.parseInt(chooserTitle.replaceAll("^.*?(\\d+)$", "$1"));
        activity.startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * The picked image, or null when nothing was picked or it cannot be read. A gallery result
     * carries the image's uri; the camera returns its picture in the "data" extra.
     */
    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (resultCode != Activity.RESULT_OK || imageReturnedIntent == null) {
            return null;
        }
        if (imageReturnedIntent.getData() == null) {
            return imageReturnedIntent.getExtras() != null ? (Bitmap) imageReturnedIntent.getExtras().get("data") : null;
        }
        try (InputStream stream = context.getContentResolver().openInputStream(imageReturnedIntent.getData())) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
