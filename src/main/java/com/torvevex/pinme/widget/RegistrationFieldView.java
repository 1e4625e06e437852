/*
 * Builds one step of a registration form: an instruction typed out by a Typewriter, then an input
 * field and a Next button. The field and the button stay invisible until the Typewriter's callback
 * fires after the animation, which reveals them and focuses the field. Pressing Next validates the
 * text by the current FieldType, hides the button on success and reports the result to the
 * callback from setFieldNextCallback, which must be set before Next can be pressed. Error text
 * lives in one label, which TextWatcherListener hides again on any edit; setErrorView runs a
 * separate validation that drives that label.
 */
package com.torvevex.pinme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvevex.pinme.R;
import com.torvevex.pinme.util.ICallback;
import com.torvevex.pinme.util.PhoneNumberUtil;
import com.torvevex.pinme.util.Typewriter;
import com.torvevex.pinme.util.Util;

public class RegistrationFieldView extends LinearLayout {

    /**
     * Defaults to TEXT in init and decides which rules Next and setErrorView apply.
     */
    private FieldType mFieldType;
    private Typewriter txtInstruction;
    private AppCompatEditText edtData;
    private AppCompatButton btnNext;
    private AppCompatTextView txtValidationLbl;
    /**
     * Latest instruction text, taken from the regInstruction attribute or from setInstruction.
     */
    private String instruction;
    private ICallback fieldNextCallback;

    /**
     * Run by the Typewriter when its animation finishes; the Next listener is attached only here,
     * so the button does nothing before the field is shown.
     */
    private ICallback mAnimationTextCallback = new ICallback() {
        @Override
        public void run(Object obj) {
            edtData.setVisibility(VISIBLE);
            btnNext.setVisibility(VISIBLE);
            btnNext.setOnClickListener(mNextButtonClickListener);

            edtData.requestFocus();
        }
    };

    private OnClickListener mNextButtonClickListener = view -> {
        boolean isValid = true;

        // A null type skips every check, and PHONE matches no case; both are treated as valid.
        if (mFieldType != null) {
            switch (mFieldType) {
                case TEXT:
                    String val = getText();

                    if (TextUtils.isEmpty(val)) {
                        isValid = false;
                    }
                    break;
                case EMAIL:
                    isValid = Util.isValidEmail(getText());
                    break;
                case WHATSAPP:
                    val = getText();
                    // The stripped number must have at least 11 characters and the raw text must
                    // pass isValidPhoneNumber; empty text fails first.
                    String strippedNumber = PhoneNumberUtil.getStrippedPhoneNumber(val);

                    if (TextUtils.isEmpty(val)
                        || strippedNumber.length() < 11
                        || !PhoneNumberUtil.isValidPhoneNumber(val)) {
                        isValid = false;
                    }
                    break;
            }
        }

        // On success the button is hidden so it can't be pressed again; on failure it stays for
        // another try.
        if (isValid) {
            btnNext.setVisibility(GONE);
        }

        // Passes a Boolean and runs on failure too, so showing errors is left to the callback's
        // owner.
        fieldNextCallback.run(isValid);
    };

    public RegistrationFieldView(Context context) {
        super(context);
        init(context, null);
    }

    public RegistrationFieldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RegistrationFieldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Switching to WHATSAPP adds a phone keypad and hands the field to WhatsAppNumberWatcher;
     * neither is undone if the type changes later.
     */
    public void setFieldType(final FieldType fieldType) {
        this.mFieldType = fieldType;

        if (fieldType == FieldType.WHATSAPP) {
            // If whatsapp, set the cursor at the end.
            edtData.setSelection(edtData.getText().length());
            new WhatsAppNumberWatcher(edtData);
            edtData.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (fieldType == FieldType.EMAIL) {
            edtData.setMinEms(4);
        }
    }

    private void init(final Context context, AttributeSet attrs) {
        // Inflated without a parent and added as this layout's child at the end of init.
        View view = View.inflate(getContext(), R.layout.registration_field_view, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mFieldType = FieldType.TEXT;

        txtInstruction = view.findViewById(R.id.txtInstruction);
        edtData = view.findViewById(R.id.edtData);
        btnNext = view.findViewById(R.id.btnNext);
        txtValidationLbl = view.findViewById(R.id.txtValidationLbl);

        // Hidden until mAnimationTextCallback runs; INVISIBLE keeps their space in the layout.
        edtData.setVisibility(INVISIBLE);
        btnNext.setVisibility(INVISIBLE);

        // With null attrs the regInstruction value is null and no animation starts, so the field
        // stays hidden until setInstruction is called.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RegFieldsAttr);
        instruction = a.getString(R.styleable.RegFieldsAttr_regInstruction);

        if (instruction != null && instruction.length() > 0) {
            txtInstruction.animateText(instruction);
            txtInstruction.setCallback(mAnimationTextCallback);
        }

        edtData.setOnKeyListener((v, keyCode, event) -> {
            // Consumes only the key-down of Enter; the key-up and all other keys pass through to
            // the field.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                // Hide the keyboard on enter
                Util.hideKeyboard(context, edtData);
                return true;
            }
            return false;
        });

        // Clears a shown error as soon as the user types.
        edtData.addTextChangedListener(new TextWatcherListener(txtValidationLbl));

        // Recycled once the one attribute it needs has been read.
        a.recycle();
        addView(view);
    }

    @Override
    public void setFocusable(boolean focused) {
        // Focusability goes only to the inner field; the container keeps its own setting.
        edtData.setFocusable(focused);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling a ViewGroup does not reach its children, so the Next button is set directly;
        // the input field is left as it is.
        btnNext.setEnabled(enabled);
    }

    public void setFieldNextCallback(ICallback fieldNextCallback) {
        this.fieldNextCallback = fieldNextCallback;
    }

    public void setInstruction(final String instruction) {
        this.instruction = instruction;
        // Shows the instruction again and replays the animation, which reveals the field and
        // button once more when it ends.
        txtInstruction.setVisibility(VISIBLE);
        txtInstruction.animateText(instruction);
        txtInstruction.setCallback(mAnimationTextCallback);
    }

    public void setErrorRes(int resId) {
        // Sets the message without showing the label, unlike setError.
        this.txtValidationLbl.setText(getContext().getString(resId));
    }

    public void setError(int resId) {
        setError(txtValidationLbl.getContext().getString(resId));
    }

    public void setError(String errorString) {
        txtValidationLbl.setVisibility(VISIBLE);
        txtValidationLbl.setText(errorString);
    }

    public void hideError() {
        txtValidationLbl.setVisibility(GONE);
    }

    /**
     * Returns true when an error is shown: TEXT checks only for empty input and shows whatever
     * message the label already holds, WHATSAPP picks an empty or an invalid message, and any
     * other type returns true with the label unchanged.
     */
    public boolean setErrorView () {
        if (mFieldType == FieldType.TEXT) {
            if (TextUtils.isEmpty(getText())) {
                txtValidationLbl.setVisibility(VISIBLE);
                return true;
            } else {
                txtValidationLbl.setVisibility(GONE);
                return false;
            }
        } else if (mFieldType == FieldType.WHATSAPP) {
            // Validate whatsapp ID

            String val = getText();
            String strippedNumber =  PhoneNumberUtil.getStrippedPhoneNumber(val);

            if (TextUtils.isEmpty(val)) {
                txtValidationLbl.setText(R.string.error_empty_whatsapp_id);
                txtValidationLbl.setVisibility(VISIBLE);
                return true;
            } else if (strippedNumber.length() < 11
                    || !PhoneNumberUtil.isValidPhoneNumber(val)) {
                txtValidationLbl.setText(R.string.error_invalid_whatsapp_id);
                txtValidationLbl.setVisibility(VISIBLE);
            } else {
                txtValidationLbl.setVisibility(GONE);
                return false;
            }
        }

        return true;
    }

    public String getText() {
        return edtData.getText().toString();
    }

    public void setText(CharSequence text) {
        edtData.setText(text);
    }

    public enum FieldType {
        TEXT,
        EMAIL,
        PHONE,
        WHATSAPP;
    }

    /**
     * Hides the given view on every text change, if it is visible.
     */
    public static class TextWatcherListener implements TextWatcher {

        private final View view;

        public TextWatcherListener(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
