/*
 * Edit text that attaches a PhoneNumberWatcher to itself and, through getValue, returns its text
 * passed through PhoneNumberUtil.getStrippedPhoneNumber.
 */
package com.torvevex.pinme.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.android.dialer.widget.PhoneNumberWatcher;
import com.torvevex.pinme.util.PhoneNumberUtil;

public class PhoneNumberEditText extends AppCompatEditText  {

    public PhoneNumberEditText(Context context) {
        super(context);
    }

    /**
     * Only this two-argument constructor, the one used for XML inflation, attaches the
     * PhoneNumberWatcher; the other constructors add no watcher.
     */
    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextChangeListener(attrs);
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setTextChangeListener(AttributeSet attrs) {
        addTextChangedListener(new PhoneNumberWatcher(this));
    }

    public String getValue(){
        return PhoneNumberUtil.getStrippedPhoneNumber(getText().toString());
    }
}
