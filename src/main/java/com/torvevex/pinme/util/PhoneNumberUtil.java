/*
 * Formats, strips and validates phone number text; validation strips the input to digits before
 * checking it.
 */
package com.torvevex.pinme.util;

import android.os.Build;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Patterns;
import android.widget.EditText;

import com.android.dialer.widget.PhoneNumberWatcher;

import java.util.Locale;

public class PhoneNumberUtil {

    public static void addPhoneNumberFormattingTextWatcher(EditText phoneNumberEditText) {
        // The constructor taking a country code exists only from API 21, so there the format is
        // fixed to US, while older devices use the no-argument form, which follows the device
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            phoneNumberEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher(Locale.US.getCountry()));
        else
            phoneNumberEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    public static String getFormattedPhoneNumber(String phoneNumber) {
        return PhoneNumberWatcher.formatPhoneNumber(phoneNumber);
    }

    /**
     * Keeps only digits, e.g. "+1 (555) 123-4567" becomes "15551234567"; a null argument throws.
     */
    public static String getStrippedPhoneNumber(String formattedPhoneNumber) {
        return formattedPhoneNumber.replaceAll("\\D+", "");
    }

    /**
     * Gives the same result as getStrippedPhoneNumber, since \D and [^0-9] match the same
     * characters here.
     */
    public static String trimPhoneNumberFormatter(String phoneNumber) {
        return phoneNumber.replaceAll("[^0-9]+", "");
    }

    /**
     * Needs at least ten digits after stripping: "(555) 123-4567" gives "5551234567" and passes
     * the length test, while "123-4567" gives seven digits and fails before the pattern runs.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        String strippedPhoneNumber = PhoneNumberUtil.getStrippedPhoneNumber(phoneNumber);
        return strippedPhoneNumber.length() >= 10
                && Patterns.PHONE.matcher(strippedPhoneNumber).matches();
    }
}
