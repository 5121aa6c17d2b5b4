/*
 * Runs an SCObject from each of two packages as a TimerTask every 60 ms over a shown Stage canvas,
 * with four ball frames. tick sets the sprite's place, schedules it and checks that ticks move and
 * repaint but draw nothing until show. It then checks that every drawn frame is at the set place
 * and that frames advance one at a time, going from 3 back to 0.
 */
package com.cyrelor.games.scat;

import static com.cyrelor.test.Emulator.await;
import static com.cyrelor.test.Emulator.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import com.cyrelor.test.Emulator;
import com.cyrelor.test.Screen;

/**
 * Both SCObject classes, each run as a TimerTask on a java.util.Timer over a shown canvas, with
 * the ball frames the suite ships.
 */
public class SCObjectTest {
  /**
   * Counted by the anonymous subclasses on the timer's thread and read by the test thread, hence
   * volatile.
   */
  static volatile int moves;

  /** A canvas whose every paint counts and paints the sprite onto the test's screen. */
  static class Stage extends Canvas {
    final Screen screen = new Screen();
    /**
     * Set in each tick run, so the same stage serves both sprites.
     */
    Consumer<Graphics> sprite;
    volatile int paints;

    protected void paint(Graphics g) {
      // Paints with no sprite set are not counted.
      if (sprite != null) {
        paints++;
        sprite.accept(screen.getGraphics());
      }
    }
  }

  @Test
  public void eachTickAdvancesAFrameMovesAndRepaintsAndShownItDrawsAtItsPlace() {
    StrayCat midlet = Emulator.launch("StrayCat.jad", StrayCat.class);
    Stage stage = new Stage();
    Display.getDisplay(midlet).setCurrent(stage);
    Emulator.shown(midlet, Stage.class);

    SCObject sprite = new SCObject(stage, "/res/ball", 4) {
      public void move() {
        moves++;
      }
    };
    tick(stage, sprite, sprite::setPos, sprite::show, sprite::paint);
    com.cyrelor.com.games.scat.SCObject other =
        new com.cyrelor.com.games.scat.SCObject(stage, "/res/ball", 4) {
          public void move() {
            moves++;
          }
        };
    tick(stage, other, other::setPos, other::show, other::paint);
  }

  static void tick(Stage stage, TimerTask sprite, BiConsumer<Integer, Integer> setPos,
      Runnable show, Consumer<Graphics> paint) {
    // The frames are the sprite's private anim array, read so that drawn images can be matched to
    // frame numbers.
    List<Object> frames = Arrays.asList((Object[]) get(sprite, "anim"));
    stage.sprite = paint;
    stage.screen.clear();
    moves = 0;
    setPos.accept(30, 40);
    Timer timer = new Timer();
    timer.schedule(sprite, 0, 60);
    await("ticks before show", () -> stage.paints >= 3 && moves >= 3);
    // Ticks before show draw no image.
    assertTrue(stage.screen.images.isEmpty());
    show.run();
    await("frames drawn", () -> stage.screen.images.size() >= 6);
    timer.cancel();
    assertTrue(moves >= 6);
    // Among six or more drawn images, all four frames appear.
    assertEquals(4, new HashSet<>(stage.screen.images).size());
    int last = -1;
    for (int i = 0; i < stage.screen.places.size(); i++) {
      assertEquals("30,40", stage.screen.places.get(i));
      int frame = frames.indexOf(stage.screen.images.get(i));
      // Two paints can fall within one tick and repeat a frame, so each frame is the previous one
      // or the one after it, with 3 going to 0.
      assertTrue(frame >= 0 && (last < 0 || frame == last || frame == (last + 1) % 4));
      last = frame;
    }
    // Reset so the second sprite's wait counts its own paints.
    stage.paints = 0;
  }
}
