package com.dalneno.clean.utils;

import java.util.Random;

public class RandomUtils {
    public static int randomInRange(int min, int max) {
        int range = max - min + 1;
        int rand = new Random().nextInt(range);
        // For min 3 and max 7, rand lies in 0..4, each equally likely, and the result in 3..7.
        // nextInt requires max >= min.
        return rand + min;
    }
}
