/*
 * Checks the two-letter codes of cards, that a Deck deals fifty-two distinct cards in index order
 * and starts over after shuffle, and that MIDletUtils.getRandomInt gives every value 0 to 12 for a
 * bound of 13.
 */
package com.cyrelor.games.gambling.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.cyrelor.midlet.util.MIDletUtils;

/**
 * Cards, the deck they are dealt from and the random numbers that shuffle it.
 */
public class CardTest {
  @Test
  public void codesGiveTheSuitThenTheRank() {
    // A card made with no arguments is the ace of spades.
    assertEquals("SA", new Card().toString());
    assertEquals("HT", new Card(Card.HEART, 10).toString());
    assertEquals("C7", new Card(Card.CLUB, 7).toString());
    assertEquals("DJ", new Card(Card.DIAMOND, 11).toString());
    assertEquals("SQ", new Card(Card.SPADE, 12).toString());
    assertEquals("HK", new Card(Card.HEART, 13).toString());
    // With 4 as the suit, the code is the rank alone.
    assertEquals("2", new Card(4, 2).toString());
  }

  @Test
  public void deckHoldsFiftyTwoDistinctCardsDealtInOrder() {
    Deck deck = new Deck();
    Set<String> codes = new HashSet<>();
    for (int i = 0; i < 52; i++) {
      Card card = deck.nextCard();
      // nextCard follows index order, and the set of codes shows that no two cards are alike.
      assertSame(deck.getCard(i), card);
      codes.add(card.toString());
    }
    assertEquals(52, codes.size());
  }

  @Test
  public void shuffleRestartsTheDeal() {
    Deck deck = new Deck();
    for (int i = 0; i < 52; i++) {
      deck.nextCard();
    }
    // After the whole deck is dealt, shuffle starts the deal again from index 0.
    deck.shuffle();
    assertSame(deck.getCard(0), deck.nextCard());
    assertSame(deck.getCard(1), deck.nextCard());
    assertNotSame(deck.getCard(0), deck.getCard(1));
  }

  @Test
  public void randomIntStaysInItsRangeAndReachesAllOfIt() {
    Set<Integer> seen = new HashSet<>();
    // Over 2000 draws, missing one of 13 values is vanishingly unlikely, so a short set means a
    // value is never produced.
    for (int i = 0; i < 2000; i++) {
      int r = MIDletUtils.getRandomInt(13);
      assertTrue(r + " out of 0..12", r >= 0 && r < 13);
      seen.add(r);
    }
    assertEquals(13, seen.size());
  }
}
