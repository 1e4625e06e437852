/*
 * Shows a list of SocialMediaModel entries, each row bound to its model through the view tag. On a
 * tap the model's link is routed by its type, either to an IntentManager start method or to a
 * SnapcodeDialogFragment. The list is the caller's own and is read at bind time.
 */
package com.torvevex.pinme.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevex.pinme.R;
import com.torvevex.pinme.model.SocialMediaModel;
import com.torvevex.pinme.util.IntentManager;
import com.torvevex.pinme.view.dialog.SnapcodeDialogFragment;

import java.util.ArrayList;

/**
 * Grid of a contact's channels, icon over text. A tap opens the entry's link the way its type
 * calls for; snapchat and venmo codes are images, shown in a SnapcodeDialogFragment.
 */
public class ContactDetailSocialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final FragmentActivity activity;
    private final ArrayList<SocialMediaModel> items;

    public ContactDetailSocialListAdapter(FragmentActivity activity, ArrayList<SocialMediaModel> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_social_item, parent, false);
        // One listener is set per created row and reads the model from the tag set in
        // onBindViewHolder, so a recycled row opens the entry it currently shows.
        view.setOnClickListener(v -> open((SocialMediaModel) v.getTag()));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; its views
        // are looked up again on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SocialMediaModel model = items.get(position);
        holder.itemView.setTag(model);
        ((ImageView) holder.itemView.findViewById(R.id.imgSocialIcon)).setImageResource(model.getIcon());
        ((TextView) holder.itemView.findViewById(R.id.txtSocialId)).setText(model.getId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void open(SocialMediaModel model) {
        // Every channel type except snapchat and venmo passes the link unchanged to the matching
        // IntentManager start method.
        IntentManager intentManager = IntentManager.getInstance(activity);
        String link = model.getLink();
        switch (model.getType()) {
            case PHONE:
                intentManager.startDialCallIntent(link);
                break;
            case EMAIL:
                intentManager.startEmailIntent(link);
                break;
            case SMS:
                intentManager.startSMSIntent(link);
                break;
            case FACEBOOK:
                intentManager.startFacebookIntent(link);
                break;
            case WEBPAGE:
                intentManager.startWebIntent(link);
                break;
            case WHATSAPP:
                intentManager.startWhatsAppIntent(link);
                break;
            case SNAPCHAT:
                // Both code types open the same dialog under the fragment tag "Snapcode" and
                // differ only in the title string.
                SnapcodeDialogFragment.newInstance(link, activity.getString(R.string.title_snapcode))
                        .show(activity.getSupportFragmentManager(), "Snapcode");
                break;
            case VENMO:
                SnapcodeDialogFragment.newInstance(link, activity.getString(R.string.title_venmo))
                        .show(activity.getSupportFragmentManager(), "Snapcode");
                break;
        }
    }
}
