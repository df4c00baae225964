package com.oblarix.common.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    public static String contact(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String s : args) {
            sb.append(s);
        }
        return sb.toString();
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
