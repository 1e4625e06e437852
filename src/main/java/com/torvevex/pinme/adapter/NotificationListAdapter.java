/*
 * Shows the notification list from the shared RequestDataHolder. Each row offers either
 * incoming-request actions or an outgoing cancel, depending on whether the item is pending. Every
 * button's tag carries the row position from the last bind. Accept opens ShareContactDataFragment
 * in the notification FragmentHolder and leaves the list as it is. Decline and cancel send a
 * status through a new NotificationController, and the row is removed only when that controller's
 * response listener fires. The listener then updates the HomeActivity badge with the remaining
 * count, so the activity passed in must be a HomeActivity or those casts throw.
 */
package com.torvevex.pinme.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvevex.pinme.R;
import com.torvevex.pinme.dataholder.RequestDataHolder;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.view.fragment.FragmentHolder;
import com.torvevex.pinme.view.fragment.ShareContactDataFragment;
import com.torvevex.pinme.webservices.controller.NotificationController;
import com.torvevex.pinme.webservices.model.NotificationModel;

import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter
{
    /**
     * This is the list object returned by dataHolder.getAll() at construction. clearData and the
     * response listeners change it in place, and getItemCount reads it directly.
     */
    private List<NotificationModel> notificationList;

    private FragmentActivity activity;

    private RequestDataHolder dataHolder;

    public NotificationListAdapter(FragmentActivity activity)
    {
        this.activity = activity;
        this.dataHolder = RequestDataHolder.getInstance();
        notificationList = this.dataHolder.getAll();
    }

    /**
     * This only empties the local list and redraws. No request is sent.
     */
    public void clearData()
    {
        this.notificationList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * The new data goes to the data holder's replace, not to this field. The redraw that follows
     * reads notificationList, the list taken from getAll in the constructor.
     */
    public void refreshData(List<NotificationModel> notificationList)
    {
        this.dataHolder.replace(notificationList);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification_item, parent, false);
        return new NotificationItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if(holder instanceof NotificationItemViewHolder)
        {
            NotificationItemViewHolder itemViewHolder = (NotificationItemViewHolder) holder;
            // The position is stored on each button so the handlers can find the item when tapped.
            // The removal code rebinds later rows to keep these tags current.
            itemViewHolder.btnAccept.setTag(position);
            itemViewHolder.btnDecline.setTag(position);
            itemViewHolder.btnCancel.setTag(position);
            NotificationModel notificationModel = this.getItem(position);
            itemViewHolder.txtNotificationText.setText(notificationModel.getMessage());
            // A pending item shows the outgoing layout and hides the incoming one. Any other item
            // shows the incoming layout.
            if(notificationModel.isPending())
            {
                itemViewHolder.lytIncomingReq.setVisibility(View.GONE);
                itemViewHolder.lytOutgoingReq.setVisibility(View.VISIBLE);
            }
            else
            {
                itemViewHolder.lytIncomingReq.setVisibility(View.VISIBLE);
                itemViewHolder.lytOutgoingReq.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return this.notificationList.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public NotificationModel getItem(int position)
    {
        return this.notificationList.get(position);
    }

    class NotificationItemViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.txtNotificationText)
        AppCompatTextView txtNotificationText;

        @BindView(R.id.btn_decline)
        AppCompatButton btnDecline;

        @BindView(R.id.btn_accept)
        AppCompatButton btnAccept;

        @BindView(R.id.btn_cancel)
        AppCompatButton btnCancel;

        @BindView(R.id.lyt_req_incoming)
        View lytIncomingReq;

        @BindView(R.id.lyt_req_outgoing)
        View lytOutgoingReq;

        NotificationItemViewHolder(View itemView)
        {
            super(itemView);
            // This runs the generated binding, which fills the @BindView fields and wires the
            // @OnClick handlers below.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.btn_decline)
        public void onDeclineClicked(View view)
        {
            // The item is read when the tap happens, but the row is only removed later, when the
            // server response arrives: its index is looked up then, as the list may have changed.
            NotificationModel notificationModel = notificationList.get((int) view.getTag());
            // A new controller is made for each tap. The listener is set before
            // handleNotificationAsync starts the request, so the response reaches it.
            NotificationController notificationController = new NotificationController(activity);
            notificationController.setResponseListener(response ->
            {
                int index = notificationList.indexOf(notificationModel);
                // indexOf returns -1 if the item is already gone, for example after clearData or a
                // second response for the same item. Returning then avoids removing a different
                // row.
                if (index < 0)
                {
                    return;
                }
                notificationList.remove(index);
                // An empty list gets a full refresh. Otherwise the removal is animated and rows
                // from index on are rebound so their tags shift down. For example, with four items
                // and index 1, the rows that held tags 2 and 3 are rebound with 1 and 2.
                if (notificationList.isEmpty())
                {
                    notifyDataSetChanged();
                }
                else
                {
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, notificationList.size());
                }
                ((HomeActivity) activity).showBadge(notificationList.size());
            });
            // The server receives the literal status "declined" for this notification id.
            notificationController.handleNotificationAsync(notificationModel.getNotificationId(), "declined");

        }

        @OnClick(R.id.btn_accept)
        public void onAcceptClicked(View view)
        {
            // The tag is the position at bind time, read back as an int.
            int index = (int) view.getTag();
            NotificationModel notificationModel = notificationList.get(index);
            // Accept sends nothing to the server here. It pushes ShareContactDataFragment for this
            // item as the next child of the notification holder.
            FragmentHolder notificationFragmentHolder = FragmentHolder.getNotificationFragmentHolder();
            notificationFragmentHolder.nextChild(ShareContactDataFragment.newInstance(notificationModel));
        }

        @OnClick(R.id.btn_cancel)
        public void onCancelClicked(View view)
        {
            NotificationModel notificationModel = notificationList.get((int) view.getTag());
            NotificationController notificationController = new NotificationController(activity);
            notificationController.setResponseListener(response ->
            {
                // Same lookup, removal and rebinding steps as decline, so the position tags stay
                // in step with the list.
                int index = notificationList.indexOf(notificationModel);
                if (index < 0)
                {
                    return;
                }
                notificationList.remove(index);
                if (notificationList.isEmpty())
                {
                    notifyDataSetChanged();
                }
                else
                {
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, notificationList.size());
                }
                ((HomeActivity) activity).showBadge(notificationList.size());
            });
            // Same flow as decline, except the status sent is "canceled".
            notificationController.handleNotificationAsync(notificationModel.getNotificationId(), "canceled");
        }
    }
}
