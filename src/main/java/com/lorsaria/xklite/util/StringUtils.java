package com.lorsaria.xklite.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Joins lists into the server's comma-separated strings and splits them again.
 */
public class StringUtils {

    public static String join(List<String> items, String separator) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                joined.append(separator);
            }
            joined.append(items.get(i));
        }
        return joined.toString();
    }

    /**
     * A null text gives an empty list; an empty one gives one empty entry, as split does.
     */
    public static List<String> separate(String text, String separator) {
        if (text == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(text.split(separator)));
    }
}
