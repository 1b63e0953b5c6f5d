/*
 * One process-wide instance keeps multi-select button state that outlives any single adapter.
 * QuickReplyDropDownAdapter adds buttons when they are tapped and reads the list for callbacks and
 * sending.
 */
package com.freshchat.consumer.sdk.common;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the buttons of the multi-select message on show and the ones the user has selected.
 */
public class MultiSelectButtonsRepository {

    private static final MultiSelectButtonsRepository INSTANCE = new MultiSelectButtonsRepository();

    private final List<MessageFragment> multiSelectButtons = new ArrayList<>();
    private final List<MultiSelectCheckedButtonFragment> selectedButtons = new ArrayList<>();

    public static MultiSelectButtonsRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes land in the shared state.
     */
    public List<MessageFragment> getMultiSelectButtons() {
        return multiSelectButtons;
    }

    /**
     * Also the live list: QuickReplyDropDownAdapter passes it straight to its callback and copies
     * it only when sending.
     */
    public List<MultiSelectCheckedButtonFragment> getSelectedButtons() {
        return selectedButtons;
    }

    /**
     * Skips a button already held, matched by instance, so the list never holds one button twice.
     */
    public void addSelectedButtons(MultiSelectCheckedButtonFragment button) {
        if (!selectedButtons.contains(button)) {
            selectedButtons.add(button);
        }
    }

    /**
     * Only empties the list; each button's own selected flag keeps its value.
     */
    public void clearSelectedButtons() {
        selectedButtons.clear();
    }
}
