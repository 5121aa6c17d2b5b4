package com.cyrelor.test;

import java.awt.Graphics2D;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * An off-screen image, put in place of a canvas's double buffer, that notes each string and image
 * drawn on it, so that a test reads what the screen shows.
 */
public class Screen extends J2SEMutableImage {
  public final Vector<String> texts = new Vector<>();
  public final Vector<Image> images = new Vector<>();
  /** "x,y" of each image drawn, in the order of images. */
  public final Vector<String> places = new Vector<>();

  public Screen() {
    super(240, 300);
  }

  public void clear() {
    texts.clear();
    images.clear();
    places.clear();
  }

  public Graphics getGraphics() {
    return new J2SEDisplayGraphics((Graphics2D) getImage().getGraphics(), this) {
      public void drawString(String s, int x, int y, int anchor) {
        texts.add(s);
        super.drawString(s, x, y, anchor);
      }

      public void drawImage(Image img, int x, int y, int anchor) {
        images.add(img);
        places.add(x + "," + y);
        super.drawImage(img, x, y, anchor);
      }
    };
  }
}
