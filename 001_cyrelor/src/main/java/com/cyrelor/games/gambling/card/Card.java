/*
 * Represents one playing card as a suit code and a rank from 1 to 13, and renders it as a two-part
 * text code.
 */
package com.cyrelor.games.gambling.card;

public class Card {
  /**
   * Suit codes 0 to 3; they also index the suit images in CardGraphics and match how Deck derives
   * a suit from a position.
   */
  public static final int SPADE = 0;
  public static final int HEART = 1;
  public static final int CLUB = 2;
  public static final int DIAMOND = 3;
  /**
   * A card built with no arguments is the ace of spades, so toString gives "SA".
   */
  private int number = 1;
  private int kind = SPADE;

  public Card() {
  }

  public Card(int aKind, int no) {
    kind = aKind;
    number = no;
  }

  public int getKind() {
    return kind;
  }

  public int getNumber() {
    return number;
  }

  public void setKind(int aKind) {
    kind = aKind;
  }

  public void setNumber(int no) {
    number = no;
  }

  /**
   * Builds a suit letter followed by a rank symbol: the ace, ten and face cards become letters,
   * e.g. HEART with 12 gives "HQ", and other ranks print as digits, e.g. CLUB with 7 gives "C7"; a
   * suit outside 0 to 3 adds no letter.
   */
  public String toString() {
    StringBuffer tempBuf = new StringBuffer();

    switch (kind) {
      case SPADE: {
        tempBuf.append("S");
        break;
      }
      case HEART: {
        tempBuf.append("H");
        break;
      }
      case CLUB: {
        tempBuf.append("C");
        break;
      }
      case DIAMOND: {
        tempBuf.append("D");
        break;
      }
    }
    switch (number) {
      case 1: {
        tempBuf.append("A");
        break;
      }
      case 10: {
        tempBuf.append("T");
        break;
      }
      case 11: {
        tempBuf.append("J");
        break;
      }
      case 12: {
        tempBuf.append("Q");
        break;
      }
      case 13: {
        tempBuf.append("K");
        break;
      }
      default: {
        tempBuf.append(String.valueOf(number));
      }
    }
    return tempBuf.toString();
  }
}
