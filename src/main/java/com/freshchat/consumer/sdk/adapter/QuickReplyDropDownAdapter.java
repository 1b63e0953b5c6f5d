/*
 * Backs a list of message options for one message, identified by messageId. getView inflates a
 * plain row for SINGLE_SELECT or a checkable row for MULTI_SELECT, and sends each tap to onClick.
 * A single-select tap goes straight to itemSelectedListener. A multi-select tap updates either the
 * adapter's own selectedItems (dropdown messages) or the process-wide MultiSelectButtonsRepository
 * (multi-select button messages), then reports to SelectionCallback. The send methods give a copy
 * of the chosen set to the matching listener, so the caller decides when a multi-select choice is
 * final.
 */
package com.freshchat.consumer.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.freshchat.consumer.sdk.beans.QuickReplyOptions.DropdownType;
import com.freshchat.consumer.sdk.beans.QuickReplyOptions.QuickReplyMessageType;
import com.freshchat.consumer.sdk.beans.fragment.CallbackButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.SectionKey;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;
import com.freshchat.consumer.sdk.events.ListUtils;
import com.freshchat.consumer.sdk.helper.QuickReplyLabelHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists quick-reply options or multi-select buttons. A tap chooses an option in SINGLE_SELECT and
 * checks or unchecks it in MULTI_SELECT, where the selection is reported through SelectionCallback.
 */
public class QuickReplyDropDownAdapter extends BaseAdapter {

    public interface ItemSelectedListener {
        void onItemSelected(MessageFragment fragment, long messageId);
    }

    public interface MultipleItemSelectedListener {
        void onMultipleItemsSelected(List<MessageFragment> fragments, long messageId);
    }

    public interface MultipleButtonsSelectedListener {
        void onMultipleButtonsSelected(List<MultiSelectCheckedButtonFragment> buttons, long messageId);
    }

    /**
     * Told of each multi-select change; fragmentToToggle is null when the change comes from a
     * select-all toggle.
     */
    public interface SelectionCallback {
        void onQuickReplySelectionChanged(List<MessageFragment> fragments, MessageFragment fragmentToToggle, boolean isChecked, boolean isFragmentRemovedFromList);

        void onMultiSelectSelectionChanged(List<MultiSelectCheckedButtonFragment> fragments, MessageFragment fragmentToToggle, boolean isChecked, boolean isSelectAllClick, boolean isRemovedFromSelected);
    }

    private final Context context;
    /**
     * Replaced by setFragments; may be null, which getCount treats as an empty list.
     */
    private List<MessageFragment> fragments;
    private final ItemSelectedListener itemSelectedListener;
    private final long messageId;
    /**
     * Fixed for the adapter's life, so every recycled row already has the layout getView would
     * inflate for it.
     */
    private final DropdownType dropdownType;
    private final SelectionCallback selectionCallback;
    private final MultipleItemSelectedListener multipleItemSelectedListener;
    private final MultipleButtonsSelectedListener multipleButtonsSelectedListener;
    /**
     * Within MULTI_SELECT, chooses whether selections are kept in the button repository or in
     * selectedItems.
     */
    private final QuickReplyMessageType messageType;
    /**
     * Dropdown selections only, in tap order. Entries are matched by instance, since fragments
     * define no equals. The list goes to SelectionCallback by reference, not copied.
     */
    private final List<MessageFragment> selectedItems = new ArrayList<>();

    public QuickReplyDropDownAdapter(Context context, List<MessageFragment> fragments, ItemSelectedListener itemSelectedListener,
            long messageId, DropdownType dropdownType, SelectionCallback selectionCallback,
            MultipleItemSelectedListener multipleItemSelectedListener,
            MultipleButtonsSelectedListener multipleButtonsSelectedListener, QuickReplyMessageType messageType) {
        this.context = context;
        this.fragments = fragments;
        this.itemSelectedListener = itemSelectedListener;
        this.messageId = messageId;
        this.dropdownType = dropdownType;
        this.selectionCallback = selectionCallback;
        this.multipleItemSelectedListener = multipleItemSelectedListener;
        this.multipleButtonsSelectedListener = multipleButtonsSelectedListener;
        this.messageType = messageType;
    }

    /**
     * selectedItems is left as it is, so it can still hold fragments of the previous list.
     */
    public void setFragments(List<MessageFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.size(fragments);
    }

    @Override
    public MessageFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final boolean multiSelect = dropdownType == DropdownType.MULTI_SELECT;
        // Reuses convertView when given. Both layouts are Android's stock rows, whose text1 view
        // holds the label.
        final View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(multiSelect
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, parent, false);
        final MessageFragment fragment = getItem(position);
        final TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(getLabel(fragment));
        // In the multiple-choice layout text1 is a CheckedTextView. A button's check mark follows
        // its own selected flag; a dropdown option's check mark follows selectedItems.
        if (multiSelect) {
            ((CheckedTextView) textView).setChecked(fragment instanceof MultiSelectCheckedButtonFragment
                    ? ((MultiSelectCheckedButtonFragment) fragment).isSelected() : selectedItems.contains(fragment));
        }
        // Set on every bind, because a recycled view would otherwise keep the listener for the
        // fragment it showed before.
        view.setOnClickListener(v -> onClick(fragment));
        return view;
    }

    /**
     * Returns null for any fragment that is neither kind below. It also returns null for a
     * multi-select button whose BUTTON_CALLBACK section is empty, absent or starts with another
     * fragment kind.
     */
    private String getLabel(MessageFragment fragment) {
        if (fragment instanceof QuickReplyButtonFragment) {
            // A new helper per row; it only reads the label out of the button.
            final QuickReplyLabelHelper labelHelper = new QuickReplyLabelHelper(context);
            labelHelper.setButton((QuickReplyButtonFragment) fragment);
            return labelHelper.getLabel();
        }
        if (fragment instanceof MultiSelectCheckedButtonFragment) {
            final List<MessageFragment> callbacks = ((MultiSelectCheckedButtonFragment) fragment).getFragmentsForSection(SectionKey.BUTTON_CALLBACK);
            // Only the first fragment of the section supplies the label.
            if (ListUtils.isNotEmpty(callbacks) && callbacks.get(0) instanceof CallbackButtonFragment) {
                return ((CallbackButtonFragment) callbacks.get(0)).getLabel();
            }
        }
        return null;
    }

    /**
     * Three paths: single-select reports the tap at once, multi-select buttons go through the
     * repository, and anything else in MULTI_SELECT is tracked in selectedItems.
     */
    private void onClick(MessageFragment fragment) {
        if (dropdownType != DropdownType.MULTI_SELECT) {
            itemSelectedListener.onItemSelected(fragment, messageId);
        } else if (messageType == QuickReplyMessageType.MULTI_SELECT_BUTTONS) {
            final MultiSelectButtonsRepository repository = MultiSelectButtonsRepository.getInstance();
            // The cast holds only while MULTI_SELECT_BUTTONS messages list
            // MultiSelectCheckedButtonFragment items; any other fragment throws ClassCastException
            // here.
            final MultiSelectCheckedButtonFragment button = (MultiSelectCheckedButtonFragment) fragment;
            final boolean wasSelected = button.isSelected();
            // An unselected button is marked and added to the repository. An already selected
            // button is left unchanged here and is reported with isRemovedFromSelected true.
            if (!wasSelected) {
                button.setSelected(true);
                repository.addSelectedButtons(button);
            }
            // isChecked and isSelectAllClick are always false on this path. The callback receives
            // the repository's live list, not a copy.
            selectionCallback.onMultiSelectSelectionChanged(repository.getSelectedButtons(), button, false, false, wasSelected);
        } else if (selectedItems.contains(fragment)) {
            selectionCallback.onQuickReplySelectionChanged(selectedItems, fragment, false, true);
        } else {
            // Added before the callback, so the list it receives already includes the new option.
            selectedItems.add(fragment);
            selectionCallback.onQuickReplySelectionChanged(selectedItems, fragment, true, false);
        }
    }

    /**
     * Checks every option when none is checked, else unchecks them all.
     */
    public void toggleSelectAllItems() {
        // Decided by selectedItems alone: with one option chosen out of five, the call unchecks
        // that one rather than checking the other four.
        final boolean selectAll = selectedItems.isEmpty();
        if (selectAll) {
            selectedItems.addAll(fragments);
        }
        // fragmentToToggle is null to mark a bulk change. The callback runs before the clear
        // below, so it still sees the options being unchecked, and any reference it keeps becomes
        // empty afterwards.
        selectionCallback.onQuickReplySelectionChanged(selectedItems, null, selectAll, false);
        if (!selectAll) {
            selectedItems.clear();
        }
    }

    /**
     * Selects every button when none is selected, else deselects them all.
     */
    public void toggleSelectAllButtons() {
        // Unlike toggleSelectAllItems, this changes neither the repository nor any button's
        // selected flag. The callback gets the live list, with isSelectAllClick true and isChecked
        // true only when the list is empty.
        final List<MultiSelectCheckedButtonFragment> selectedButtons = MultiSelectButtonsRepository.getInstance().getSelectedButtons();
        selectionCallback.onMultiSelectSelectionChanged(selectedButtons, null, selectedButtons.isEmpty(), true, false);
    }

    public void sendSelectedItems() {
        // Copied so the listener's list does not change with later taps or a select-all clear.
        multipleItemSelectedListener.onMultipleItemsSelected(new ArrayList<>(selectedItems), messageId);
    }

    public void sendSelectedButtons() {
        // Also a copy of the repository's shared list, for the same reason.
        multipleButtonsSelectedListener.onMultipleButtonsSelected(
                new ArrayList<>(MultiSelectButtonsRepository.getInstance().getSelectedButtons()), messageId);
    }
}
