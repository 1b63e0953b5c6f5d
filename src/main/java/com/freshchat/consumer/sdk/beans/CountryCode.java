/*
 * Holds one country's display name, dial code and region code. CountryCodeUtils fills these
 * values, and CountryCodeAdapter shows the name and dial code.
 */
package com.freshchat.consumer.sdk.beans;

public class CountryCode {

    /**
     * The name is in the device's default locale, since CountryCodeUtils takes it from
     * Locale.getDisplayCountry.
     */
    private final String countryName;
    private final String countryDialCode;
    private final String countryCode;

    public CountryCode(String countryName, String countryDialCode, String countryCode) {
        this.countryName = countryName;
        this.countryDialCode = countryDialCode;
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    /** The dial code with its plus sign, such as "+44". */
    public String getCountryDialCode() {
        return countryDialCode;
    }

    /** The ISO 3166 country code, such as "GB". */
    public String getCountryCode() {
        return countryCode;
    }
}
