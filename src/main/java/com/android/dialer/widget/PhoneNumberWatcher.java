/*
 * Keeps an EditText formatted as dashed digit groups such as 123-456-7890 while the user types.
 * beforeTextChanged records the prior text. afterTextChanged reduces the old and new text to
 * letters and digits, repairs deletions that removed only a separator, reformats the result and
 * puts the cursor at the end.
 */
package com.android.dialer.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneNumberWatcher implements TextWatcher {

    private String beforeText;
    private EditText mEditText;
    private int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    public PhoneNumberWatcher(EditText editText) {
        this.mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeText = mEditText.getText().toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher is detached before the setText below and reattached at the end, because
        // otherwise that rewrite would run this method again.
        mEditText.removeTextChangedListener(this);
        String value = mEditText.getText().toString();
        String trimmed = strictTrim(value);
        String before = strictTrim(beforeText);
        // More than ten letters or digits is refused by restoring the previous text.
        if (trimmed.length() > 10) {
            value = beforeText;
            trimmed = before;
        }
        // When the text grew or a letter or digit was removed, only the letters and digits are
        // kept and formatting puts the separators back; deleting 4 from 123-4 gives 123.
        if (value.length() > beforeText.length() || before.length() > trimmed.length()) {
            value = trimmed;
        } else {
            // Only a separator vanished here. match gives the first case-insensitive differing
            // index, or -1 when one text is a prefix of the other, and an index of 0 is skipped so
            // substring(0, i - 1) stays in range. For example, 123-4 becoming 1234 gives i = 3,
            // and the value becomes 124.
            int i = match(value, beforeText);
            if (i != 0) {
                if (i == -1) {
                    if (value.length() > 0 && !Character.isLetterOrDigit(beforeText.charAt(beforeText.length() - 1))) {
                        value = value.substring(0, value.length() - 1);
                    }
                } else if (!Character.isLetterOrDigit(beforeText.charAt(i))) {
                    // a separator was deleted, so drop the character in front of it
                    value = value.substring(0, i - 1) + value.substring(i, value.length());
                }
            }
        }
        value = formatPhoneNumber(value);
        mEditText.setText(value);
        mEditText.setSelection(mEditText.getText().length());
        mEditText.addTextChangedListener(this);
    }

    private static String strictTrim(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArr = s.toCharArray();
        for (char c : charArr) {
            if (Character.isLetterOrDigit(c)) {
                stringBuilder.append(c);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Splits after the 3rd and 6th characters and wraps anything past the 10th in parentheses, so
     * 12345678901 gives 123-456-7890(1); three characters or fewer are returned unchanged.
     */
    public static String formatPhoneNumber(String value) {
        value = trim(value);
        if (value.length() > 10) {
            value = value.substring(0, 3) + '-' + value.substring(3, 6) + '-' + value.substring(6, 10) + '(' + value.substring(10) + ')';
        } else if (value.length() > 6) {
            value = value.substring(0, 3) + '-' + value.substring(3, 6) + '-' + value.substring(6);
        } else if (value.length() > 3) {
            value = value.substring(0, 3) + '-' + value.substring(3);
        }
        return value;
    }

    public static String trim(String val) {
        return val.trim().replace("-", "").replace("(", "").replace(")", "");
    }

    private static int match(String str1, String str2) {
        char[] charArr1 = str1.toLowerCase().toCharArray();
        char[] charArr2 = str2.toLowerCase().toCharArray();
        int minLength = Math.min(charArr1.length, charArr2.length);
        for (int i = 0; i < minLength; i++) {
            if (charArr1[i] != charArr2[i]) {
                return i;
            }
        }
        return -1;
    }

    public static String getStrippedPhoneNumber(String phoneNumber) {
        return phoneNumber.replaceAll("\\D+", "");
    }
}
