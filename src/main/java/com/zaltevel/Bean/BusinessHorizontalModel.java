/*
 * Holds one business's company name, id and logo value as strings, filled together by the
 * constructor and then read or replaced one at a time through the getters and setters.
 */
package com.zaltevel.Bean;

public class BusinessHorizontalModel {
    /**
     * The fields have package access, so classes in this package can also read them directly.
     */
    String compnay_name,business_id,logo;

    public BusinessHorizontalModel(String compnay_name, String business_id, String logo) {
        this.compnay_name = compnay_name;
        this.business_id = business_id;
        this.logo = logo;
    }

    public String getCompnay_name() {
        return compnay_name;
    }

    public void setCompnay_name(String compnay_name) {
        this.compnay_name = compnay_name;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
