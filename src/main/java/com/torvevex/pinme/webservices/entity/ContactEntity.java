/*
 * Response shape that Gson fills from the "attributes" object and the "contacts" list; any further
 * fields come from BaseEntity.
 */
package com.torvevex.pinme.webservices.entity;

import com.torvevex.pinme.webservices.model.AttributesModel;
import com.torvevex.pinme.webservices.model.ContactModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactEntity extends BaseEntity {

    @SerializedName("attributes")
    private AttributesModel mAttributes;

	@SerializedName("contacts")
	private List<ContactModel> mContactModel;

    public AttributesModel getAttributes() {
        return mAttributes;
    }

    public void setAttributes(AttributesModel attributes) {
        mAttributes = attributes;
    }

    public List<ContactModel> getContacts() {
        return mContactModel;
    }

    public void setContacts(List<ContactModel> contactModel) {
        mContactModel = contactModel;
    }

    /**
     * BaseEntity's own string is appended after the closing brace, so a log line shows both
     * levels.
     */
    @Override
    public String toString() {
        return "ContactEntity{" +
                "attributes=" + mAttributes +
                ", contacts=" + mContactModel +
                "} " + super.toString();
    }
}
