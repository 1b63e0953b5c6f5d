/*
 * Builds the CSAT-open event and adds channel details found by the stored channel id. The channel
 * alias and name are added only when the channel lookup returns a channel. The conversation id is
 * added only when, in addition, a conversation exists for that channel; otherwise the event has
 * just its name.
 */
package com.freshchat.consumer.sdk.events;

import android.content.Context;

import com.freshchat.consumer.sdk.Event;
import com.freshchat.consumer.sdk.beans.Channel;
import com.freshchat.consumer.sdk.beans.Conversation;

class CsatOpenEvent implements ChangeNotifier.EventFactory {

    final Context context;
    final long channelId;

    CsatOpenEvent(Context context, long channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    @Override
    public Event build() {
        final ChangeNotifier.EventBuilder eventBuilder = ChangeNotifier.newEventBuilder(Event.EventName.FCEventCsatOpen);

        final Channel channel = ChangeNotifier.getChannel(context, channelId);
        if (channel != null) {
            eventBuilder.addProperty(Event.Property.FCPropertyChannelID, channel.getChannelAlias())
                    .addProperty(Event.Property.FCPropertyChannelName, channel.getName());
            // The conversation is looked up by the same channel id, and only after a channel was
            // found, so a conversation without a known channel adds nothing.
            final Conversation conversation = ChangeNotifier.getConversation(context, channelId);
            if (conversation != null) {
                eventBuilder.addProperty(Event.Property.FCPropertyConversationID, conversation.getConversationId());
            }
        }
        return eventBuilder.create();
    }
}
