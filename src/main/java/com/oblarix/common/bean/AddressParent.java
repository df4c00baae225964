/*
 * Turns a province list into the three position-aligned lists that a three-level picker takes.
 * cities.get(i) is the city list of province i, and dis.get(i).get(j) is the county list of city j
 * of province i.
 */
package com.oblarix.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The address data as the three lists of a 3-level picker, aligned by position.
 */
public class AddressParent {

    public final List<AddressProvince> provinces;
    public final List<List<AddressProvince.AddressCity>> cities = new ArrayList<>();
    public final List<List<List<AddressProvince.AddressDis>>> dis = new ArrayList<>();

    public AddressParent(List<AddressProvince> provinces) {
        this.provinces = provinces;
        for (AddressProvince p : provinces) {
            cities.add(p.cities);
            List<List<AddressProvince.AddressDis>> d = new ArrayList<>();
            for (AddressProvince.AddressCity c : p.cities) {
                d.add(c.counties);
            }
            dis.add(d);
        }
    }

    public String getGlobalCity(int province, int city, int district) {
        // The names come from each entry's toString. For example, indexes (0, 1, 2) give the first
        // province, its second city and that city's third county, joined by single spaces.
        return provinces.get(province) + " " + cities.get(province).get(city) + " " + dis.get(province).get(city).get(district);
    }
}
