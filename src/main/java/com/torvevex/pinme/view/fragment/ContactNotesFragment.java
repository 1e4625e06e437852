/*
 * Notes tab of the contact details pager. It lists the contact's notes and opens AddNoteFragment,
 * either with a tapped note or, from the add button, with no note. The contact comes serialized in
 * the arguments under "CONTACT_MODEL" and is read in onCreateView, which also wires the list's
 * empty and progress views. Pull-to-refresh is turned off, so the list changes only when the
 * fragment is created again.
 */
package com.torvevex.pinme.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvevex.pinme.R;
import com.torvevex.pinme.adapter.ContactNoteAdapter;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.listener.ResultListener;
import com.torvevex.pinme.webservices.model.ContactModel;
import com.torvevex.pinme.webservices.model.ContactNoteModel;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.torvevex.pinme.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class ContactNotesFragment extends CoreFragment {

    @BindView(R.id.rv_basic)
    CustomRecyclerView crvNotesList;

    @BindView(R.id.lyt_swipe_refresh)
    SwipeRefreshLayout lytSwipeRefresh;

    @BindView(R.id.emptyView)
    EmptyView emptyView;
    @BindView(R.id.progress_rv)
    View lavProgress;

    private ContactModel mContactModel;

    /**
     * Passes the tapped note along with the contact. The lambda reads mContactModel only when it
     * runs, which is after onCreateView has set it.
     */
    private ResultListener<ContactNoteModel> mClickListener = model ->
            FragmentHolder.getContactFragmentHolder().
                    nextChild(AddNoteFragment.newInstance(mContactModel, model));

    public static ContactNotesFragment newInstance(String tabTitle, ContactModel model) {
        ContactNotesFragment fragment = new ContactNotesFragment();
        fragment.setTabTitle(tabTitle);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CONTACT_MODEL", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_contact_notes;
    }


    @Override
    protected void onCreateView() {
        lytSwipeRefresh.setEnabled(false);
        emptyView.setMessage(getString(R.string.error_no_notes));
        mContactModel = (ContactModel) getArguments().getSerializable("CONTACT_MODEL");
        // A null note list becomes an empty list, so the adapter always gets a list and the "no
        // notes" empty view can show.
        List<ContactNoteModel> noteList = mContactModel.getContactNoteList() != null ?
                mContactModel.getContactNoteList() : new ArrayList<>();
        emptyView.setIcon(R.drawable.img_empty_contact_note);
        crvNotesList.setEmptyView(emptyView);
        crvNotesList.setProgressView(lavProgress);
        ContactNoteAdapter notesAdapter = new ContactNoteAdapter(noteList, mClickListener);
        crvNotesList.setAdapter(notesAdapter);
    }


    @OnClick(R.id.fabAddNote)
    public void fabAddNoteClick() {
        // Passes null as the note, unlike the tap handler, which passes the tapped one.
        FragmentHolder.getContactFragmentHolder().nextChild(AddNoteFragment.
                newInstance(mContactModel, null));
    }
}
