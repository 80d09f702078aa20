/*
 * Connects each view field of a SingleNewsActivity to the view with the matching id inside a given
 * root view, and later clears those references. The constructor looks up every view once through
 * ButterKnife's Utils, which fails with an exception naming the field when a required id is absent
 * or holds a different view type, so the layout must contain all of these ids. unbind nulls the
 * same fields and then the stored target, so it can succeed only once after construction and a
 * second call throws. Adding a view field means adding both a lookup and a matching null
 * assignment.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.Utility.ViewPagerUtil.AutoScrollViewPager;

/**
 * Implements ButterKnife's Unbinder, so the owner keeps this object after binding and calls unbind
 * when its views should be released.
 */
public class SingleNewsActivity_ViewBinding<T extends SingleNewsActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it stays non-null until unbind, and its null state is
   * how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each lookup searches source by id and assigns straight into the activity's fields in the order
   * listed; the first id that is absent or of another type throws, leaving the fields below it
   * unassigned.
   */
  public SingleNewsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.youtube_player_wrapper = Utils.findRequiredViewAsType(source, R.id.youtube_player_wrapper, "field 'youtube_player_wrapper'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.news_progress, "field 'pb'", ProgressBar.class);
    target.nsView = Utils.findRequiredViewAsType(source, R.id.nested_bar, "field 'nsView'", NestedScrollView.class);
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.viewsCounter = Utils.findRequiredViewAsType(source, R.id.view_counter, "field 'viewsCounter'", TextView.class);
    target.commentCounter = Utils.findRequiredViewAsType(source, R.id.comment_counter, "field 'commentCounter'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.description, "field 'desc'", TextView.class);
    target.authorWrapper = Utils.findRequiredViewAsType(source, R.id.author_wrapper, "field 'authorWrapper'", RelativeLayout.class);
    target.fbBtn = Utils.findRequiredViewAsType(source, R.id.fb_share, "field 'fbBtn'", Button.class);
    target.twBtn = Utils.findRequiredViewAsType(source, R.id.twitter_share, "field 'twBtn'", Button.class);
    target.gmBtn = Utils.findRequiredViewAsType(source, R.id.gmail_share, "field 'gmBtn'", Button.class);
    target.emBtn = Utils.findRequiredViewAsType(source, R.id.email_share, "field 'emBtn'", Button.class);
    target.allRel = Utils.findRequiredViewAsType(source, R.id.see_all_rel, "field 'allRel'", TextView.class);
    target.rltdRView = Utils.findRequiredViewAsType(source, R.id.related_recycler, "field 'rltdRView'", RecyclerView.class);
    target.fullNameField = Utils.findRequiredViewAsType(source, R.id.full_name_field, "field 'fullNameField'", EditText.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.email_field, "field 'emailField'", EditText.class);
    target.commentField = Utils.findRequiredViewAsType(source, R.id.comment_field, "field 'commentField'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_wrapper, "field 'infoLayout'", RelativeLayout.class);
    target.comentSection = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'comentSection'", TextView.class);
    target.commentRv = Utils.findRequiredViewAsType(source, R.id.comment_recycler, "field 'commentRv'", RecyclerView.class);
    target.loadComments = Utils.findRequiredViewAsType(source, R.id.load_comments, "field 'loadComments'", Button.class);
    // The view under news_pager must itself be an AutoScrollViewPager, since a plain ViewPager
    // would fail the type check.
    target.sliderPager = Utils.findRequiredViewAsType(source, R.id.news_pager, "field 'sliderPager'", AutoScrollViewPager.class);
    target.relatedWrap = Utils.findRequiredViewAsType(source, R.id.related_wrap, "field 'relatedWrap'", LinearLayout.class);
    target.whatsAppShareBtn = Utils.findRequiredViewAsType(source, R.id.whatsapp_share, "field 'whatsAppShareBtn'", Button.class);
    target.video_rv = Utils.findRequiredViewAsType(source, R.id.video_rv, "field 'video_rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the null check and every assignment below use the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the activity's references to the view tree after teardown;
    // this list has to stay in step with the constructor's lookups.
    target.youtube_player_wrapper = null;
    target.toolbar = null;
    target.pb = null;
    target.nsView = null;
    target.newsTitle = null;
    target.author = null;
    target.date = null;
    target.viewsCounter = null;
    target.commentCounter = null;
    target.desc = null;
    target.authorWrapper = null;
    target.fbBtn = null;
    target.twBtn = null;
    target.gmBtn = null;
    target.emBtn = null;
    target.allRel = null;
    target.rltdRView = null;
    target.fullNameField = null;
    target.emailField = null;
    target.commentField = null;
    target.submitBtn = null;
    target.infoLayout = null;
    target.comentSection = null;
    target.commentRv = null;
    target.loadComments = null;
    target.sliderPager = null;
    target.relatedWrap = null;
    target.whatsAppShareBtn = null;
    target.video_rv = null;

    // Cleared last, after the fields, so any further unbind fails at the check above instead of
    // touching the activity again.
    this.target = null;
  }
}
