/*
 * Feeds a RecyclerView with chat messages, drawing each one as a sent or received bubble.
 * getItemViewType turns the message's seller value into a view type, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder casts the holder back by that same type
 * before filling its text fields. The list is shared by reference and can be swapped through
 * setMessageList.
 */
package com.torvaza.developer.motorcityarabia.Adapters.ChatAdapters.BuyerChatAdapters;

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

    List<Messages> list;
    Context context;
    String  sender_name = "";

    // Determines the appropriate ViewType according to the sender of the message.
    @Override
    public int getItemViewType(int position) {
        Messages message = list.get(position);

        // The seller string must hold an integer: "1" becomes VIEW_TYPE_MESSAGE_SENT and "0"
        // becomes VIEW_TYPE_MESSAGE_RECEIVED, while non-numeric text makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(message.getSeller());
    }

    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 0;

    public class mViewHolder extends RecyclerView.ViewHolder
    {

        public mViewHolder(View itemView) {
            super(itemView);
        }
    }

    public MessagesAadapter(Context context, List<Messages> list, String sender_name) {
        this.context=context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Example: a message whose seller is "1" reaches here as viewType 1, so item_message_sent
        // is inflated and wrapped in a SentMessageHolder.
        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_sent, parent, false);
            return new SentMessageHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_received, parent, false);
            return new ReceivedMessageHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The row is read at the holder's current adapter position rather than at the position
        // argument.
        Messages message = list.get(holder.getAdapterPosition());

        int viewType = holder.getItemViewType();
        // Switching on the holder's own view type keeps each cast in step with the holder class
        // built for that type in onCreateViewHolder.
        switch (viewType) {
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

    private class SentMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText;

        SentMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_message_body);
            timeText = itemView.findViewById(R.id.text_message_time);
        }

        void bind(Messages message) {
            messageText.setText(message.getMessage());
            timeText.setText(message.getDate());


        }
    }

    private class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText, nameText;


        ReceivedMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_message_body);
            timeText = itemView.findViewById(R.id.text_message_time);
            nameText = itemView.findViewById(R.id.text_message_name);



        }

        void bind(Messages message) {
            messageText.setText(message.getMessage());

            timeText.setText(message.getDate());

            // Only received bubbles show a sender name; sent ones show just the text and the date.
            nameText.setText(message.getSender_name());


        }


    }

    public void setMessageList(List<Messages> newList)
    {
        // The adapter keeps the caller's list itself, and notifyDataSetChanged makes every row be
        // rebound.
        list = newList;
        notifyDataSetChanged();
    }
}
