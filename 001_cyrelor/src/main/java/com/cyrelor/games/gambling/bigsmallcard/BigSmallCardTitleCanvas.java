package com.cyrelor.games.gambling.bigsmallcard;

import com.cyrelor.games.gambling.card.CardGraphics;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BigSmallCardTitleCanvas extends Canvas {
  int width;
  int height;
  /**
   * Flag i matches letter i of the title and the card drawn at getCardX(i), getCardY(i).
   */
  boolean[] flags = new boolean[12];
  ChangeFlagTask[] tasks = new ChangeFlagTask[12];
  boolean paintBlank = true;
  Timer timer = null;
  int currentFlagNo = 0;
  private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
  private Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  private Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
  Image offImage = null;
  private static Image ixiTainmentImage = null;

  static {
    try {
      ixiTainmentImage = Image.createImage("/images/icons/ixitainment.png");
    } catch (IOException err) {
      err.printStackTrace();
    }
  }

  public BigSmallCardTitleCanvas() {
    width = getWidth();
    height = getHeight();
    timer = new Timer();
  }

  void clearGraphics(Graphics g) {
    g.setColor(0xFFFFFF);
    g.fillRect(0,0,width+1, height+1);
  }

  // This is for hiding and showing the different cards in the title screen.
  public int getCardX(int i) {
    // Same layout as paint: indexes 0-2 are the top row, 3-7 the middle and 8-11 the bottom, 26
    // pixels apart. For example, i=5 gives x=68+2*26=120 and y=65.
    if (i<3) {
      return 94 + i*26;
    } else if (i<8) {
      return 68 + (i-3)*26;
    } else {
      return 81 + (i-8)*26;
    }
  }
  public int getCardY(int i) {
    if (i<3) {
      return 30;
    } else if (i<8) {
      return 65;
    } else {
      return 100;
    }
  }

  /**
   * Cancels the pending flips and the timer, and forgets the flips, so that one already running
   * does no more. A cancelled Timer can't be reused, so showNotify creates a new one.
   */
  protected synchronized void hideNotify() {
    for (int i=0; i<12; i++) {
      if (tasks[i]!=null) {
        tasks[i].cancel();
        tasks[i] = null;
      }
    }
    timer.cancel();
  }

  protected void paint(Graphics g) {
    // The off-screen image is made once, at the canvas size. Each frame is composed on it and then
    // copied to the screen in a single draw.
    if (offImage==null) {
      offImage = Image.createImage(getWidth(), getHeight());
    }
    Graphics og = offImage.getGraphics();
    clearGraphics(og);
    og.setColor(0x000000);

    int y, x;
    x = getWidth()/2;
    y = 0;
    og.setFont(smallFont);
    og.drawString("Big Small Card v1.0-XA", 0, y, Graphics.LEFT|Graphics.TOP);
    if (!flags[11]) {
      og.drawImage(ixiTainmentImage, 120, y+140, Graphics.HCENTER|Graphics.TOP);
      og.setFont(smallFont);
      og.drawString("(c) 2001 Sample Studio Inc.", x, y+190, Graphics.HCENTER|Graphics.BASELINE);
      og.setFont(smallFont);
      og.drawString("All rights reserved.", x, y+220, Graphics.HCENTER|Graphics.BASELINE);
      // With the last card showing its letter, every flag is cleared so all letters stay drawn.
      for (int i=0; i<12; i++) flags[i] = false;
    }

    String title = "BIGSMALLCARD";
    Image flip = null;
    Image flop = CardGraphics.getBlank25x31Image();
    Image outline = CardGraphics.getOutline25x31Image();
    for (int i=0; i<3; i++) {
      if (flags[i]) flip = flop; else flip = outline;
      og.drawImage(flip, 94+i*26, y+30, Graphics.HCENTER|Graphics.TOP);
      if (!flags[i])
        og.drawString(title.substring(i,i+1), 94+i*26, y+37, Graphics.HCENTER|Graphics.TOP);
    }
    for (int i=0; i<5; i++) {
      if (flags[i+3]) flip = flop; else flip = outline;
      og.drawImage(flip, 68+i*26, y+65, Graphics.HCENTER|Graphics.TOP);
      if (!flags[i+3])
        og.drawString(title.substring(i+3, i+4), 68+i*26, y+72, Graphics.HCENTER|Graphics.TOP);
    }
    for (int i=0; i<4; i++) {
      if (flags[i+8]) flip = flop; else flip = outline;
      og.drawImage(flip, 81+i*26, y+100, Graphics.HCENTER|Graphics.TOP);
      if (!flags[i+8])
        og.drawString(title.substring(i+8, i+9), 81+i*26, y+107, Graphics.HCENTER|Graphics.TOP);
    }
    g.drawImage(offImage, 0, 0, Graphics.LEFT|Graphics.TOP);
  }

  /**
   * Shows the letters of every card up to currentFlagNo, then advances. After the twelfth card it
   * clears all flags and schedules nothing more, which ends the animation.
   */
  public void showFront() {
    for (int i=0; i<=currentFlagNo; i++)
      flags[i] = false;
    repaint();
    currentFlagNo++;
    if (currentFlagNo>=12) {
      for (int i=0; i<12; i++) {
        flags[i] = false;
      }
      return;
    }
    tasks[currentFlagNo] = new ChangeFlagTask(this);
    // Called from ChangeFlagTask.run while it holds the canvas lock, so this update cannot
    // interleave with hideNotify or showNotify.
    timer.schedule(tasks[currentFlagNo],1000);
  }

  /**
   * Starts from the first card with all cards blank, on a new Timer because hideNotify may have
   * cancelled the old one.
   */
  protected synchronized void showNotify() {
    timer.cancel();
    timer = new Timer();
    for (int i=0; i<12; i++) {
      flags[i] = true;
    }
    currentFlagNo = 0;
    tasks[0] = new ChangeFlagTask(this);
    timer.schedule(tasks[0],3000);
  }

  /**
   * Each task performs at most one flip for its canvas. Keeping it in the tasks array lets
   * hideNotify cancel it and lets run check that it is still current.
   */
  public static class ChangeFlagTask extends TimerTask {
    private final BigSmallCardTitleCanvas titleCanvas;

    public ChangeFlagTask(BigSmallCardTitleCanvas titleCanvas) {
      this.titleCanvas = titleCanvas;
    }

    public void run() {
      // Only the canvas's current flip goes on, not one that hideNotify has forgotten.
      synchronized (titleCanvas) {
        if (titleCanvas.tasks[titleCanvas.currentFlagNo] == this)
          titleCanvas.showFront();
      }
    }
  }
}
