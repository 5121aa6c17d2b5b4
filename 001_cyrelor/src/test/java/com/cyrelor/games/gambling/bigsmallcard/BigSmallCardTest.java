package com.cyrelor.games.gambling.bigsmallcard;

import static com.cyrelor.test.Emulator.await;
import static com.cyrelor.test.Emulator.labels;
import static com.cyrelor.test.Emulator.press;
import static com.cyrelor.test.Emulator.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.cyrelor.test.Emulator;
import com.cyrelor.test.Screen;

/**
 * BigSmallCard's jobs, each through the MIDlet as MicroEmulator starts it.
 */
public class BigSmallCardTest {
  BigSmallCard midlet;

  BigSmallCardTitleCanvas launch() {
    midlet = Emulator.launch("BigSmallCard.jad", BigSmallCard.class);
    return shown(midlet, BigSmallCardTitleCanvas.class);
  }

  @Test
  public void launchShowsTheTitleThatTurnsItsCards() {
    BigSmallCardTitleCanvas title = launch();
    assertEquals(Arrays.asList("Start", "Quit", "Help", "About"), labels(title));
    Screen screen = new Screen();
    title.offImage = screen;
    await("the logo after the twelve cards", () -> screen.texts.contains("All rights reserved."));
    assertTrue(screen.texts.containsAll(Arrays.asList("Big Small Card v1.0-XA",
        "(c) 2001 Sample Studio Inc.", "B", "I", "G", "S", "M", "A", "L", "C", "R", "D")));
    assertEquals(12, title.currentFlagNo);
  }
}
