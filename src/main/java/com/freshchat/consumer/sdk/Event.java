/*
 * Event instances carry one EventName and a map from Property to value. ChangeNotifier builds them
 * and sends them to the app as a Serializable intent extra. Which properties appear depends on the
 * event kind, and an event may carry none.
 */
package com.freshchat.consumer.sdk;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * An event the library reports to the app, with the properties its kind carries.
 */
public class Event implements Serializable {

    public enum EventName {
        FCEventButtonReceive,
        FCEventButtonSent,
        FCEventCarouselOptionSelect,
        FCEventCarouselOptionView,
        FCEventCsatOpen,
        FCEventFileAttachmentOpen,
        FCEventShowOriginalClick,
        FCEventHideOriginalClick,
        FCEventDateSelected
    }

    public enum Property {
        FCPropertyIsMultiSelect,
        FCPropertyOption,
        FCPropertyChannelID,
        FCPropertyChannelName,
        FCPropertyConversationID,
        FCPropertyURL
    }

    private final EventName eventName;
    private final Map<Property, Object> properties;

    /**
     * The map is stored as given, not copied, so later changes by whoever holds it show through
     * getProperties.
     */
    public Event(EventName eventName, Map<Property, Object> properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public EventName getEventName() {
        return eventName;
    }

    /**
     * Wraps the stored map in a read-only view on each call, so callers can read it but a put or
     * remove throws.
     */
    public Map<Property, Object> getProperties() {
        return Collections.unmodifiableMap(properties);
    }
}
