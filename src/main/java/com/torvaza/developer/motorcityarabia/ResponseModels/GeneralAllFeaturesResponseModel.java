/*
 * Bundles in one reply sixteen option lists, each a list of SpinnerModel: brands, models, years,
 * body style, fuel type, colours, drive train, transmission, engine size and capacity, condition,
 * product condition, location, seller types and grades. It also carries an extended list of
 * Models, a User, and a status code and message. Every field is read and written through a plain
 * getter and setter pair with no checks or copying, so each value is null until set and callers
 * share the stored list.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.CarModels.Models;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.Models.User;

import java.util.List;

public class GeneralAllFeaturesResponseModel {
    /**
     * Unlike the other lists, models_extended holds full Models entries rather than SpinnerModel
     * options; it sits alongside the plain models list, and the two are set independently.
     */
    private List<Models> models_extended;
    /**
     * Null until setUser runs.
     */
    private User user;
    /**
     * Status code and message are plain strings; nothing here interprets them, so callers decide
     * what counts as success.
     */
    private String status_code;

    /**
     * engine_size and engine_capacity are separate lists with separate accessors; filling one
     * leaves the other untouched.
     */
    private List<SpinnerModel> engine_size;

    private List<SpinnerModel> brands;

    private List<SpinnerModel> fuel_type;

    /**
     * condition and product_condition are likewise independent lists.
     */
    private List<SpinnerModel> condition;

    private List<SpinnerModel> location;

    private List<SpinnerModel> interior_color;

    private List<SpinnerModel> exterior_color;

    private List<SpinnerModel> drive_train;

    private List<SpinnerModel> transmission;

    private List<SpinnerModel> models;

    private List<SpinnerModel> bodystyle;

    private List<SpinnerModel> product_condition;

    private List<SpinnerModel> engine_capacity;

    private String status_message;

    /**
     * years, seller_types and grades have their accessors near the top of the class; toString
     * leaves them out.
     */
    private List<SpinnerModel> years;

    private List<SpinnerModel> seller_types;
    private List<SpinnerModel> grades;

    /**
     * Returns the stored list itself, not a copy, as do the other list getters.
     */
    public List<Models> getModels_extended() {
        return models_extended;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setModels_extended(List<Models> models_extended) {
        this.models_extended = models_extended;
    }

    public List<SpinnerModel> getYears() {
        return years;
    }

    public void setYears(List<SpinnerModel> years) {
        this.years = years;
    }

    public List<SpinnerModel> getSeller_types() {
        return seller_types;
    }

    public void setSeller_types(List<SpinnerModel> seller_types) {
        this.seller_types = seller_types;
    }

    public List<SpinnerModel> getGrades() {
        return grades;
    }

    public void setGrades(List<SpinnerModel> grades) {
        this.grades = grades;
    }

    public List<SpinnerModel> getBodystyle() {
        return bodystyle;
    }

    public List<SpinnerModel> getProduct_condition() {
        return product_condition;
    }

    public void setProduct_condition(List<SpinnerModel> product_condition) {
        this.product_condition = product_condition;
    }

    public List<SpinnerModel> getModels() {
        return models;
    }

    public void setModels(List<SpinnerModel> models) {
        this.models = models;
    }

    public List<SpinnerModel> getEngine_capacity() {
        return engine_capacity;
    }

    public void setEngine_capacity(List<SpinnerModel> engine_capacity) {
        this.engine_capacity = engine_capacity;
    }

    public void setBodystyle(List<SpinnerModel> bodystyle) {
        this.bodystyle = bodystyle;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public List<SpinnerModel> getEngine_size() {
        return engine_size;
    }

    public void setEngine_size(List<SpinnerModel> engine_size) {
        this.engine_size = engine_size;
    }

    public List<SpinnerModel> getBrands() {
        return brands;
    }

    public void setBrands(List<SpinnerModel> brands) {
        this.brands = brands;
    }

    public List<SpinnerModel> getFuel_type() {
        return fuel_type;
    }

    public void setFuel_type(List<SpinnerModel> fuel_type) {
        this.fuel_type = fuel_type;
    }

    public List<SpinnerModel> getCondition() {
        return condition;
    }

    public void setCondition(List<SpinnerModel> condition) {
        this.condition = condition;
    }

    public List<SpinnerModel> getLocation() {
        return location;
    }

    public void setLocation(List<SpinnerModel> location) {
        this.location = location;
    }

    public List<SpinnerModel> getInterior_color() {
        return interior_color;
    }

    public void setInterior_color(List<SpinnerModel> interior_color) {
        this.interior_color = interior_color;
    }

    public String getStatus_message() {
        return status_message;
    }

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }

    public List<SpinnerModel> getExterior_color() {
        return exterior_color;
    }

    public void setExterior_color(List<SpinnerModel> exterior_color) {
        this.exterior_color = exterior_color;
    }

    public List<SpinnerModel> getDrive_train() {
        return drive_train;
    }

    public void setDrive_train(List<SpinnerModel> drive_train) {
        this.drive_train = drive_train;
    }

    public List<SpinnerModel> getTransmission() {
        return transmission;
    }

    public void setTransmission(List<SpinnerModel> transmission) {
        this.transmission = transmission;
    }

    @Override
    public String toString() {
        // Prints status_code, status_message and thirteen of the sixteen SpinnerModel lists;
        // models_extended, user, years, seller_types and grades do not appear in the output.
        return "GeneralAllFeaturesResponseModel{" +
                "status_code='" + status_code + '\'' +
                ", engine_size=" + engine_size +
                ", brands=" + brands +
                ", models=" + models +
                ", fuel_type=" + fuel_type +
                ", condition=" + condition +
                ", location=" + location +
                ", interior_color=" + interior_color +
                ", status_message='" + status_message + '\'' +
                ", exterior_color=" + exterior_color +
                ", drive_train=" + drive_train +
                ", transmission=" + transmission +
                ", bodystyle=" + bodystyle +
                ", product_condition=" + product_condition +
                ", engine_capacity=" + engine_capacity +
                '}';
    }
}
