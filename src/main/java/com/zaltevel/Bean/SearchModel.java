/*
 * Holds one search result as three strings, tv_searchname, iv_searchlogo and an event id, each
 * with a getter and setter.
 */
package com.zaltevel.Bean;

public class SearchModel
{
    String tv_searchname;
    String iv_searchlogo;
    String eventid;

    /**
     * Arguments are taken in the order name, logo, event id, and stored unchanged.
     */
    public SearchModel(String tv_searchname, String iv_searchlogo, String eventid) {
        this.tv_searchname = tv_searchname;
        this.iv_searchlogo = iv_searchlogo;
        this.eventid = eventid;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getTv_searchname() {
        return tv_searchname;
    }

    public void setTv_searchname(String tv_searchname) {
        this.tv_searchname = tv_searchname;
    }

    public String getIv_searchlogo() {
        return iv_searchlogo;
    }

    public void setIv_searchlogo(String iv_searchlogo) {
        this.iv_searchlogo = iv_searchlogo;
    }
}
