/*
 * Puts a chat screen's message list, text box and send button into a ChatMessage's fields by
 * looking each one up by id in the given root view, and unbind clears them again. The constructor
 * must run before those fields are used, and each binding can be released only once.
 */
package com.torvaza.developer.motorcityarabia.Fragments.ChatFragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

public class ChatMessage_ViewBinding<T extends ChatMessage> implements Unbinder {
  protected T target;

  public ChatMessage_ViewBinding(T target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.edittext_chatbox = Utils.findRequiredViewAsType(source, R.id.edittext_chatbox, "field 'edittext_chatbox'", EditText.class);
    target.button_chatbox_send = Utils.findRequiredViewAsType(source, R.id.button_chatbox_send, "field 'button_chatbox_send'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so the views are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv = null;
    target.edittext_chatbox = null;
    target.button_chatbox_send = null;

    this.target = null;
  }
}
