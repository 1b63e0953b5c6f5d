/*
 * Holds the two enums that decide how QuickReplyDropDownAdapter shows options and where it keeps
 * selections.
 */
package com.freshchat.consumer.sdk.beans;

public class QuickReplyOptions {

    public enum DropdownType {
        SINGLE_SELECT,
        MULTI_SELECT
    }

    public enum QuickReplyMessageType {
        DROPDOWN,
        MULTI_SELECT_BUTTONS
    }
}
