/*
 * Supplies shared random numbers for the games from one static Random.
 */
package com.cyrelor.midlet.util;

import java.util.Random;

public class MIDletUtils {
  private static final MIDletUtils instance = new MIDletUtils();

  private MIDletUtils() {
  }

  private static final Random random = new Random();

  /**
   * Draws until nextInt returns a non-negative value, then takes the remainder, e.g. range 52 with
   * r = 105 gives 1; the result lies from 0 to range minus 1.
   */
  public static int getRandomInt(int range) {
    int r;
    // draw until a non-negative value comes up
    while ((r = random.nextInt()) < 0);
    return r % range;
  }
}
