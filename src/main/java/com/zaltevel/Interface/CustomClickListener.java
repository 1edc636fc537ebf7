package com.zaltevel.Interface;

public interface CustomClickListener {
    void onClick();
}
