/*
 * Represents one selectable entry, an id and title with an optional image, extras1, head_id and a
 * selection flag, that can travel between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must mirror each other field for field, and CREATOR is how Android
 * rebuilds instances from a Parcel. toString yields the title alone, so anything that renders the
 * object as text shows only that.
 */
package com.torvaza.developer.motorcityarabia.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class SpinnerModel implements Parcelable {

    private String extras1;
    private String id;
    private String title;
    private String main_image;
    private String head_id;

    public String getHead_id() {
        return head_id;
    }

    public void setHead_id(String head_id) {
        this.head_id = head_id;
    }

    public String getExtras1() {
        return extras1;
    }

    public void setExtras1(String extras1) {
        this.extras1 = extras1;
    }

    /**
     * Starts false for objects built with the public constructor. The Parcel path restores it from
     * a single byte, 1 for true and 0 for false.
     */
    private boolean isSelected = false;

    public String getMain_image() {
        return main_image;
    }

    public void setMain_image(String main_image) {
        this.main_image = main_image;
    }

    /**
     * Must read in exactly the order writeToParcel writes: extras1, id, title, main_image, then
     * the selection byte, then head_id. Reordering either side shifts every value.
     */
    protected SpinnerModel(Parcel in) {
        extras1 = in.readString();
        id = in.readString();
        title = in.readString();
        main_image = in.readString();
        isSelected = in.readByte() != 0;
        head_id = in.readString();
    }

    public static final Creator<SpinnerModel> CREATOR = new Creator<SpinnerModel>() {
        @Override
        public SpinnerModel createFromParcel(Parcel in) {
            return new SpinnerModel(in);
        }

        @Override
        public SpinnerModel[] newArray(int size) {
            return new SpinnerModel[size];
        }
    };

    /**
     * Sets only id and title; extras1, main_image and head_id stay null until their setters are
     * called. Parcel handles null strings on both write and read.
     */
    public SpinnerModel(String id, String title) {
        this.id = id;
        this.title = title;
    }


    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns title unchanged, so a null title gives null rather than the text "null".
     */
    @Override
    public String toString() {
        return getTitle();
    }

    /**
     * 0 means no special contents, such as file descriptors, are flattened.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extras1);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(main_image);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(head_id);
    }
}
