package com.torvevex.pinme.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevex.pinme.R;
import com.torvevex.pinme.listener.ResultListener;
import com.torvevex.pinme.webservices.model.ContactNoteModel;

import java.util.List;

/**
 * A contact's notes, one text row each. A tap on a row passes its note to the listener.
 */
public class ContactNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ContactNoteModel> notes;
    private final ResultListener<ContactNoteModel> listener;

    public ContactNoteAdapter(List<ContactNoteModel> notes, ResultListener<ContactNoteModel> listener) {
        this.notes = notes;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_note, parent, false);
        // The listener reads the note from the tag that binding sets, so a recycled row reports
        // the note it shows now.
        view.setOnClickListener(v -> listener.onResult((ContactNoteModel) v.getTag()));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactNoteModel note = notes.get(position);
        holder.itemView.setTag(note);
        ((TextView) holder.itemView.findViewById(R.id.txtNote)).setText(note.getNote());
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }
}
