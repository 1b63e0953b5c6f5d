/*
 * Keys for the sections of a MultiSelectCheckedButtonFragment; BUTTON_CALLBACK holds the fragment
 * whose label the button shows.
 */
package com.freshchat.consumer.sdk.beans.fragment;

public enum SectionKey {
    BUTTON_CALLBACK
}
