/*
 * Shows a date picker dialog that opens on today's date and may be bounded by minimum and maximum
 * dates passed as strings. newInstance stores the bounds in the arguments, and onCreateDialog
 * parses them with a fixed US-locale pattern and applies each one that parses. onDateSet forwards
 * the chosen date to the host activity when it implements OnDateSetCallback, then notifies
 * ChangeNotifier. The dialog dismisses itself on any configuration change.
 */
package com.freshchat.consumer.sdk.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.events.ChangeNotifier;
import com.freshchat.consumer.sdk.events.ErrorLogger;
import com.freshchat.consumer.sdk.events.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Host activities implement this to receive the picked date; month is the zero-based value
     * DatePicker reports, so March arrives as 2.
     */
    public interface OnDateSetCallback {
        void onDatePicked(DatePicker datePicker, int year, int month, int dayOfMonth);
    }

    /**
     * Empty or null bounds are left out of the bundle, so getString returns null later and
     * parseDate skips them.
     */
    public static DatePickerFragment newInstance(final String minDate, final String maxDate) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        Bundle bundle = new Bundle();
        if (StringUtils.isNotEmpty(minDate)) {
            bundle.putString("minDate", minDate);
        }
        if (StringUtils.isNotEmpty(maxDate)) {
            bundle.putString("maxDate", maxDate);
        }
        datePickerFragment.setArguments(bundle);
        return datePickerFragment;
    }

    /**
     * Returns null for empty input or for text that does not fit the day, short month name, year
     * and 12-hour time pattern; parse failures are logged, not thrown.
     */
    public Date parseDate(String dateString) {
        if(StringUtils.isEmpty(dateString)) return null;

        // Locale.US makes month abbreviations parse in English whatever the device locale is; hh
        // is the 12-hour field and the pattern has no AM/PM marker.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm:ss", Locale.US);
        try {
            return simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog is dismissed, not rebuilt, so the user has to reopen the picker after
        // rotation or a similar change.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The initial selection is today in the default time zone; the bounds below only limit
        // what can be picked.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.FreshchatDatePickerDialogTheme, this, year, month, day);

        if (getArguments() != null) {
            Date minDate = parseDate(getArguments().getString("minDate"));
            if (minDate != null) {
                datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
            }
            Date maxDate = parseDate(getArguments().getString("maxDate"));
            if (maxDate != null) {
                datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
            }
        }
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        final FragmentActivity activity = getActivity();
        // A host without the callback still triggers the notification below, so the date-selected
        // notice is sent on every pick.
        if (activity != null && activity instanceof OnDateSetCallback) {
            ((OnDateSetCallback) activity).onDatePicked(view, year, month, day);
        }
        ChangeNotifier.notifyDateSelected(getContext());
    }
}
