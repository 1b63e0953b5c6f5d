/*
 * Robolectric tests that send events through ChangeNotifier to a host activity and check what
 * arrives. They also check that JsonSerializer reads fragment lists back as their subclasses. Each
 * notify call only queues a broadcast, so the tests idle the main looper before asserting. The
 * assertions read host.events by index, in the order the notify calls were made.
 */
package com.freshchat.consumer.sdk.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.freshchat.consumer.sdk.Event;
import com.freshchat.consumer.sdk.Event.EventName;
import com.freshchat.consumer.sdk.Event.Property;
import com.freshchat.consumer.sdk.beans.fragment.CallbackButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.SectionKey;
import com.freshchat.consumer.sdk.ui.ExampleHostActivity;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChangeNotifierTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets a fresh host activity.
     */
    private final ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();

    @Test
    public void notifyCallsReachTheAppsReceiverWithTheirNamesAndProperties() {
        final List<MessageFragment> options = Arrays.asList(new QuickReplyButtonFragment("Red"), new QuickReplyButtonFragment("Blue"));
        ChangeNotifier.notifyButtonSent(host, "Yes");
        ChangeNotifier.notifyMultiSelectSent(host, options);
        ChangeNotifier.notifyCarouselOptionSelected(host, new CarouselCardDefaultFragment("Shoes", "Size 42", "https://example.com/shoes.png"));
        ChangeNotifier.notifyOriginalToggled(host, false);
        // Runs the queued broadcasts so that all four events have arrived before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // A single-option send reports IsMultiSelect false alongside the option text.
        assertEvent(0, EventName.FCEventButtonSent, Map.of(Property.FCPropertyIsMultiSelect, false, Property.FCPropertyOption, "Yes"));
        final Map<Property, Object> multiSelect = host.events.get(1).getProperties();
        assertEquals(true, multiSelect.get(Property.FCPropertyIsMultiSelect));
        // The multi-select option arrives as a JSON string. Reading it back through the
        // MessageFragment deserializer restores each QuickReplyButtonFragment with its label.
        final List<MessageFragment> sent = JsonSerializer.getDefault().fromJson(
                (String) multiSelect.get(Property.FCPropertyOption), new TypeToken<List<MessageFragment>>() {}.getType());
        assertEquals("Blue", ((QuickReplyButtonFragment) sent.get(1)).getLabel());
        assertEquals(EventName.FCEventCarouselOptionSelect, host.events.get(2).getEventName());
        final String card = (String) host.events.get(2).getProperties().get(Property.FCPropertyOption);
        // The card is checked as JSON text by substring, since the fragment has no getters; the
        // card text is the failure message.
        assertTrue(card, card.contains("\"title\":\"Shoes\"") && card.contains("\"description\":\"Size 42\""));
        // showOriginal false maps to the hide event, which carries no properties.
        assertEvent(3, EventName.FCEventHideOriginalClick, Map.of());
    }

    @Test
    public void csatOpenedCarriesTheStoredChannelAndItsConversation() {
        // Stores channels 5 and 6 and one conversation, for channel 5 only; the helper is closed
        // before any notify call.
        try (LocalStore store = new LocalStore(host)) {
            final SQLiteDatabase db = store.getWritableDatabase();
            db.execSQL("INSERT INTO channels (id, alias, name) VALUES (5, 'support-alias', 'Support'), (6, 'sales-alias', 'Sales')");
            db.execSQL("INSERT INTO conversations (conversation_id, channel_id) VALUES (42, 5)");
        }
        ChangeNotifier.notifyCsatOpened(host, 5);
        ChangeNotifier.notifyCsatOpened(host, 6);
        ChangeNotifier.notifyCsatOpened(host, 7);
        shadowOf(Looper.getMainLooper()).idle();

        // Channel 5 gets all three properties. The id is expected as 42L, because a boxed Integer
        // 42 would not equal a Long in Map equality.
        assertEvent(0, EventName.FCEventCsatOpen, Map.of(Property.FCPropertyChannelID, "support-alias",
                Property.FCPropertyChannelName, "Support", Property.FCPropertyConversationID, 42L));
        // Channel 6 has no conversation row, so the conversation property is absent rather than
        // null.
        assertEvent(1, EventName.FCEventCsatOpen, Map.of(Property.FCPropertyChannelID, "sales-alias",
                Property.FCPropertyChannelName, "Sales"));
        // Channel 7 has no row at all, so the event carries no properties.
        assertEvent(2, EventName.FCEventCsatOpen, Map.of());
    }

    @Test
    public void fragmentListReadsBackAsItsOwnSubclasses() {
        // Covers every kind in FRAGMENT_CLASSES, with a CallbackButtonFragment nested inside a
        // section, so both top-level and nested MessageFragment values pass through readFragment.
        final List<MessageFragment> fragments = Arrays.asList(new QuickReplyButtonFragment("Red"),
                new MultiSelectCheckedButtonFragment(Collections.singletonMap(SectionKey.BUTTON_CALLBACK,
                        Collections.singletonList(new CallbackButtonFragment("Green")))),
                new CallbackButtonFragment("Blue"), new CarouselCardDefaultFragment("Shoes", null, null));
        final List<MessageFragment> read = JsonSerializer.getInstance().fromJson(
                JsonSerializer.getInstance().toJson(fragments), new TypeToken<List<MessageFragment>>() {}.getType());

        assertTrue(read.get(0) instanceof QuickReplyButtonFragment);
        final List<MessageFragment> section = ((MultiSelectCheckedButtonFragment) read.get(1)).getFragmentsForSection(SectionKey.BUTTON_CALLBACK);
        assertEquals("Green", ((CallbackButtonFragment) section.get(0)).getLabel());
        assertEquals("Blue", ((CallbackButtonFragment) read.get(2)).getLabel());
        // The card's null description and image URL do not stop it reading back as its own class.
        assertTrue(read.get(3) instanceof CarouselCardDefaultFragment);
    }

    private void assertEvent(int index, EventName name, Map<Property, Object> properties) {
        final Event event = host.events.get(index);
        assertEquals(name, event.getEventName());
        // Maps compare equal by entries whatever their classes, so an EnumMap behind the read-only
        // view matches Map.of.
        assertEquals(properties, event.getProperties());
    }
}
