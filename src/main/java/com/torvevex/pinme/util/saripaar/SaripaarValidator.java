/*
 * Runs Saripaar validation for a form and shows its errors on the fields. The constructor
 * registers a TextInputLayout adapter, the custom Email annotation and this object as the
 * validation listener. Failures are rendered here on each view, and only success is forwarded to
 * the caller's listener.
 */
package com.torvevex.pinme.util.saripaar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;

import java.util.List;

public class SaripaarValidator extends Validator implements Validator.ValidationListener {

    public interface SaripaarValidationListener {
        void onValidationSucceeded();
    }

    private final SaripaarValidationListener mSaripaarValidationListener;

    public SaripaarValidator(SaripaarValidationListener saripaarValidationListener) {
        // The listener is also passed to the base Validator as its controller.
        super(saripaarValidationListener);
        this.mSaripaarValidationListener = saripaarValidationListener;

        // Lets rules on TextInputLayout fields read the text of the EditText inside them.
        registerAdapter(TextInputLayout.class, new TextInputLayoutAdapter());

        // Clears an earlier error once a layout or an EditText passes every rule.
        setViewValidatedAction(new ViewValidatedAction() {
            @Override
            public void onAllRulesPassed(@NonNull View view) {
                // The error text is cleared first and error display is then turned off, so nothing
                // is left shown under the field.
                if (view instanceof TextInputLayout) {
                    TextInputLayout textInputLayout = (TextInputLayout) view;
                    textInputLayout.setError("");
                    textInputLayout.setErrorEnabled(false);
                } else if (view instanceof EditText) {
                    ((EditText) view).setError(null);
                }
            }
        });

        // Without this registration, fields marked with the custom Email annotation would not be
        // validated.
        registerAnnotation(Email.class);
        setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
        mSaripaarValidationListener.onValidationSucceeded();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Focus goes to the first failing view, and that view's Context is used to resolve every
        // message.
        View view = errors.get(0).getView();
        Context context = view.getContext();

        view.requestFocus();

        for (ValidationError error : errors) {
            view = error.getView();
            String message = getCollatedErrorMessage(error, context);
            // Layouts and EditTexts show the message inline; any other view type gets a short
            // toast instead.
            if (view instanceof TextInputLayout) {
                TextInputLayout textInputLayout = (TextInputLayout) view;
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError(message);
            } else if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the first non-blank message among the failed rules. With messages "  " and "Invalid
     * email!", the blank one is skipped and "Invalid email!" is returned; if every message is
     * blank, it returns null.
     */
    private String getCollatedErrorMessage(ValidationError error, Context context) {
        List<Rule> failedRules = error.getFailedRules();
        for (Rule rule : failedRules) {
            String message = rule.getMessage(context).trim();
            if (message.length() > 0) return message;
        }
        return null;
    }

    public static boolean isEditTextNotEmpty(EditText editText) {
        // Whitespace-only text counts as empty, so "   " gives false.
        return editText.getText().toString().trim().length() > 0;
    }

    public class TextInputLayoutAdapter implements ViewDataAdapter<TextInputLayout, String> {
        @Override
        public String getData(@NonNull TextInputLayout textInputLayout) {
            return getText(textInputLayout);
        }

        private String getText(TextInputLayout textInputLayout) {
            return textInputLayout.getEditText().getText().toString();
        }
    }
}
