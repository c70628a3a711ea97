/*
 * Maps integer codes to swipe-refresh directions, and getFromInt scans all values in order.
 */
package com.elvitor.mapformine2;

public enum SwipyRefreshLayoutDirection {

    TOP(0),
    BOTTOM(1),
    BOTH(2);

    private int mValue;

    SwipyRefreshLayoutDirection (int value) {
        mValue = value;
    }

    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction: SwipyRefreshLayoutDirection.values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        // Unknown codes fall back to BOTH, so getFromInt(5) returns BOTH.
        return BOTH;
    }
}
