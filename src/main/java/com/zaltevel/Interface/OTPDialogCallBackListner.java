package com.zaltevel.Interface;

public interface OTPDialogCallBackListner {
}
