/*
 * Runs CountryCodeSearchFragment inside ExampleHostActivity under Robolectric. The first test
 * checks the dialog's title, that the SIM country's entry leads the list, and that typed text
 * filters the list by name without regard to case or by dial code. It also checks that a tapped
 * row reaches the host's onCountryCodeSelected. The second test checks that showing the fragment
 * in an activity without CountryCodeSelectionListener fails once the pending transaction runs.
 */
package com.freshchat.consumer.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.CountryCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeSearchFragmentTest {

    @Test
    public void listsCountriesDeviceCountryFirstFiltersAndHandsTheTappedOneToTheHost() {
        final ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        // The SIM country is set after the activity is set up but before the fragment opens, so
        // the list built when it is shown can see "gb".
        shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("gb");
        final View view = host.open(new CountryCodeSearchFragment());
        final ListView list = view.findViewById(R.id.search_list);
        final EditText search = view.findViewById(R.id.search_box);
        final int all = list.getAdapter().getCount();

        assertEquals("Select country", ((TextView) view.findViewById(R.id.search_title)).getText().toString());
        // A lower bound rather than an exact count keeps the test from depending on the exact size
        // of the country table.
        assertTrue(all > 200);
        assertEquals("+44", country(list, 0).getCountryDialCode());
        assertEquals("United Kingdom", country(list, 0).getCountryName());
        // Only positions 0 and 2 are pinned; Albania sits at 2 after the leading United Kingdom
        // entry.
        assertEquals("Albania", country(list, 2).getCountryName());

        // Mixed-case "uNITED k" still matches exactly one row, and the result label follows the
        // filtered count.
        search.setText("uNITED k");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Results: 1", ((TextView) view.findViewById(R.id.search_result_count)).getText().toString());

        // "+44" matches four rows, and every one of them carries that dial code.
        search.setText("+44");
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("+44", country(list, i).getCountryDialCode());
        }

        search.setText("");
        assertEquals(all, list.getAdapter().getCount());

        // The adapter is read after the filter is cleared, so position 1 is a row of the full
        // list; clicking a freshly built row view stands in for a tap.
        final ListAdapter adapter = list.getAdapter();
        adapter.getView(1, null, list).performClick();
        assertEquals(adapter.getItem(1), host.results.get(0));
    }

    @Test
    public void hostWithoutTheListenerIsRefused() {
        // A plain FragmentActivity implements none of the listeners the fragment needs.
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new CountryCodeSearchFragment().show(host.getSupportFragmentManager(), null);
        // show() only queues the transaction, so the refusal surfaces when
        // executePendingTransactions attaches the fragment.
        final RuntimeException e = assertThrows(RuntimeException.class, () -> host.getSupportFragmentManager().executePendingTransactions());
        assertTrue(e.getMessage().contains("CountryCodeSelectionListener"));
    }

    private static CountryCode country(ListView list, int position) {
        return (CountryCode) list.getAdapter().getItem(position);
    }
}
