/*
 * Holds one car-chat entry: the seller and channel ids as ints, and the date, notification count,
 * seller name, image, product id, product name and car type as strings, set and read through plain
 * accessors. Equality and hashing are defined over six of the string fields. Both methods branch
 * on the running Android API level: Objects helpers on KitKat and above, direct calls below it.
 */
package com.torvaza.developer.motorcityarabia.Models;

import android.os.Build;

import java.util.Objects;

public class ChattedCars
{
    /**
     * Set to 0 explicitly; channel_id also starts at 0 by Java's default, so either getter returns
     * 0 until its setter runs.
     */
    private int seller_id=0;
    private int channel_id;
    private String date;

    /**
     * The count is kept as text, so callers must parse it before any arithmetic.
     */
    private String notiifcation_count;

    private String seller_name;

    private String car_image;

    private String product_id;

    private String product_name;

    private String car_type;

    public int getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getDate ()
    {
        return date;
    }

    public void setDate (String date)
    {
        this.date = date;
    }

    public String getNotiifcation_count ()
    {
        return notiifcation_count;
    }

    public void setNotiifcation_count (String notiifcation_count)
    {
        this.notiifcation_count = notiifcation_count;
    }

    public String getSeller_name ()
    {
        return seller_name;
    }

    public void setSeller_name (String seller_name)
    {
        this.seller_name = seller_name;
    }

    public String getCar_image ()
    {
        return car_image;
    }

    public void setCar_image (String car_image)
    {
        this.car_image = car_image;
    }

    public String getProduct_id ()
    {
        return product_id;
    }

    public void setProduct_id (String product_id)
    {
        this.product_id = product_id;
    }

    public String getProduct_name ()
    {
        return product_name;
    }

    public void setProduct_name (String product_name)
    {
        this.product_name = product_name;
    }

    public String getCar_type ()
    {
        return car_type;
    }

    public void setCar_type (String car_type)
    {
        this.car_type = car_type;
    }

    /**
     * Lists the six string fields that equals compares and leaves out seller_id, channel_id and
     * seller_name.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [date = "+date+", notiifcation_count = "+notiifcation_count+", car_image = "+car_image+", product_id = "+product_id+", product_name = "+product_name+", car_type = "+car_type+"]";
    }

    /**
     * Compares date, notification count, image, product id, product name and car type. seller_id,
     * channel_id and seller_name take no part, so two entries that differ only in those fields are
     * equal.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o)
            return true;
        if (!(o instanceof ChattedCars))
            return false;
        ChattedCars cars = (ChattedCars)o;
        // On API 19 and up, Objects.equals counts two nulls as equal and a null against a value as
        // unequal.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            return Objects.equals(getDate(), cars.getDate())  && Objects.equals(getNotiifcation_count(), cars.getNotiifcation_count()) && Objects.equals(getCar_image(), cars.getCar_image()) && Objects.equals(getProduct_id(), cars.getProduct_id()) && Objects.equals(getProduct_name(), cars.getProduct_name()) && Objects.equals(getCar_type(), cars.getCar_type());
        }else{
            // Below API 19, equals is called directly on each of this object's six values, so all
            // of them must be non-null here. A null on the other object only yields false.
            return getDate().equals(cars.getDate())&&getNotiifcation_count().equals(cars.getNotiifcation_count())&&getCar_image().equals(cars.getCar_image())&&getProduct_id().equals(cars.getProduct_id())&&getProduct_name().equals(cars.getProduct_name())&&getCar_type().equals(cars.getCar_type());
        }
    }

    /**
     * Hashes the same six fields that equals compares, so equal objects get equal hashes on either
     * branch.
     */
    @Override
    public int hashCode()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(getDate(), getNotiifcation_count(), getCar_image(), getProduct_id(), getProduct_name(), getCar_type());
        } else {
            // Below API 19 the hash is product_id read as a decimal int, for example "42" gives
            // 42, so product_id must hold such a number. Equal objects share product_id, so their
            // hashes still match.
            return Integer.parseInt(product_id);
        }
    }
}
