/*
 * Builds the file-attachment-open event, carrying the opened attachment's URL, passed through
 * unchanged, as its only property.
 */
package com.freshchat.consumer.sdk.events;

import com.freshchat.consumer.sdk.Event;

class FileAttachmentOpenEvent implements ChangeNotifier.EventFactory {

    final String url;

    FileAttachmentOpenEvent(String url) {
        this.url = url;
    }

    @Override
    public Event build() {
        return ChangeNotifier.newEventBuilder(Event.EventName.FCEventFileAttachmentOpen)
                .addProperty(Event.Property.FCPropertyURL, url)
                .create();
    }
}
