/*
 * Shows one contact's details screen: a header with name, formatted phone, email and a round
 * photo, and a tab pager with a social-details page and a notes page. The contact arrives
 * serialized in the fragment arguments under "CONTACT_MODEL". onCreateView reads it, fills the
 * header, builds the pager from that copy, then asks the server for a fresh copy. When the reply
 * comes, onResponse replaces the shared mContactModel, and reloadAdapter rebuilds both pages and
 * the header from it. Menu actions open the block or share screens through the contact fragment
 * holder, or confirm, remove the contact and go back.
 */
package com.torvevex.pinme.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.dialer.widget.PhoneNumberWatcher;
import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.pinme.R;
import com.torvevex.pinme.adapter.ContactDetailsPagerAdapter;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.util.AlertDialogManager;
import com.torvevex.pinme.util.ImageUtils;
import com.torvevex.pinme.view.activity.FlickableImageViewerActivity;
import com.torvevex.pinme.webservices.controller.ContactController;
import com.torvevex.pinme.webservices.entity.BaseEntity;
import com.torvevex.pinme.webservices.entity.ContactModelEntity;
import com.torvevex.pinme.webservices.model.ContactModel;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailsFragment extends CoreFragment implements ResponseListener<ContactModelEntity> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;

    @BindView(R.id.imgClose)
    AppCompatImageView imgClose;

    @BindView(R.id.pagerContactDetails)
    ViewPager pagerContactDetails;

    @BindView(R.id.tabLayoutContactDetails)
    TabLayout tabLayoutContactDetails;

    @BindView(R.id.imgContactImage)
    AppCompatImageView imgContactImage;

    @BindView(R.id.txtContactName)
    AppCompatTextView txtContactName;

    @BindView(R.id.txtContactEmail)
    AppCompatTextView txtContactEmail;

    @BindView(R.id.txtContactPhone)
    AppCompatTextView txtContactPhone;

    /**
     * Pages shown by the pager. The adapter is built over this same list, so reloadAdapter clears
     * and refills it in place rather than assigning a new list.
     */
    private List<CoreFragment> contactDetailsPages;

    private ContactDetailsPagerAdapter contactDetailsPagerAdapter;

    /**
     * Contact on screen. It is first read from the arguments and later replaced by the server copy
     * in onResponse; setContactData, reloadAdapter and the menu actions all read it.
     */
    private ContactModel mContactModel;

    /**
     * The key "CONTACT_MODEL" must match the one onCreateView reads back.
     */
    public static ContactDetailsFragment newInstance(ContactModel model) {
        ContactDetailsFragment fragment = new ContactDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CONTACT_MODEL", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_contact_details;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the contact actions never reach the
        // toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    protected void onCreateView() {
        setToolbar(toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(mActivity,
                R.drawable.ic_more_vert_white_24dp));
        // Must run before setContactData and reloadAdapter, which both dereference mContactModel.
        mContactModel = (ContactModel) getArguments().getSerializable("CONTACT_MODEL");
        imgClose.setVisibility(View.VISIBLE);
        toolbarTitle.setText("");
        setContactData();
        // The list is created before the adapter because the adapter keeps a reference to it.
        contactDetailsPages = new ArrayList<>();
        contactDetailsPagerAdapter = new ContactDetailsPagerAdapter(getChildFragmentManager(),
                contactDetailsPages);
        pagerContactDetails.setAdapter(contactDetailsPagerAdapter);
        tabLayoutContactDetails.setupWithViewPager(pagerContactDetails);
        // Converts 4 dp to pixels for the screen density. For example, a density of 2.0 gives 8
        // px, and the cast drops any fraction.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        pagerContactDetails.setPageMargin(pageMargin);
        // ViewPager raises limits below 1 to 1, so the neighbouring page is still kept alive.
        pagerContactDetails.setOffscreenPageLimit(0);
        // Fills the tabs from the argument copy so the pages show data before the network reply
        // arrives.
        reloadAdapter();
        // The reply is delivered to onResponse, because this fragment is the listener.
        getContactDetail();
    }

    /**
     * Fills the header from mContactModel. TextUtils.isEmpty treats null as empty, so a missing
     * phone or email hides its row with GONE and the layout closes the gap.
     */
    private void setContactData() {
        txtContactName.setText(mContactModel.getFullName());
        if (!TextUtils.isEmpty(mContactModel.getPhone())) {
            txtContactPhone.setText(PhoneNumberWatcher.formatPhoneNumber(
                    mContactModel.getPhone()));
            txtContactPhone.setVisibility(View.VISIBLE);
        } else {
            txtContactPhone.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mContactModel.getEmail())) {
            txtContactEmail.setText(mContactModel.getEmail());
            txtContactEmail.setVisibility(View.VISIBLE);
        } else {
            txtContactEmail.setVisibility(View.GONE);
        }
        ImageUtils.setCircularImageUrl(imgContactImage, mContactModel.getProfileImage());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items that other menu contributors added before this one, so only the contact
        // actions appear.
        menu.clear();
        inflater.inflate(R.menu.menu_action_contact, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_block_contact:
                FragmentHolder.getContactFragmentHolder().nextChild(BlockContactFragment.
                        newInstance(mContactModel));
                break;
            case R.id.action_remove_contact:
                deleteContact();
                break;
            case R.id.action_update_contact:
                FragmentHolder.getContactFragmentHolder().nextChild(ShareContactDataFragment.
                        newInstance(mContactModel));
                break;
        }
        return false;
    }

    /**
     * Nothing is sent until the user confirms the dialog. The removal reply closes this screen
     * through onBackPressed.
     */
    private void deleteContact() {
        AlertDialogManager.showDeleteDialog(mActivity, R.string.message_remove_contact,
                dialog -> {
                    new ContactController(mActivity)
                            .setResponseListener((ResponseListener<BaseEntity>) entity -> mActivity.onBackPressed())
                            .removeContactAsync(mContactModel.getContactId());
                });
    }

    @OnClick(R.id.imgClose)
    public void imgCloseClick() {
        mActivity.onBackPressed();
    }

    @OnClick(R.id.imgContactImage)
    public void imgContactImageClick() {
        FlickableImageViewerActivity.startActivity(mActivity, mContactModel.getProfileImage(),
                imgContactImage);
    }


    /**
     * Requests the full contact by id. The result is handled in onResponse.
     */
    private void getContactDetail() {
        new ContactController(mActivity).setResponseListener(this).
                getContactDetailAsync(mContactModel.getContactId());
    }

    @Override
    public void onResponse(ContactModelEntity entity) {
        // The reply can arrive after the fragment is detached; getString and the view calls in
        // reloadAdapter need it to be added.
        if (!isAdded()) {
            return;
        }
        // The server copy replaces the argument copy, so later menu actions also use the fresh
        // data.
        mContactModel = entity.getContactModel();
        reloadAdapter();
    }

    /**
     * Rebuilds both pages as new instances from the current mContactModel, so each page gets the
     * newest data in its arguments. The order of the adds fixes the tab order: details first,
     * notes second.
     */
    private void reloadAdapter() {
        contactDetailsPages.clear();
        contactDetailsPages.add(ContactSocialDetailsFragment.newInstance(
                getString(R.string.title_tab_view_details), mContactModel));
        contactDetailsPages.add(ContactNotesFragment.newInstance(getString(R.string.title_tab_notes),
                mContactModel));
        // Re-setting the adapter rebuilds the pages; keep the selected tab.
        int currentItem = pagerContactDetails.getCurrentItem();
        pagerContactDetails.setAdapter(contactDetailsPagerAdapter);
        pagerContactDetails.setCurrentItem(currentItem);
        // Also refreshes the header, so its name, phone and email match the server copy after
        // onResponse.
        setContactData();
    }
}
