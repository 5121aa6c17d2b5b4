/*
 * Tests ScreenMate's geometry and ball rules directly on the cat of a GroundCanvas that is built
 * but never shown, setting the private ball fields by reflection. The cat's place is 16 less than
 * a target on each axis, so a target of 116 aims straight at a cat at 100. The cases cover the
 * eight turn directions, the edge handling of targets, the rectangle tests, the ball's 8 px
 * rolling steps with hiding off screen, and taps while a ball is out.
 */
package com.cyrelor.games.scat;

import static com.cyrelor.test.Emulator.get;
import static com.cyrelor.test.Emulator.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

import com.cyrelor.test.Emulator;

/**
 * The cat's rules, on a 240x300 canvas that is not shown, so that no thread moves the cat.
 */
public class ScreenMateTest {
  ScreenMate mate;

  @Before
  public void cat() {
    StrayCat midlet = Emulator.launch("StrayCat.jad", StrayCat.class);
    // Waiting for the opening form makes sure the MIDlet is up before the canvas is built.
    Emulator.shown(midlet, Form.class);
    mate = new GroundCanvas(Display.getDisplay(midlet)).mate;
  }

  /**
   * Sets the private ball state and place as if a tap had put the ball there.
   */
  void ball(int state, int x, int y) {
    set(mate, "ballState", state);
    set(mate, "ballX", x);
    set(mate, "ballY", y);
  }

  String ballAt() {
    return get(mate, "ballX") + "," + get(mate, "ballY");
  }

  @Test
  public void moveItTurnsTheCatToEachOfEightDirections() {
    // {right, down, direction} of each target from the cat
    int[][] targets = {
        {50, 0, mate.E}, {-50, 0, mate.W}, {0, -50, mate.N}, {0, 50, mate.S},
        {50, -50, mate.NE}, {-50, -50, mate.NW}, {-50, 50, mate.SW}, {50, 50, mate.SE},
        {10, -90, mate.N}, {-10, 90, mate.S}, {10, 90, mate.S}, {-10, -90, mate.N},
        {90, -5, mate.E}, {-90, 5, mate.W}, {90, 5, mate.E}, {-90, -5, mate.W}};
    // Steep or shallow targets, such as 10, -90 or 90, -5, count as straight N, S, E or W, not
    // diagonal.
    for (int[] t : targets) {
      mate.posX = 100;
      mate.posY = 100;
      mate.moveIt(116 + t[0], 116 + t[1]);
      String target = t[0] + "," + t[1];
      assertEquals(target, 100 + t[0], mate.clickX);
      assertEquals(target, 100 + t[1], mate.clickY);
      assertEquals(target, t[2], mate.curDir);
      // Each direction has two images, at (dir - 1) * 2 and the index after it.
      assertSame(target, mate.mateImgs[(t[2] - 1) * 2], mate.curImg1);
      assertSame(target, mate.mateImgs[(t[2] - 1) * 2 + 1], mate.curImg2);
    }
  }

  @Test
  public void moveItPushesTargetsNearTheRightOrBottomEdgeAndKeepsOthersOnScreen() {
    // A tap at 235, 295 gives 240 - 32 + 35 - 16 = 227 and 300 - 32 + 35 - 16 = 287.
    mate.moveIt(235, 295);
    assertEquals(240 - 32 + 35 - 16, mate.clickX);
    assertEquals(300 - 32 + 35 - 16, mate.clickY);
    // 5 - 16 = -11 is raised to 1.
    mate.moveIt(5, 5);
    assertEquals(1, mate.clickX);
    assertEquals(1, mate.clickY);
  }

  @Test
  public void pointsOnTheEdgeAreOutsideAndOnlyACornerInsideCollides() {
    // For the box at 10, 10 that is 20 wide and high, 15 and 29 are inside, while 10 and 30, on
    // its edges, are outside.
    assertTrue(mate.isContained(15, 15, 10, 10, 20, 20));
    assertTrue(mate.isContained(29, 29, 10, 10, 20, 20));
    assertFalse(mate.isContained(10, 15, 10, 10, 20, 20));
    assertFalse(mate.isContained(15, 30, 10, 10, 20, 20));
    // A collision needs a corner of the second box inside the first, so a box at 0, 0 of 40 by 40
    // covers the first but has no corner in it.
    assertTrue(mate.isCollide(10, 10, 20, 20, 25, 25, 10, 10));
    assertTrue(mate.isCollide(10, 10, 20, 20, 0, 25, 12, 10));
    assertTrue(mate.isCollide(10, 10, 20, 20, 25, 0, 10, 12));
    assertFalse(mate.isCollide(10, 10, 20, 20, 30, 30, 10, 10));
    assertFalse(mate.isCollide(10, 10, 20, 20, 0, 0, 40, 40));
  }

  @Test
  public void rollingBallStepsTheCatsWayAndHidesOffScreen() {
    // {direction, right, down} of each step
    int[][] steps = {
        {mate.E, 8, 0}, {mate.NE, 8, -8}, {mate.N, 0, -8}, {mate.NW, -8, -8},
        {mate.W, -8, 0}, {mate.SW, -8, 8}, {mate.S, 0, 8}, {mate.SE, 8, 8}};
    for (int[] s : steps) {
      // Each rolling step is 8 px in the cat's direction.
      ball(mate.BS_ROLL, 100, 100);
      mate.curDir = s[0];
      mate.moveBall();
      assertEquals("direction " + s[0], (100 + s[1]) + "," + (100 + s[2]), ballAt());
    }
    // A still ball stays where it is.
    ball(mate.BS_STILL, 100, 100);
    mate.moveBall();
    assertEquals("100,100", ballAt());

    mate.curDir = mate.E;
    ball(mate.BS_ROLL, 224, 100);
    // From 224, one step east keeps the ball rolling at 232; the next step, to 240, hides it.
    mate.moveBall();
    assertEquals(mate.BS_ROLL, get(mate, "ballState"));
    mate.moveBall();
    assertEquals(mate.BS_HIDE, get(mate, "ballState"));
    mate.curDir = mate.N;
    // Going north from y -1 hides it at once.
    ball(mate.BS_ROLL, 100, -1);
    mate.moveBall();
    assertEquals(mate.BS_HIDE, get(mate, "ballState"));
  }

  @Test
  public void tapKeepsANewBallOnScreenAndIsIgnoredWhileABallIsOut() {
    // A tap at 2, 298 puts a still ball at 0, 284, inside the 240x300 canvas.
    mate.pointerPressed(2, 298);
    assertEquals(mate.BS_STILL, get(mate, "ballState"));
    assertEquals("0,284", ballAt());
    int dir = mate.curDir;
    // While that ball is out, a tap elsewhere neither moves it nor turns the cat, and a tap on the
    // cat gives no touched pose.
    mate.pointerPressed(200, 20);
    mate.pointerPressed(mate.posX + 16, mate.posY + 16);
    assertEquals("0,284", ballAt());
    assertEquals(dir, mate.curDir);
    assertNotSame(mate.mateImgs[20], mate.curImg1);
  }
}
