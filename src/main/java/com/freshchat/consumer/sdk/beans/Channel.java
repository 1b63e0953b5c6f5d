/*
 * Holds a channel's alias and display name as ChangeNotifier.getChannel reads them from the
 * channels table.
 */
package com.freshchat.consumer.sdk.beans;

public class Channel {

    private final String channelAlias;
    private final String name;

    public Channel(String channelAlias, String name) {
        this.channelAlias = channelAlias;
        this.name = name;
    }

    public String getChannelAlias() {
        return channelAlias;
    }

    public String getName() {
        return name;
    }
}
