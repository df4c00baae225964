package com.oblarix.common.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    public static String concat(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String s : args) {
            sb.append(s);
        }
        return sb.toString();
    }

    /** A duration in milliseconds as mm:ss, or HH:mm:ss from one hour on. */
    public static String getDurationText(long millis) {
        long s = millis / 1000;
        if (s >= 3600) {
            return String.format("%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    /** The numbers from start to end, both included, as text. */
    public static List<String> initNumberData(int start, int end) {
        List<String> list = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }
}
