/*
 * Connects MobileVerificationActivity's annotated fields and click handlers to its views. The
 * constructor finds each id under a source view and casts it to the field's type. For each of the
 * five buttons it also keeps the view and attaches a debouncing listener that forwards clicks to
 * the matching activity method. unbind nulls every field and removes those listeners, and may run
 * only once.
 */
package com.torvevex.pinme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;
import com.torvevex.pinme.util.Typewriter;
import com.torvevex.pinme.widget.MaterialPhoneNumberEditText;
import com.torvevex.pinme.widget.MultiRegistrationFieldView;
import com.torvevex.pinme.widget.RegistrationFieldView;
import com.github.dhaval2404.customswitch.CustomSwitch;
import com.nvanbenschoten.motion.ParallaxImageView;

public class MobileVerificationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Null marks the bindings as already cleared.
   */
  private MobileVerificationActivity target;

  /**
   * The button views are kept separately so unbind can still remove their listeners after the
   * activity's fields have been nulled.
   */
  private View btnMobileNextView;
  private View btnMobileChangeView;
  private View btnDoneView;
  private View btnSendAgainView;
  private View btnContinueView;

  @UiThread
  public MobileVerificationActivity_ViewBinding(MobileVerificationActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileVerificationActivity_ViewBinding(final MobileVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws an error naming the field if the id is missing or the view is of another type, rather
    // than leaving the field null.
    target.txtMobileInst = Utils.findRequiredViewAsType(source, R.id.txtMobileInst, "field 'txtMobileInst'", Typewriter.class);
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edtMobileNumber, "field 'edtMobileNumber'", MaterialPhoneNumberEditText.class);
    // Finding and casting are split so the same view serves as both the field and the click
    // source; the message names both in case lookup fails.
    view = Utils.findRequiredView(source, R.id.btnMobileNext, "field 'btnMobileNext' and method 'onVerifyPhoneNumberClicked'");
    target.btnMobileNext = Utils.castView(view, R.id.btnMobileNext, "field 'btnMobileNext'", AppCompatButton.class);
    btnMobileNextView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, which keeps a double tap
    // from sending two verification requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed because onVerifyPhoneNumberClicked takes a View.
        // onMobileNumberChangeClicked and onVerifySignUpCodeClicked take none.
        target.onVerifyPhoneNumberClicked(clickedView);
      }
    });
    target.txtMobileValidation = Utils.findRequiredViewAsType(source, R.id.txtMobileValidation, "field 'txtMobileValidation'", AppCompatTextView.class);
    target.txtProfileVisibleValidation = Utils.findRequiredViewAsType(source, R.id.txtProfileVisibleValidation, "field 'txtProfileVisibleValidation'", AppCompatTextView.class);
    target.txtSMSCodeValidation = Utils.findRequiredViewAsType(source, R.id.txtSMSCodeValidation, "field 'txtSMSCodeValidation'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnMobileChange, "field 'btnMobileChange' and method 'onMobileNumberChangeClicked'");
    target.btnMobileChange = Utils.castView(view, R.id.btnMobileChange, "field 'btnMobileChange'", AppCompatButton.class);
    btnMobileChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMobileNumberChangeClicked();
      }
    });
    target.txtCodeInst = Utils.findRequiredViewAsType(source, R.id.txtCodeInst, "field 'txtCodeInst'", Typewriter.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onVerifySignUpCodeClicked'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", AppCompatButton.class);
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVerifySignUpCodeClicked();
      }
    });
    // Send Again is wired like Next, passing the clicked view to resendVerificationCodeClick.
    view = Utils.findRequiredView(source, R.id.btnSendAgain, "field 'btnSendAgain' and method 'resendVerificationCodeClick'");
    target.btnSendAgain = Utils.castView(view, R.id.btnSendAgain, "field 'btnSendAgain'", AppCompatButton.class);
    btnSendAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.resendVerificationCodeClick(clickedView);
      }
    });
    target.userNameComponent = Utils.findRequiredViewAsType(source, R.id.userNameComponent, "field 'userNameComponent'", MultiRegistrationFieldView.class);
    target.emailComponent = Utils.findRequiredViewAsType(source, R.id.emailComponent, "field 'emailComponent'", RegistrationFieldView.class);
    target.txtProfileVisibleInst = Utils.findRequiredViewAsType(source, R.id.txtProfileVisibleInst, "field 'txtProfileVisibleInst'", Typewriter.class);
    target.sbgProfileView = Utils.findRequiredViewAsType(source, R.id.sbgProfileView, "field 'sbgProfileView'", CustomSwitch.class);
    // Continue is the last binding that attaches a handler.
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onContinueButtonClick'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", AppCompatButton.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContinueButtonClick();
      }
    });
    target.backgroundParallax = Utils.findRequiredViewAsType(source, R.id.backgroundParallax, "field 'backgroundParallax'", ParallaxImageView.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scrollLayout, "field 'scrollLayout'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileVerificationActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the check above.
    this.target = null;

    target.txtMobileInst = null;
    target.edtMobileNumber = null;
    target.btnMobileNext = null;
    target.txtMobileValidation = null;
    target.txtProfileVisibleValidation = null;
    target.txtSMSCodeValidation = null;
    target.btnMobileChange = null;
    target.txtCodeInst = null;
    target.edtCode = null;
    target.btnDone = null;
    target.btnSendAgain = null;
    target.userNameComponent = null;
    target.emailComponent = null;
    target.txtProfileVisibleInst = null;
    target.sbgProfileView = null;
    target.btnContinue = null;
    target.backgroundParallax = null;
    target.scrollLayout = null;

    // Removing the listeners drops the anonymous listeners' reference to the activity from the
    // button views.
    btnMobileNextView.setOnClickListener(null);
    btnMobileNextView = null;
    btnMobileChangeView.setOnClickListener(null);
    btnMobileChangeView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    btnSendAgainView.setOnClickListener(null);
    btnSendAgainView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
