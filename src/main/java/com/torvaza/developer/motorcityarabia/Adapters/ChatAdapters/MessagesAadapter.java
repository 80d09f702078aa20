/*
 * Shows a conversation as a list of chat bubbles, choosing a sent or received layout per message.
 * getItemViewType parses each message's seller field as the view type, so "0" selects the sent
 * layout and "1" the received one; onCreateViewHolder inflates the matching layout and
 * onBindViewHolder casts the holder back to fill it. Each bind also writes the adapter's
 * sender_name into the Messages object, so received bubbles show that name whatever the model held
 * before.
 */
package com.torvaza.developer.motorcityarabia.Adapters.ChatAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.Models.Messages;
import com.torvaza.developer.motorcityarabia.R;

import java.util.List;

public class MessagesAadapter extends RecyclerView.Adapter {

    /**
     * These values must match the integers stored in the seller field, since getItemViewType
     * returns that number directly.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 0;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 1;
    List<Messages> list;
    Context context;
    String sender_name = "";

    public MessagesAadapter(Context context, List<Messages> list, String user_name) {
        this.context = context;
        this.list = list;
        this.sender_name = user_name;
    }

    public class mViewHolder extends RecyclerView.ViewHolder {
        public mViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        final Messages message = list.get(position);
        return Integer.parseInt(message.getSeller());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_sent, parent, false);
            return new SentMessageHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_received, parent, false);
            return new ReceivedMessageHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Messages message = list.get(holder.getAdapterPosition());
        // This changes the shared model object on every bind, so the caller's list carries
        // sender_name afterwards.
        message.setSender_name(sender_name);

        // Switches on the holder's own view type rather than re-reading the message, so each cast
        // matches the holder class created for that type.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MESSAGE_SENT:
                ((SentMessageHolder) holder).bind(message);
                break;
            case VIEW_TYPE_MESSAGE_RECEIVED:
                ((ReceivedMessageHolder) holder).bind(message);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Swaps in a new message list and redraws all rows; view types are worked out again from the
     * new list.
     */
    public void setMessageList(List<Messages> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class SentMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText;

        SentMessageHolder(View itemView) {
            super(itemView);

            messageText = (TextView) itemView.findViewById(R.id.text_message_body);
            timeText = (TextView) itemView.findViewById(R.id.text_message_time);
        }

        void bind(Messages message) {
            messageText.setText(message.getMessage());
            timeText.setText(message.getDate());
        }
    }

    /**
     * Unlike the sent holder, this one also shows the sender's name through text_message_name.
     */
    private class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText, nameText;

        ReceivedMessageHolder(View itemView) {
            super(itemView);

            messageText = (TextView) itemView.findViewById(R.id.text_message_body);
            timeText = (TextView) itemView.findViewById(R.id.text_message_time);
            nameText = (TextView) itemView.findViewById(R.id.text_message_name);
        }

        void bind(Messages message) {
            messageText.setText(message.getMessage());
            timeText.setText(message.getDate());
            nameText.setText(message.getSender_name());
        }
    }

}
