package com.torvevex.pinme.webservices.model;

import java.io.Serializable;

/**
 * The "attributes" object of a contact list reply. No caller reads any of its members, so it
 * declares none and Gson skips whatever keys the object has.
 */
public class AttributesModel implements Serializable {
}
