/*
 * Shows a searchable list of country dial codes in the shared search fragment and passes the
 * user's pick to the host activity. On view creation it loads the full code list, requires the
 * host to be a CountryCodeSelectionListener, builds the adapter once, moves the default country to
 * the top and then installs the search listener. Each search term either restores the full list or
 * replaces the adapter's contents with matches on country name or dial code.
 */
package com.freshchat.consumer.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.CountryCode;
import com.freshchat.consumer.sdk.countrycode.CountryCodeAdapter;
import com.freshchat.consumer.sdk.events.ListUtils;
import com.freshchat.consumer.sdk.events.StringUtils;
import com.freshchat.consumer.sdk.util.CountryCodeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This fragment is used to show list of all countries dial codes and pick one from list
 */
public class CountryCodeSearchFragment extends SearchFragment {

    /**
     * Full list, reordered in place by showDefaultCountryFirst and used as the source for every
     * filter pass, so filtered results keep the default country first when it matches.
     */
    private List<CountryCode> countryCodes = new ArrayList<>();
    private CountryCodeAdapter adapter;
    private CountryCodeAdapter.CountryCodeSelectionListener listener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the initial empty list before any reordering or filtering reads it.
        countryCodes = CountryCodeUtils.getCountryCodes();
        if (!(getActivity() instanceof CountryCodeAdapter.CountryCodeSelectionListener)) {
            // Throws at once if the host cannot receive selections, because the adapter below is
            // built with this listener.
            throw new RuntimeException("Host Activity need to implement CountryCodeSelectionListener interface");
        } else {
            listener = (CountryCodeAdapter.CountryCodeSelectionListener) getActivity();
        }
        // Kept across repeated onViewCreated calls on the same instance instead of being rebuilt.
        if (adapter == null) {
            adapter = new CountryCodeAdapter(getContext(), listener);
        }
        getTitleView().setText(R.string.freshchat_country_code_title);
        // Must follow the adapter creation, since showDefaultCountryFirst does nothing while the
        // adapter is null.
        showDefaultCountryFirst();
        searchListener = new SearchFragment.SearchListener() {
            @Override
            public void onSearch(String s) {
                filterCountries(s);
            }
        };
    }

    /**
     * Filters the countries for the search term.
     *
     * @param searchTerm Search term for which the option needs to be filtered.
     */
    private void filterCountries(String searchTerm) {
        if (StringUtils.isEmpty(searchTerm)) {
            adapter.setCountryCodes(countryCodes);
        } else {
            final List<CountryCode> options = new ArrayList<>();
            for (CountryCode countryCode : countryCodes) {
                // Name matching lowercases both sides, so "ind" matches "India". Dial code
                // matching is a plain substring test, so "44" matches any code containing 44.
                if (countryCode.getCountryName().toLowerCase().contains(searchTerm.toLowerCase()) || countryCode.getCountryDialCode().contains(searchTerm)) {
                    options.add(countryCode);
                }
            }
            adapter.setCountryCodes(options);
            // The result count is set only for a non-empty term; the empty-term branch above just
            // restores the full list.
            setResultCount(ListUtils.size(options));
        }
    }

    /**
     * Moves the default country code to the top of the list when it is listed.
     */
    private void showDefaultCountryFirst() {
        if ((adapter != null) && (getListView() != null)) {
            // Removes the list entry whose country code equals the default's and inserts the
            // default object at index 0, e.g. [A, B, C] with default B becomes [B, A, C]; with no
            // match the order is unchanged.
            CountryCode countryCode = CountryCodeUtils.getDefaultCountryCode(getContext());
            Iterator<CountryCode> iterator = countryCodes.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getCountryCode().equals(countryCode.getCountryCode())) {
                    iterator.remove();
                    countryCodes.add(0, countryCode);
                    // Stops right after the insert, because advancing the iterator after list.add
                    // would throw ConcurrentModificationException.
                    break;
                }
            }
            adapter.setCountryCodes(countryCodes);
            getListView().setAdapter(adapter);
        }
    }


}
