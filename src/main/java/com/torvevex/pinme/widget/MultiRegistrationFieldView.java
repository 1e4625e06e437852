/*
 * Presents a registration step with an animated instruction line, two text inputs, a next button
 * and a validation label. The inputs and button start invisible. animateText shows this view and
 * starts the Typewriter, whose completion callback reveals them and focuses the first input. The
 * next button checks that both inputs are non-empty, hides itself when they are, and reports the
 * result to the callback from setFieldNextCallback. validateField picks which of three error
 * messages the label shows.
 */
package com.torvevex.pinme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.torvevex.pinme.R;
import com.torvevex.pinme.util.ICallback;
import com.torvevex.pinme.util.Typewriter;
import com.torvevex.pinme.util.Util;

public class MultiRegistrationFieldView extends LinearLayout {

    private AppCompatButton btnNext;
    private AppCompatEditText edtData1, edtData2;
    private Typewriter txtInstruction;
    private AppCompatTextView txtValidationLbl;
    private String mError, mError1, mError2;

    private ICallback fieldNextCallback;

    /**
     * Handles only an Enter key-down and consumes it: from the first input it moves focus to the
     * second, and from the second it hides the keyboard. Enter key-up and all other keys return
     * false and pass through.
     */
    private OnKeyListener mOnKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_ENTER) {
                if (v == edtData2) {
                    Util.hideKeyboard(getContext(), v);
                } else if (v == edtData1) {
                    edtData2.requestFocus();
                }
                return true;
            }

            return false;
        }
    };

    /**
     * Runs when the Typewriter finishes. It is attached only when an instruction text was
     * supplied, so without one the inputs and button stay invisible.
     */
    private ICallback mAnimatedTextCallback = new ICallback() {

        @Override
        public void run(Object value) {
            edtData1.setVisibility(VISIBLE);
            edtData2.setVisibility(VISIBLE);
            btnNext.setVisibility(VISIBLE);
            edtData1.requestFocus();
        }
    };

    public MultiRegistrationFieldView(Context context) {
        super(context);
        init(context, null);
    }

    public MultiRegistrationFieldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MultiRegistrationFieldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = inflate(getContext(), R.layout.multi_registration_field_view, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        txtInstruction = view.findViewById(R.id.txtInstruction);
        edtData1 = view.findViewById(R.id.edtData1);
        edtData2 = view.findViewById(R.id.edtData2);
        btnNext = view.findViewById(R.id.btnNext);
        txtValidationLbl = view.findViewById(R.id.txtValidationLbl);

        // INVISIBLE rather than GONE keeps the space of the inputs and button reserved while the
        // instruction animates.
        edtData1.setVisibility(INVISIBLE);
        edtData2.setVisibility(INVISIBLE);
        btnNext.setVisibility(INVISIBLE);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiRegFieldsAttr);
        String instructionText = a.getString(R.styleable.MultiRegFieldsAttr_multiInstruction);
        if (!TextUtils.isEmpty(instructionText)) {
            txtInstruction.setText(instructionText);
            txtInstruction.setCallback(mAnimatedTextCallback);
        }

        mError = a.getString(R.styleable.MultiRegFieldsAttr_multiErrorBoth);
        mError1 = a.getString(R.styleable.MultiRegFieldsAttr_multiErrorFirst);
        mError2 = a.getString(R.styleable.MultiRegFieldsAttr_multiErrorSecond);

        // The both-empty message is preloaded so the label has text before validateField first
        // runs.
        if (!TextUtils.isEmpty(mError)) {
            txtValidationLbl.setText(mError);
        }

        edtData1.setOnKeyListener(mOnKeyListener);
        edtData2.setOnKeyListener(mOnKeyListener);

        // Typing in either input hides the validation label again.
        edtData1.addTextChangedListener(new MultiRegistrationFieldView.TextWatcherListener(txtValidationLbl));
        edtData2.addTextChangedListener(new MultiRegistrationFieldView.TextWatcherListener(txtValidationLbl));

        btnNext.setOnClickListener(mNextButtonClick);

        addView(view);

        a.recycle();

    }

    /**
     * Only the two inputs change focusability; the container's own focusable state is left as it
     * is.
     */
    @Override
    public void setFocusable(boolean focusable) {
        edtData1.setFocusable(focusable);
        edtData2.setFocusable(focusable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        btnNext.setEnabled(enabled);
    }

    public void setFieldNextCallback(ICallback fieldNextCallback) {
        this.fieldNextCallback = fieldNextCallback;
    }

    public void animateText() {
        setVisibility(VISIBLE);
        txtInstruction.animateText();
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(getText1()) && !TextUtils.isEmpty(getText2());
    }

    /**
     * fieldNextCallback must be set before the button is clicked, since it is called without a
     * null check. It receives the validity as a Boolean, and the button stays visible on failure
     * so the user can retry.
     */
    private OnClickListener mNextButtonClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isValid = isValid();
            if (isValid) {
                btnNext.setVisibility(GONE);
            }

            fieldNextCallback.run(isValid);
        }
    };

    /**
     * Selects the message by which inputs are empty: both empty give mError, only the first gives
     * mError1, only the second gives mError2. A filled first input with an empty second shows
     * mError2.
     */
    public boolean validateField() {
        boolean isValid = isValid();
        if (isValid) {
            txtValidationLbl.setVisibility(GONE);
        } else {
            if (TextUtils.isEmpty(getText1()) && TextUtils.isEmpty(getText2())) {
                txtValidationLbl.setText(mError);
            } else if (TextUtils.isEmpty(getText1())) {
                txtValidationLbl.setText(mError1);
            } else if (TextUtils.isEmpty(getText2())) {
                txtValidationLbl.setText(mError2);
            }
            txtValidationLbl.setVisibility(VISIBLE);
        }

        return isValid;
    }

    public String getText() {
        // A space joins the trimmed parts, and the outer trim drops it when one part is empty: Ann
        // and an empty second input give Ann.
        return (getText1() + " " + getText2()).trim();
    }

    public String getText1() {
        return edtData1.getText().toString().trim();
    }

    public String getText2() {
        return edtData2.getText().toString().trim();
    }

    /**
     * Hides the given view, here the validation label, on any text change while it is visible.
     */
    public static class TextWatcherListener implements TextWatcher {
        private final View view;

        public TextWatcherListener(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (view.getVisibility() == VISIBLE) {
                view.setVisibility(GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
