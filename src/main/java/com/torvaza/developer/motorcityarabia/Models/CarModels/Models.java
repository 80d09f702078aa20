/*
 * Holds a brand title together with its list of SpinnerModel entries, and lets Android pass that
 * pair between components as a Parcelable. writeToParcel writes the typed list first and the title
 * second, and the Parcel constructor reads them back in that same order, so the two methods must
 * always change together.
 */
package com.torvaza.developer.motorcityarabia.Models.CarModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;

import java.util.List;

public class Models implements Parcelable {
    private List<SpinnerModel> models;

    private String brand_title;

    public List<SpinnerModel> getModels() {
        return models;
    }

    public void setModels(List<SpinnerModel> models) {
        this.models = models;
    }

    public String getBrand_title() {
        return brand_title;
    }

    public void setBrand_title(String brand_title) {
        this.brand_title = brand_title;
    }

    @Override
    public String toString() {
        return "ClassPojo [models = " + models + ", brand_title = " + brand_title + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.models);
        dest.writeString(this.brand_title);
    }

    public Models() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them, and SpinnerModel.CREATOR rebuilds
     * each list element.
     */
    protected Models(Parcel in) {
        this.models = in.createTypedArrayList(SpinnerModel.CREATOR);
        this.brand_title = in.readString();
    }

    /**
     * Android uses this to recreate Models instances from a Parcel, and newArray supplies typed
     * arrays.
     */
    public static final Parcelable.Creator<Models> CREATOR = new Parcelable.Creator<Models>() {
        @Override
        public Models createFromParcel(Parcel source) {
            return new Models(source);
        }

        @Override
        public Models[] newArray(int size) {
            return new Models[size];
        }
    };
}
