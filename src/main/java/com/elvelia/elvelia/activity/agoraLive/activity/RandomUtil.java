/*
 * Picks a pseudo-random int in [0, maxPercent) and raises any result below minPercent up to
 * minPercent. maxPercent must be positive.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

import java.util.Random;

public class RandomUtil {

    public static int generateRandomBetween(int minPercent, int maxPercent){
        int max = Integer.MAX_VALUE - 1;
        int rand =  (new Random().nextInt(max)) % maxPercent;
        return rand >= minPercent ? rand : minPercent;

    }

}
