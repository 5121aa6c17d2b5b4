/*
 * Loads the card artwork from application resources and hands it out through static getters. Suit
 * and rank images are kept in arrays indexed by suit code and by rank minus one. The blank and
 * outline card backgrounds come in a 25x31 and a 40x50 size. Each getter first calls the matching
 * load method, so callers need no set-up call. A load method returns at once when its flag is set,
 * and the flag is set only after every image in its group has loaded.
 */
package com.cyrelor.games.gambling.card;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class CardGraphics {
  private static Image[] kindImage = new Image[4];
  private static Image[] numberImage = new Image[13];
  private static Image blank40x50Image = null;
  private static Image outline40x50Image = null;
  private static Image blank25x31Image = null;
  private static Image outline25x31Image = null;
  public static int SMALL_CARD_WIDTH = 25;
  public static int SMALL_CARD_HEIGHT = 31;
  public static int BIG_CARD_WIDTH = 40;
  public static int BIG_CARD_HEIGHT = 50;
  private static boolean titleImagesLoaded = false;
  private static boolean cardImagesLoaded = false;

  static {
    try {
      for (int i = 0; i < 4; i++) {
        kindImage[i] = Image.createImage("/images/cards/common/kind" + String.valueOf(i) + ".png");
      }
      for (int i = 0; i < 13; i++) {
        numberImage[i] = Image.createImage("/images/cards/common/number" + String.valueOf(i + 1) + ".png");
      }
    } catch (IOException err) {
      err.printStackTrace();
    }
  }

  public static Image getBlank25x31Image() {
    loadTitleImages();
    return blank25x31Image;
  }

  public static Image getBlank40x50Image() {
    loadTitleImages();
    return blank40x50Image;
  }

  public static Image getKindImage(int kind) {
    loadCardImages();
    return kindImage[kind];
  }

  public static Image getNumberImage(int no) {
    loadCardImages();
    // Ranks run from 1 to 13 while the array starts at 0, so rank 1 maps to "number1.png" in slot
    // 0.
    return numberImage[no -  1];
  }

  public static Image getOutline25x31Image() {
    loadTitleImages();
    return outline25x31Image;
  }

  public static Image getOutline40x50Image() {
    loadTitleImages();
    return outline40x50Image;
  }

  /**
   * Any IOException is printed and the flag stays false, so the next getter call tries the whole
   * group again.
   */
  public static void loadCardImages() {
    if (cardImagesLoaded) {
      return;
    }
    try {
      for (int i = 0; i < 4; i++) {
        kindImage[i] = Image.createImage("/images/cards/common/kind" + String.valueOf(i) + ".png");
      }
      for (int i = 0; i < 13; i++) {
        numberImage[i] = Image.createImage("/images/cards/common/number" + String.valueOf(i + 1) + ".png");
      }
      cardImagesLoaded = true;
    } catch (IOException err) {
      err.printStackTrace();
    }
  }

  public static void loadTitleImages() {
    if (titleImagesLoaded) {
      return;
    }
    try {
      blank25x31Image = Image.createImage("/images/cards/25x31/blank25x31.png");
      outline25x31Image = Image.createImage("/images/cards/25x31/outline25x31.png");

      blank40x50Image = Image.createImage("/images/cards/40x50/blank40x50.png");
      outline40x50Image = Image.createImage("/images/cards/40x50/outline40x50.png");

      titleImagesLoaded = true;
    } catch (IOException err) {
      err.printStackTrace();
    }
  }

}
