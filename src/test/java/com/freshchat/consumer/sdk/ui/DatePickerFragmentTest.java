/*
 * Opens DatePickerFragment in ExampleHostActivity and checks the date bounds taken from the two
 * strings passed to newInstance. Setting a date and pressing the positive button must reach the
 * host's onDatePicked. It must also broadcast one FCEventDateSelected event with no properties. A
 * bound string that does not match the expected pattern leaves that end of the picker unbounded
 * while the other bound still applies.
 */
package com.freshchat.consumer.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.freshchat.consumer.sdk.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DatePickerFragmentTest {

    /**
     * The pattern matches the bound strings given to newInstance; Locale.US lets "Jan" and "Dec"
     * parse whatever the default locale is, and "hh" reads "10:00:00" on a 12-hour clock.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm:ss", Locale.US);

    @Test
    public void boundedPickerHandsTheSetDateToTheHostAndReportsIt() throws Exception {
        final ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        final DatePickerFragment fragment = DatePickerFragment.newInstance("01 Jan 2024 10:00:00", "31 Dec 2024 10:00:00");
        host.open(fragment);
        final DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();

        assertTrue(dialog.isShowing());
        // Both bounds must equal the parsed milliseconds exactly, not merely fall on the same day.
        assertEquals(format.parse("01 Jan 2024 10:00:00").getTime(), dialog.getDatePicker().getMinDate());
        assertEquals(format.parse("31 Dec 2024 10:00:00").getTime(), dialog.getDatePicker().getMaxDate());

        // DatePickerDialog months are zero-based, so 5 is June; the host records the three values
        // exactly as received.
        dialog.updateDate(2024, 5, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper delivers the event broadcast to the host's receiver before the
        // assertions read host.events.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(Arrays.asList(2024, 5, 15)), host.results);
        assertEquals(1, host.events.size());
        assertEquals(Event.EventName.FCEventDateSelected, host.events.get(0).getEventName());
        assertTrue(host.events.get(0).getProperties().isEmpty());
    }

    @Test
    public void boundThatDoesNotParseLeavesThatSideOpen() throws Exception {
        final ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        // "2024-01-01" does not fit the pattern, so only the minimum should be left unset.
        final DatePickerFragment fragment = DatePickerFragment.newInstance("2024-01-01", "31 Dec 2024 10:00:00");
        host.open(fragment);
        final DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();

        // The unset minimum is only required to be earlier than 1901, not a specific value.
        assertTrue(dialog.getDatePicker().getMinDate() < format.parse("01 Jan 1901 10:00:00").getTime());
        assertEquals(format.parse("31 Dec 2024 10:00:00").getTime(), dialog.getDatePicker().getMaxDate());
    }
}
