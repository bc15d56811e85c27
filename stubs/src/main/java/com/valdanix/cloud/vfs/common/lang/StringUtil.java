// Stand-in for the maker's framework string helper: comma-separated lists to and from text.
package com.valdanix.cloud.vfs.common.lang;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public final class StringUtil extends StringUtils {

    private StringUtil() {
    }

    /** The non-blank trimmed items of "a,b,c"; an empty array for null or blank text. */
    public static String[] splitComma(String text) {
        List<String> items = new ArrayList<>();
        if (isBlank(text)) {
            return new String[0];
        }
        for (String item : text.split(",")) {
            if (isNotBlank(item)) {
                items.add(item.trim());
            }
        }
        return items.toArray(new String[0]);
    }

    /** The non-null items joined with ","; null for a null or empty collection. */
    public static String fillComma(Collection<String> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.stream().filter(Objects::nonNull).collect(Collectors.joining(","));
    }
}
