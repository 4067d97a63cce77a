/*
 * Immutable place record: the constructor sets all six fields once and the getters only return
 * them, so a LocationInfo never changes after it is built.
 */
package br.skins.minhalocaliao;

/** The place found for the public IP. */
public class LocationInfo {
    private final String country, state, city, fuso;
    private final double latitude, longitude;

    /**
     * Argument order differs from the field declaration: latitude and longitude come before fuso,
     * so callers must pass the two doubles fifth and sixth, not last.
     */
    public LocationInfo(String country, String state, String city, double latitude, double longitude, String fuso) {
        this.country = country;
        this.state = state;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.fuso = fuso;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getFuso() {
        return fuso;
    }
}
