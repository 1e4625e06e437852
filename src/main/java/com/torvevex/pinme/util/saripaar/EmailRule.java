package com.torvevex.pinme.util.saripaar;

import com.mobsandgeeks.saripaar.AnnotationRule;
import com.torvevex.pinme.util.Util;

/**
 * The check behind @Email: the text must be a well-formed email address.
 */
public class EmailRule extends AnnotationRule<Email, String> {

    protected EmailRule(Email email) {
        super(email);
    }

    @Override
    public boolean isValid(String email) {
        return Util.isValidEmail(email);
    }
}
