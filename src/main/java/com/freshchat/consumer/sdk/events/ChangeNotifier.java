/*
 * Each public notify method wraps its arguments in an EventFactory and passes it to notify, which
 * builds the Event and broadcasts it. EventBuilder collects properties into an enum-keyed map for
 * factories that build events by hand. getChannel and getConversation look up rows in LocalStore
 * by channel id, opening and closing the store on each call.
 */
package com.freshchat.consumer.sdk.events;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.freshchat.consumer.sdk.Event;
import com.freshchat.consumer.sdk.beans.Channel;
import com.freshchat.consumer.sdk.beans.Conversation;
import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the library's events and delivers them to the app as a broadcast limited to the app's
 * package: register a receiver for {@link #ACTION_EVENT} and read the Event under {@link #EXTRA_EVENT}.
 */
public class ChangeNotifier {

    public static final String ACTION_EVENT = "com.freshchat.consumer.sdk.actions.Event";
    public static final String EXTRA_EVENT = "com.freshchat.consumer.sdk.extras.Event";

    /**
     * Deferred construction: build runs inside notify, on the caller's thread, just before the
     * broadcast.
     */
    interface EventFactory {
        Event build();
    }

    static class EventBuilder {
        private final Event.EventName eventName;
        /**
         * Keyed by enum, so properties keep the order Property declares them in, and a repeated
         * key replaces the earlier value.
         */
        private final Map<Event.Property, Object> properties = new EnumMap<>(Event.Property.class);

        EventBuilder(Event.EventName eventName) {
            this.eventName = eventName;
        }

        EventBuilder addProperty(Event.Property property, Object value) {
            properties.put(property, value);
            return this;
        }

        /**
         * Passes this builder's own map to the event, so properties added after create also appear
         * in the event already built.
         */
        Event create() {
            return new Event(eventName, properties);
        }
    }

    static EventBuilder newEventBuilder(Event.EventName eventName) {
        return new EventBuilder(eventName);
    }

    public static void notifyButtonReceived(Context context, boolean multiSelect) {
        notify(context, new ButtonReceiveEvent(multiSelect));
    }

    public static void notifyButtonSent(Context context, String option) {
        notify(context, new ButtonSentEvent(option));
    }

    public static void notifyMultiSelectSent(Context context, List options) {
        notify(context, new MultiSelectSentEvent(options));
    }

    public static void notifyCarouselOptionViewed(Context context, CarouselCardDefaultFragment fragment) {
        notify(context, new CarouselOptionViewEvent(fragment));
    }

    public static void notifyCarouselOptionSelected(Context context, CarouselCardDefaultFragment fragment) {
        notify(context, new CarouselOptionSelectEvent(fragment));
    }

    public static void notifyFileAttachmentOpened(Context context, String url) {
        notify(context, new FileAttachmentOpenEvent(url));
    }

    public static void notifyOriginalToggled(Context context, boolean showOriginal) {
        notify(context, new OriginalToggleEvent(showOriginal));
    }

    public static void notifyCsatOpened(Context context, long channelId) {
        notify(context, new CsatOpenEvent(context, channelId));
    }

    public static void notifyDateSelected(Context context) {
        // The date-selected event carries no properties.
        notify(context, () -> newEventBuilder(Event.EventName.FCEventDateSelected).create());
    }

    private static void notify(Context context, EventFactory eventFactory) {
        // setPackage limits delivery to receivers in this app's package; the Event goes in as a
        // Serializable extra.
        final Intent intent = new Intent(ACTION_EVENT)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_EVENT, eventFactory.build());
        // sendBroadcast returns before any receiver runs.
        context.sendBroadcast(intent);
    }

    /**
     * Returns null when no channel has this id. The store and cursor close in reverse order when
     * the block exits, even on error.
     */
    static Channel getChannel(Context context, long channelId) {
        try (LocalStore store = new LocalStore(context);
             Cursor cursor = store.getReadableDatabase().rawQuery("SELECT alias, name FROM channels WHERE id = ?",
                     new String[]{String.valueOf(channelId)})) {
            // Column indexes follow the SELECT order: 0 is alias and 1 is name.
            return cursor.moveToFirst() ? new Channel(cursor.getString(0), cursor.getString(1)) : null;
        }
    }

    /**
     * Looks up by channel_id, not by conversation id, and returns the first matching row or null.
     * With several conversations on one channel, the pick depends on the query's row order.
     */
    static Conversation getConversation(Context context, long channelId) {
        try (LocalStore store = new LocalStore(context);
             Cursor cursor = store.getReadableDatabase().rawQuery("SELECT conversation_id FROM conversations WHERE channel_id = ?",
                     new String[]{String.valueOf(channelId)})) {
            return cursor.moveToFirst() ? new Conversation(cursor.getLong(0)) : null;
        }
    }
}
