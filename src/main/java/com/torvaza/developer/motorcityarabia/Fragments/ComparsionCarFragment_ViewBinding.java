/*
 * Looks up the comparison screen's views in an inflated layout, stores them in the fragment's
 * fields, and clears them again when asked. The constructor does all the work at once: it resolves
 * each required id against the source view and casts it to the expected widget type. Single
 * widgets go into named fields, and the paired per-car widgets go into two ordered lists. The
 * fragment must keep the returned Unbinder and call unbind once when its views go away; after that
 * the fields are null and a second call fails.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

public class ComparsionCarFragment_ViewBinding<T extends ComparsionCarFragment> implements Unbinder {
  /**
   * Holds the fragment between binding and unbinding; null means unbind has already run, and
   * unbind uses that to reject a second call.
   */
  protected T target;

  /**
   * Must run after the layout has been inflated into source, because every lookup is required. A
   * missing id or a view of another class stops the constructor with an exception whose message
   * names the field string passed alongside, such as field 'sPrice1'. So a layout change that
   * drops or retypes any one of these ids breaks binding for the whole screen, not just that
   * field.
   */
  public ComparsionCarFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Ids with the first_ prefix belong to the first car being compared and second_ ones to the
    // second car; the prefix is the only thing tying a widget to a car, both in these single
    // fields and in the lists below.
    target.firstCarDetailBtn = Utils.findRequiredViewAsType(source, R.id.first_car_details, "field 'firstCarDetailBtn'", Button.class);
    target.secondCarDetailBtn = Utils.findRequiredViewAsType(source, R.id.second_car_details, "field 'secondCarDetailBtn'", Button.class);
    target.firstCarSearchBtn = Utils.findRequiredViewAsType(source, R.id.first_car_search, "field 'firstCarSearchBtn'", Button.class);
    target.secondCarSearchBtn = Utils.findRequiredViewAsType(source, R.id.second_car_search, "field 'secondCarSearchBtn'", Button.class);
    target.sPrice1 = Utils.findRequiredViewAsType(source, R.id.first_sprice, "field 'sPrice1'", TextView.class);
    target.sPrice2 = Utils.findRequiredViewAsType(source, R.id.second_sprice, "field 'sPrice2'", TextView.class);
    target.make_wrapper = Utils.findRequiredViewAsType(source, R.id.make_wrapper, "field 'make_wrapper'", LinearLayout.class);
    // img gets 12 image views in exactly the order written, alternating first car and second car
    // for each picture kind. Indices 0 and 1 are the two front images, 2 and 3 the backs, and so
    // on up to 10 and 11 for the wheels. Anything reading img by position depends on this order,
    // so a new picture kind must be added as a first/second pair at the end, or every later index
    // shifts.
    target.img = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.first_front, "field 'img'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_front, "field 'img'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_back, "field 'img'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_back, "field 'img'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_interior_img, "field 'img'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_interior_img, "field 'img'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_exterior_img, "field 'img'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_exterior_img, "field 'img'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_dash, "field 'img'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_dash, "field 'img'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_wheel_img, "field 'img'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_wheel_img, "field 'img'", ImageView.class));
    // tv gets 56 text views as 28 first/second pairs, one pair per attribute, so attribute k sits
    // at 2k for the first car and 2k+1 for the second. For example, make is k=0 at indices 0 and
    // 1, price is k=1 at 2 and 3, and audio, the last, is k=27 at 54 and 55. Inserting or removing
    // an entry in the middle moves every attribute after it.
    target.tv = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.first_make, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_make, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_price, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_price, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_mileage, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_mileage, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_style, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_style, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_engine, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_engine, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_capacity, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_capacity, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_trans, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_trans, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_torque, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_torque, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_horse, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_horse, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_fuel_type, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_fuel_type, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_fuel_economy, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_fuel_economy, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_fuel_consumption, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_fuel_consumption, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_brakes, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_brakes, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_suspension, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_suspension, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_steering, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_steering, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_technology, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_technology, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_interior, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_interior, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_comfort, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_comfort, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_exterior, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_exterior, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_safety, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_safety, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_performance, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_performance, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_seating, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_seating, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_dimension, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_dimension, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_warranty, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_warranty, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_fuel_cons, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_fuel_cons, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_wheels, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_wheels, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_climate, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_climate, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_audio, "field 'tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_audio, "field 'tv'", TextView.class));
  }

  /**
   * Drops the view references so the fragment no longer keeps the old view hierarchy reachable
   * through these fields.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Copying the field to a local and testing it makes a second unbind fail with
    // IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.firstCarDetailBtn = null;
    target.secondCarDetailBtn = null;
    target.firstCarSearchBtn = null;
    target.secondCarSearchBtn = null;
    target.sPrice1 = null;
    target.sPrice2 = null;
    target.make_wrapper = null;
    // The lists are dropped, not emptied, so after unbind any access to img or tv throws a
    // NullPointerException instead of reaching stale views.
    target.img = null;
    target.tv = null;

    // Clearing target last is what arms the guard above; the fragment can be bound again later
    // through a new binder instance.
    this.target = null;
  }
}
