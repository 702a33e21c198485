/*
 * Keeps the province, city, area and town division lists, returns the entry at a list position,
 * and finds the position of a division code by comparing code prefixes of 2, 4, 6 or 9 characters
 * by level. Reset methods swap in a new list, and the province and city resets also clear the
 * levels below them, though towns are never cleared by them. Getters return null instead of
 * throwing, and every indexOf method falls back to 0 when nothing matches.
 */
package com.tmall.wireless.address.core;

import android.text.TextUtils;

import com.tmall.wireless.address.db.Division;

import java.util.List;

class DivisionsHolder {
    public List<Division> provinces;
    public List<Division> cities;
    public List<Division> areas;
    public List<Division> towns;

    /**
     * Clears cities and areas but leaves towns untouched, so a town list set earlier stays
     * readable after provinces change.
     */
    void resetProvinces(List<Division> provinces) {
        this.provinces = provinces;
        cities = null;
        areas = null;
    }

    void resetCities(List<Division> cities) {
        this.cities = cities;
        areas = null;
    }

    void resetAreas(List<Division> areas) {
        this.areas = areas;
    }

    void resetTowns(List<Division> towns) {
        this.towns = towns;
    }

    /**
     * Returns null for a negative index, an index past the end, or a list that was never set; the
     * other getters follow the same rule.
     */
    Division getProvince(int position) {
        if (legalProvincePosition(position)) {
            return provinces.get(position);
        }
        return null;
    }

    Division getCity(int position) {
        if (legalCityPosition(position)) {
            return cities.get(position);
        }
        return null;
    }

    Division getArea(int position) {
        if (legalAreaPosition(position)) {
            return areas.get(position);
        }
        return null;
    }

    Division getTown(int position) {
        if (legalTownPosition(position)) {
            return towns.get(position);
        }
        return null;
    }

    /**
     * An empty code or an unset list gives 0, which is also the index of the first entry, so
     * callers cannot tell "not found" from a match at 0.
     */
    int indexOfProvince(String provinceDivCode) {
        if (TextUtils.isEmpty(provinceDivCode)) {
            return 0;
        }
        if (provinces != null && provinces.size() != 0) {
            for (int i = 0; i < provinces.size(); i++) {
                Division div = provinces.get(i);
                // short codes map to the last province entry
                if (provinceDivCode.length() <= 3) {
                    // The check runs inside the loop, so on a non-empty list a code like "11"
                    // returns the last index on the first pass.
                    return provinces.size() - 1;
                }
                // Only the first two characters are compared: "330106" matches the province whose
                // code starts with "33". Both length checks guard substring from throwing.
                if (div.divisionCode.length() >= 2 && provinceDivCode.length() >= 2) {
                    if (div.divisionCode.substring(0, 2).equals(provinceDivCode.substring(0, 2))) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Codes of at most 3 characters on both sides must match exactly, while codes of 4 or more
     * match on their first four characters: "330106" finds "330100" through "3301". A short code
     * never matches a long entry, and the reverse also never matches.
     */
    int indexOfCity(String cityDivCode) {
        if (TextUtils.isEmpty(cityDivCode)) {
            return 0;
        }
        if (cities != null && cities.size() != 0) {
            for (int i = 0; i < cities.size(); i++) {
                Division div = cities.get(i);
                if (div.divisionCode.length() <= 3 && cityDivCode.length() <= 3) {
                    if (div.divisionCode.equals(cityDivCode)) {
                        return i;
                    }
                }
                if (div.divisionCode.length() >= 4 && cityDivCode.length() >= 4) {
                    if (div.divisionCode.substring(0, 4).equals(cityDivCode.substring(0, 4))) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Matches on the first six characters, so any code shorter than six never matches and gives 0.
     */
    int indexOfArea(String areaDivCode) {
        if (TextUtils.isEmpty(areaDivCode)) {
            return 0;
        }
        if (areas != null && areas.size() != 0) {
            for (int i = 0; i < areas.size(); i++) {
                Division div = areas.get(i);
                if (div.divisionCode.length() >= 6 && areaDivCode.length() >= 6) {
                    if (div.divisionCode.substring(0, 6).equals(areaDivCode.substring(0, 6))) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Matches on the first nine characters; shorter codes give 0.
     */
    int indexOfTown(String townDivCode) {
        if (TextUtils.isEmpty(townDivCode)) {
            return 0;
        }
        if (towns != null && towns.size() != 0) {
            for (int i = 0; i < towns.size(); i++) {
                Division div = towns.get(i);
                if (div.divisionCode.length() >= 9 && townDivCode.length() >= 9) {
                    if (div.divisionCode.substring(0, 9).equals(townDivCode.substring(0, 9))) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Uses the same nine-character test as indexOfTown but reports whether a match exists, which
     * indexOfTown cannot since it returns 0 for both outcomes.
     */
    boolean isValidTownDivisionCode(String townDivCode) {
        if (TextUtils.isEmpty(townDivCode)) {
            return false;
        }
        if (towns != null && towns.size() != 0) {
            for (int i = 0; i < towns.size(); i++) {
                Division div = towns.get(i);
                if (div.divisionCode.length() >= 9 && townDivCode.length() >= 9) {
                    if (div.divisionCode.substring(0, 9).equals(townDivCode.substring(0, 9))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * These bounds checks are what let the getters return null instead of throwing
     * IndexOutOfBoundsException.
     */
    private boolean legalProvincePosition(int position) {
        return provinces != null && position >= 0 && position < provinces.size();
    }

    private boolean legalCityPosition(int position) {
        return cities != null && position >= 0 && position < cities.size();
    }

    private boolean legalAreaPosition(int position) {
        return areas != null && position >= 0 && position < areas.size();
    }

    private boolean legalTownPosition(int position) {
        return towns != null && position >= 0 && position < towns.size();
    }
}
