/*
 * Keeps one process-wide, in-memory list of ContactModel objects and a flag recording whether that
 * list has been loaded. Callers get the shared instance from getInstance, fill it with replace,
 * read it through getAll and drop single entries with remove. clearInstance throws the whole
 * holder away, so the next getInstance call starts from an empty list with the flag false.
 */
package com.torvevex.pinme.dataholder;

import com.torvevex.pinme.webservices.model.ContactModel;

import java.util.ArrayList;
import java.util.List;

public class ContactDataHolder {

    private static ContactDataHolder mContactDataHolder;
    private List<ContactModel> CONTACT_MODEL_LIST = new ArrayList<>();
    private boolean isLoadOnce = false;

    private ContactDataHolder() {

    }

    public static ContactDataHolder getInstance() {
        if (mContactDataHolder == null) {
            synchronized (ContactDataHolder.class) {
                if (mContactDataHolder == null) {
                    mContactDataHolder = new ContactDataHolder();
                }
            }
        }
        return mContactDataHolder;
    }

    public static void clearInstance() {
        mContactDataHolder = null;
    }

    /**
     * Returns the live backing list rather than a copy, so edits made by a caller change the
     * holder's contents.
     */
    public List<ContactModel> getAll() {
        return CONTACT_MODEL_LIST;
    }

    public void remove(ContactModel contactModel) {
        CONTACT_MODEL_LIST.remove(contactModel);
    }

    /**
     * The list is cleared before anything is added, so a null or empty argument leaves it empty
     * rather than unchanged.
     */
    public void replace(List<ContactModel> contactModels) {
        CONTACT_MODEL_LIST.clear();
        if (contactModels != null && !contactModels.isEmpty()) {
            CONTACT_MODEL_LIST.addAll(contactModels);
        }
    }

    public void clear() {
        CONTACT_MODEL_LIST.clear();
    }

    public boolean isLoadOnce() {
        return isLoadOnce;
    }

    public void setLoadOnce(boolean loadOnce) {
        isLoadOnce = loadOnce;
    }
}
