package com.oblarix.common.bean;

import java.util.List;

/**
 * A province of the address data; the pickers show an entry by its toString, the name.
 */
public class AddressProvince {

    public String areaName;
    public List<AddressCity> cities;

    @Override
    public String toString() {
        return areaName;
    }

    public static class AddressCity {
        public String areaName;
        public List<AddressDis> counties;

        @Override
        public String toString() {
            return areaName;
        }
    }

    public static class AddressDis {
        public String areaName;

        @Override
        public String toString() {
            return areaName;
        }
    }
}
