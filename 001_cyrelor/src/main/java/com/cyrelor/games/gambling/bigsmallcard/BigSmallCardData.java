/*
 * Mutable game state that the main canvas receives in update and reads while painting. It holds
 * the up to 13 cards of a hand, the card number reached, the current points, the score, the top
 * score, and flags for finished, shuffling and start.
 */
package com.cyrelor.games.gambling.bigsmallcard;

import com.cyrelor.games.gambling.card.Card;

public class BigSmallCardData {
	/**
	 * LOSE and WIN are the values of result, and DOWN and UP are the guess directions. MAX_CARD_NO
	 * sizes the card array and bounds the 1-based card numbers.
	 */
	public static int LOSE = 0;
	public static int WIN = 1;
	public static int DOWN = 0;
	public static int UP = 1;
	public static int MAX_CARD_NO = 13;
	
    Card[] cards            = new Card[MAX_CARD_NO];
    int    currentCardNo    = 0;
    int    currentPoint     = 0;
    /**
     * A fresh object starts with 2000 points and a top score of 2000, with finished and start set,
     * so the canvas first shows the "New Hand" button.
     */
    int    score            = 2000;
    boolean finished        = true;
    int     result          = LOSE;
    int     state           = 1;
    int     lastWinPoint    = 0;
    int     topScore        = 2000;
    boolean shuffling       = false;
    boolean start           = true;

	public BigSmallCardData() {
		
	}
	
    public void clearFinish() {
        finished = false;
    }

    public void clearShuffling() {
        shuffling = false;
    }

    public void clearStart() {
        start = false;
    }

    /**
     * Card numbers are 1-based: i from 1 to 13 maps to cards[0] through cards[12], and any other i
     * returns null.
     */
    public Card getCard(int i) {
        if ( i < 1 || i > MAX_CARD_NO )
        	return null;
        return cards[i-1];
    }

    public int getCurrentCardNo() {
        return currentCardNo;
    }

    public int getCurrentPoint() {
        return currentPoint;
    }

    public int getLastWinPoint() {
        return lastWinPoint;
    }

    public int getScore() {
        return score;
    }

    public int getState() {
        return state;
    }

    public int getTopScore() {
        return topScore;
    }

    public boolean isFinish() {
        return finished;
    }

    /**
     * Only result == WIN counts as a win, and result starts as LOSE.
     */
    public boolean isPlayerWin() {
        if (result == WIN) 
      	  return true;
        return false;
    }

    public boolean isShuffling() {
        return shuffling;
    }

    public boolean isStart() {
        return start;
    }

    public void setCard(int i, Card aCard) {
        // Out-of-range numbers are ignored without error, so setCard(0, c) or setCard(14, c)
        // changes nothing.
        if ( i < 1 || i > MAX_CARD_NO )
  		  return;
        cards[i-1] = aCard;
    }

    public void setCurrentCardNo(int no) {
        currentCardNo = no;
    }

    public void setCurrentPoint(int point) {
        currentPoint = point;
    }

    public void setFinish() {
        finished = true;
    }

    public void setLastWinPoint(int point) {
        lastWinPoint = point;
    }

    public void setLose() {
        result = LOSE;
    }

    public void setScore(int point) {
        score = point;
    }

    public void setShuffling() {
        shuffling = true;
    }

    public void setStart() {
        start = true;
    }

    public void setState(int s) {
        state = s;
    }

    public void setTopScore(int top) {
        topScore = top;
    }

    public void setWin() {
        result = WIN;
    }
    
}
