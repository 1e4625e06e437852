/*
 * Holds page content strings read by Gson from "termscondition" and "privacypolicy". A reply that
 * carries only one of them leaves the other field null.
 */
package com.torvevex.pinme.webservices.entity;

import com.google.gson.annotations.SerializedName;

public class WebPageEntity extends BaseEntity{

    @SerializedName("termscondition")
    private String termsConditionPage;

    @SerializedName("privacypolicy")
    private String privacyPolicyPage;

    public String getTermsConditionPage() {
        return termsConditionPage;
    }

    public void setTermsConditionPage(String termsConditionPage) {
        this.termsConditionPage = termsConditionPage;
    }

    public String getPrivacyPolicyPage() {
        return privacyPolicyPage;
    }

    public void setPrivacyPolicyPage(String privacyPolicyPage) {
        this.privacyPolicyPage = privacyPolicyPage;
    }
}
