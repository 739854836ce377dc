/*
 * Shows a read-only dialog that lists the details of one async message as label and value rows.
 * show inflates the dialog layout, fills its RecyclerView with the pairs built by
 * getMessageDetailsItems and opens an AlertDialog around it. Each pair holds a localized label and
 * a display string; missing, zero or empty fields fall back to the "not available" text. The
 * private adapter binds each pair to a row binding and passes attach and detach events on to the
 * lifecycle-aware holder.
 */
package com.ralrivik.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.databinding.ItemQmessageAsyncDetailDialogBinding;
import com.ralrivik.databinding.QmessageAsyncDetailDialogBinding;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused", "SameParameterValue"})
public class QMessageAsyncDetailsDialog
{
    // The rows are built once, here, so the dialog shows a snapshot and does not follow later
    // changes to the message.
    public static void show(@NonNull final QuatenusRootActivity anchor, @NonNull QMessageAsync message)
    {
        final LayoutInflater layoutInflater = LayoutInflater.from(anchor);
        // The layout is inflated without a parent because the AlertDialog attaches it later
        // through setView.
        final QmessageAsyncDetailDialogBinding dialogBinding = QmessageAsyncDetailDialogBinding.inflate(layoutInflater, null, false);
        dialogBinding.recyclerView.setLayoutManager(new LinearLayoutManager(anchor.getApplicationContext()));
        // The inflater comes from the activity, so rows keep its theme, while labels are resolved
        // through the application context.
        dialogBinding.recyclerView.setAdapter(new DetailsAdapter(layoutInflater, getMessageDetailsItems(anchor.getApplicationContext(), message)));
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(anchor);
        dialogBuilder.setTitle(R.string.message_details_title);
        dialogBuilder.setView(dialogBinding.getRoot());
        // A null listener leaves the OK button with the AlertDialog default of only closing the
        // dialog.
        dialogBuilder.setPositiveButton(R.string.generic_ok, null);
        dialogBuilder.create().show();
    }

    @NonNull
    private static List<Pair<String, String>> getMessageDetailsItems(@NonNull final Context context, @NonNull QMessageAsync message)
    {
        final List<Pair<String, String>> items = new ArrayList<>();
        final String na = context.getString(R.string.generic_not_available);
        // Short date and short time in the default locale. DateFormat.format(Object) treats a
        // Number as epoch milliseconds, which is how the epoch values below are formatted.
        final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        // Ids of zero or below count as missing: an id of 0 shows the not-available text, and 42
        // shows "42".
        items.add(new Pair<>(context.getString(R.string.message_details_id), message.getMessageId() > 0 ? String.valueOf(message.getMessageId()) : na));
        items.add(new Pair<>(context.getString(R.string.message_details_companyId), message.getCompanyId() > 0 ? String.valueOf(message.getCompanyId()) : na));
        items.add(new Pair<>(context.getString(R.string.message_details_system_message), context.getString(message.isSystemQOSD() ? R.string.generic_yes : R.string.generic_no)));
        items.add(new Pair<>(context.getString(R.string.message_details_class), TextUtils.isEmpty(message.getMessageClass()) ? na : message.getMessageClass()));
        items.add(new Pair<>(context.getString(R.string.message_details_type), TextUtils.isEmpty(message.getMessageType()) ? na : message.getMessageType()));
        items.add(new Pair<>(context.getString(R.string.message_details_direction), context.getString(message.getMessageDirection() == QMessageAsync.Direction.INBOUND ? R.string.message_details_direction_inbound : R.string.message_details_direction_outbound)));
        // The priority text comes entirely from Priority.from, with no not-available fallback
        // here.
        items.add(new Pair<>(context.getString(R.string.message_details_priority), QMessageAsync.Priority.from(message.getMessagePriority())));
        items.add(new Pair<>(context.getString(R.string.message_details_action), TextUtils.isEmpty(message.getMessageAction()) ? na : message.getMessageAction()));
        // A null epoch shows the not-available text; any other value is formatted as a date and
        // time.
        items.add(new Pair<>(context.getString(R.string.message_details_received_date), message.getReceivedDateEpoch() == null ? na : dateFormat.format(message.getReceivedDateEpoch())));
        items.add(new Pair<>(context.getString(R.string.message_details_server_date), message.getServerDateEpoch() == null ? na : dateFormat.format(message.getServerDateEpoch())));
        // read date only applies to inbound messages
        if (message.getMessageDirection() == QMessageAsync.Direction.INBOUND)
            items.add(new Pair<>(context.getString(R.string.message_details_read_date), message.getReadDateEpoch() == null ? na : dateFormat.format(message.getReadDateEpoch())));
        // Processing start and finish are stored as strings and shown as they are, not run through
        // dateFormat.
        items.add(new Pair<>(context.getString(R.string.message_details_qosd_started), TextUtils.isEmpty(message.getProcDateStarted()) ? na : message.getProcDateStarted()));
        items.add(new Pair<>(context.getString(R.string.message_details_qosd_finished), TextUtils.isEmpty(message.getProcDateFinished()) ? na : message.getProcDateFinished()));
        items.add(new Pair<>(context.getString(R.string.message_details_server_name), !TextUtils.isEmpty(message.getServerName()) ? message.getServerName() : na));
        items.add(new Pair<>(context.getString(R.string.message_details_pending_operation), QMessageAsync.OperationType.from(context, message.getOperationType())));
        // The date and error rows exist only when an operation is pending, so the number of rows,
        // and each row's position, can differ between messages.
        if (message.getOperationType() != QMessageAsync.OperationType.NONE)
        {
            // Unlike the dates above, a zero or negative operation epoch drops the row instead of
            // showing the not-available text.
            if (message.getOperationEpoch() > 0)
                items.add(new Pair<>(context.getString(R.string.message_details_pending_operation_date), dateFormat.format(message.getOperationEpoch())));
            if (!TextUtils.isEmpty(message.getOperationSendError()))
                items.add(new Pair<>(context.getString(R.string.message_details_pending_operation_error), message.getOperationSendError()));
        }

        return items;
    }

    // Fixed-content adapter: the list it receives is never changed afterwards.
    private static final class DetailsAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemQmessageAsyncDetailDialogBinding>>
    {
        private final LayoutInflater layoutInflater;
        private final List<Pair<String, String>> items;

        private DetailsAdapter(@NonNull LayoutInflater layoutInflater, @NonNull List<Pair<String, String>> items)
        {
            this.layoutInflater = layoutInflater;
            this.items = items;
            // Stable ids work only because getItemId returns the position and the list never
            // changes after construction.
            setHasStableIds(true);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ItemQmessageAsyncDetailDialogBinding> holder)
        {
            super.onViewAttachedToWindow(holder);
            // The holder is told after the base class has handled the attach, and on detach it is
            // told before the base class, so its lifecycle wraps the attached period.
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ItemQmessageAsyncDetailDialogBinding> holder)
        {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<ItemQmessageAsyncDetailDialogBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            final ItemQmessageAsyncDetailDialogBinding binding = ItemQmessageAsyncDetailDialogBinding.inflate(layoutInflater, parent, false);
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ItemQmessageAsyncDetailDialogBinding> holder, int position)
        {
            // first is the label and second is the value, in the order getMessageDetailsItems
            // builds each pair.
            final Pair<String, String> item = items.get(position);
            holder.getBinding().setTitle(item.first);
            holder.getBinding().setValue(item.second);
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id, which stays unique because rows are never inserted,
            // removed or moved.
            return position;
        }
    }
}
