/*
 * Runs StrayCat as a user would, with the cat's own thread live, so checks poll state that the
 * thread changes. start takes the opening form's Start to the GroundCanvas and hooks it to the
 * shared Screen. running waits until the canvas's idleThread is sleeping in its loop and records
 * that thread. stopTheCat destroys the MIDlet after each test and requires every recorded thread
 * to end. Taps go straight to the canvas's pointerPressed, and the tests watch ScreenMate's pace,
 * poses and ball state.
 */
package com.cyrelor.games.scat;

import static com.cyrelor.test.Emulator.await;
import static com.cyrelor.test.Emulator.follow;
import static com.cyrelor.test.Emulator.get;
import static com.cyrelor.test.Emulator.labels;
import static com.cyrelor.test.Emulator.press;
import static com.cyrelor.test.Emulator.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.cyrelor.test.Emulator;
import com.cyrelor.test.Screen;

/**
 * StrayCat's jobs, each through the MIDlet as MicroEmulator starts it, with the cat's own thread
 * running: commands go to StrayCat.commandAction, taps to the canvas.
 */
public class StrayCatTest {
  StrayCat midlet;
  /**
   * The opening form, which Return, OK and Quit-free paths lead back to.
   */
  Form open;
  Screen screen = new Screen();
  /**
   * Every cat thread seen in this test, each checked to end in stopTheCat.
   */
  List<Thread> cats = new ArrayList<>();

  Form launch() {
    midlet = Emulator.launch("StrayCat.jad", StrayCat.class);
    open = shown(midlet, Form.class);
    return open;
  }

  /** The play canvas after Start, drawing from now on onto the test's screen. */
  GroundCanvas start() {
    launch();
    GroundCanvas canvas = (GroundCanvas) follow(midlet, open, "Start");
    screen.drawnOnBy(canvas);
    return canvas;
  }

  /**
   * The cat's thread, once it is in its loop: a stop given before its run begins is lost.
   */
  Thread running(GroundCanvas canvas) {
    // TIMED_WAITING means the thread has reached its timed sleep, so a later stop is not lost.
    await("the cat's thread", () -> canvas.idleThread != null
        && canvas.idleThread.getState() == Thread.State.TIMED_WAITING);
    cats.add(canvas.idleThread);
    return canvas.idleThread;
  }

  static void stopped(Thread cat) throws InterruptedException {
    // A bounded wait, so a thread that never stops fails the test.
    cat.join(5000);
    assertFalse(cat.isAlive());
  }

  /** The places where the ball (the 16 px wide image) was drawn, each once. */
  List<String> ballPlaces() {
    List<String> places = new ArrayList<>();
    for (int i = 0; i < screen.places.size(); i++) {
      String place = screen.places.get(i);
      // Images 16 px wide are the ball; duplicates are dropped because each repaint draws the ball
      // again at the same place.
      if (screen.images.get(i).getWidth() == 16 && !places.contains(place)) {
        places.add(place);
      }
    }
    return places;
  }

  @After
  public void stopTheCat() throws InterruptedException {
    // Destroying the MIDlet stops the last thread, whichever screen is shown.
    midlet.destroyApp(true);
    for (Thread cat : cats) {
      stopped(cat);
    }
  }

  @Test
  public void launchShowsTheOpeningForm() {
    launch();
    assertEquals("StrayCat", open.getTitle());
    // The opening form holds an image followed by two lines of text.
    assertNotNull(((ImageItem) open.get(0)).getImage());
    assertEquals("(c)2001 acme Ltd.", ((StringItem) open.get(1)).getText());
    assertEquals("All rights reserved.", ((StringItem) open.get(2)).getText());
    assertEquals(Arrays.asList("Start", "Quit", "Help", "About"), labels(open));
  }

  @Test
  public void idleCatTalksAtTheBoredPaceThenSleeps() {
    GroundCanvas canvas = start();
    running(canvas);
    ScreenMate mate = canvas.mate;
    await("the cat talking", () -> !screen.texts.isEmpty());
    // The first text drawn is one of the cat's sayings, at the BORED pace, with image 18.
    assertTrue(Arrays.asList(mate.says).contains(screen.texts.get(0)));
    assertEquals(ScreenMate.BORED, ScreenMate.delay);
    assertSame(mate.mateImgs[18], mate.curImg1);
    // After six idle ticks the cat sleeps, with the SLEEP pace and images 16 and 17.
    await("the cat asleep", () -> mate.idleCount >= 6);
    assertEquals(ScreenMate.SLEEP, ScreenMate.delay);
    assertSame(mate.mateImgs[16], mate.curImg1);
    assertSame(mate.mateImgs[17], mate.curImg2);
  }

  @Test
  public void tapOnTheGroundPlacesABallThatTheCatKicksOffTheScreen() {
    GroundCanvas canvas = start();
    running(canvas);
    ScreenMate mate = canvas.mate;
    // A tap up and to the left of the cat turns it NW and sets the NORMAL pace.
    canvas.pointerPressed(40, 60);
    assertEquals(mate.NW, mate.curDir);
    assertEquals(ScreenMate.NORMAL, ScreenMate.delay);
    await("the ball kicked", () -> get(mate, "ballState").equals(mate.BS_ROLL));
    await("the ball gone", () -> get(mate, "ballState").equals(mate.BS_HIDE));
    // The kicked ball rolls NW 8 px a step, from 32,52 to 0,20, and then leaves the screen.
    assertEquals(Arrays.asList("32,52", "24,44", "16,36", "8,28", "0,20"), ballPlaces());
    // The cat ends with its centre on the tap, at 40 - 16, 60 - 16.
    await("the cat at the tap", () -> mate.posX == 40 - 16 && mate.posY == 60 - 16);
  }

  @Test
  public void tapOnTheCatShowsTheTouchedPoseAtTheSleepPace() {
    GroundCanvas canvas = start();
    running(canvas);
    ScreenMate mate = canvas.mate;
    // right after a tick is painted, so that the cat's next tick is a whole pace away
    int painted = screen.images.size();
    await("a tick painted", () -> screen.images.size() > painted);
    // A tap on the cat's centre places no ball.
    canvas.pointerPressed(mate.posX + 16, mate.posY + 16);
    assertEquals(mate.BS_HIDE, get(mate, "ballState"));
    screen.clear();
    // Cleared first, so only a paint after the tap can show the touched image 20.
    await("the touched pose drawn", () -> screen.images.contains(mate.mateImgs[20]));
    assertEquals(ScreenMate.SLEEP, ScreenMate.delay);
    // The touch resets the idle count.
    assertEquals(0, mate.idleCount);
  }

  @Test
  public void helpAndAboutGoBackToTheScreenThatOpenedThem() {
    launch();
    Form help = (Form) follow(midlet, open, "Help");
    assertEquals("Help (1/1)", help.getTitle());
    // Help's OK goes back to the opening form.
    assertSame(open, follow(midlet, help, "OK"));

    Form first = (Form) follow(midlet, open, "About");
    assertEquals("About (1/2)", first.getTitle());
    assertEquals("1.0-XA (Build 1.0.0)", ((StringItem) first.get(2)).getText());
    assertEquals(Arrays.asList("Next", "Return"), labels(first));
    Form second = (Form) follow(midlet, first, "Next");
    assertEquals("About (2/2)", second.getTitle());
    // Only the last About page has OK, which also returns to the screen that opened About.
    assertEquals(Arrays.asList("OK", "Prev", "Return"), labels(second));
    assertSame(first, follow(midlet, second, "Prev"));
    assertSame(open, follow(midlet, follow(midlet, first, "Next"), "OK"));

    GroundCanvas canvas = (GroundCanvas) follow(midlet, open, "Start");
    running(canvas);
    // Opened from the canvas, About and Help return to it, and each running shows a cat thread
    // back in its loop.
    assertSame(canvas, follow(midlet, follow(midlet, canvas, "About"), "Return"));
    running(canvas);
    assertSame(canvas, follow(midlet, follow(midlet, canvas, "Help"), "OK"));
    running(canvas);
  }

  @Test
  public void returnPauseAndQuitStopTheCatsThread() throws InterruptedException {
    GroundCanvas canvas = start();
    Thread cat = running(canvas);
    // Return shows the opening form and ends the thread.
    assertSame(open, follow(midlet, canvas, "Return"));
    stopped(cat);

    assertSame(canvas, follow(midlet, open, "Start"));
    Thread again = running(canvas);
    // Start makes a new thread; the old one is not revived.
    assertNotSame(cat, again);
    // pauseApp alone stops it.
    midlet.pauseApp();
    stopped(again);

    // startApp shows the opening form again, and its Start resumes play on the same canvas.
    midlet.startApp();
    follow(midlet, shown(midlet, Form.class), "Start");
    Thread last = running(canvas);
    // Quit stops the thread and destroys the MIDlet.
    press(canvas, "Quit");
    stopped(last);
    assertNull(MIDletBridge.getMIDletContext(midlet));
  }

  @Test
  public void hidingAndShowingWithinOnePaceLeavesOneCatThread() throws InterruptedException {
    GroundCanvas canvas = start();
    Thread cat = running(canvas);
    // right after a tick is painted, so that the cat sleeps through the hide and the show
    int painted = screen.images.size();
    await("a tick painted", () -> screen.images.size() > painted);
    // Help and then OK, both within one pace.
    assertSame(canvas, follow(midlet, follow(midlet, canvas, "Help"), "OK"));
    // The show starts a new thread, and the old one, asleep through both, still ends.
    assertNotSame(cat, running(canvas));
    stopped(cat);
  }
}
