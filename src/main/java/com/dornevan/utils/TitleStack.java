/*
 * Keeps one process-wide, synchronized list of titles, like a breadcrumb trail. push appends a
 * title, pop removes its latest occurrence, and getCurrentTitle joins the remaining titles.
 */
package com.dornevan.utils;

import java.util.ArrayList;

public class TitleStack {

    private static ArrayList<String> titles = new ArrayList<String>();

    public static synchronized void push(String title) {
        titles.add(title);
    }

    public static synchronized void pop(String title) {
        // Scans from the end, so only the most recent equal title is removed; an absent title is a
        // no-op.
        for (int i = titles.size() - 1; i >= 0; --i) {
            if (titles.get(i) != null && titles.get(i).equals(title)) {
                titles.remove(i);
                break;
            }
        }
    }

    public static synchronized String getCurrentTitle() {
        StringBuilder builder = new StringBuilder();

        for (String s : titles) {
            // Null and empty titles are skipped, so pushing "A", "" and "B" gives "A : B".
            if (s != null && !s.equals("")) {
                if (builder.length() != 0)
                    builder.append(" : ");
                builder.append(s);
            }
        }

        return builder.toString();
    }

    public static synchronized void clear() {
        titles.clear();
    }

}
