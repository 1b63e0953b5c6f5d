/*
 * Builds CountryCode values from region codes, using libphonenumber's dial codes and the default
 * locale's country names.
 */
package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.freshchat.consumer.sdk.beans.CountryCode;
import com.freshchat.consumer.sdk.events.StringUtils;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryCodeUtils {

    /**
     * Returns a new list of every country with its dial code, sorted by name.
     */
    public static List<CountryCode> getCountryCodes() {
        final List<CountryCode> countryCodes = new ArrayList<>();
        for (String region : PhoneNumberUtil.getInstance().getSupportedRegions()) {
            countryCodes.add(forRegion(region));
        }
        // Sorted by plain String order of names in the default locale, so case and accents affect
        // the order rather than locale collation.
        countryCodes.sort(Comparator.comparing(CountryCode::getCountryName));
        return countryCodes;
    }

    /**
     * Returns the device's country: the SIM's, else the one of the configured locale.
     */
    public static CountryCode getDefaultCountryCode(Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's country code comes in lower case, such as "gb". An empty result falls back to
        // the first configured locale's country.
        String region = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        if (StringUtils.isEmpty(region)) {
            region = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        // Locale.US keeps upper-casing free of locale rules such as the Turkish dotted i: "gb"
        // becomes "GB", which gives "+44".
        return forRegion(region.toUpperCase(Locale.US));
    }

    private static CountryCode forRegion(String region) {
        // libphonenumber returns 0 for a region it does not know, which gives "+0".
        return new CountryCode(new Locale("", region).getDisplayCountry(),
                "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(region), region);
    }
}
