/*
 * Picks between the show-original and hide-original click events from the toggle state, then
 * builds that event with no properties; true maps to show, false to hide.
 */
package com.freshchat.consumer.sdk.events;

import com.freshchat.consumer.sdk.Event;

class OriginalToggleEvent implements ChangeNotifier.EventFactory {

    final boolean showOriginal;

    OriginalToggleEvent(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }

    @Override
    public Event build() {
        final Event.EventName eventName;
        if (showOriginal) {
            eventName = Event.EventName.FCEventShowOriginalClick;
        } else {
            eventName = Event.EventName.FCEventHideOriginalClick;
        }

        return ChangeNotifier.newEventBuilder(eventName)
                .create();
    }
}
