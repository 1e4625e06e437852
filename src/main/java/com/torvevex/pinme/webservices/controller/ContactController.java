/*
 * Sends the contact and note requests to three endpoints: CONTACT_URL, CONTACT_BLOCK_URL and
 * NOTES_URL. Lookups are GETs with query parameters. Adding a contact, removing or blocking one,
 * and editing or deleting a note send a JSON body, while adding a note sends its fields as request
 * parameters. Contact replies parse as ContactEntity or ContactModelEntity, and some calls use
 * BaseEntity. The public tags CONTACT and CONTACT_NOTE mark which group a request belongs to.
 */
package com.torvevex.pinme.webservices.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torvevex.networklib.handler.WebRequestBuilder;
import com.torvevex.networklib.listener.IErrorDialogClickListener;
import com.torvevex.pinme.webservices.WebServiceURL;
import com.torvevex.pinme.webservices.entity.ContactEntity;
import com.torvevex.pinme.webservices.entity.ContactModelEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ContactController extends BaseController<ContactController> {
    public static final String CONTACT = "CONTACT";
    public static final String CONTACT_NOTE = "CONTACT_NOTE";

    public ContactController(Context context) {
        super(context);
    }

    /**
     * A background load: no progress dialog, and the library's error handling is off.
     */
    public void getContactAsync() {
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.CONTACT_URL)
                .setRequestMethod(WebRequestBuilder.RequestMethod.GET)
                .setShowProgressDialog(false)
                .setHandleError(false)
                .setTag(CONTACT), ContactEntity.class);
    }

    /**
     * Progress is shown in the given view. The singleton map is immutable, which is fine here
     * because it is only read.
     */
    public void searchContactAsync(View view, String text) {
        Map<String, Object> params = Collections.singletonMap("search_text", text);
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.CONTACT_URL)
                .setRequestParams(params)
                .setHandleError(false)
                .setRequestMethod(WebRequestBuilder.RequestMethod.GET)
                .setProgressView(view)
                .setShowProgressDialog(true)
                .setTag(CONTACT), ContactEntity.class);
    }


    /**
     * TextUtils.isEmpty counts both null and "" as empty. The phone number wins over the QR code,
     * and when both are empty the GET goes out with no filter. Error handling and the error dialog
     * are both off for this lookup.
     */
    public void getContactDetailAsync(String phoneNumber, String qrCode, IErrorDialogClickListener listener) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(phoneNumber)) {
            params.put("phone", phoneNumber);
        } else if (!TextUtils.isEmpty(qrCode)) {
            params.put("qr_code", qrCode);
        }
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.CONTACT_URL).setRequestParams(params)
                .setErrorDialogClickListener(listener)
                .setHandleError(false).setShowErrorDialog(false)
                .setRequestMethod(WebRequestBuilder.RequestMethod.GET)
                .setTag(CONTACT), ContactModelEntity.class);

    }

    /**
     * The long argument picks the (String, long, listener) overload, so no phone number and no
     * error listener are used.
     */
    public void getContactDetailAsync(long contactId) {
        getContactDetailAsync(null, contactId, null);
    }

    public void getContactDetailAsync(String phoneNumber, long contactId, IErrorDialogClickListener listener) {
        Map<String, Object> params = new HashMap<>();
        // A contactId of 0 means no id is given. An id wins over a phone number, and the phone is
        // checked only for null, so an empty string is still sent.
        if (contactId != 0) {
            params.put("contact_id", contactId);

        } else if (phoneNumber != null) {
            params.put("phone", phoneNumber);
        }
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.CONTACT_URL).setRequestParams(params)
                .setErrorDialogClickListener(listener)
                .setRequestMethod(WebRequestBuilder.RequestMethod.GET)
                .setTag(CONTACT), ContactModelEntity.class);
    }

    /**
     * A virtual contact is sent as a PUT, any other contact as a POST, with the same JSON body and
     * tag.
     */
    public void sendContactRequestAsync(Map<String, Object> params, boolean isVirtualContact) {
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.CONTACT_URL).setRequestJSON(params)
                .setRequestMethod(isVirtualContact ?
                        WebRequestBuilder.RequestMethod.PUT :
                        WebRequestBuilder.RequestMethod.POST)
                .setTag(CONTACT), ContactEntity.class);
    }

    public void removeContactAsync(long contactId) {
        // The reply parses as BaseEntity, as it does for blocking.
        Map<String, Object> params = Collections.singletonMap("contact_id", contactId);
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.CONTACT_URL).setRequestJSON(params)
                .setRequestMethod(WebRequestBuilder.RequestMethod.DELETE)
                .setTag(CONTACT));
    }

    public void blockContactAsync(long contactId, String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("contact_id", contactId);
        params.put("reason", reason);
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.CONTACT_BLOCK_URL).setRequestJSON(params)
                .setRequestMethod(WebRequestBuilder.RequestMethod.PUT)
                .setTag(CONTACT));
    }

    public void addNoteAsync(long contactId, String noteDetails) {
        Map<String, Object> params = new HashMap<>();
        params.put("contact_id", contactId);
        params.put("note_details", noteDetails);
        // Unlike editing and deleting, the note is sent as request parameters rather than a JSON
        // body.
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.NOTES_URL).setRequestParams(params)
                .setRequestMethod(WebRequestBuilder.RequestMethod.POST)
                .setTag(CONTACT_NOTE), ContactEntity.class);
    }

    public void editNoteAsync(long noteId, String noteDetails) {
        Map<String, Object> params = new HashMap<>();
        params.put("note_id", noteId);
        params.put("note_details", noteDetails);
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.NOTES_URL).setRequestJSON(params)
                .setRequestMethod(WebRequestBuilder.RequestMethod.PUT)
                .setTag(CONTACT_NOTE), ContactEntity.class);
    }

    public void deleteNoteAsync(long noteId) {
        Map<String, Object> params = new HashMap<>();
        params.put("note_id", noteId);
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.NOTES_URL).setRequestJSON(params)
                .setRequestMethod(WebRequestBuilder.RequestMethod.DELETE)
                .setTag(CONTACT_NOTE), ContactEntity.class);
    }
}
