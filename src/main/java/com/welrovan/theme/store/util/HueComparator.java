package com.welrovan.theme.store.util;

import java.util.Comparator;

/**
 * Orders hues by their distance to a target hue around the colour wheel, nearest first.
 */
class HueComparator implements Comparator<Integer> {
    final IconThemeLoader loader;
    final int hue;

    HueComparator(IconThemeLoader loader, int hue) {
        this.loader = loader;
        this.hue = hue;
    }

    @Override
    public int compare(Integer o1, Integer o2) {
        int a = Math.abs(o1 - hue);
        // Distances wrap around 360, e.g. hue 350 is 10 away from 0, not 350.
        if (a > 360 / 2) {
            a = 360 - a;
        }
        int b = Math.abs(o2 - hue);
        if (b > 360 / 2) {
            b = 360 - b;
        }
        // Equal distances compare as 0, for example 30 and 90 around target 60. Both distances are
        // at most 180, so the difference cannot overflow.
        return a - b;
    }
}
