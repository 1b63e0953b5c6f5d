/*
 * Serializes the selected carousel card fragment to JSON with a newly configured JsonSerializer,
 * then builds the carousel-option-select event from it.
 */
package com.freshchat.consumer.sdk.events;

import com.freshchat.consumer.sdk.Event;
import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;

class CarouselOptionSelectEvent implements ChangeNotifier.EventFactory {

    final CarouselCardDefaultFragment fragment;

    CarouselOptionSelectEvent(CarouselCardDefaultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Event build() {
        final JsonSerializer jsonSerializer = new JsonSerializer(new JsonSerializer.JsonSerializerConfig());
        final String optionJson = jsonSerializer.toJson(fragment);
        final ChangeNotifier.EventBuilder eventBuilder = ChangeNotifier.newEventBuilder(Event.EventName.FCEventCarouselOptionSelect);
        // The option property is added only when serialization yields a non-empty string;
        // otherwise the event carries just its name, not an empty option.
        if (StringUtils.isNotEmpty(optionJson)) {
            eventBuilder.addProperty(Event.Property.FCPropertyOption, optionJson);
        }
        return eventBuilder.create();
    }
}
