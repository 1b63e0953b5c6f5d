/*
 * A message fragment holding only a label, which QuickReplyDropDownAdapter shows for a
 * multi-select button.
 */
package com.freshchat.consumer.sdk.beans.fragment;

public class CallbackButtonFragment extends MessageFragment {

    private final String label;

    public CallbackButtonFragment(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
