package com.zaltevel.Interface;

public interface DialogCallBackListner {
    void setPositiveListner();

    void setNegativeListner();
}
