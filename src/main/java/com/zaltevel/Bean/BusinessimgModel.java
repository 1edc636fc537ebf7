/*
 * Wraps a single business image value as a string that can be read or replaced.
 */
package com.zaltevel.Bean;

public class BusinessimgModel
{
    String businessimg;

    public BusinessimgModel(String businessimg)
    {
        this.businessimg=businessimg;
    }

    public String getBusinessimg() {
        return businessimg;
    }

    public void setBusinessimg(String businessimg) {
        this.businessimg = businessimg;
    }
}
