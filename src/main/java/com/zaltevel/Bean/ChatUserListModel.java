/*
 * Represents one entry of a chat user list as Gson-mapped strings: user id, name, chat id, last
 * message, time and image. It can be sent between Android components as a Parcel, with
 * writeToParcel writing the six fields and the protected constructor reading them back.
 */
package com.zaltevel.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatUserListModel implements Parcelable {
    /**
     * Android uses this creator to turn a Parcel back into a ChatUserListModel or to make a typed
     * array of a given size.
     */
    public final static Parcelable.Creator<ChatUserListModel> CREATOR = new Creator<ChatUserListModel>() {
        @SuppressWarnings({
                "unchecked"
        })
        public ChatUserListModel createFromParcel(Parcel in) {
            return new ChatUserListModel(in);
        }

        public ChatUserListModel[] newArray(int size) {
            return (new ChatUserListModel[size]);
        }
    };
    @SerializedName("user_id")
    @Expose
    public String user_id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("chat_id")
    @Expose
    public String chat_id;
    @SerializedName("last_message")
    @Expose
    public String last_message;
    @SerializedName("time")
    @Expose
    public String time;
    @SerializedName("image")
    @Expose
    public String image;

    /**
     * The read order must stay identical to the write order in writeToParcel; swapping two lines
     * in only one method would put, for example, the name into chat_id.
     */
    protected ChatUserListModel(Parcel in) {
        this.user_id = ((String) in.readValue((int.class.getClassLoader())));
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.chat_id = ((String) in.readValue((String.class.getClassLoader())));
        this.last_message = ((String) in.readValue((String.class.getClassLoader())));
        this.time = ((String) in.readValue((String.class.getClassLoader())));
        this.image = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * Empty instance for Gson or for code that sets the public fields itself.
     */
    public ChatUserListModel() {
    }

    /**
     * Six values are written, one per field, in the order the constructor reads them.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(user_id);
        dest.writeValue(name);
        dest.writeValue(chat_id);
        dest.writeValue(last_message);
        dest.writeValue(time);
        dest.writeValue(image);
    }

    public int describeContents() {
        return 0;
    }

}
