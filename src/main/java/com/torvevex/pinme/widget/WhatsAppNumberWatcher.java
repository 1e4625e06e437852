/*
 * Keeps a phone number in an EditText that starts with the +1 country code and is grouped with
 * dashes. The constructor attaches the watcher. beforeTextChanged saves the trimmed old text.
 * afterTextChanged compares the new text with it: it adds the code, caps the number of kept
 * characters and handles a deleted separator. It then reformats the text, writes it back and moves
 * the cursor to the end. afterTextChanged relies on beforeText having been set earlier in the same
 * edit.
 */
package com.torvevex.pinme.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class WhatsAppNumberWatcher implements TextWatcher {

    public static final String DEFAULT_COUNTRY_CODE = "+1";
    private EditText mEditText;
    private String beforeText;

    public WhatsAppNumberWatcher(EditText editText) {
        mEditText = editText;
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeText = mEditText.getText().toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Detached while the text is rewritten, so setText does not re-enter this method; it is
        // attached again at the end.
        mEditText.removeTextChangedListener(this);

        String value = mEditText.getText().toString();

        // Deleting down to a lone + clears the field, and a lone + reached by typing becomes +1.
        // Any other text not starting with +1 gets it prepended, so 5 becomes +15.
        if (value.length() < beforeText.length() && value.equals("+")) {
            value = "";
        } else if (value.equals("+")) {
            value = DEFAULT_COUNTRY_CODE;
        } else if (!value.startsWith(DEFAULT_COUNTRY_CODE)) {
            value = DEFAULT_COUNTRY_CODE + value;
        }

        String valueStripped = strictTrim(value);
        String oldValueStripped = strictTrim(beforeText);

        // More than 12 kept characters (for example "+1" plus 10 digits) reverts to the previous
        // stripped text, so an extra digit is dropped. Otherwise, if the text grew or a
        // letter/digit was lost, the stripped form is used; else only separators changed.
        if (valueStripped.length() > 12) {
            value = oldValueStripped;
        } else if (value.length() > beforeText.length() || oldValueStripped.length() > valueStripped.length()) {
            value = valueStripped;
        } else {
            // Only a separator was removed: also drop the character before it
            int matchIndex = match(value, beforeText);
            // 0 means the very first character differs, and then nothing extra is removed.
            if (matchIndex != 0) {
                // -1 means the text matches the old one over its whole shorter length, so the end
                // was deleted. If the old last character was a separator, the character now last
                // is dropped too.
                if (matchIndex == -1) {

                    if (value.length() > 0) {
                        if (!Character.isLetterOrDigit(beforeText.charAt(beforeText.length() - 1))) {
                            value = value.substring(0, value.length() - 1);
                        }
                    }
                } else {
                    if (!Character.isLetterOrDigit(beforeText.charAt(matchIndex))) {

                        // Old +1-23 with the dash deleted gives value +123 and matchIndex 2, so
                        // value becomes + plus 23, that is +23.
                        value = value.substring(0, matchIndex - 1) + value.substring(matchIndex, value.length());
                    }
                }
            }
        }

        value = formatPhoneNumber(value);
        mEditText.setText(value);
        // The cursor always goes to the end, whatever position the edit was made at.
        mEditText.setSelection(mEditText.getText().length());
        mEditText.addTextChangedListener(this);
    }

    /**
     * Keeps only letters, digits and +, so +1-234 becomes +1234.
     */
    private static String strictTrim(String value) {
        StringBuilder buffer = new StringBuilder();

        for (char ch : value.toCharArray()) {
            if (Character.isLetterOrDigit(ch) || ch == '+') {
                buffer.append(ch);
            }
        }

        return buffer.toString();
    }

    /**
     * After trim, the text is split into groups of 2, 3, 3 and the rest. +1234567890 becomes
     * +1-234-567-890, and +1234 becomes +1-234. Text of 2 characters or fewer is returned
     * unchanged.
     */
    public static String formatPhoneNumber(String number) {
        number = trim(number);

        if (number.length() >= 10) {
            number = number.substring(0, 2) + "-" + number.substring(2, 5) + "-" + number.substring(5, 8) + "-" + number.substring(8, number.length());
        } else if (number.length() > 5) {
            number = number.substring(0, 2) + "-" + number.substring(2, 5) + "-" + number.substring(5, number.length());
        } else if (number.length() > 2) {
            number = number.substring(0, 2) + "-" + number.substring(2, number.length());
        }

        return number;
    }

    public static String trim(String number) {
        // Removes only dashes, parentheses and outer whitespace; spaces inside the text stay.
        return number.trim().replace("-", "").replace("(", "").replace(")", "");
    }

    /**
     * Compares without regard to case and returns the first index where the two texts differ, or
     * -1 when the shorter one is a prefix of the longer.
     */
    private static int match(String value, String oldValue) {
        char[] first = value.toLowerCase().toCharArray();
        char[] second = oldValue.toLowerCase().toCharArray();
        int minLength = Math.min(first.length, second.length);
        for (int i = 0; i < minLength; i++) {
            if (first[i] != second[i]) {
                return i;
            }
        }
        return -1;
    }

    public static String getStrippedPhoneNumber(String phone) {
        // Removes every non-digit, including +, so +1-234-567 becomes 1234567.
        return phone.replaceAll("\\D+", "");
    }
}
