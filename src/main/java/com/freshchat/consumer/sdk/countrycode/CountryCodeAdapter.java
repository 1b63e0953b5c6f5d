/*
 * Backs a list of CountryCode items for picking a country. setCountryCodes replaces the list and
 * redraws. getView fills a two-line row with the name and dial code, and a tap gives that row's
 * CountryCode to the listener. The list starts empty, so nothing shows until setCountryCodes is
 * called.
 */
package com.freshchat.consumer.sdk.countrycode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.freshchat.consumer.sdk.beans.CountryCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists countries with their dial codes and hands a tapped one to the listener.
 */
public class CountryCodeAdapter extends BaseAdapter {

    public interface CountryCodeSelectionListener {
        void onCountryCodeSelected(CountryCode countryCode);
    }

    private final Context context;
    private final CountryCodeSelectionListener listener;
    private List<CountryCode> countryCodes = new ArrayList<>();

    public CountryCodeAdapter(Context context, CountryCodeSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The list is kept by reference and must not be null, since getCount calls size on it
     * directly.
     */
    public void setCountryCodes(List<CountryCode> countryCodes) {
        this.countryCodes = countryCodes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countryCodes.size();
    }

    @Override
    public CountryCode getItem(int position) {
        return countryCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Android's stock two-line row, reused when the list recycles it.
        final View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        final CountryCode countryCode = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(countryCode.getCountryName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(countryCode.getCountryDialCode());
        // Set on each bind so a recycled row reports the country it now shows.
        view.setOnClickListener(v -> listener.onCountryCodeSelected(countryCode));
        return view;
    }
}
