/*
 * Splits phone number entry across three edit fields that act as one. When the first or second
 * field reaches four characters, the fourth moves into the next field and only that field becomes
 * focusable; emptying a field sends focus back. PhoneTextWatch drives these moves,
 * setEditTextFocusable keeps a single field focusable, and setFocus sends taps to the last field
 * holding text. getText joins the three trimmed parts.
 */
package com.torvevex.pinme.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torvevex.pinme.R;
import com.torvevex.pinme.util.Util;

import java.util.Objects;

public class MaterialPhoneNumberEditText extends LinearLayout implements View.OnClickListener {
    private Context mContext;


    private AppCompatEditText phoneFirst, phoneSecond, phoneThird;


    public MaterialPhoneNumberEditText(Context context) {
        super(context);
        mContext = context;
        initUI(context);
    }

    public MaterialPhoneNumberEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI(context);
    }

    public MaterialPhoneNumberEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI(context);
    }

    private void initUI(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_material_phone_edittext, this);

        phoneFirst = view.findViewById(R.id.phoneFirst);
        phoneSecond = view.findViewById(R.id.phoneSecond);
        phoneThird = view.findViewById(R.id.phoneThird);

        phoneFirst.addTextChangedListener(new PhoneTextWatch(phoneFirst));
        phoneSecond.addTextChangedListener(new PhoneTextWatch(phoneSecond));
        phoneThird.addTextChangedListener(new PhoneTextWatch(phoneThird));

        phoneFirst.setOnClickListener(view1 -> setFocus());

        phoneSecond.setOnClickListener(v -> setFocus());
        phoneThird.setOnClickListener(v -> setFocus());

        // Starts with only the first field focusable, so input always begins there.
        setEditTextFocusable(1);
    }

    /**
     * Chooses the furthest field that already has text, checking third then second, and falls back
     * to the first; with 555 in the first field and the others empty, focus goes to the first.
     */
    private void setFocus() {
        if (!TextUtils.isEmpty(getTrimText(phoneThird))) {
            phoneThird.requestFocus();
            showSoftKeyboard(phoneThird);
        } else if (!TextUtils.isEmpty(getTrimText(phoneSecond))) {
            phoneSecond.requestFocus();
            showSoftKeyboard(phoneSecond);
        } else {
            phoneFirst.requestFocus();
            showSoftKeyboard(phoneFirst);
        }
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is requested only if the view actually took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private String getTrimText(AppCompatEditText text) {
        // requireNonNull turns a null Editable into a NullPointerException rather than an empty
        // string.
        return Objects.requireNonNull(text.getText()).toString().trim();
    }

    public String getText() {
        String mText1 = getTrimText(phoneFirst);
        String mText2 = getTrimText(phoneSecond);
        String mText3 = getTrimText(phoneThird);
        // Parts are trimmed before joining, so 555, 123 and 4567 give 5551234567 with no
        // separators.
        String phoneNumber = mText1 + mText2 + mText3;
        return phoneNumber.trim();
    }

    @Override
    public void onClick(View v) {
        setFocus();
    }

    /**
     * Clearing runs from the third field back, and each emptied field's watcher hands focus to the
     * one before it. The third going empty makes the second focusable, and the second going empty
     * makes the first focusable, so the widget ends with the first field focused.
     */
    public void clear() {
        phoneThird.setText("");
        phoneSecond.setText("");
        phoneFirst.setText("");
    }

    /**
     * Values other than 1, 2 or 3 change nothing.
     */
    private void setEditTextFocusable(int currentFocus) {
        switch (currentFocus) {
            case 1:
                phoneFirst.setFocusable(true);
                phoneFirst.setFocusableInTouchMode(true);
                phoneSecond.setFocusable(false);
                phoneThird.setFocusable(false);
                break;
            case 2:
                phoneFirst.setFocusable(false);
                phoneSecond.setFocusable(true);
                phoneSecond.setFocusableInTouchMode(true);
                phoneThird.setFocusable(false);
                break;
            case 3:
                phoneFirst.setFocusable(false);
                phoneSecond.setFocusable(false);
                phoneThird.setFocusable(true);
                phoneThird.setFocusableInTouchMode(true);
                break;
        }
    }

    private void requestFocus(EditText et) {
        et.requestFocus();
        // Puts the cursor after any existing text so further typing appends.
        et.setSelection(et.length());
    }

    private class PhoneTextWatch implements TextWatcher {

        private AppCompatEditText appCompatEditText;

        PhoneTextWatch(AppCompatEditText passEditText) {
            this.appCompatEditText = passEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Only a length of exactly four triggers a split. Typing 4 into a first field holding 123
         * gives 1234. The second field receives 4, and the first is reset to 123, which calls this
         * watcher again with length three and no action. Focus then moves to the second field. The
         * third field keeps four characters and hides the keyboard on reaching them, so a full
         * number has ten.
         */
        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            switch (appCompatEditText.getId()) {
                case R.id.phoneFirst:
                    if (length == 4) {
                        phoneSecond.setText(s.toString().substring(3));
                        appCompatEditText.setText(s.toString().substring(0, 3));
                        setEditTextFocusable(2);
                        requestFocus(phoneSecond);
                    }
                    break;
                case R.id.phoneSecond:
                    // Emptying the second or third field moves focusability and focus back one
                    // field; the first field has no such branch.
                    if (length == 0) {
                        setEditTextFocusable(1);
                        requestFocus(phoneFirst);
                    } else if (length == 4) {
                        phoneThird.setText(s.toString().substring(3));
                        appCompatEditText.setText(s.toString().substring(0, 3));
                        setEditTextFocusable(3);
                        requestFocus(phoneThird);
                    }
                    break;
                case R.id.phoneThird:
                    if (length == 0) {
                        setEditTextFocusable(2);
                        requestFocus(phoneSecond);
                    } else if (length == 4) {
                        Util.hideKeyboard(mContext, phoneThird);
                    }
                    break;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        phoneThird.setEnabled(enabled);
        phoneSecond.setEnabled(enabled);
        phoneFirst.setEnabled(enabled);
        // setFocus runs in a later message on the field's queue rather than during this call.
        if (enabled)
            phoneFirst.post(this::setFocus);
    }
}
