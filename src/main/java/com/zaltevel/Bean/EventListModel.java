/*
 * Holds one event for a list: image, name, address, date and id as plain strings. The constructor
 * sets all five, and each has its own getter and setter.
 */
package com.zaltevel.Bean;

public class EventListModel
{
    /**
     * The date is stored as the text given, so any formatting or parsing happens outside this
     * class.
     */
    String eventimg,eventname,eventadd,eventdate,event_id;

    /**
     * The event id comes last in the argument list, after image, name, address and date.
     */
    public EventListModel(String eventimg, String eventname, String eventadd, String eventdate, String event_id) {
        this.eventimg = eventimg;
        this.eventname = eventname;
        this.eventadd = eventadd;
        this.eventdate = eventdate;
        this.event_id = event_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEventimg() {
        return eventimg;
    }

    public void setEventimg(String eventimg) {
        this.eventimg = eventimg;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public String getEventadd() {
        return eventadd;
    }

    public void setEventadd(String eventadd) {
        this.eventadd = eventadd;
    }

    public String getEventdate() {
        return eventdate;
    }

    public void setEventdate(String eventdate) {
        this.eventdate = eventdate;
    }
}
