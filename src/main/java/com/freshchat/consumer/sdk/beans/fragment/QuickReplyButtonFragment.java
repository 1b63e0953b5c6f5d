/*
 * A quick-reply option with a label and a selected flag; the flag has a setter but no getter.
 */
package com.freshchat.consumer.sdk.beans.fragment;

public class QuickReplyButtonFragment extends MessageFragment {

    private final String label;
    private boolean selected;

    public QuickReplyButtonFragment(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
