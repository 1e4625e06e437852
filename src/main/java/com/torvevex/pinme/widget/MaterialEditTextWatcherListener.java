/*
 * Clears the error shown on one MaterialEditText as soon as its text changes or it gains focus, so
 * a validation message disappears once the user starts correcting the field.
 */
package com.torvevex.pinme.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;

public class MaterialEditTextWatcherListener implements TextWatcher, View.OnFocusChangeListener {

    private final MaterialEditText view;

    public MaterialEditTextWatcherListener(MaterialEditText view) {
        this.view = view;
        // Registers itself when constructed; setOnFocusChangeListener replaces any focus listener
        // set earlier on the same view.
        this.view.setOnFocusChangeListener(this);
        this.view.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        view.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.setError(null);
        }
    }
}
