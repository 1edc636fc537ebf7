/*
 * Input checks for email addresses, phone numbers and integer strings. The public three-argument
 * isValidPhoneNumber chains three steps: a non-empty check, Android's loose phone pattern, and a
 * libphonenumber validation against the given country calling code. It logs a numbered tag showing
 * which step decided the result. The other checks stand alone.
 */
package com.zaltevel.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validation {

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean isValidPhoneNumber(Context context, String countrycode, String phone) {
        // Both strings must be non-null. Log tags 1 to 4 mark, in order: valid, rejected by
        // libphonenumber, rejected by the pattern, and empty input.
        if (countrycode.length() > 0 && phone.length() > 0) {
            if (isValidPhoneNumber(phone)) {
                if (validateUsing_libphonenumber(context, countrycode, phone)) {
                    Log.e("VALIDATION", "1");
                    return true;
                } else {
                    Log.e("VALIDATION", "2");
                    return false;
                }
            } else {
                Log.e("VALIDATION", "3");
                return false;
            }
        } else {
            Log.e("VALIDATION", "4");
            return false;
        }
    }

    private static boolean isValidPhoneNumber(CharSequence target) {
        if (!TextUtils.isEmpty(target)) {
            return Patterns.PHONE.matcher(target).matches();
        }
        return false;
    }

    public static boolean validateUsing_libphonenumber(Context context, String correntCode, String phone) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);

        // The calling code must be plain digits, such as 91; other text throws
        // NumberFormatException. An unknown code yields the unknown region, so numbers without a
        // leading plus then fail to parse and the method returns false.
        String isoCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(correntCode));

        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            phoneNumber = phoneUtil.parse(phone, isoCode);
        } catch (NumberParseException e) {
            System.err.println(e);
        }
        if (phoneNumber == null) {
            return false;
        }

        boolean isValid = phoneUtil.isValidNumber(phoneNumber);
        if (isValid) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValid(String contactNo) {
        Pattern patt = Pattern.compile("[1-9][0-9]{9}");
        Matcher matcher1 = patt.matcher(contactNo);
        // Requiring the first match to equal the whole input limits it to exactly ten digits not
        // starting with 0. For example, 12345678901 finds 1234567890, which is not the whole
        // input, so it fails.
        boolean value = (matcher1.find() && matcher1.group().equals(contactNo));
        return value;
    }

    public static boolean isInteger(String s) {
        if (s == null)
            return false;

        int strLength = s.length();

        if (strLength == 0)//empty string is not a number
            return false;

        int i = 0;
        char c = s.charAt(i);

        if (c == '-') {
            if (strLength == 1)//string is just a '-'.
                return false;

            else//else its '-' followed by some character.
                i++;
        }

        while (i < strLength) {

            c = s.charAt(i);

            // '/' and ':' sit just below and just above the digits in ASCII, so only 0 to 9 pass.
            // A leading plus fails, and there is no length limit, so values beyond int range still
            // pass.
            if (c <= '/' || c >= ':')
                return false;

            i++;
        }

        return true;
    }
}
