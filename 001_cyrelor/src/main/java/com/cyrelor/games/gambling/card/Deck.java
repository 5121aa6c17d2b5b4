/*
 * Holds one 52-card deck, shuffles it with random pair swaps and deals cards from the front in
 * order.
 */
package com.cyrelor.games.gambling.card;

import com.cyrelor.midlet.util.MIDletUtils;

public class Deck {
  private Card[] cards = new Card[52];
  private int count = 0;
  private int totalSwapNo = 100;

  public Deck() {
    for (int i = 0; i < 52; i++) {
      // Position i gives suit i / 13 and rank i % 13 + 1, e.g. i = 14 gives HEART with rank 2.
      cards[i] = new Card(i / 13, i % 13 + 1);
    }
    shuffle();
  }

  public Card getCard(int no) {
    return cards[no];
  }

  /**
   * Each call moves one card further; after 52 deals without a shuffle the next call throws
   * ArrayIndexOutOfBoundsException.
   */
  public Card nextCard() {
    return cards[count++];
  }

  private int rndCardNo() {
    return MIDletUtils.getRandomInt(52);
  }

  /**
   * Resets dealing to the top, then swaps 100 random pairs; a pair that draws the same position
   * twice leaves the deck unchanged.
   */
  public void shuffle() {
    count = 0;

    for (int i = 0; i < totalSwapNo; i++) {
      swapCards(rndCardNo(), rndCardNo());
    }
  }

  private void swapCards(int first, int second) {
    Card tempCard = getCard(first);

    cards[first] = cards[second];
    cards[second] = tempCard;
  }
}
