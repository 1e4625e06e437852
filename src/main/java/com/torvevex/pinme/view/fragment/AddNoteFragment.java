/*
 * Adds, edits or deletes a note for a contact. The arguments always carry the contact and may
 * carry an existing note. A stored note switches the screen into edit mode, with an edit title, an
 * edit button label and a delete menu item. Submitting trims the text and shows an inline error if
 * it is empty. Otherwise it calls addNoteAsync with the contact id or editNoteAsync with the note
 * id, with this fragment as listener. Any response, including one after a confirmed delete, hides
 * the keyboard and leaves the screen.
 */
package com.torvevex.pinme.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.torvevex.pinme.webservices.controller.ContactController;
import com.torvevex.pinme.webservices.entity.BaseEntity;
import com.torvevex.pinme.webservices.model.ContactModel;
import com.torvevex.pinme.webservices.model.ContactNoteModel;

public class AddNoteFragment extends CoreFragment implements ResponseListener<BaseEntity> {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.toolbar_title)
  AppCompatTextView toolbarTitle;
  @BindView(R.id.etNote)
  AppCompatEditText etNote;
  @BindView(R.id.txtError)
  AppCompatTextView txtError;
  @BindView(R.id.imgClose)
  AppCompatImageView imgClose;
  @BindView(R.id.imgUserImage)
  AppCompatImageView imgUserImage;
  @BindView(R.id.txtContactName)
  AppCompatTextView txtContactName;
  @BindView(R.id.btnAddNote)
  AppCompatButton btnAddNote;

  /**
   * Non-null only in edit mode; onCreateOptionsMenu, the delete action and the submit button all
   * branch on it.
   */
  private ContactModel mContactModel;
  private ContactNoteModel mContactNoteModel;

  public static AddNoteFragment newInstance(ContactModel contactModel, ContactNoteModel contactNoteModel) {
    AddNoteFragment fragment = new AddNoteFragment();
    Bundle b = new Bundle();
    b.putSerializable("CONTACT_MODEL", contactModel);
    if (contactNoteModel != null) {
      b.putSerializable("CONTACT_NOTE_MODEL", contactNoteModel);
    }
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_add_note;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
    // used for this screen.
    setHasOptionsMenu(true);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void onCreateView() {
    this.setToolbar(toolbar);
    toolbarTitle.setText(getString(R.string.title_add_notes));
    // The error text is set once; afterwards only its visibility changes.
    txtError.setText(R.string.error_empty_note);

    Bundle args = getArguments();
    this.mContactModel = (ContactModel) args.getSerializable("CONTACT_MODEL");
    ImageUtils.setCircularImageUrl(imgUserImage, mContactModel.getProfileImage());

    // containsKey is used because newInstance stores the note only when it is non-null.
    if (args.containsKey("CONTACT_NOTE_MODEL")) {
      this.mContactNoteModel = (ContactNoteModel) args.getSerializable("CONTACT_NOTE_MODEL");
      this.etNote.setText(this.mContactNoteModel.getNote());
      toolbarTitle.setText(getString(R.string.title_edit_notes));
      btnAddNote.setText(getString(R.string.title_edit_notes));
    }

    this.imgClose.setVisibility(View.VISIBLE);
    // Keep the parent from intercepting touches so the note field can scroll itself
    etNote.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
          // The parent may intercept again once the finger lifts; returning false lets the
          // EditText handle the touch as usual.
          v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
      }
    });

    etNote.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any change to the text hides the empty-note error until the next submit.
        txtError.setVisibility(View.GONE);
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    txtContactName.setText(mContactModel.getFullName());
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // In edit mode the menu is cleared and refilled with only the delete action; in add mode it is
    // left as it was.
    if (mContactNoteModel != null) {
      menu.clear();
      inflater.inflate(R.menu.menu_action_note_delete, menu);
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_delete_note) {
      // The note is deleted only after the user confirms in the dialog.
      AlertDialogManager.showDeleteDialog(mActivity, R.string.message_delete_note, v -> this.deleteContactNoteModel(this.mContactNoteModel));
    }

    return false;
  }

  private void deleteContactNoteModel(final ContactNoteModel contactNoteModel) {
    new ContactController(mActivity)
        .setResponseListener((ResponseListener<BaseEntity>) entity -> {
          Util.hideKeyboard(mActivity);
          mActivity.onBackPressed();
        })
        .deleteNoteAsync(contactNoteModel.getId());
  }

  @OnClick(R.id.imgClose)
  public void imgCloseClick() {
    mActivity.onBackPressed();
  }

  @OnClick(R.id.btnAddNote)
  public void onAddNoteButtonClicked() {
    // Trimming means input made only of spaces becomes empty and shows the error instead of being
    // sent.
    String note = etNote.getText().toString().trim();
    if (!TextUtils.isEmpty(note)) {
      txtError.setVisibility(View.GONE);
      if (this.mContactNoteModel == null) {
        addNote(note);
      } else {
        editNote(note);
      }
    } else {
      txtError.setVisibility(View.VISIBLE);
    }
  }

  private void addNote(String note) {
    // Adding is keyed by the contact's id, editing by the note's own id.
    new ContactController(mActivity).setResponseListener(this).addNoteAsync(mContactModel.getContactId(), note);
  }

  private void editNote(String note) {
    new ContactController(mActivity).setResponseListener(this).editNoteAsync(mContactNoteModel.getId(), note);
  }

  @Override
  public void onResponse(BaseEntity data) {
    Util.hideKeyboard(mActivity);
    mActivity.onBackPressed();
  }
}
