/*
 * Canvas that hosts the cat sprite and draws it through an offscreen buffer. showNotify starts a
 * new thread running the mate. hideNotify clears idleThread and sets the mate's stop flag, so that
 * loop ends. pause also sets the stop flag, and destroy additionally cancels the timer. Taps reach
 * the mate only while the canvas is shown.
 */
package com.cyrelor.games.scat;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GroundCanvas extends Canvas {
  Display display;
  ScreenMate mate;
  int width;
  int height;
  boolean paused;
  boolean clearCanvas;
  private Image offImage;
  /**
   * After each sleep the mate thread compares this field with its own thread and exits when they
   * differ, so replacing or clearing it retires an older thread.
   */
  volatile Thread idleThread;

  boolean shown = false;
  boolean started = false;

  private Timer objTimer;

  public GroundCanvas(Display display) {
    this.display= display;
    width = getWidth();
    height = getHeight();
    paused = true;
    clearCanvas = true;

    objTimer = new Timer();
    mate = new ScreenMate(this);
  }
  public void clear() {
    clearCanvas = true;
  }
  void destroy() {
    mate.stopThread=true;
    objTimer.cancel();
  }
  public Display getDisplay() {
    return display;
  }
  protected void hideNotify() {   // canvas is hidden
    shown = false;
    mate.stopThread=true;
    started = false;
    idleThread = null;
  }
  boolean isPaused() {
    return paused;
  }
  public void paint(Graphics g) {
    // The buffer is created once, at the size read in the constructor.
    if (offImage==null) {
      offImage = Image.createImage(width, height);
    }
    Graphics og = offImage.getGraphics();
    // Copying the clip limits the white fill and the mate's drawing to the region being repainted.
    og.setClip(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    og.setColor(0xffffff);
    og.fillRect(0, 0, width, height);
    mate.paint(og);
    g.drawImage(offImage, 0, 0, Graphics.TOP|Graphics.LEFT);
    
  }
  void pause() {
    if (!paused) {
      paused = true;
    }
    // The stop flag is set even when already paused; the loop restarts only through showNotify.
    mate.stopThread=true;
  }
  public void pointerPressed(int x, int y) {
    // Taps at or below the canvas height are dropped.
    if (y>=getHeight())
      return;

    if (shown) {
      mate.pointerPressed(x, y);
    }
  }
  protected void showNotify() { // canvas is shown
    shown = true;
    mate.stopThread = false;
    // Each show starts a fresh thread, and an older one still sleeping will see that idleThread
    // has changed and stop.
    idleThread = new Thread(mate);
    idleThread.start();
  }
  void start() {
    started = true;
  }
}
