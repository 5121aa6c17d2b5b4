package com.cyrelor.test;

import java.awt.Graphics2D;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * An off-screen image, put in place of a canvas's double buffer, that notes each string (but those
 * in the white of the background) and each image drawn on it, so that a test reads what the screen
 * shows.
 */
public class Screen extends J2SEMutableImage {
  public final Vector<String> texts = new Vector<>();
  public final Vector<Image> images = new Vector<>();
  /** "x,y" of each image drawn, in the order of images. */
  public final Vector<String> places = new Vector<>();

  public Screen() {
    super(240, 300);
  }

  /**
   * Puts this screen in place of the canvas's double buffer, its field offImage, and again until a
   * paint has drawn on it: a first paint under way may still put a buffer of its own there.
   */
  public void drawnOnBy(Canvas canvas) {
    Emulator.await("the canvas drawing on the test's screen", () -> {
      Emulator.set(canvas, "offImage", this);
      canvas.repaint();
      // The wait ends only once an image has been drawn; a paint that draws only strings never
      // ends it.
      return !images.isEmpty();
    });
  }

  /**
   * All three lists are emptied together so that images and places stay in step.
   */
  public void clear() {
    texts.clear();
    images.clear();
    places.clear();
  }

  public Graphics getGraphics() {
    Graphics2D g = (Graphics2D) getImage().getGraphics();
    // Each new Graphics starts with a clip over the whole image, so no clip carries over from an
    // earlier one.
    g.setClip(0, 0, getWidth(), getHeight());
    return new J2SEDisplayGraphics(g, this) {
      public void drawString(String s, int x, int y, int anchor) {
        if (getColor() != 0xffffff) {
          texts.add(s);
        }
        super.drawString(s, x, y, anchor);
      }

      public void drawImage(Image img, int x, int y, int anchor) {
        images.add(img);
        // Added with each image, so places.get(i) is where images.get(i) was drawn, such as
        // "10,20".
        places.add(x + "," + y);
        super.drawImage(img, x, y, anchor);
      }
    };
  }
}
