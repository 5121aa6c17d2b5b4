/*
 * Drives the BigSmallCard MIDlet end to end in MicroEmulator, with a fresh launch in every test.
 * launch and start wait for the title canvas and then the board. board hooks the board onto the
 * shared Screen so that shows can read back the texts of one whole paint. guess plays a hand from
 * the cards already dealt in the board's data, tapping BIG at x 65 or SMALL at x 175 on the row at
 * y 206 and adding PAYS for each right guess. Scores are checked both on the board's text and in
 * the "gambling" record store through GamblingRecordTest.stored.
 */
package com.cyrelor.games.gambling.bigsmallcard;

import static com.cyrelor.games.gambling.rms.GamblingRecordTest.stored;
import static com.cyrelor.test.Emulator.await;
import static com.cyrelor.test.Emulator.follow;
import static com.cyrelor.test.Emulator.labels;
import static com.cyrelor.test.Emulator.press;
import static com.cyrelor.test.Emulator.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;

import com.cyrelor.test.Emulator;
import com.cyrelor.test.Screen;

/**
 * BigSmallCard's jobs, each through the MIDlet as MicroEmulator starts it: commands go to the
 * screens' own listener, taps to the board at the buttons it draws.
 */
public class BigSmallCardTest {
  /** What a right guess on each card number pays: ten a right card, with the row bonuses. */
  static final int[] PAYS = {0, 0, 10, 20, 30, 140, 50, 60, 70, 280, 90, 100, 110, 520};

  /**
   * A fresh folder for each test; only the file record store case uses it, as user.home.
   */
  @Rule
  public TemporaryFolder home = new TemporaryFolder();

  /**
   * Set by launch; a second launch in the same test replaces it.
   */
  BigSmallCard midlet;
  /**
   * Collects the texts and images of whichever canvas was last hooked with drawnOnBy.
   */
  Screen screen = new Screen();

  /**
   * Extra arguments go ahead of the emulator's defaults, so "--rms", "file" switches the record
   * store to files.
   */
  BigSmallCardTitleCanvas launch(String... extra) {
    midlet = Emulator.launch("BigSmallCard.jad", BigSmallCard.class, extra);
    return shown(midlet, BigSmallCardTitleCanvas.class);
  }

  /** The board, drawing from now on onto the test's screen. */
  BigSmallCardMainCanvas board() {
    // The board is looked up again and hooked anew each time it comes back, as after New Game or
    // Continue.
    BigSmallCardMainCanvas board = shown(midlet, BigSmallCardMainCanvas.class);
    screen.drawnOnBy(board);
    return board;
  }

  BigSmallCardMainCanvas start() {
    press(launch(), "Start");
    return board();
  }

  /** Repaints the board, once any paint under way is done, and gives what it shows. */
  String shows(BigSmallCardMainCanvas board) {
    // The first serviceRepaints lets a pending paint finish before clear, so its texts do not mix
    // into the list. The second waits for the forced repaint, whose texts toString gives as, for
    // example, "[Big Small Card, Top points:, 0, ...]".
    board.serviceRepaints();
    screen.clear();
    board.repaint();
    board.serviceRepaints();
    return screen.texts.toString();
  }

  static void tapNextHand(BigSmallCardMainCanvas board) {
    // The middle of the button row, between BIG at 65 and SMALL at 175, where the board shows New
    // Hand or Next Hand.
    board.pointerPressed(120, 206);
  }

  /**
   * Reads the dealt cards and taps BIG or SMALL for each, right until the first card from
   * wrongFrom on that differs from the one before it. Gives the points of the right guesses.
   */
  static int guess(BigSmallCardMainCanvas board, int wrongFrom) {
    BigSmallCardData data = board.hcData;
    int points = 0;
    // Card 1 is shown before any guess, so guessing starts on card 2 and runs until the data marks
    // the hand finished.
    for (int no = 2; !data.isFinish(); no++) {
      int before = data.getCard(no - 1).getNumber();
      int next = data.getCard(no).getNumber();
      // An equal card counts as big, which is right either way.
      boolean big = next >= before;
      // Only a differing card can be guessed wrong, so with wrongFrom 14 no guess is wrong. With
      // wrongFrom 4, cards 2 and 3 pay 10 + 20 = 30, and the first differing card from 4 on ends
      // the hand; an equal card there still pays and play goes on.
      if (no >= wrongFrom && next != before) {
        big = !big;
      } else {
        points += PAYS[no];
      }
      board.pointerPressed(big ? 65 : 175, 206);
    }
    return points;
  }

  /**
   * The title turns its twelve cards on its own, so the test polls for the closing line and then
   * checks the whole paint.
   */
  @Test
  public void launchShowsTheTitleThatTurnsItsCards() {
    BigSmallCardTitleCanvas title = launch();
    assertEquals(Arrays.asList("Start", "Quit", "Help", "About"), labels(title));
    screen.drawnOnBy(title);
    await("the logo after the twelve cards", () -> screen.texts.contains("All rights reserved."));
    // Lets a paint under way finish before the whole list is checked.
    title.serviceRepaints();
    assertTrue(screen.texts.containsAll(Arrays.asList("Big Small Card v1.0-XA",
        "(c) 2001 Sample Studio Inc.", "B", "I", "G", "S", "M", "A", "L", "C", "R", "D")));
    assertEquals(12, title.currentFlagNo);
  }

  @Test
  public void startAndNewGameResetTheScoreTo2000() throws Exception {
    BigSmallCardMainCanvas board = start();
    // A first start stores {0, 2000}, top score then score.
    assertEquals("[Big Small Card, Top points:, 0, New Hand, Your points:, 2000]", shows(board));
    assertArrayEquals(new int[] {0, 2000}, stored());
    // Once a game is running, the title offers Continue and New Game in place of Start.
    assertEquals(Arrays.asList("Continue", "Quit", "New Game", "Help", "About"),
        labels(midlet.hcView.getTitleScreen()));

    tapNextHand(board);
    // Wrong from card 2 on, so the hand is lost at the first differing card before New Game puts
    // the score back to 2000.
    guess(board, 2);
    press(board, "Return");
    press(shown(midlet, BigSmallCardTitleCanvas.class), "New Game");
    assertTrue(shows(board()).contains("Your points:, 2000]"));
    assertEquals(2000, stored()[1]);
  }

  @Test
  public void continueShowsTheScoresSavedByTheLastQuit() {
    // file record stores live under the user's home, which MicroEmulator reads on their first use
    System.setProperty("user.home", home.getRoot().getPath());
    // With "--rms file" the scores outlive the MIDlet, so the second launch reads them back.
    press(launch("--rms", "file"), "Start");
    BigSmallCardMainCanvas board = board();
    tapNextHand(board);
    // Two hands, the second lost at once, before Quit saves both scores.
    guess(board, 14);
    tapNextHand(board);
    guess(board, 2);
    // Read before Quit, which ends the MIDlet.
    int top = board.hcData.getTopScore();
    int score = board.hcData.getScore();
    press(board, "Quit");

    BigSmallCardTitleCanvas title = launch("--rms", "file");
    // With a saved record, the new title offers Continue.
    assertEquals(Arrays.asList("Continue", "Quit", "New Game", "Help", "About"), labels(title));
    press(title, "Continue");
    // Continue shows Next Hand where a new game shows New Hand.
    assertEquals("[Big Small Card, Top points:, " + top + ", Next Hand, Your points:, " + score + "]",
        shows(board()));
  }

  @Test
  public void handWithAllThirteenRightClearsAll() {
    BigSmallCardMainCanvas board = start();
    tapNextHand(board);
    // Shuffling !! is drawn before Good Luck!!, and the hand's bet of 200 leaves 2000 as 1800.
    int shuffling = screen.texts.indexOf("Shuffling !!");
    assertTrue(shuffling >= 0 && shuffling < screen.texts.indexOf("Good Luck!!"));
    assertTrue(screen.texts.contains("1800"));
    screen.clear();
    // All twelve guesses are right: 10+20+30+140+50+60+70+280+90+100+110+520 = 1480.
    assertEquals(1480, guess(board, 14));
    assertTrue(screen.texts.containsAll(Arrays.asList("Correct !!", "Level 2 !!", "Level 3 !!")));
    // The last win is the pay for card 13.
    assertEquals(520, board.hcData.getLastWinPoint());
    // 1800 + 1480 = 3280, which also becomes the top score.
    assertEquals("[Big Small Card, Top points:, 3280, Clear all !!, pts: 1480, Next Hand, "
        + "Your points:, 3280]", shows(board));
  }

  @Test
  public void wrongGuessLosesTheHandAndAddsItsPointsBack() {
    BigSmallCardMainCanvas board = start();
    tapNextHand(board);
    int points = guess(board, 4);
    // The points of the right guesses come back even on a loss, on top of the 1800 left after the
    // bet.
    int score = 1800 + points;
    assertEquals("[Big Small Card, Top points:, " + score + ", You Lose!!, pts: " + points
        + ", Next Hand, Your points:, " + score + "]", shows(board));
  }

  @Test
  public void helpHasSixPagesAndReturnsToTheScreenThatOpenedIt() {
    BigSmallCardTitleCanvas title = launch();
    Form page = (Form) follow(midlet, title, "Help");
    assertEquals("Help Page 1/6", page.getTitle());
    // Page 1 has no Prev and page 6 has no Next.
    assertEquals(Arrays.asList("Next", "Return"), labels(page));
    for (int no = 2; no <= 6; no++) {
      page = (Form) follow(midlet, page, "Next");
      assertEquals("Help Page " + no + "/6", page.getTitle());
    }
    assertEquals(Arrays.asList("Prev", "Return"), labels(page));
    page = (Form) follow(midlet, page, "Prev");
    assertEquals("Help Page 5/6", page.getTitle());
    // Return goes back to whichever screen opened Help, first the title, then below the board.
    assertSame(title, follow(midlet, page, "Return"));

    press(title, "Start");
    BigSmallCardMainCanvas board = board();
    assertSame(board, follow(midlet, follow(midlet, board, "Help"), "Return"));
  }

  @Test
  public void aboutHasTwoPagesWithTheBuildFromTheJad() {
    BigSmallCardTitleCanvas title = launch();
    Form first = (Form) follow(midlet, title, "About");
    assertEquals("About Page 1/2", first.getTitle());
    // The third item holds the version and the build read from the JAD.
    assertEquals("v1.0-XA (Build 1.0.0)", ((StringItem) first.get(2)).getText());
    assertEquals(Arrays.asList("Next", "Return"), labels(first));
    Form second = (Form) follow(midlet, first, "Next");
    assertEquals("About Page 2/2", second.getTitle());
    assertEquals(Arrays.asList("Prev", "Return"), labels(second));
    assertSame(first, follow(midlet, second, "Prev"));
    assertSame(title, follow(midlet, first, "Return"));
  }

  @Test
  public void returnOnTheBoardGoesBackToTheTitle() {
    BigSmallCardMainCanvas board = start();
    assertSame(midlet.hcView.getTitleScreen(), follow(midlet, board, "Return"));
  }

  @Test
  public void quitSavesBothScoresAndEnds() throws Exception {
    BigSmallCardMainCanvas board = start();
    tapNextHand(board);
    guess(board, 14);
    // Playing changes nothing in the store until Quit.
    assertArrayEquals(new int[] {0, 2000}, stored());
    press(board, "Quit");
    // Quit writes 3280 as both top score and score.
    assertArrayEquals(new int[] {3280, 3280}, stored());
    // The MIDlet has no context left, so it was destroyed.
    assertNull(MIDletBridge.getMIDletContext(midlet));
  }

  @Test
  public void pointsPayTheRowBonusesAndEqualCardsAreRightBothWays() {
    launch();
    BigSmallCardModel model = new BigSmallCardModel();
    // Every paying card number, 2 to 13, gives the pay in PAYS.
    for (int no = 2; no <= 13; no++) {
      assertEquals("card " + no, PAYS[no], model.getWinPoint(no));
    }
    // Equal cards give the right result for UP and DOWN alike, while 5 then 9 is right only for UP
    // and 9 then 5 only for DOWN.
    int right = model.checkResult(5, 5, BigSmallCardData.UP);
    assertEquals(right, model.checkResult(5, 5, BigSmallCardData.DOWN));
    assertEquals(right, model.checkResult(5, 9, BigSmallCardData.UP));
    assertEquals(right, model.checkResult(9, 5, BigSmallCardData.DOWN));
    assertFalse(right == model.checkResult(9, 5, BigSmallCardData.UP));
    assertFalse(right == model.checkResult(5, 9, BigSmallCardData.DOWN));
  }
}
