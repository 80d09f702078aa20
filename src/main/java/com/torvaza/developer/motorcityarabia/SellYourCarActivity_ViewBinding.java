/*
 * Binds the sell-your-car screen's views to a SellYourCarActivity. Single views go into their own
 * fields, and two ordered groups of six go into the lists tvs and imgs. Nothing is made clickable
 * here. unbind nulls every field, both lists and the target, and throws if it is called again.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SellYourCarActivity_ViewBinding<T extends SellYourCarActivity> implements Unbinder {
  protected T target;

  /**
   * Lookups run in order, and the first missing or wrongly typed view throws; fields assigned
   * before that point stay set on the target.
   */
  public SellYourCarActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.alphaWrapper = Utils.findRequiredViewAsType(source, R.id.wrapper_touch, "field 'alphaWrapper'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.topProgress = Utils.findRequiredViewAsType(source, R.id.top_progress, "field 'topProgress'", MaterialProgressBar.class);
    // The outer wraps and their inner layouts come in pairs for car, features, photos, preview and
    // publish; spec_wrap has no inner layout bound here.
    target.carWrap = Utils.findRequiredViewAsType(source, R.id.select_car_wrap, "field 'carWrap'", LinearLayout.class);
    target.featWrap = Utils.findRequiredViewAsType(source, R.id.features_wrap, "field 'featWrap'", LinearLayout.class);
    target.specWrap = Utils.findRequiredViewAsType(source, R.id.spec_wrap, "field 'specWrap'", LinearLayout.class);
    target.photoWrap = Utils.findRequiredViewAsType(source, R.id.photo_wrap, "field 'photoWrap'", LinearLayout.class);
    target.previewWrap = Utils.findRequiredViewAsType(source, R.id.preview_wrap, "field 'previewWrap'", LinearLayout.class);
    target.publishWrap = Utils.findRequiredViewAsType(source, R.id.publish_wrap, "field 'publishWrap'", LinearLayout.class);
    target.carWrapInner = Utils.findRequiredViewAsType(source, R.id.inner_car_wrap, "field 'carWrapInner'", RelativeLayout.class);
    target.featWrapInner = Utils.findRequiredViewAsType(source, R.id.feat_wrap_inner, "field 'featWrapInner'", RelativeLayout.class);
    target.photoWrapInner = Utils.findRequiredViewAsType(source, R.id.photo_wrap_inner, "field 'photoWrapInner'", RelativeLayout.class);
    target.previewWrapInner = Utils.findRequiredViewAsType(source, R.id.preview_wrap_inner, "field 'previewWrapInner'", RelativeLayout.class);
    target.publishWrapInner = Utils.findRequiredViewAsType(source, R.id.publish_wrap_inner, "field 'publishWrapInner'", RelativeLayout.class);
    // List order follows the ids count_1 to count_6, so index 0 is count_1 and index 5 is count_6,
    // and code that indexes tvs depends on this order. Every entry is required, so the list never
    // holds a null.
    target.tvs = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.count_1, "field 'tvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.count_2, "field 'tvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.count_3, "field 'tvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.count_4, "field 'tvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.count_5, "field 'tvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.count_6, "field 'tvs'", TextView.class));
    // imgs also has six entries, in the order img_select, img_feat, img_specs, img_photos,
    // img_preview, img_publish. For example, index 2 is img_specs, just as index 2 of tvs is
    // count_3.
    target.imgs = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_feat, "field 'imgs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_specs, "field 'imgs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_photos, "field 'imgs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_publish, "field 'imgs'", ImageView.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avi = null;
    target.alphaWrapper = null;
    target.toolbar = null;
    target.topProgress = null;
    target.carWrap = null;
    target.featWrap = null;
    target.specWrap = null;
    target.photoWrap = null;
    target.previewWrap = null;
    target.publishWrap = null;
    target.carWrapInner = null;
    target.featWrapInner = null;
    target.photoWrapInner = null;
    target.previewWrapInner = null;
    target.publishWrapInner = null;
    // Only the list references are dropped; the views inside the lists are left as they are.
    target.tvs = null;
    target.imgs = null;

    this.target = null;
  }
}
