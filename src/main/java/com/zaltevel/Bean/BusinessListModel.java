/*
 * Holds one business row: name, owner name, logo, id and favourite flag as strings. Either
 * constructor fills the fields, and the getters and setters read or change each one afterwards.
 */
package com.zaltevel.Bean;

public class BusinessListModel {
    String businessname;
    String businessownername;
    String businesslogo;
    String businessid;
    String businessfav;
    String eventid;

    /**
     * The arguments go in the order name, owner name, logo, id, favourite.
     */
    public BusinessListModel(String businessname, String businessownername, String businesslogo,String businessid, String businessfav) {
        this.businessname = businessname;
        this.businessownername = businessownername;
        this.businesslogo = businesslogo;
        this.businessid = businessid;
        this.businessfav = businessfav;
    }

    /**
     * Same as the full constructor but without an owner name, so getBusinessownername returns null
     * until setBusinessownername is called.
     */
    public BusinessListModel(String businessname, String businesslogo, String businessid, String businessfav) {
        this.businessname = businessname;
        this.businesslogo = businesslogo;
        this.businessfav = businessfav;
        this.businessid = businessid;
    }


    /**
     * The favourite value is kept as whatever string the caller passed; nothing here checks or
     * converts it.
     */
    public String getBusinessfav() {
        return businessfav;
    }

    public void setBusinessfav(String businessfav) {
        this.businessfav = businessfav;
    }

    public String getBusinessname() {
        return businessname;
    }

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public void setBusinessname(String businessname) {
        this.businessname = businessname;
    }

    public String getBusinessownername() {
        return businessownername;
    }

    public void setBusinessownername(String businessownername) {
        this.businessownername = businessownername;
    }

    public String getBusinesslogo() {

        return businesslogo;
    }

    public void setBusinesslogo(String businesslogo) {
        this.businesslogo = businesslogo;
    }
}
