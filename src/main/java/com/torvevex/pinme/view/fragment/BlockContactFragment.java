/*
 * Lets the user block a contact by giving a reason, reusing the add-note screen with its labels
 * changed. newInstance puts the ContactModel into the arguments, and onCreateView reads it back to
 * fill in the contact's name and picture. When the button is pressed, the trimmed reason either
 * shows the error text or goes to ContactController.blockContactAsync with this fragment as
 * listener. onResponse hides the keyboard and shows the server message in a dialog. Dismissing
 * that dialog casts mActivity to HomeActivity and selects the contacts navigation item, so this
 * fragment must be hosted by a HomeActivity.
 */
package com.torvevex.pinme.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.pinme.R;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.util.AlertDialogManager;
import com.torvevex.pinme.util.ImageUtils;
import com.torvevex.pinme.util.Util;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.webservices.controller.ContactController;
import com.torvevex.pinme.webservices.entity.BaseEntity;
import com.torvevex.pinme.webservices.model.ContactModel;

/**
 * Implementing ResponseListener lets blockContact pass this fragment itself, so the reply arrives
 * in onResponse.
 */
public class BlockContactFragment extends CoreFragment implements ResponseListener<BaseEntity> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;

    @BindView(R.id.etNote)
    AppCompatEditText etNote;

    @BindView(R.id.btnAddNote)
    AppCompatButton btnAddNote;

    @BindView(R.id.txtContactName)
    AppCompatTextView txtContactName;

    @BindView(R.id.txtError)
    AppCompatTextView txtError;

    @BindView(R.id.imgClose)
    AppCompatImageView imgClose;

    @BindView(R.id.imgUserImage)
    AppCompatImageView imgUserImage;

    /**
     * Filled in onCreateView from the arguments; blockContact reads its contact id, so it must not
     * run before the view is created.
     */
    private ContactModel mContactModel;

    public static BlockContactFragment newInstance(ContactModel contactModel) {
        BlockContactFragment fragment = new BlockContactFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreateView.
        args.putSerializable("CONTACT_MODEL", contactModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        // The add-note layout is shared; onCreateView overwrites its title, button, hint and error
        // texts for blocking.
        return R.layout.fragment_add_note;
    }

    @Override
    protected void onCreateView() {
        setToolbar(toolbar);

        toolbarTitle.setText(R.string.action_block_contact);
        btnAddNote.setText(R.string.action_block);
        etNote.setHint(R.string.hint_block_contact_reason);
        txtError.setText(R.string.error_empty_block_note);

        // Expects the fragment to have been built by newInstance, which is what sets CONTACT_MODEL
        // in the arguments.
        mContactModel = (ContactModel) getArguments().getSerializable("CONTACT_MODEL");

        txtContactName.setText(mContactModel.getFullName());
        ImageUtils.setCircularImageUrl(imgUserImage, mContactModel.getProfileImage());
        imgClose.setVisibility(View.VISIBLE);

        // While a finger is down, the parent is told not to intercept touches, so the note field
        // can scroll its own text; ACTION_UP gives control back. The mask removes the
        // pointer-index bits from the action. Returning false lets the EditText still handle the
        // touch normally.
        etNote.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        etNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error that a failed submit may have shown.
                txtError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.imgClose)
    public void imgCloseClick() {
        mActivity.onBackPressed();
    }

    @OnClick(R.id.btnAddNote)
    public void onAddNoteButtonClicked() {
        // Trimming makes whitespace-only input count as empty: "   " becomes "", so the error is
        // shown and no request is sent.
        String note = etNote.getText().toString().trim();
        if (!TextUtils.isEmpty(note)) {
            txtError.setVisibility(View.GONE);
            blockContact(note);
        } else {
            txtError.setVisibility(View.VISIBLE);
        }
    }

    private void blockContact(String note) {
        new ContactController(mActivity)
                .setResponseListener(this)
                .blockContactAsync(mContactModel.getContactId(), note);
    }

    @Override
    public void onResponse(BaseEntity baseEntity) {
        Util.hideKeyboard(mActivity);
        // The status message from the server is shown in an error-style dialog. Its dismiss
        // callback is what moves the user on to the contacts screen.
        String message = baseEntity.getStatusModel().getMessage();
        AlertDialogManager.showErrorDialog(mActivity, message,
                dialogInterface -> ((HomeActivity) mActivity).setSelection(R.id.navigation_contacts));
    }
}
