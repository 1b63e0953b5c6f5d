/*
 * Base of every message fragment; each instance records its own class's simple name in
 * fragmentType at construction.
 */
package com.freshchat.consumer.sdk.beans.fragment;

/**
 * A part of a message. Its fragmentType names its class, so that JsonSerializer reads it back as
 * that class.
 */
public abstract class MessageFragment {

    private final String fragmentType = getClass().getSimpleName();
}
