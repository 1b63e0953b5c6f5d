/*
 * Holds one quick-reply button and reads its label on demand; QuickReplyDropDownAdapter makes one
 * per row.
 */
package com.freshchat.consumer.sdk.helper;

import android.content.Context;

import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;

/**
 * Gives the label a quick-reply button shows.
 */
public class QuickReplyLabelHelper {

    private QuickReplyButtonFragment button;

    public QuickReplyLabelHelper(Context context) {
        // The label stands in the button itself: no resource of the context is needed for it.
    }

    public void setButton(QuickReplyButtonFragment button) {
        this.button = button;
    }

    public String getLabel() {
        // Returns null until setButton is called with a button. The label is read at call time,
        // not when the button is set.
        return button == null ? null : button.getLabel();
    }
}
