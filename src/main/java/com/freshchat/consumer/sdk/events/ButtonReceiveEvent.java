/*
 * Builds the button-receive analytics event through the shared ChangeNotifier builder, tagging it
 * with whether the received buttons allow multiple selection.
 */
package com.freshchat.consumer.sdk.events;

import com.freshchat.consumer.sdk.Event;

class ButtonReceiveEvent implements ChangeNotifier.EventFactory {

    final boolean multiSelect;

    ButtonReceiveEvent(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public Event build() {
        return ChangeNotifier.newEventBuilder(Event.EventName.FCEventButtonReceive)
                .addProperty(Event.Property.FCPropertyIsMultiSelect, multiSelect)
                .create();
    }
}
