/*
 * Shows an animated instruction, then one link/unlink button for a social account, and holds the
 * linked account's id. The button stays invisible until the Typewriter's callback fires after the
 * animation. setLinkId switches its label between link and unlink by whether the id is empty, and
 * the caller supplies the click action through setLinkClickListener. setErrorView shows the
 * validation label only while no account is linked, with its text set beforehand by setError.
 */
package com.torvevex.pinme.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvevex.pinme.R;
import com.torvevex.pinme.util.ICallback;
import com.torvevex.pinme.util.Typewriter;

public class SocialAccountLinkView extends LinearLayout {

    @BindView(R.id.txtInstruction)
    Typewriter txtInstruction;

    @BindView(R.id.txtSocialLinkValidation)
    AppCompatTextView txtSocialLinkValidation;

    @BindView(R.id.btnSocialLink)
    AppCompatButton btnLink;

    private String linkId;

    /**
     * Run by the Typewriter when its animation ends, to reveal the button.
     */
    ICallback instCallback = new ICallback() {
        @Override
        public void run(Object obj) {
            btnLink.setVisibility(VISIBLE);
        }
    };

    public SocialAccountLinkView(Context context) {
        super(context);
        init(context, null);
    }

    public SocialAccountLinkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SocialAccountLinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        View view = View.inflate(getContext(), R.layout.widget_social_account_link_view, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Fills the @BindView fields from the inflated view; they must be bound before the
        // visibility calls below.
        ButterKnife.bind(this, view);

        // INVISIBLE keeps the button's space while the instruction types out.
        btnLink.setVisibility(INVISIBLE);
        txtSocialLinkValidation.setVisibility(GONE);

        addView(view);
    }

    public void setInstruction(final String instruction) {
        txtInstruction.setVisibility(VISIBLE);
        txtInstruction.animateText(instruction);
        txtInstruction.setCallback(instCallback);
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;

        // Any change of link hides a shown error.
        txtSocialLinkValidation.setVisibility(GONE);

        // Null and empty both count as unlinked, matching isLinked.
        if (!TextUtils.isEmpty(linkId)) {
            btnLink.setText(getContext().getString(R.string.action_unlink));
        } else {
            btnLink.setText(getContext().getString(R.string.action_link));
        }
    }

    public boolean isLinked() {
        return !TextUtils.isEmpty(linkId);
    }

    public String getLinkId() {
        return linkId;
    }

    public void setError(String errorString) {
        // Only changes the text; setErrorView and setLinkId decide whether it shows.
        txtSocialLinkValidation.setText(errorString);
    }

    public void setError(int resId) {
        setError(txtSocialLinkValidation.getContext().getString(resId));
    }

    /**
     * Returns true, with the label shown, exactly when no account is linked.
     */
    public boolean setErrorView() {
        if (isLinked()) {
            txtSocialLinkValidation.setVisibility(GONE);
            return false;
        }

        txtSocialLinkValidation.setVisibility(VISIBLE);

        return true;
    }

    public void setLinkClickListener(OnClickListener clickListener) {
        btnLink.setOnClickListener(clickListener);
    }
}
