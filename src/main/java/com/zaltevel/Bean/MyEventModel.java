/*
 * Holds one event: its name, owner name, bstatus, logo and id as strings. The constructor sets all
 * five at once, and each can later be read or replaced through its own getter and setter.
 */
package com.zaltevel.Bean;

public class MyEventModel {
    String eventname;
    String eventownername;
    /**
     * Stored exactly as passed in; no allowed values are checked here.
     */
    String bstatus;
    String eventlogo;
    String eventid;

    /**
     * Argument order is name, owner name, bstatus, logo, id.
     */
    public MyEventModel(String eventname, String eventownername, String bstatus, String eventlogo, String eventid) {
        this.eventname = eventname;
        this.eventownername = eventownername;
        this.bstatus = bstatus;
        this.eventlogo = eventlogo;
        this.eventid = eventid;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public String getEventownername() {
        return eventownername;
    }

    public void setEventownername(String eventownername) {
        this.eventownername = eventownername;
    }

    public String getBstatus() {
        return bstatus;
    }

    public void setBstatus(String bstatus) {
        this.bstatus = bstatus;
    }

    public String getEventlogo() {
        return eventlogo;
    }

    public void setEventlogo(String eventlogo) {
        this.eventlogo = eventlogo;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }
}
