/*
 * Wraps a list of Models so the whole list can travel as one Parcelable. writeToParcel uses
 * writeList, which stores each element's class with it, and the Parcel constructor reads the list
 * back through the Models class loader so those elements can be rebuilt.
 */
package com.torvaza.developer.motorcityarabia.Models.CarModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ModelsDataParcel implements Parcelable {

    List<Models> models;

    public ModelsDataParcel(List<Models> models){
        super();
        this.models = models;
    }

    public List<Models> getModels() {
        return models;
    }

    public void setModels(List<Models> models) {
        this.models = models;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.models);
    }

    public ModelsDataParcel() {
    }

    /**
     * The list is created before readList because readList only appends into an existing list.
     */
    protected ModelsDataParcel(Parcel in) {
        this.models = new ArrayList<Models>();
        in.readList(this.models, Models.class.getClassLoader());
    }

    public static final Parcelable.Creator<ModelsDataParcel> CREATOR = new Parcelable.Creator<ModelsDataParcel>() {
        @Override
        public ModelsDataParcel createFromParcel(Parcel source) {
            return new ModelsDataParcel(source);
        }

        @Override
        public ModelsDataParcel[] newArray(int size) {
            return new ModelsDataParcel[size];
        }
    };
}
