/*
 * Opens QuickReplyBottomSheetFragment in ExampleHostActivity in three setups: a single-select
 * dropdown, a multi-select dropdown, and multi-select buttons backed by
 * MultiSelectButtonsRepository. The tests check filtering by label and the result count and header
 * visibility while searching. They also cover the selection counter, the button that toggles
 * between select all and deselect all, and the send button's enabled state. Finally they check
 * what reaches the host listeners on tap, send and dismiss. The private helpers act on the view
 * and list fields that open fills in, so open must run first in each test.
 */
package com.freshchat.consumer.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.QuickReplyOptions.DropdownType;
import com.freshchat.consumer.sdk.beans.QuickReplyOptions.QuickReplyMessageType;
import com.freshchat.consumer.sdk.beans.fragment.CallbackButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.SectionKey;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickReplyBottomSheetFragmentTest {

    /**
     * These three options are passed to every sheet, so list positions 0, 1 and 2 are Red, Green
     * and Blue.
     */
    private final List<MessageFragment> options = Arrays.asList(
            new QuickReplyButtonFragment("Red"), new QuickReplyButtonFragment("Green"), new QuickReplyButtonFragment("Blue"));
    /**
     * The repository is a shared instance, so its state would carry from one test into the next
     * without the clearing in setUp.
     */
    private final MultiSelectButtonsRepository repository = MultiSelectButtonsRepository.getInstance();
    private ExampleHostActivity host;
    private View view;
    private ListView list;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        // Both the stored buttons and the selection are cleared before each test, so counters
        // start from a known state.
        repository.getMultiSelectButtons().clear();
        repository.clearSelectedButtons();
    }

    @Test
    public void singleSelectDropdownSearchesAndHandsTheTappedOption() {
        open(DropdownType.SINGLE_SELECT, 7L, QuickReplyMessageType.DROPDOWN);
        assertEquals("Choose an option", text(R.id.search_title));
        assertEquals(Arrays.asList("Red", "Green", "Blue"), labels());

        search("GRE");
        assertEquals(Collections.singletonList("Green"), labels());
        assertEquals("Results: 1", text(R.id.search_result_count));
        // The header is hidden while a search term is present and comes back once the box is
        // cleared.
        assertEquals(View.GONE, view.findViewById(R.id.freshchat_bottomsheet_header).getVisibility());
        search("");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.freshchat_bottomsheet_header).getVisibility());

        // With the search cleared, position 1 is Green again; the host receives [fragment,
        // messageId].
        tap(1);
        final List<?> result = (List<?>) host.results.get(0);
        assertEquals("Green", ((QuickReplyButtonFragment) result.get(0)).getLabel());
        assertEquals(7L, result.get(1));
    }

    @Test
    public void multiSelectDropdownCountsChecksAndSendsThem() {
        open(DropdownType.MULTI_SELECT, 8L, QuickReplyMessageType.DROPDOWN);
        final View send = view.findViewById(R.id.freshchat_bottomsheet_send_button);
        assertEquals("0 selected", text(R.id.freshchat_bottomsheet_counter));
        assertFalse(send.isEnabled());

        // Tapping toggles a row: Red, Green and Blue are selected, then Green is tapped again and
        // deselected, leaving 2.
        tap(0);
        tap(1);
        tap(2);
        tap(1);
        assertEquals("2 selected", text(R.id.freshchat_bottomsheet_counter));
        assertEquals("Deselect all", text(R.id.freshchat_bottomsheet_unselect_button));
        assertTrue(checked(0));
        assertFalse(checked(1));
        // Send hands over only the checked options, in list order, together with the message id 8.
        send.performClick();
        final List<?> result = (List<?>) host.results.get(0);
        assertEquals(Arrays.asList("Red", "Blue"), labels((List<?>) result.get(0)));
        assertEquals(8L, result.get(1));

        // One button toggles: with items selected it deselects all, disables send and relabels to
        // "Select all"; pressed again it selects all three.
        view.findViewById(R.id.freshchat_bottomsheet_unselect_button).performClick();
        assertEquals("0 selected", text(R.id.freshchat_bottomsheet_counter));
        assertEquals("Select all", text(R.id.freshchat_bottomsheet_unselect_button));
        assertFalse(send.isEnabled());
        assertFalse(checked(0));
        view.findViewById(R.id.freshchat_bottomsheet_unselect_button).performClick();
        assertEquals("3 selected", text(R.id.freshchat_bottomsheet_counter));
    }

    @Test
    public void multiSelectButtonsWorkThroughTheRepository() {
        final List<MultiSelectCheckedButtonFragment> buttons = new ArrayList<>();
        for (String label : Arrays.asList("Red", "Green", "Blue")) {
            // Each button is built with one callback section holding two fragments, a plain label
            // and a "Dark " variant.
            buttons.add(new MultiSelectCheckedButtonFragment(Collections.singletonMap(SectionKey.BUTTON_CALLBACK,
                    Arrays.<MessageFragment>asList(new CallbackButtonFragment(label), new CallbackButtonFragment("Dark " + label)))));
        }
        // Red is marked selected before the sheet opens, so the counter starts at "1 selected"
        // from the repository's state.
        buttons.get(0).setSelected(true);
        repository.getMultiSelectButtons().addAll(buttons);

        open(DropdownType.MULTI_SELECT, 9L, QuickReplyMessageType.MULTI_SELECT_BUTTONS);
        assertEquals("Choose one or more", text(R.id.search_title));
        assertEquals(Arrays.asList("Red", "Green", "Blue"), labels());
        assertEquals("1 selected", text(R.id.freshchat_bottomsheet_counter));

        tap(1);
        assertEquals("2 selected", text(R.id.freshchat_bottomsheet_counter));
        // Selecting Green leaves the other button objects untouched.
        assertFalse(buttons.get(2).isSelected());
        tap(0);
        assertEquals("1 selected", text(R.id.freshchat_bottomsheet_counter));
        // Tapping Red removes it, so the repository's selection is exactly Green, showing that
        // taps write through to the shared repository.
        assertEquals(Collections.singletonList(buttons.get(1)), repository.getSelectedButtons());

        view.findViewById(R.id.freshchat_bottomsheet_unselect_button).performClick();
        assertEquals("0 selected", text(R.id.freshchat_bottomsheet_counter));
        // Deselect all also clears the selected flag on the button objects themselves.
        assertFalse(buttons.get(1).isSelected());
        view.findViewById(R.id.freshchat_bottomsheet_unselect_button).performClick();
        assertEquals("3 selected", text(R.id.freshchat_bottomsheet_counter));
        assertTrue(checked(2));

        view.findViewById(R.id.freshchat_bottomsheet_send_button).performClick();
        // With all three selected, send gives the host the full button list and the message id 9.
        assertEquals(Arrays.asList(buttons, 9L), host.results.get(0));

        // The sheet stays open after send, so searching still filters the list.
        search("blu");
        assertEquals(Collections.singletonList("Blue"), labels());
        assertEquals("Results: 1", text(R.id.search_result_count));

        // The sheet is assumed to be the only fragment in the manager; dismissing it now must
        // record "dismissed" as the second result.
        host.getSupportFragmentManager().getFragments().forEach(f -> ((QuickReplyBottomSheetFragment) f).dismissNow());
        assertEquals("dismissed", host.results.get(1));
    }

    private void open(DropdownType dropdownType, long messageId, QuickReplyMessageType messageType) {
        // The view and list are kept in fields so the other helpers can work on the sheet that is
        // showing.
        view = host.open(QuickReplyBottomSheetFragment.newInstance(options, dropdownType, messageId, messageType));
        list = view.findViewById(R.id.search_list);
    }

    private void search(String term) {
        ((EditText) view.findViewById(R.id.search_box)).setText(term);
    }

    private void tap(int position) {
        // A row built with no convertView is clicked directly, which runs the same handling as a
        // tap on that position.
        list.getAdapter().getView(position, null, list).performClick();
    }

    private boolean checked(int position) {
        // The row is built anew, so its checked state reflects the current selection rather than a
        // stale view.
        return ((CheckedTextView) list.getAdapter().getView(position, null, list)).isChecked();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private List<String> labels() {
        final List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Labels are read from the row views, so they follow the current search filter.
            labels.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return labels;
    }

    private static List<String> labels(List<?> fragments) {
        final List<String> labels = new ArrayList<>();
        for (Object fragment : fragments) {
            // Only valid for dropdown results, whose items are the QuickReplyButtonFragment
            // options.
            labels.add(((QuickReplyButtonFragment) fragment).getLabel());
        }
        return labels;
    }
}
