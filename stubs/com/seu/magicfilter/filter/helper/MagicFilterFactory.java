// Plain stand-in for the outside library MagicFilter: holds the current filter type.
package com.seu.magicfilter.filter.helper;

public class MagicFilterFactory {

    private static MagicFilterType currentType = MagicFilterType.NONE;

    public static void resetFilter() {
        currentType = MagicFilterType.NONE;
    }

    public static void setCurrentFilterType(MagicFilterType type) {
        currentType = type;
    }

    public static MagicFilterType getCurrentFilterType() {
        return currentType;
    }
}
