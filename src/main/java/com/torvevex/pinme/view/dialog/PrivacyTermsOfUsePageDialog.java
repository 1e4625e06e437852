package com.torvevex.pinme.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.pinme.R;
import com.torvevex.pinme.util.IntentManager;
import com.torvevex.pinme.webservices.controller.ProfileController;
import com.torvevex.pinme.webservices.entity.WebPageEntity;

/**
 * Asks the user to accept the terms of use and the privacy policy before signing up; Accept closes
 * it. The links to both pages show once the server has sent their addresses.
 */
public class PrivacyTermsOfUsePageDialog extends DialogFragment implements ResponseListener<WebPageEntity> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy_terms, container, false);
        view.findViewById(R.id.btnAccept).setOnClickListener(v -> dismiss());
        new ProfileController(getActivity()).setResponseListener(this).getPrivacyTermsContentAsync();
        return view;
    }

    @Override
    public void onResponse(WebPageEntity pages) {
        if (getView() == null) return;
        showLink(R.id.txtTerms, pages.getTermsConditionPage());
        showLink(R.id.txtPrivacyPolicy, pages.getPrivacyPolicyPage());
    }

    private void showLink(int id, String url) {
        if (url == null) return;
        View link = getView().findViewById(id);
        link.setVisibility(View.VISIBLE);
        link.setOnClickListener(v -> IntentManager.getInstance(getActivity()).startWebIntent(url));
    }
}
