/*
 * Represents one chat message whose fields Gson fills from the JSON keys named in each
 * SerializedName. The same fields can be passed between Android components as a Parcel:
 * writeToParcel writes them one by one, and the protected constructor reads them back in that same
 * order.
 */
package com.zaltevel.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chat implements Parcelable {
    /**
     * Android calls this creator to rebuild a Chat from a Parcel, and newArray gives typed arrays
     * of the requested size.
     */
    public final static Parcelable.Creator<Chat> CREATOR = new Creator<Chat>() {
        @SuppressWarnings({
                "unchecked"
        })
        public Chat createFromParcel(Parcel in) {
            return new Chat(in);
        }

        public Chat[] newArray(int size) {
            return (new Chat[size]);
        }

    };
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("chat_id")
    @Expose
    public String chatId;
    @SerializedName("from")
    @Expose
    public String from;
    @SerializedName("to")
    @Expose
    public String to;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("time")
    @Expose
    public String time;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("count")
    @Expose
    public String count;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    /**
     * Reads values in exactly the order writeToParcel writes them. A field added or moved in one
     * method must be matched in the other, or every later value lands in the wrong field.
     */
    protected Chat(Parcel in) {
        this.id = ((String) in.readValue((String.class.getClassLoader())));
        this.chatId = ((String) in.readValue((String.class.getClassLoader())));
        this.from = ((String) in.readValue((String.class.getClassLoader())));
        this.to = ((String) in.readValue((String.class.getClassLoader())));
        this.message = ((String) in.readValue((String.class.getClassLoader())));
        this.time = ((String) in.readValue((String.class.getClassLoader())));
        this.status = ((String) in.readValue((String.class.getClassLoader())));
        this.count = ((String) in.readValue((String.class.getClassLoader())));
        this.createdAt = ((String) in.readValue((String.class.getClassLoader())));
        this.updatedAt = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * Lets Gson or other code create an empty message and fill the public fields afterwards.
     */
    public Chat() {
    }

    /**
     * writeValue records a type marker with each value, so a null field is written as null and
     * read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(chatId);
        dest.writeValue(from);
        dest.writeValue(to);
        dest.writeValue(message);
        dest.writeValue(time);
        dest.writeValue(status);
        dest.writeValue(count);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
    }

    /**
     * Returns 0 because only plain string values are written.
     */
    public int describeContents() {
        return 0;
    }
}
