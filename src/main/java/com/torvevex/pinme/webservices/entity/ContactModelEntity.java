/*
 * Response shape for a single contact under the "contact" key, where ContactEntity carries a list
 * under "contacts".
 */
package com.torvevex.pinme.webservices.entity;

import com.torvevex.pinme.webservices.model.ContactModel;
import com.google.gson.annotations.SerializedName;

public class ContactModelEntity extends BaseEntity {

    @SerializedName("contact")
    private ContactModel mContactModel;

    public ContactModel getContactModel() {
        return mContactModel;
    }

    public void setContactModel(ContactModel contactModel) {
        mContactModel = contactModel;
    }
}
