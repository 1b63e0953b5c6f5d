/*
 * Holds one conversation's numeric id as ChangeNotifier.getConversation reads it from the
 * conversations table.
 */
package com.freshchat.consumer.sdk.beans;

public class Conversation {

    private final long conversationId;

    public Conversation(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getConversationId() {
        return conversationId;
    }
}
