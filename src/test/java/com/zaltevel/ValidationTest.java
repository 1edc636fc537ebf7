/*
 * Robolectric unit tests for the input checks in Validation and Utility: whole-number parsing,
 * phone numbers checked against a chosen country code, and empty-field detection.
 */
package com.zaltevel;

import android.support.design.widget.TextInputEditText;

import com.zaltevel.Utils.Utility;
import com.zaltevel.Utils.Validation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The input rules the screens' checks rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    @Test
    public void aScannedCodeIsABusinessIdOnlyWhenItIsAWholeNumber() {
        assertTrue(Validation.isInteger("17"));
        // A leading minus sign counts as part of a whole number, but a minus on its own, an empty
        // string, null, trailing letters or a decimal point do not.
        assertTrue(Validation.isInteger("-3"));
        assertFalse(Validation.isInteger("-"));
        assertFalse(Validation.isInteger(""));
        assertFalse(Validation.isInteger(null));
        assertFalse(Validation.isInteger("12a"));
        assertFalse(Validation.isInteger("1.5"));
    }

    @Test
    public void aPhoneNumberIsCheckedForThePickedCountry() {
        assertTrue(Validation.isValidPhoneNumber(RuntimeEnvironment.getApplication(), "255", "754123456"));
        // Spaces inside the number are accepted, so "754 123 456" passes exactly as "754123456"
        // does under code 255.
        assertTrue(Validation.isValidPhoneNumber(RuntimeEnvironment.getApplication(), "255", "754 123 456"));
        // The same digits fail under country code 1, and so do a number that is too short and an
        // empty country code.
        assertFalse(Validation.isValidPhoneNumber(RuntimeEnvironment.getApplication(), "1", "754123456"));
        assertFalse(Validation.isValidPhoneNumber(RuntimeEnvironment.getApplication(), "255", "75412"));
        assertFalse(Validation.isValidPhoneNumber(RuntimeEnvironment.getApplication(), "", "754123456"));
    }

    @Test
    public void aFieldHoldingOnlySpacesOrTheWordNullCountsAsEmpty() {
        TextInputEditText field = new TextInputEditText(RuntimeEnvironment.getApplication());
        // Leading and trailing spaces are ignored and the word null is matched regardless of case,
        // so "  " and " NULL " both count as empty while "Nullah" does not.
        field.setText("  ");
        assertTrue(Utility.edittextIsEmpty(field));
        field.setText(" NULL ");
        assertTrue(Utility.edittextIsEmpty(field));
        field.setText("Nullah");
        assertFalse(Utility.edittextIsEmpty(field));
    }
}
