/*
 * Builds a static list of strings once, when the class loads, by turning each row of index numbers
 * into characters and joining them. getString then looks these strings up by position.
 */
package com.bravavik.android.deviceinfo;

import java.util.ArrayList;

public class CharTable {
    public static final ArrayList<String> strings = new ArrayList<>();

    public static int[][] indexTable = new int[][] {};

    public static String getString(int stringIndex) {
        // Returns null for a negative index or one at or past the list size, so callers get null
        // instead of an exception.
        return (stringIndex < 0 || strings == null || stringIndex >= strings.size()) ? null : strings.get(stringIndex);
    }

    static {
        // Any Throwable while building is swallowed, which leaves strings holding only the rows
        // finished before it.
        try {
            for (int i = 0; i < indexTable.length; i ++) {
                int[] table = indexTable[i];
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0; j < table.length; j ++) {
                    stringBuilder.append("".charAt(table[j]));
                }
                strings.add(stringBuilder.toString());
            }
        } catch (Throwable e) {
        }
    }
}
