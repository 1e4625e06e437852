package com.torvevex.pinme.util.saripaar;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field annotation checked at runtime by EmailRule. It works only after registerAnnotation, which
 * SaripaarValidator performs.
 */
@ValidateUsing(EmailRule.class)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Email {
    String message() default "Invalid email!";
    int messageResId() default -1;

    /*
     defines the order in which each rule is processed.
     Lowest to highest. Rules with the same sequence number will be processed in an undefined order.
    */
    int sequence() default -1;
}
