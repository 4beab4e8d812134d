// Stand-in for the geo-IP client library (com.androidfung.geoip), written from its callers in this app.
package com.androidfung.geoip.model;

/** The geo-IP answer, read from its JSON by Gson. */
public class GeoIpResponseModel {
    /**
     * Only country is read here, so Gson drops the answer's other fields, which the library's
     * model keeps.
     */
    private String country;

    public String getCountry() {
        return country;
    }

    @Override
    public String toString() {
        return "GeoIpResponseModel{country=" + country + "}";
    }
}
