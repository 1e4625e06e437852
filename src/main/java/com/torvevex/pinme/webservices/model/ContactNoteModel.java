package com.torvevex.pinme.webservices.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One note the signed-in user wrote about a contact. Only its author sees it. Serializable so it
 * can travel in a fragment's argument bundle.
 */
public class ContactNoteModel implements Serializable {

    /**
     * Sent back as "note_id" to edit or delete the note.
     */
    @SerializedName("note_id")
    private long id;

    @SerializedName("note_details")
    private String note;

    public long getId() {
        return id;
    }

    public String getNote() {
        return note;
    }
}
