/*
 * Builds the event for a multi-select submission by serializing the chosen options list with the
 * default JsonSerializer and attaching it when the JSON is non-empty.
 */
package com.freshchat.consumer.sdk.events;

import com.freshchat.consumer.sdk.Event;

import java.util.List;

class MultiSelectSentEvent implements ChangeNotifier.EventFactory {

    final List options;

    MultiSelectSentEvent(List options) {
        this.options = options;
    }

    @Override
    public Event build() {
        final String optionJson = JsonSerializer.getDefault().toJson(options);
        // Uses the same event name as a single button send; the multi-select flag set true below
        // is what tells the two apart.
        final ChangeNotifier.EventBuilder eventBuilder = ChangeNotifier.newEventBuilder(Event.EventName.FCEventButtonSent);
        if (StringUtils.isNotEmpty(optionJson)) {
            eventBuilder.addProperty(Event.Property.FCPropertyOption, optionJson);
        }
        eventBuilder.addProperty(Event.Property.FCPropertyIsMultiSelect, true);
        return eventBuilder.create();
    }
}
