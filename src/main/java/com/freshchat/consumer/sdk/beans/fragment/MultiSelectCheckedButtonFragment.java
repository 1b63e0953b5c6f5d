/*
 * A multi-select button whose content sits in a map of fragment lists keyed by SectionKey. Its
 * selected flag is set by QuickReplyDropDownAdapter on a tap and read to draw the check mark.
 */
package com.freshchat.consumer.sdk.beans.fragment;

import java.util.List;
import java.util.Map;

/**
 * A button of a multi-select message; what it shows and does stands in its sections.
 */
public class MultiSelectCheckedButtonFragment extends MessageFragment {

    private final Map<SectionKey, List<MessageFragment>> sections;
    private boolean selected;

    public MultiSelectCheckedButtonFragment(Map<SectionKey, List<MessageFragment>> sections) {
        this.sections = sections;
    }

    public List<MessageFragment> getFragmentsForSection(SectionKey sectionKey) {
        // Returns null both when the map is null and when the key has no entry.
        return sections == null ? null : sections.get(sectionKey);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
