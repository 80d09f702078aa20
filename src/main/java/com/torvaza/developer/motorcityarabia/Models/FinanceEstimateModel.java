/*
 * Holds finance-estimate inputs as strings: a down payment and its type, one chosen interest rate,
 * and option lists of terms and rates. The no-argument constructor fills in defaults. The class is
 * Parcelable: writeToParcel and the Parcel constructor must handle the five fields in one shared
 * order, and CREATOR calls that constructor.
 */
package com.torvaza.developer.motorcityarabia.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FinanceEstimateModel implements Parcelable{

    private String down_payment_type;
    /**
     * Both lists start empty. The Parcel constructor replaces them with lists created from the
     * parcel.
     */
    private List<String> terms=new ArrayList<>();
    private String down_payment;
    private List<String> interest_rates=new ArrayList<>();
    private String interest_rate;

    /**
     * Defaults are down payment "0", type "0" and rate "2.5". Terms are added from "72" down to
     * "12" in steps of 12, and the rate options are "2.5", "3.0" and "7.10".
     */
    public FinanceEstimateModel() {
        this.down_payment = "0";
        // "2.5" also heads interest_rates, so the default rate matches the first option.
        this.interest_rate = "2.5";
        this.terms.add("72");
        this.terms.add("60");
        this.terms.add("48");
        this.terms.add("36");
        this.terms.add("24");
        this.terms.add("12");
        this.interest_rates.add("2.5");
        this.interest_rates.add("3.0");
        this.interest_rates.add("7.10");
        this.down_payment_type="0";
    }

    /**
     * Reads in exactly the order writeToParcel writes: type, terms, down payment, rates list, then
     * chosen rate. Changing either side's order alone would put values into the wrong fields.
     */
    protected FinanceEstimateModel(Parcel in) {
        this.down_payment_type = in.readString();
        this.terms = in.createStringArrayList();
        this.down_payment = in.readString();
        this.interest_rates=in.createStringArrayList();
        this.interest_rate= in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild the object from a Parcel.
     */
    public static final Creator<FinanceEstimateModel> CREATOR = new Creator<FinanceEstimateModel>() {
        @Override
        public FinanceEstimateModel createFromParcel(Parcel in) {
            return new FinanceEstimateModel(in);
        }

        @Override
        public FinanceEstimateModel[] newArray(int size) {
            return new FinanceEstimateModel[size];
        }
    };

    public List<String> getInterest_rates() {
        return interest_rates;
    }

    public void setInterest_rates(List<String> interest_rates) {
        this.interest_rates = interest_rates;
    }

    public String getDown_payment_type() {
        return down_payment_type;
    }

    public void setDown_payment_type(String down_payment_type) {
        this.down_payment_type = down_payment_type;
    }

    public List<String> getTerms() {
        return terms;
    }

    public void setTerms(List<String> terms) {
        this.terms = terms;
    }

    public String getDown_payment() {
        return down_payment;
    }

    public void setDown_payment(String down_payment) {
        this.down_payment = down_payment;
    }

    public String getInterest_rate() {
        return interest_rate;
    }

    public void setInterest_rate(String interest_rate) {
        this.interest_rate = interest_rate;
    }

    @Override
    public String toString() {
        return "FinanceEstimateModel{" +
                "down_payment_type='" + down_payment_type + '\'' +
                ", terms=" + terms +
                ", down_payment='" + down_payment + '\'' +
                ", interest_rates=" + interest_rates +
                ", interest_rate='" + interest_rate + '\'' +
                '}';
    }

    /**
     * The write order here defines the parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(down_payment_type);
        dest.writeStringList(terms);
        dest.writeString(down_payment);
        dest.writeStringList(interest_rates);
        dest.writeString(interest_rate);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
