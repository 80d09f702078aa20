/*
 * Wraps a list of SpinnerModel items so it can travel through an Android Parcel. writeToParcel
 * writes the list, and CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.torvaza.developer.motorcityarabia.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeaturesParcelable implements Parcelable
{
    private List<SpinnerModel> list;



    public FeaturesParcelable(List<SpinnerModel> list) {
        this.list = list;
    }

    public List<SpinnerModel> getList() {
        return list;
    }

    public void setList(List<SpinnerModel> list) {
        this.list = list;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The single list is the whole parcel payload, and the Parcel constructor reads it back in
        // the same form.
        parcel.writeList(list);
    }

    public FeaturesParcelable() {
    }

    protected FeaturesParcelable(Parcel in) {

        // A fresh list is created because readList adds the items into the list it is given.
        // SpinnerModel's class loader is used to rebuild each item.
        list = new ArrayList<>();
        in.readList(list, SpinnerModel.class.getClassLoader());

    }

    /**
     * Android looks up this static CREATOR by name to unparcel the class, so it has to stay
     * public, static and named exactly this.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FeaturesParcelable> CREATOR = new Parcelable.Creator<FeaturesParcelable>() {
        @Override
        public FeaturesParcelable createFromParcel(Parcel in) {
            return new FeaturesParcelable(in);
        }

        @Override
        public FeaturesParcelable[] newArray(int size) {
            return new FeaturesParcelable[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
}
