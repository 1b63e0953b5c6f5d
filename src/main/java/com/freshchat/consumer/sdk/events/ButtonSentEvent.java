/*
 * Builds the button-sent event for a single chosen option: the multi-select property is always
 * written as false, and the option string is attached as given.
 */
package com.freshchat.consumer.sdk.events;

import com.freshchat.consumer.sdk.Event;

class ButtonSentEvent implements ChangeNotifier.EventFactory {

    final String option;

    ButtonSentEvent(String option) {
        this.option = option;
    }

    @Override
    public Event build() {
        return ChangeNotifier.newEventBuilder(
                Event.EventName.FCEventButtonSent)
                .addProperty(Event.Property.FCPropertyIsMultiSelect, false)
                .addProperty(Event.Property.FCPropertyOption, option)
                .create();
    }
}
