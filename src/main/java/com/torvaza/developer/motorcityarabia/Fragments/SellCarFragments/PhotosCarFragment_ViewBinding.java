/*
 * Binds the smaller photo layout of PhotosCarFragment: nine image slots, the submit button, the
 * main wrapper, a loading indicator and a touch wrapper, with no caption or remove views. Create
 * it after the layout is inflated into source. unbind clears the same thirteen fields and then its
 * own reference, and a second unbind throws.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;
import com.wang.avi.AVLoadingIndicatorView;

public class PhotosCarFragment_ViewBinding<T extends PhotosCarFragment> implements Unbinder {
  protected T target;

  public PhotosCarFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing under source
    // or the view has the wrong type. The ids match those in the larger binding; for example,
    // exterior_image feeds sideImg here too.
    target.mainImg = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImg'", ImageView.class);
    target.left_front = Utils.findRequiredViewAsType(source, R.id.left_front, "field 'left_front'", ImageView.class);
    target.righ_front = Utils.findRequiredViewAsType(source, R.id.right_front, "field 'righ_front'", ImageView.class);
    target.frontImg = Utils.findRequiredViewAsType(source, R.id.front_image, "field 'frontImg'", ImageView.class);
    target.sideImg = Utils.findRequiredViewAsType(source, R.id.exterior_image, "field 'sideImg'", ImageView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.rear_image, "field 'backImg'", ImageView.class);
    target.rear_right_image = Utils.findRequiredViewAsType(source, R.id.rear_right_image, "field 'rear_right_image'", ImageView.class);
    target.interiorImg = Utils.findRequiredViewAsType(source, R.id.interior_image, "field 'interiorImg'", ImageView.class);
    target.wheelImg = Utils.findRequiredViewAsType(source, R.id.wheel_image, "field 'wheelImg'", ImageView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    target.mainWrap = Utils.findRequiredViewAsType(source, R.id.main_wrap_ll, "field 'mainWrap'", LinearLayout.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.alphaWrapper = Utils.findRequiredViewAsType(source, R.id.wrapper_touch, "field 'alphaWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these references lets the views be collected once the fragment's view is gone, even
    // while the fragment is retained.
    target.mainImg = null;
    target.left_front = null;
    target.righ_front = null;
    target.frontImg = null;
    target.sideImg = null;
    target.backImg = null;
    target.rear_right_image = null;
    target.interiorImg = null;
    target.wheelImg = null;
    target.submitBtn = null;
    target.mainWrap = null;
    target.avi = null;
    target.alphaWrapper = null;

    // Cleared after the fields, so the guard above rejects any later call.
    this.target = null;
  }
}
