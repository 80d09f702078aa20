package com.torvaza.developer.motorcityarabia.MessageCenterScreens.Models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.R;

public class TicketModel implements Parcelable {
    private String user_id = "";
    private String subject = "";
    private String description = "";
    private String title = "";
    private String user_type = "";
    private String message_type = "";

    public TicketModel() {
    }

    protected TicketModel(Parcel in) {
        user_id = in.readString();
        subject = in.readString();
        description = in.readString();
        title = in.readString();
        user_type = in.readString();
        message_type = in.readString();
    }

    public static final Creator<TicketModel> CREATOR = new Creator<TicketModel>() {
        @Override
        public TicketModel createFromParcel(Parcel in) {
            return new TicketModel(in);
        }

        @Override
        public TicketModel[] newArray(int size) {
            return new TicketModel[size];
        }
    };

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public boolean validateTicket(Context mContext) {

        if (getUser_id() == null) {
            Toast.makeText(mContext, "no user name", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (getUser_type() == null) {
            Toast.makeText(mContext, "no user type", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getTitle().equals("")) {
            Toast.makeText(mContext, mContext.getString(R.string.please_add_title), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getDescription().equals("")) {
            Toast.makeText(mContext, mContext.getString(R.string.please_add_description), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (getMessage_type().equals("")) {
            Toast.makeText(mContext, "no message type", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (getSubject().equals("") || getSubject().equals("0")) {
            Toast.makeText(mContext, mContext.getString(R.string.please_select_subject), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "TicketModel{" +
                "user_id='" + user_id + '\'' +
                ", subject='" + subject + '\'' +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", user_type='" + user_type + '\'' +
                ", message_type='" + message_type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(subject);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(user_type);
        dest.writeString(message_type);
    }
}
