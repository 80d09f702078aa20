/*
 * Holds one reply carrying car counts, split into new, used and certified lists of CarsCount, plus
 * a status code and message kept as text.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.CarsCount;

import java.util.List;

public class CarsCountResponse {
    /**
     * Each list stays null until its setter runs; the getters hand back the stored list itself, so
     * changes a caller makes to it show up here.
     */
    private List<CarsCount> new_cars;

    private List<CarsCount> used_cars;

    private List<CarsCount> certified_cars;

    private String status_code;

    private String status_message;

    public List<CarsCount> getNew_cars() {
        return new_cars;
    }

    public void setNew_cars(List<CarsCount> new_cars) {
        this.new_cars = new_cars;
    }

    public List<CarsCount> getUsed_cars() {
        return used_cars;
    }

    public void setUsed_cars(List<CarsCount> used_cars) {
        this.used_cars = used_cars;
    }

    public List<CarsCount> getCertified_cars() {
        return certified_cars;
    }

    public void setCertified_cars(List<CarsCount> certified_cars) {
        this.certified_cars = certified_cars;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getStatus_message() {
        return status_message;
    }

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }

    @Override
    public String toString() {
        // Prints all five fields, with each list rendered through its own toString and any unset
        // field printed as "null".
        return "CarsCountResponse{" +
                "new_cars=" + new_cars +
                ", used_cars=" + used_cars +
                ", certified_cars=" + certified_cars +
                ", status_code='" + status_code + '\'' +
                ", status_message='" + status_message + '\'' +
                '}';
    }
}
