/*
 * Shows contacts in a sticky-header RecyclerView, grouped into one section per uppercase first
 * letter of the full name. setContactModels rebuilds the sorted sections, and the
 * SectioningAdapter callbacks read those sections to size the list and bind header and item rows.
 * Each item row puts its ContactModel, or its image URL, into view tags. The click handlers read
 * the tags back to push fragments onto the contact FragmentHolder, or to call ContactController.
 * The isSearchScreen flag is fixed at construction. It decides which buttons a row shows, whether
 * the row's toolbar menu is inflated, and where a row tap navigates. After a successful delete,
 * the contact is removed from the sections and the whole list is refreshed.
 */
package com.torvevex.pinme.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.dialer.widget.PhoneNumberWatcher;
import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.pinme.R;
import com.torvevex.pinme.dataholder.ContactDataHolder;
import com.torvevex.pinme.util.AlertDialogManager;
import com.torvevex.pinme.util.ImageUtils;
import com.torvevex.pinme.util.Util;
import com.torvevex.pinme.view.activity.FlickableImageViewerActivity;
import com.torvevex.pinme.view.fragment.AddContactSearchFragment;
import com.torvevex.pinme.view.fragment.BlockContactFragment;
import com.torvevex.pinme.view.fragment.ContactDetailsFragment;
import com.torvevex.pinme.view.fragment.FragmentHolder;
import com.torvevex.pinme.view.fragment.ShareContactDataFragment;
import com.torvevex.pinme.webservices.controller.ContactController;
import com.torvevex.pinme.webservices.entity.BaseEntity;
import com.torvevex.pinme.webservices.entity.ContactModelEntity;
import com.torvevex.pinme.webservices.model.ContactModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zakariya.stickyheaders.SectioningAdapter;

public class ContactsListRecyclerAdapter extends SectioningAdapter {
    /**
     * sections is ordered by the alpha letter. No section is left empty: setContactModels creates
     * sections only for contacts it adds, and the delete path drops a section once its last
     * contact is gone.
     */
    private ArrayList<Section> sections;
    private final boolean isSearchScreen;
    private FragmentActivity activity;

    public ContactsListRecyclerAdapter(FragmentActivity activity, boolean isSearchScreen) {
        this.activity = activity;
        sections = new ArrayList<>();
        this.isSearchScreen = isSearchScreen;
    }


    /**
     * This replaces all current sections and refreshes every section. For example, the names
     * "alice", "Bob" and "adam" become section "A" [alice, adam] and section "B" [Bob]. Within a
     * section, contacts keep the order of the input list.
     */
    public void setContactModels(List<ContactModel> contactModels) {
        sections.clear();
        Map<Character, Section> hashMap = new HashMap<>();
        for (ContactModel contactModel : contactModels) {
            // Contacts that fail isValidContact() are dropped before grouping, so they never
            // appear in any section.
            if (!contactModel.isValidContact()) {
                continue;
            }
            // The key is one char, so the grouping is case-insensitive only as far as toUpperCase
            // maps the first letter.
            char alpha = contactModel.getFullName().toUpperCase().charAt(0);
            Section section = hashMap.get(alpha);
            if (section == null) {
                section = new Section();
                section.contactModels = new ArrayList<>();
                section.alpha = String.valueOf(alpha);
                hashMap.put(alpha, section);
            }
            section.contactModels.add(contactModel);
        }

        sections.clear();
        sections.addAll(hashMap.values());
        // This is String.compareTo on one-character strings, so sections sort by UTF-16 code
        // value. For example, "1" comes before "A", and "A" before "Z".
        Collections.sort(sections, (a, b) -> a.alpha.compareTo(b.alpha));
        notifyAllSectionsDataSetChanged();
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return sections.get(sectionIndex).contactModels.size();
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        @BindView(R.id.lytParent)
        View lytParent;
        @BindView(R.id.imgContactImage)
        AppCompatImageView imgContactImage;
        @BindView(R.id.txtContactTitle)
        AppCompatTextView txtContactTitle;
        @BindView(R.id.txtContactDesc)
        AppCompatTextView txtContactDesc;
        @BindView(R.id.btnInvite)
        AppCompatButton btnInvite;
        @BindView(R.id.btnUnblock)
        AppCompatButton btnUnblock;

        @BindView(R.id.toolbar_item)
        Toolbar mToolbar;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The action menu exists only off the search screen, so the MenuItemClickListener set
            // during binding has no items to react to on the search screen.
            if (!isSearchScreen) {
                mToolbar.inflateMenu(R.menu.menu_action_contact);
            }
        }

        @OnClick(R.id.btnInvite)
        public void onInviteButtonClick(View view) {
            onClick(view);
        }

        /**
         * The ContactModel comes from the tag set in onBindItemViewHolder. On the search screen, a
         * blocked contact leads nowhere. A contact that is not yet a contact opens
         * AddContactSearchFragment, and any other contact opens ContactDetailsFragment. Off the
         * search screen, every tap opens ContactDetailsFragment.
         */
        @OnClick(R.id.toolbar_item)
        public void onClick(View view) {
            ContactModel contactModel = (ContactModel) view.getTag();
            Util.hideKeyboard(activity);
            FragmentHolder fragmentHolder = FragmentHolder.getContactFragmentHolder();
            if (isSearchScreen) {
                if (!contactModel.isBlock()) {
                    if (!contactModel.isContact()) {
                        fragmentHolder.nextChild(AddContactSearchFragment.newInstance(null, contactModel));
                    } else {
                        fragmentHolder.nextChild(ContactDetailsFragment.newInstance(contactModel));
                    }
                }
            } else {
                fragmentHolder.nextChild(ContactDetailsFragment.newInstance(contactModel));
            }
        }

        @OnClick(R.id.btnUnblock)
        public void onUnblockButtonClick(View view) {
            ContactModel contactModel = (ContactModel) view.getTag();
            // The unblock request sends the action "unblock". Whatever the response, its status
            // message is shown in a dialog, and closing that dialog calls the activity's
            // onBackPressed.
            new ContactController(activity)
                    .setResponseListener((BaseEntity baseEntity) -> {
                        AlertDialogManager.showErrorDialog(activity, baseEntity.getStatusModel().getMessage(),
                                dialog -> activity.onBackPressed());
                    }).blockContactAsync(contactModel.getContactId(), "unblock");
        }

        @OnClick(R.id.imgContactImage)
        public void imgContactImageClick(View view) {
            // The tag holds the profile image URL set during binding. The image view is passed
            // along as well, together with the URL.
            FlickableImageViewerActivity.startActivity(activity, (String) view.getTag(), imgContactImage);
        }
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_list_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        // The section is read before the null check, so an invalid sectionIndex throws even when
        // no holder is passed.
        Section section = sections.get(sectionIndex);
        if (viewHolder != null) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            AppCompatImageView imgContactImage = holder.imgContactImage;
            AppCompatTextView txtContactTitle = holder.txtContactTitle;
            AppCompatTextView txtContactDesc = holder.txtContactDesc;
            ContactModel contactModel = section.contactModels.get(itemIndex);
            // The same model is tagged on the Invite button, the Unblock button and the toolbar,
            // because each of their click handlers reads it back from the view it receives.
            holder.btnInvite.setTag(contactModel);
            holder.btnUnblock.setTag(contactModel);
            holder.mToolbar.setTag(contactModel);
            if (contactModel != null) {
                ImageUtils.setCircularImageUrl(imgContactImage, contactModel.getProfileImage());
                imgContactImage.setTag(contactModel.getProfileImage());
                txtContactTitle.setText(contactModel.getFullName());
                txtContactDesc.setVisibility(View.VISIBLE);
                txtContactDesc.setText(PhoneNumberWatcher.formatPhoneNumber(contactModel.getPhone()));
            }
            // The listener captures the section and item indexes at bind time. It looks the
            // contact up again only when a menu item is tapped.
            holder.mToolbar.setOnMenuItemClickListener(new MenuItemClickListener(new int[]{sectionIndex, itemIndex}));
            // The very last row gets extra bottom padding
            if (sectionIndex == sections.size() - 1 && itemIndex == sections.get(sectionIndex).contactModels.size() - 1) {
                // 72dp is converted to pixels for the current screen density. A row is padded only
                // when it is the last item of the last section; every other row is reset to zero,
                // because views are recycled.
                int px = (int) Util.convertDpToPixel(72f, activity);
                holder.lytParent.setPadding(0, 0, 0, px);
            } else {
                holder.lytParent.setPadding(0, 0, 0, 0);
            }
            // Both buttons are hidden first, so a recycled row never keeps a button from its
            // previous contact. On the search screen, a blocked contact shows Unblock, and a
            // non-contact shows Invite. Contacts that are already added show neither.
            holder.btnInvite.setVisibility(View.GONE);
            holder.btnUnblock.setVisibility(View.GONE);
            if (isSearchScreen) {
                if (contactModel.isBlock()) {
                    holder.btnUnblock.setVisibility(View.VISIBLE);
                } else if (!contactModel.isContact()) {
                    holder.btnInvite.setVisibility(View.VISIBLE);
                }
            }


            // This overrides the VISIBLE set above. The phone line shows only off the search
            // screen, and only when the phone is non-empty.
            if (!isSearchScreen && !TextUtils.isEmpty(contactModel.getPhone())) {
                txtContactDesc.setVisibility(View.VISIBLE);
            } else {
                txtContactDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the row's overflow menu actions remove, update and block for the row at rowPosition,
     * where [0] is the section index and [1] the item index.
     */
    private class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
        private final int[] rowPosition;

        private MenuItemClickListener(int[] rowPosition) {
            this.rowPosition = rowPosition;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_remove_contact:
                    onDeleteContactClick();
                    break;
                case R.id.action_update_contact:
                    onUpdateContactClick();
                    break;
                case R.id.action_block_contact:
                    FragmentHolder.getContactFragmentHolder().nextChild(BlockContactFragment.newInstance(getContactModel()));
                    break;
            }
            // It returns true for any item id, including ids that match no case, so the menu click
            // counts as handled either way.
            return true;
        }

        /**
         * The contact is resolved from the current sections list at call time, not from a
         * reference saved at bind time.
         */
        private ContactModel getContactModel() {
            int sectionIndex = rowPosition[0];
            int itemIndex = rowPosition[1];
            return sections.get(sectionIndex).contactModels.get(itemIndex);
        }

        /**
         * The full contact details are fetched from the server first. ShareContactDataFragment is
         * then opened with the model from the response, not with the row's model.
         */
        private void onUpdateContactClick() {
            ContactModel contactModel = getContactModel();
            new ContactController(activity).setResponseListener(new ResponseListener<ContactModelEntity>() {
                @Override
                public void onResponse(ContactModelEntity entity) {
                    FragmentHolder.getContactFragmentHolder().nextChild(ShareContactDataFragment.newInstance(entity.getContactModel()));
                }
            }).getContactDetailAsync(contactModel.getContactId());
        }

        /**
         * After confirmation and a server response, the contact is removed from ContactDataHolder
         * and from the section that holds it then, as rows may move while the request is out.
         */
        private void onDeleteContactClick() {
            int sectionIndex = rowPosition[0];
            int itemIndex = rowPosition[1];
            ContactModel contactModel = sections.get(sectionIndex).contactModels.get(itemIndex);
            // The server request is sent only from the delete dialog's confirm callback.
            // Cancelling the dialog leaves both the server and the list untouched.
            AlertDialogManager.showDeleteDialog(activity, R.string.message_remove_contact, dialog ->
                    new ContactController(activity).setResponseListener((BaseEntity baseEntity) -> {
                        ContactDataHolder.getInstance().remove(contactModel);
                        // The search matches by object through List.remove, so the contact is
                        // found even if its section index has changed.
                        for (Section section : sections) {
                            if (section.contactModels.remove(contactModel)) {
                                if (section.contactModels.isEmpty()) {
                                    sections.remove(section);
                                }
                                // The loop stops right after the removal, so it never keeps
                                // iterating sections after they have been changed.
                                break;
                            }
                        }
                        // A full refresh is used because removing a row can also remove its
                        // section, which shifts the index of every later section.
                        notifyAllSectionsDataSetChanged();
                    }).removeContactAsync(contactModel.getContactId()));
        }
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View v = new View(parent.getContext());
        v.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        return new GhostHeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        Section section = sections.get(sectionIndex);
        if (viewHolder != null) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            // The alpha field is already a one-letter String built in setContactModels, and it
            // becomes the header text.
            holder.txtHeaderTitle.setText(String.valueOf(section.alpha));
        }
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        @BindView(R.id.txtHeaderTitle)
        AppCompatTextView txtHeaderTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        // No section has a footer, while doesSectionHaveHeader gives every section its letter
        // header.
        return false;
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    /**
     * This class groups one first letter with the contacts whose full names start with it,
     * uppercased. It is filled by setContactModels and shrunk by the delete path.
     */
    private class Section {
        List<ContactModel> contactModels;
        String alpha;

        Section() {
            contactModels = new ArrayList<>();
        }
    }
}
