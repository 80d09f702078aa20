/*
 * Binds the view fields of a SingleVideoActivity to views found by id under a root view, and
 * releases them again in unbind. The constructor does all lookups at once through ButterKnife's
 * Utils, so every listed id, including both a web player and a video player, must exist in the
 * inflated layout with the expected class. unbind checks that it has not already run, nulls the
 * same fields in the same order, then drops the target. The two methods must list the same fields
 * so no bound view outlives the unbind call.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Same Unbinder contract as the news binding: bound once in the constructor, released once in
 * unbind.
 */
public class SingleVideoActivity_ViewBinding<T extends SingleVideoActivity> implements Unbinder {
  protected T target;

  /**
   * Lookups run top to bottom against source; if an id is absent or its view has another class,
   * ButterKnife throws an IllegalStateException naming the field and the remaining fields stay
   * unset.
   */
  public SingleVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.vid_progress, "field 'pb'", ProgressBar.class);
    target.nsView = Utils.findRequiredViewAsType(source, R.id.nested_bar, "field 'nsView'", NestedScrollView.class);
    target.vidTitle = Utils.findRequiredViewAsType(source, R.id.vid_title, "field 'vidTitle'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.viewsCounter = Utils.findRequiredViewAsType(source, R.id.view_counter, "field 'viewsCounter'", TextView.class);
    // A WebView, its RelativeLayout wrapper and a VideoView are all required, so the layout must
    // contain every one of these players' views whichever the activity uses.
    target.wv = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'wv'", WebView.class);
    target.wv_wrap = Utils.findRequiredViewAsType(source, R.id.web_view_wrapper, "field 'wv_wrap'", RelativeLayout.class);
    target.vv = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'vv'", VideoView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.description, "field 'desc'", TextView.class);
    // Like and unlike are separate required buttons; a layout missing either one fails here.
    target.likeBtn = Utils.findRequiredViewAsType(source, R.id.like, "field 'likeBtn'", Button.class);
    target.ulikeBtn = Utils.findRequiredViewAsType(source, R.id.unlike, "field 'ulikeBtn'", Button.class);
    target.fbBtn = Utils.findRequiredViewAsType(source, R.id.fb_share, "field 'fbBtn'", Button.class);
    target.twBtn = Utils.findRequiredViewAsType(source, R.id.twitter_share, "field 'twBtn'", Button.class);
    target.gmBtn = Utils.findRequiredViewAsType(source, R.id.gmail_share, "field 'gmBtn'", Button.class);
    target.emBtn = Utils.findRequiredViewAsType(source, R.id.email_share, "field 'emBtn'", Button.class);
    target.allRel = Utils.findRequiredViewAsType(source, R.id.see_all_rel, "field 'allRel'", TextView.class);
    // This screen looks up related_wrapper, a different id from the related_wrap used by the news
    // binding.
    target.relatedWrapper = Utils.findRequiredViewAsType(source, R.id.related_wrapper, "field 'relatedWrapper'", LinearLayout.class);
    target.rltdRView = Utils.findRequiredViewAsType(source, R.id.related_recycler, "field 'rltdRView'", RecyclerView.class);
    target.fullNameField = Utils.findRequiredViewAsType(source, R.id.full_name_field, "field 'fullNameField'", EditText.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.email_field, "field 'emailField'", EditText.class);
    target.commentField = Utils.findRequiredViewAsType(source, R.id.comment_field, "field 'commentField'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_wrapper, "field 'infoLayout'", RelativeLayout.class);
    target.comentSection = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'comentSection'", TextView.class);
    target.commentRv = Utils.findRequiredViewAsType(source, R.id.comment_recycler, "field 'commentRv'", RecyclerView.class);
    target.loadComments = Utils.findRequiredViewAsType(source, R.id.load_comments, "field 'loadComments'", Button.class);
    target.whatsAppShareBtn = Utils.findRequiredViewAsType(source, R.id.whatsapp_share, "field 'whatsAppShareBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; calling it twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Assigns null to the same 29 fields the constructor set, so the activity stops referencing
    // its views; a field bound above but not nulled here would stay reachable.
    target.toolbar = null;
    target.pb = null;
    target.nsView = null;
    target.vidTitle = null;
    target.author = null;
    target.date = null;
    target.viewsCounter = null;
    target.wv = null;
    target.wv_wrap = null;
    target.vv = null;
    target.desc = null;
    target.likeBtn = null;
    target.ulikeBtn = null;
    target.fbBtn = null;
    target.twBtn = null;
    target.gmBtn = null;
    target.emBtn = null;
    target.allRel = null;
    target.relatedWrapper = null;
    target.rltdRView = null;
    target.fullNameField = null;
    target.emailField = null;
    target.commentField = null;
    target.submitBtn = null;
    target.infoLayout = null;
    target.comentSection = null;
    target.commentRv = null;
    target.loadComments = null;
    target.whatsAppShareBtn = null;

    // Cleared only after the fields, so the guard above catches any later call.
    this.target = null;
  }
}
