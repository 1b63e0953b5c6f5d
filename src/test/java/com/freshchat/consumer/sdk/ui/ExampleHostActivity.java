/*
 * Acts as the app side of the library's dialogs for the tests. It implements every selection
 * listener and the dismiss listener, and each callback appends what it received to results in
 * arrival order. A receiver registered in onCreate collects every Event broadcast under
 * ChangeNotifier.ACTION_EVENT into events. open shows a dialog and runs the pending transaction at
 * once, so the dialog's view and callbacks are live when it returns.
 */
package com.freshchat.consumer.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.freshchat.consumer.sdk.Event;
import com.freshchat.consumer.sdk.adapter.QuickReplyDropDownAdapter;
import com.freshchat.consumer.sdk.beans.CountryCode;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.countrycode.CountryCodeAdapter;
import com.freshchat.consumer.sdk.events.ChangeNotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An app's host activity: it opens the library's dialogs, takes their results through the
 * listeners and receives the library's events.
 */
public class ExampleHostActivity extends FragmentActivity implements CountryCodeAdapter.CountryCodeSelectionListener,
        DatePickerFragment.OnDateSetCallback, QuickReplyDropDownAdapter.ItemSelectedListener,
        QuickReplyDropDownAdapter.MultipleItemSelectedListener, QuickReplyDropDownAdapter.MultipleButtonsSelectedListener,
        QuickReplyBottomSheetFragment.DismissListener {

    /**
     * Tests read this by index; multi-value callbacks are packed as lists, such as [year, month,
     * day] or [fragment, messageId].
     */
    public final List<Object> results = new ArrayList<>();
    public final List<Event> events = new ArrayList<>();

    /**
     * Each broadcast is expected to carry its Event as a Serializable extra under
     * ChangeNotifier.EXTRA_EVENT.
     */
    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            events.add((Event) intent.getSerializableExtra(ChangeNotifier.EXTRA_EVENT));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate means setup() must run before a dialog is opened for its events
        // to be captured.
        registerReceiver(eventReceiver, new IntentFilter(ChangeNotifier.ACTION_EVENT), Context.RECEIVER_NOT_EXPORTED);
    }

    /** Shows a dialog, such as new CountryCodeSearchFragment(), and returns its view. */
    public View open(DialogFragment dialog) {
        // show() only queues the transaction; executing it right away is what makes getView()
        // return the created view rather than null.
        dialog.show(getSupportFragmentManager(), null);
        getSupportFragmentManager().executePendingTransactions();
        return dialog.getView();
    }

    @Override
    public void onCountryCodeSelected(CountryCode countryCode) {
        results.add(countryCode);
    }

    @Override
    public void onDatePicked(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The month is stored as delivered, zero-based.
        results.add(Arrays.asList(year, month, dayOfMonth));
    }

    @Override
    public void onItemSelected(MessageFragment fragment, long messageId) {
        results.add(Arrays.asList(fragment, messageId));
    }

    @Override
    public void onMultipleItemsSelected(List<MessageFragment> fragments, long messageId) {
        results.add(Arrays.asList(fragments, messageId));
    }

    @Override
    public void onMultipleButtonsSelected(List<MultiSelectCheckedButtonFragment> buttons, long messageId) {
        results.add(Arrays.asList(buttons, messageId));
    }

    @Override
    public void onMultiSelectDismissed() {
        // A fixed marker string, since this callback has no arguments to record.
        results.add("dismissed");
    }
}
