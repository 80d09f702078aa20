/*
 * Finds the views of a car-photo layout under a given root view and stores them in fields of the
 * target fragment, and later clears those same fields. The constructor does every lookup at once,
 * so it must run after the layout has been inflated into source. unbind may be called only once;
 * after it, this object holds no reference to the target. Each of the nine photo slots gets three
 * views: an ImageView, a TextView, and a RelativeLayout whose id ends in _remove. These are
 * followed by the submit button, the main wrapper, a loading indicator and a touch wrapper.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * The type parameter lets one binding serve PhotosCarFragmentUpdated and any subclass, because
 * every field is written through T.
 */
public class PhotosCarFragmentUpdated_ViewBinding<T extends PhotosCarFragmentUpdated> implements Unbinder {
  /**
   * Set from construction until unbind and null afterwards; unbind relies on that null to detect a
   * repeated call.
   */
  protected T target;

  /**
   * source is the inflated root that is searched for each id. target is only written to here,
   * never read.
   */
  public PhotosCarFragmentUpdated_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent under source or the
    // view is not of the given class, and the quoted string names the field in that message. A
    // single missing view therefore aborts the binding, leaving the fields bound before it already
    // set.
    target.mainImg = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImg'", ImageView.class);
    target.mainImgTxt = Utils.findRequiredViewAsType(source, R.id.main_image_txt, "field 'mainImgTxt'", TextView.class);
    target.mainImg_RemoveBtn = Utils.findRequiredViewAsType(source, R.id.main_image_remove, "field 'mainImg_RemoveBtn'", RelativeLayout.class);
    target.left_front = Utils.findRequiredViewAsType(source, R.id.left_front, "field 'left_front'", ImageView.class);
    target.left_front_txt = Utils.findRequiredViewAsType(source, R.id.left_front_txt, "field 'left_front_txt'", TextView.class);
    target.left_front_RemoveBtn = Utils.findRequiredViewAsType(source, R.id.left_front_remove, "field 'left_front_RemoveBtn'", RelativeLayout.class);
    // The lookup goes by id, so the field spelled righ_front still receives the right_front view.
    target.righ_front = Utils.findRequiredViewAsType(source, R.id.right_front, "field 'righ_front'", ImageView.class);
    target.right_front_txt = Utils.findRequiredViewAsType(source, R.id.right_front_txt, "field 'right_front_txt'", TextView.class);
    target.righ_front_RemoveBtn = Utils.findRequiredViewAsType(source, R.id.right_front_remove, "field 'righ_front_RemoveBtn'", RelativeLayout.class);
    target.frontImg = Utils.findRequiredViewAsType(source, R.id.front_image, "field 'frontImg'", ImageView.class);
    target.front_image_txt = Utils.findRequiredViewAsType(source, R.id.front_image_txt, "field 'front_image_txt'", TextView.class);
    target.frontImg_RemoveBtn = Utils.findRequiredViewAsType(source, R.id.front_image_remove, "field 'frontImg_RemoveBtn'", RelativeLayout.class);
    // sideImg and its two companions are bound to the exterior_image ids, so renaming those ids
    // means changing all three lines together.
    target.sideImg = Utils.findRequiredViewAsType(source, R.id.exterior_image, "field 'sideImg'", ImageView.class);
    target.exterior_image_txt = Utils.findRequiredViewAsType(source, R.id.exterior_image_txt, "field 'exterior_image_txt'", TextView.class);
    target.sideImg_RemoveBtn = Utils.findRequiredViewAsType(source, R.id.exterior_image_remove, "field 'sideImg_RemoveBtn'", RelativeLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.rear_image, "field 'backImg'", ImageView.class);
    target.backImgtxt = Utils.findRequiredViewAsType(source, R.id.rear_image_txt, "field 'backImgtxt'", TextView.class);
    target.backImg_RemoveBtn = Utils.findRequiredViewAsType(source, R.id.rear_image_remove, "field 'backImg_RemoveBtn'", RelativeLayout.class);
    target.rear_right_image = Utils.findRequiredViewAsType(source, R.id.rear_right_image, "field 'rear_right_image'", ImageView.class);
    target.rear_right_image_txt = Utils.findRequiredViewAsType(source, R.id.rear_right_image_txt, "field 'rear_right_image_txt'", TextView.class);
    target.rear_right_image_RemoveBtn = Utils.findRequiredViewAsType(source, R.id.rear_right_image_remove, "field 'rear_right_image_RemoveBtn'", RelativeLayout.class);
    target.interiorImg = Utils.findRequiredViewAsType(source, R.id.interior_image, "field 'interiorImg'", ImageView.class);
    target.interior_image_txt = Utils.findRequiredViewAsType(source, R.id.interior_image_txt, "field 'interior_image_txt'", TextView.class);
    target.interior_image_RemoveBtn = Utils.findRequiredViewAsType(source, R.id.interior_image_remove, "field 'interior_image_RemoveBtn'", RelativeLayout.class);
    target.wheelImg = Utils.findRequiredViewAsType(source, R.id.wheel_image, "field 'wheelImg'", ImageView.class);
    target.wheelImgtxt = Utils.findRequiredViewAsType(source, R.id.wheel_image_txt, "field 'wheelImgtxt'", TextView.class);
    target.iwheel_image_RemoveBtn = Utils.findRequiredViewAsType(source, R.id.wheel_image_remove, "field 'iwheel_image_RemoveBtn'", RelativeLayout.class);
    // From here on the views are not tied to any photo slot; each is bound once.
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    target.mainWrap = Utils.findRequiredViewAsType(source, R.id.main_wrap_ll, "field 'mainWrap'", LinearLayout.class);
    // The layout's avi element must be an AVLoadingIndicatorView, or the type check in the lookup
    // fails.
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.alphaWrapper = Utils.findRequiredViewAsType(source, R.id.wrapper_touch, "field 'alphaWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying the field into a local means the null check and all the clearing use a single read
    // of the field.
    T target = this.target;
    // A second unbind fails immediately instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to its views, so a destroyed view tree
    // can be collected while the fragment itself lives on.
    target.mainImg = null;
    target.mainImgTxt = null;
    target.mainImg_RemoveBtn = null;
    target.left_front = null;
    target.left_front_txt = null;
    target.left_front_RemoveBtn = null;
    target.righ_front = null;
    target.right_front_txt = null;
    target.righ_front_RemoveBtn = null;
    target.frontImg = null;
    target.front_image_txt = null;
    target.frontImg_RemoveBtn = null;
    target.sideImg = null;
    target.exterior_image_txt = null;
    target.sideImg_RemoveBtn = null;
    target.backImg = null;
    target.backImgtxt = null;
    target.backImg_RemoveBtn = null;
    target.rear_right_image = null;
    target.rear_right_image_txt = null;
    target.rear_right_image_RemoveBtn = null;
    target.interiorImg = null;
    target.interior_image_txt = null;
    target.interior_image_RemoveBtn = null;
    target.wheelImg = null;
    target.wheelImgtxt = null;
    target.iwheel_image_RemoveBtn = null;
    target.submitBtn = null;
    target.mainWrap = null;
    target.avi = null;
    target.alphaWrapper = null;

    // Cleared last, so any later unbind call hits the guard above.
    this.target = null;
  }
}
