/*
 * Shows quick-reply options in the shared search fragment, either as a single-select list or as a
 * multi-select list with a counter, a send button and a select-all toggle. The options, dropdown
 * type, message type and message id travel through fragment arguments as JSON strings and a long
 * and are read back when the view is created. Multi-select button lists are taken from
 * MultiSelectButtonsRepository instead, and that repository also holds their selection state,
 * which the adapter's selection callback here updates. The host activity must implement the
 * adapter's listener interfaces; searches filter options by label and hide the header and
 * selection controls while a term is active.
 */
package com.freshchat.consumer.sdk.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.adapter.QuickReplyDropDownAdapter;
import com.freshchat.consumer.sdk.beans.QuickReplyOptions.DropdownType;
import com.freshchat.consumer.sdk.beans.QuickReplyOptions.QuickReplyMessageType;
import com.freshchat.consumer.sdk.beans.fragment.CallbackButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.SectionKey;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;
import com.freshchat.consumer.sdk.events.JsonSerializer;
import com.freshchat.consumer.sdk.events.ListUtils;
import com.freshchat.consumer.sdk.events.StringUtils;
import com.freshchat.consumer.sdk.helper.QuickReplyLabelHelper;
import com.freshchat.consumer.sdk.views.ViewRefresher;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyBottomSheetFragment extends SearchFragment {
    /**
     * Notified from onDismiss, and only when the sheet showed multi-select buttons.
     */
    public interface DismissListener {
        void onMultiSelectDismissed();
    }

    private static final String EXTRA_QUICK_REPLY_MESSAGE_ID = "EXTRA_QUICK_REPLY_MESSAGE_ID";
    private static final String EXTRA_QUICK_REPLY_TYPE = "EXTRA_QUICK_REPLY_TYPE";
    private static final String EXTRA_DROPDOWN_TYPE = "EXTRA_DROPDOWN_TYPE";
    private static final String EXTRA_MESSAGE_FRAGMENTS = "EXTRA_MESSAGE_FRAGMENTS";
    private TextView counterView;
    private TextView sendButton;
    private TextView deselectButton;
    private LinearLayout selectionLayout;
    private RelativeLayout headerLayout;
    /**
     * Options shown when no search term is active; for multi-select button lists this is whatever
     * the repository returns, not the decoded argument copy.
     */
    private List<MessageFragment> fragments;
    private QuickReplyDropDownAdapter adapter;
    private DropdownType dropdownType;
    private QuickReplyMessageType messageType;

    /**
     * Enums are JSON-encoded as strings like the fragments, so everything fits in a Bundle;
     * onViewCreated decodes them with matching TypeTokens.
     */
    private static Bundle createArguments(final List<MessageFragment> fragments, final DropdownType dropdownType,
            final long quickReplyId, final QuickReplyMessageType messageType) {
        final Bundle arguments = new Bundle();
        final String fragmentsString = JsonSerializer.getInstance().toJson(fragments);
        final String dropdownTypeString = JsonSerializer.getInstance().toJson(dropdownType);
        final String messageTypeString = JsonSerializer.getInstance().toJson(messageType);

        arguments.putString(EXTRA_MESSAGE_FRAGMENTS, fragmentsString);
        arguments.putString(EXTRA_DROPDOWN_TYPE, dropdownTypeString);
        arguments.putLong(EXTRA_QUICK_REPLY_MESSAGE_ID, quickReplyId);
        arguments.putString(EXTRA_QUICK_REPLY_TYPE,messageTypeString);
        return arguments;
    }

    /**
     * Use this factory so the arguments exist before onViewCreated reads them.
     */
    public static QuickReplyBottomSheetFragment newInstance(final List<MessageFragment> fragments,
            final DropdownType dropdownType, final long quickReplyId, final QuickReplyMessageType messageType) {
        final QuickReplyBottomSheetFragment fragment = new QuickReplyBottomSheetFragment();
        fragment.setArguments(createArguments(fragments, dropdownType, quickReplyId, messageType));
        return fragment;
    }

    /**
     * Filters the option for the search term.
     *
     * @param searchTerm Search term for which the option needs to be filtered.
     */
    private void filterOptions(String searchTerm) {
        // An empty term restores the full list and the header; the selection layout comes back
        // only for the MULTI_SELECT dropdown type, matching how onViewCreated showed it.
        if (StringUtils.isEmpty(searchTerm)) {
            adapter.setFragments(fragments);
            ViewRefresher.show(headerLayout);
            if (dropdownType == DropdownType.MULTI_SELECT) {
                ViewRefresher.show(selectionLayout);
            }
        } else {
            // A new list on each search, so the fragments field is never changed here; fragments
            // other than quick-reply and multi-select buttons never appear in results.
            final List<MessageFragment> options = new ArrayList<>();
            for(MessageFragment fragment: fragments){
                if(fragment instanceof QuickReplyButtonFragment){
                    final QuickReplyButtonFragment child = (QuickReplyButtonFragment) fragment;
                    // Quick-reply buttons match on the label computed by QuickReplyLabelHelper,
                    // case-insensitively, so "Yes" matches the term "ye"; buttons with an empty
                    // label never match.
                    QuickReplyLabelHelper labelHelper = new QuickReplyLabelHelper(getContext());
                    labelHelper.setButton(child);
                    if (StringUtils.isNotEmpty(labelHelper.getLabel())) {
                        if (labelHelper.getLabel().toLowerCase().contains(searchTerm.toLowerCase())) {
                            options.add(fragment);
                        }
                    }
                }else if (fragment instanceof MultiSelectCheckedButtonFragment) {
                    final MultiSelectCheckedButtonFragment child = (MultiSelectCheckedButtonFragment) fragment;
                    // A multi-select button matches through the labels of its BUTTON_CALLBACK
                    // section. It is added once, however many of its callback labels match.
                    List<MessageFragment> callbackFragments = child.getFragmentsForSection(SectionKey.BUTTON_CALLBACK);
                    if(ListUtils.isNotEmpty(callbackFragments)){
                        for(MessageFragment callbackFragment:callbackFragments){
                            if(callbackFragment instanceof CallbackButtonFragment){
                                String label = ((CallbackButtonFragment) callbackFragment).getLabel();
                                if(!StringUtils.isEmpty(label) && label.toLowerCase().contains(searchTerm.toLowerCase())){
                                    options.add(fragment);
                                    break;
                                }
                            }
                        }
                    }

                }
            }
            adapter.setFragments(options);
            // The header and selection layout stay hidden until the term is cleared.
            ViewRefresher.hide(selectionLayout);
            ViewRefresher.hide(headerLayout);
            // The count shows matches only, e.g. 10 options with 2 matching gives 2.
            setResultCount(ListUtils.size(options));
        }
    }

    /**
     * Does nothing until both the adapter and the list view exist, so it has to run after the
     * adapter is built in onViewCreated.
     */
    private void setupAdapter() {
        if ((adapter != null) && (getListView() != null)) {
            getListView().setAdapter(adapter);
        }
    }

    /**
     * Needs the views bound in onViewCreated. Send is enabled only with at least one selection,
     * and the toggle reads deselect-all when anything is selected and select-all otherwise; count
     * 3 gives an enabled send, deselect-all and a counter formatted with 3.
     */
    public void updateSelectionCount(int count) {
        if (count>0) {
            sendButton.setEnabled(true);
            deselectButton.setText(getString(R.string.freshchat_deselect_all));
        } else {
            sendButton.setEnabled(false);
            deselectButton.setText(getString(R.string.freshchat_select_all));
        }
        counterView.setText(getString(R.string.freshchat_selected_counter, count));

    }

    /**
     * Adapter callback that keeps selection flags, the counter and the redrawn list consistent
     * after each toggle.
     */
    private final QuickReplyDropDownAdapter.SelectionCallback selectionListener = new QuickReplyDropDownAdapter.SelectionCallback() {

        @Override
        public void onQuickReplySelectionChanged(List<MessageFragment> fragments, MessageFragment fragmentToToggle, boolean isChecked, boolean isFragmentRemovedFromList) {
            // Removing one item clears its flag, takes it out of the passed selected list and
            // counts what is left, e.g. 3 selected minus one gives 2; the cast assumes quick-reply
            // buttons.
            if (isFragmentRemovedFromList) {
                ((QuickReplyButtonFragment) fragmentToToggle).setSelected(false);
                fragments.remove(fragmentToToggle);
                updateSelectionCount(fragments.size());
            } else {
                // Otherwise it is a bulk change: each fragment in the passed list gets isChecked,
                // and the counter shows either all of them or none.
                for (int index = 0; index < fragments.size(); index++) {
                    ((QuickReplyButtonFragment) fragments.get(index)).setSelected(isChecked);
                }
                if (!isChecked) {
                    updateSelectionCount(0);
                } else {
                    updateSelectionCount(fragments.size());
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onMultiSelectSelectionChanged(List<MultiSelectCheckedButtonFragment> fragments, MessageFragment fragmentToToggle, boolean isChecked, boolean isSelectAllClick, boolean isRemovedFromSelected) {
            // A single removal clears the button's flag and takes it out of the passed list, but
            // the counter reads the repository's selected list size.
            if(isRemovedFromSelected){
                ((MultiSelectCheckedButtonFragment) fragmentToToggle).setSelected(false);
                fragments.remove(fragmentToToggle);
                updateSelectionCount(MultiSelectButtonsRepository.getInstance().getSelectedButtons().size());
            } else {
                // The counter is refreshed from the repository first; when neither bulk branch
                // below applies, this refresh is the only change besides the redraw.
                updateSelectionCount(MultiSelectButtonsRepository.getInstance().getSelectedButtons().size());
                if (isChecked) {
                    // Select-all empties the selected list before adding every button again, so
                    // none appears twice: 2 of 5 selected becomes 5, not 7.
                    MultiSelectButtonsRepository.getInstance().clearSelectedButtons();
                    for (int index = 0; index < MultiSelectButtonsRepository.getInstance().getMultiSelectButtons().size(); index++) {
                        ((MultiSelectCheckedButtonFragment) MultiSelectButtonsRepository.getInstance().getMultiSelectButtons().get(index)).setSelected(true);
                        MultiSelectButtonsRepository.getInstance().getSelectedButtons().add((MultiSelectCheckedButtonFragment) MultiSelectButtonsRepository.getInstance().getMultiSelectButtons().get(index));

                    }
                    updateSelectionCount(MultiSelectButtonsRepository.getInstance().getSelectedButtons().size());
                    adapter.notifyDataSetChanged();
                } else if (isSelectAllClick) {
                    //Deselect all
                    for (int index = 0; index < MultiSelectButtonsRepository.getInstance().getMultiSelectButtons().size(); index++) {
                        ((MultiSelectCheckedButtonFragment) MultiSelectButtonsRepository.getInstance().getMultiSelectButtons().get(index)).setSelected(false);

                    }
                    // Clearing each button's flag and emptying the selected list keeps flags and
                    // list in agreement, and the counter is set to 0.
                    MultiSelectButtonsRepository.getInstance().clearSelectedButtons();
                    updateSelectionCount(0);
                    adapter.notifyDataSetChanged();
                }
            }
            // Runs on every path, so the list is redrawn even when neither bulk branch ran.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The host is told about the dismissal only for multi-select button sheets, and before the
        // superclass handles it.
        final FragmentActivity activity = getActivity();
        if (messageType==QuickReplyMessageType.MULTI_SELECT_BUTTONS && activity != null && activity instanceof DismissListener) {
           ((DismissListener) activity).onMultiSelectDismissed();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the arguments are read because updateSelectionCount, called
        // below, writes to them.
        counterView = view.findViewById(R.id.freshchat_bottomsheet_counter);
        sendButton = view.findViewById(R.id.freshchat_bottomsheet_send_button);
        deselectButton = view.findViewById(R.id.freshchat_bottomsheet_unselect_button);
        selectionLayout = view.findViewById(R.id.freshchat_selection_layout);
        headerLayout = view.findViewById(R.id.freshchat_bottomsheet_header);

        // setResultCount after this block calls fragments.size(), so the fragment is expected to
        // be created through newInstance with arguments set.
        if (getArguments() != null) {
            final String fragmentsString = getArguments().getString(EXTRA_MESSAGE_FRAGMENTS);
            final String dropdownTypeString = getArguments().getString(EXTRA_DROPDOWN_TYPE);
            final String messageTypeString = getArguments().getString(EXTRA_QUICK_REPLY_TYPE);
            // Both enums must be decoded first, because they decide where the option list comes
            // from.
            messageType = JsonSerializer.getInstance().fromJson(messageTypeString, new TypeToken<QuickReplyMessageType>() {}.getType());
            dropdownType = JsonSerializer.getInstance().fromJson(dropdownTypeString, new TypeToken<DropdownType>() {}.getType());
            // Multi-select buttons, unless shown as single-select, come from the repository; every
            // other case decodes the serialized list from the arguments.
            boolean isButtonList =  (messageType == QuickReplyMessageType.MULTI_SELECT_BUTTONS && dropdownType != DropdownType.SINGLE_SELECT);
            fragments = isButtonList ? MultiSelectButtonsRepository.getInstance().getMultiSelectButtons() : JsonSerializer.getInstance().fromJson(fragmentsString,new TypeToken<List<MessageFragment>>() {}.getType());

            // For multi-select buttons this copies already flagged buttons into the selected list
            // only while that list is empty, which avoids duplicates on reopen; for other message
            // types the scan runs each time.
            if(messageType != QuickReplyMessageType.MULTI_SELECT_BUTTONS || !ListUtils.isNotEmpty(MultiSelectButtonsRepository.getInstance().getSelectedButtons())) {
                /* collect the buttons that are already marked as selected */
                for (MessageFragment fragment : MultiSelectButtonsRepository.getInstance().getMultiSelectButtons()) {
                    if (fragment instanceof MultiSelectCheckedButtonFragment) {
                        final MultiSelectCheckedButtonFragment multiSelectCheckedButtonFragment = (MultiSelectCheckedButtonFragment) fragment;
                        if (multiSelectCheckedButtonFragment.isSelected()) {
                            MultiSelectButtonsRepository.getInstance().addSelectedButtons(multiSelectCheckedButtonFragment);
                        }
                    }
                }
            }


            // Quick-reply buttons always start unselected when the sheet opens, whatever flags
            // came through the arguments.
            for (MessageFragment fragment: fragments) {
                if(fragment instanceof QuickReplyButtonFragment) {
                    ((QuickReplyButtonFragment) fragment).setSelected(false);
                }
            }
            if(messageType == QuickReplyMessageType.MULTI_SELECT_BUTTONS ) {
                // The counter starts from the repository's selection, so buttons chosen before are
                // already counted.
                updateSelectionCount(MultiSelectButtonsRepository.getInstance().getSelectedButtons().size());
            }
            long messageId = getArguments().getLong(EXTRA_QUICK_REPLY_MESSAGE_ID);
            // The host must implement all three adapter listener interfaces in every mode; if it
            // lacks one, this throws before the adapter is built.
            if (!(getActivity() instanceof QuickReplyDropDownAdapter.ItemSelectedListener)) {
                throw new RuntimeException("Host Activity need to implement QuickReplyDropDownAdapter.OnItemSelectedListener");
            }
            QuickReplyDropDownAdapter.ItemSelectedListener itemSelectedListener = (QuickReplyDropDownAdapter.ItemSelectedListener)getActivity();

            if (!(getActivity() instanceof QuickReplyDropDownAdapter.MultipleItemSelectedListener)) {
                throw new RuntimeException("Host Activity need to implement QuickReplyDropDownAdapter.OnMultipleItemSelectedListener");
            }
            QuickReplyDropDownAdapter.MultipleItemSelectedListener multipleItemSelectedListener = (QuickReplyDropDownAdapter.MultipleItemSelectedListener)getActivity();

            //OnMultipleButtonsSelectedListener
            if (!(getActivity() instanceof QuickReplyDropDownAdapter.MultipleButtonsSelectedListener)) {
                throw new RuntimeException("Host Activity need to implement QuickReplyDropDownAdapter.OnMultipleButtonsSelectedListener");
            }
            QuickReplyDropDownAdapter.MultipleButtonsSelectedListener multipleButtonsSelectedListener = (QuickReplyDropDownAdapter.MultipleButtonsSelectedListener)getActivity();


            // The adapter gets the host listeners, the message id and this fragment's selection
            // callback, which then drives the counter and the redraws.
            adapter = new QuickReplyDropDownAdapter(requireActivity(), fragments, itemSelectedListener, messageId, dropdownType,selectionListener,multipleItemSelectedListener,multipleButtonsSelectedListener,messageType);
        }
        // The initial result count is the full option count.
        setResultCount(fragments.size());
        // The MULTI_SELECT dropdown type shows the send button and selection layout; the title and
        // the send and toggle actions then depend on whether the message is a dropdown or a button
        // list.
        if (dropdownType == DropdownType.MULTI_SELECT ) {
            if(messageType==QuickReplyMessageType.DROPDOWN) {
                getTitleView().setText(R.string.freshchat_multi_select_drop_down_hint_text);
            }else{
                getTitleView().setText(R.string.freshchat_multi_select_button_hint_text);
            }
            ViewRefresher.show(sendButton);
            ViewRefresher.show(selectionLayout);
            if(messageType==QuickReplyMessageType.DROPDOWN) {
                // A dropdown counter starts at 0 here; button lists already got their counter from
                // updateSelectionCount above.
                counterView.setText(getString(R.string.freshchat_selected_counter, 0));
            }
            // Send and the select-all toggle call the adapter's dropdown methods for DROPDOWN
            // messages and its button methods otherwise.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(messageType==QuickReplyMessageType.DROPDOWN) {
                        adapter.sendSelectedItems();
                    }else{
                        adapter.sendSelectedButtons();
                    }
                }
            });
            deselectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(messageType==QuickReplyMessageType.DROPDOWN) {
                        adapter.toggleSelectAllItems();
                    }else{
                        adapter.toggleSelectAllButtons();
                    }
                }
            });
        } else {
            // In single-select mode, multi-select button messages still get the multi-select hint
            // as their title.
            if(messageType==QuickReplyMessageType.MULTI_SELECT_BUTTONS) {
                getTitleView().setText(R.string.freshchat_multi_select_button_hint_text);
            }else{
                getTitleView().setText(R.string.freshchat_drop_down_hint_text);
            }
        }
        // Must follow the adapter construction above, since setupAdapter skips a null adapter.
        setupAdapter();

        // Installed last, so the first search filters the options loaded above.
        searchListener = new SearchFragment.SearchListener() {
            @Override
            public void onSearch(String s) {
                filterOptions(s);
            }
        };
    }

}
