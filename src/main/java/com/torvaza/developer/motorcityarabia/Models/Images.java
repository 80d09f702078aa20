/*
 * Holds the image references for one car, one string per view: main, front, rear, interior,
 * exterior, dashboard, wheel, left front, right front and rear right. Each is stored and returned
 * as given with no checks. toString prints only the first seven.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class Images
{
    /**
     * All ten fields start null, so callers must check each view before using it, since a car may
     * lack some of them.
     */
    private String main_image;
    private String front_image;
    private String rear_image;
    private String interior_image;
    private String exterior_image;
    private String dashboard_image;
    private String wheel_image;
    /**
     * left_front and right_front drop the "_image" suffix used by the other fields, and their
     * accessors keep that spelling.
     */
    private String left_front;
    private String right_front;
    private String rear_right_image;

    /**
     * The getters for the last three fields are grouped ahead of their setters, and otherwise
     * behave like the rest.
     */
    public String getLeft_front() {
        return left_front;
    }

    public String getRight_front() {
        return right_front;
    }

    public String getRear_right_image() {
        return rear_right_image;
    }

    public void setLeft_front(String left_front) {
        this.left_front = left_front;
    }

    public void setRight_front(String right_front) {
        this.right_front = right_front;
    }

    public void setRear_right_image(String rear_right_image) {
        this.rear_right_image = rear_right_image;
    }

    public String getMain_image() {
        return this.main_image;
    }

    public void setMain_image(String main_image) {
        this.main_image = main_image;
    }

    public String getFront_image() {
        return this.front_image;
    }

    public void setFront_image(String front_image) {
        this.front_image = front_image;
    }

    public String getRear_image() {
        return this.rear_image;
    }

    public void setRear_image(String rear_image) {
        this.rear_image = rear_image;
    }

    public String getInterior_image() {
        return this.interior_image;
    }

    public void setInterior_image(String interior_image) {
        this.interior_image = interior_image;
    }

    public String getExterior_image() {
        return this.exterior_image;
    }

    public void setExterior_image(String exterior_image) {
        this.exterior_image = exterior_image;
    }

    public String getDashboard_image() {
        return this.dashboard_image;
    }

    public void setDashboard_image(String dashboard_image) {
        this.dashboard_image = dashboard_image;
    }

    public String getWheel_image() {
        return this.wheel_image;
    }

    public void setWheel_image(String wheel_image) {
        this.wheel_image = wheel_image;
    }

    /**
     * Prints main through wheel images. left_front, right_front and rear_right_image are left out,
     * so those values never show in this output.
     */
    @Override
    public String toString() {
        return "Images{" +
                "main_image='" + main_image + '\'' +
                ", front_image='" + front_image + '\'' +
                ", rear_image='" + rear_image + '\'' +
                ", interior_image='" + interior_image + '\'' +
                ", exterior_image='" + exterior_image + '\'' +
                ", dashboard_image='" + dashboard_image + '\'' +
                ", wheel_image='" + wheel_image + '\'' +
                '}';
    }
}
