/*
 * Holds the state of a higher-or-lower card game and sends it to observers as one BigSmallCardData
 * object after each change. newGame takes the stake, shuffles and deals. nextCard then judges each
 * guess against the card before it, and adds the hand's points to the score when the hand ends.
 * The help, about and return methods only switch the shown state. Scores come from a
 * GamblingRecord at construction, and saveScore writes them back.
 */
package com.cyrelor.games.gambling.bigsmallcard;

import com.cyrelor.games.gambling.card.Card;
import com.cyrelor.games.gambling.card.Deck;
import com.cyrelor.games.gambling.rms.GamblingRecord;
import com.cyrelor.games.util.GameModel;

import javax.microedition.rms.RecordListener;
import javax.microedition.rms.RecordStore;

public class BigSmallCardModel extends GameModel implements RecordListener {
  /**
   * Result codes returned by checkResult. BET_POINT is the stake taken from the score at the start
   * of each hand.
   */
  private static int CORRECT = 0;
  private static int WRONG = 1;
  private static int BET_POINT = 200;
  Deck deck = new Deck();
  BigSmallCardData hcData = new BigSmallCardData();
  GamblingRecord gameRecord = null;
  /**
   * State to restore when help closes: 1 for the title screen or 2 for the game screen, as set by
   * mainReturnPressed and startGame.
   */
  int previousState = 1;
  // flag to indicate if an error occurred, or errorCode to store it.
  boolean hasError = false;
  int errorCode = -1;

  public BigSmallCardModel() {
    gameRecord = new GamblingRecord();
    loadScore();
  }

  public void aboutPressed() {
    hcData.setState(4);
    setChanged(); notifyObservers(hcData);
  }

  /**
   * nextCard passes the card already shown as pCardNo and the newly revealed card as cCardNo, so
   * UP wins when the new card is at least as high. An equal card counts as correct for either
   * direction, e.g. a 7 followed by a 7 wins for both UP and DOWN.
   */
  int checkResult(int pCardNo, int cCardNo, int direction) {
    if (direction==BigSmallCardData.UP && cCardNo>=pCardNo) return CORRECT;
    else if (direction==BigSmallCardData.DOWN && cCardNo<=pCardNo) return CORRECT;
    else return WRONG;
  }

  public void clearError() {
    hasError = false;
  }

  public int getLastErrorCode() {
    return errorCode;
  }

  /**
   * Pays for reaching card cardNo, counting cardNo-1 correct guesses. At 4, 8 and 12 correct
   * guesses the fixed row bonuses replace the plain rate, so card 5 pays 140 rather than 40, while
   * card 3 pays 20.
   */
  public int getWinPoint(int cardNo) {
    int correctCardNo = cardNo - 1;
    if (correctCardNo==4) return 140;
    if (correctCardNo==8) return 280;
    if (correctCardNo==12) return 520;
    return correctCardNo * 10;
  }

  public boolean gotError() {
    return  hasError;
  }

  public void helpPressed() {
    hcData.setState(3);
    setChanged(); notifyObservers(hcData);
  }

  public void helpReturnPressed() {
    hcData.setState(previousState);
    setChanged(); notifyObservers(hcData);
  }

  public boolean isFinish() {
    return hcData.isFinish();
  }

  public boolean isNewCreate() {
    return gameRecord.isNewCreate();
  }

  private void loadScore() {
    hcData.setTopScore(gameRecord.getTopScore());
    hcData.setScore(gameRecord.getScore());
  }

  public void mainReturnPressed() {
    previousState = 1;
    hcData.setState(1);
    setChanged(); notifyObservers(hcData);
  }

  /**
   * The first notification goes out with the shuffling flag set and no cards, so the view can show
   * the shuffle before the deck is dealt.
   */
  public void newGame() {
    hcData.clearStart();
    hcData.setShuffling();
    for (int n=1; n<=BigSmallCardData.MAX_CARD_NO; n++) {
      hcData.setCard(n, null);
    }
    hcData.setCurrentCardNo(1);
    setChanged(); notifyObservers(hcData);
    deck.shuffle();
    hcData.clearShuffling();
    for (int n=1; n<=BigSmallCardData.MAX_CARD_NO; n++) {
      hcData.setCard(n, deck.nextCard());
    }
    // Card 1 is face up and card 2 is the first to guess. The stake is taken now, whatever the
    // hand's outcome, so a score of 1000 drops to 800.
    hcData.setCurrentCardNo(2);
    hcData.setCurrentPoint(0);
    hcData.setScore(hcData.getScore()-BET_POINT);
    hcData.clearFinish();
    setChanged(); notifyObservers(hcData);
  }

  public void nextCard(int direction) {
    // cannot play if it is finished
    if (hcData.isFinish()) return;
    int currentCardNo = hcData.getCurrentCardNo();
    int currentArrowNo = currentCardNo - 1;
    Card cCard = hcData.getCard(currentArrowNo);
    Card pCard = hcData.getCard(currentCardNo);
    if (checkResult(cCard.getNumber(), pCard.getNumber(), direction)==CORRECT) {
      int pointReceived = getWinPoint(currentCardNo);
      hcData.setLastWinPoint(pointReceived);
      hcData.setCurrentPoint(hcData.getCurrentPoint()+pointReceived);
      // No more after this?  All cards are correct.
      if (currentCardNo==BigSmallCardData.MAX_CARD_NO) {
        hcData.setWin();
        hcData.setScore(hcData.getScore()+hcData.getCurrentPoint());
        // see if the termination score is best.
        if (hcData.getScore()>hcData.getTopScore()) {
          // best score so far.
          hcData.setTopScore(hcData.getScore());
        }
        hcData.setFinish();
        setChanged(); notifyObservers(hcData);
      } else {
        currentCardNo++;
        hcData.setCurrentCardNo(currentCardNo);
        setChanged(); notifyObservers(hcData);
      }
      // check if termination score is better.
      if (hcData.getScore()>hcData.getTopScore()) {
        // best score so far.
        hcData.setTopScore(hcData.getScore());
      }
    } else {
      // A wrong guess still keeps the points already won in this hand.
      hcData.setLose();
      hcData.setScore(hcData.getScore()+hcData.getCurrentPoint());
      // see if the termination score is best.
      if (hcData.getScore()>hcData.getTopScore()) {
        // best score so far.
        hcData.setTopScore(hcData.getScore());
      }
      hcData.setFinish();
      setChanged(); notifyObservers(hcData);
    }
  }

  public void recordAdded(RecordStore recordStore, int i) {
  }

  public void recordChanged(RecordStore recordStore, int i) {
  }

  public void recordDeleted(RecordStore recordStore, int i) {
  }

  public void reset() {
    gameRecord.reset();
    hcData.setScore(gameRecord.getScore());
    hcData.setTopScore(gameRecord.getTopScore());
  }

  public void saveScore() {
    gameRecord.updateRecord(hcData.getTopScore(), hcData.getScore());
  }

  public void setLastErrorCode(int code) {
    errorCode = code;
    hasError = true;
  }

  /**
   * Clears the table and sets the finish flag, so nextCard ignores guesses until newGame deals.
   * The start flag is set only when the record was newly created.
   */
  public void startGame() {
    previousState = 2;
    hcData.setState(2);
    for (int n=1; n<=BigSmallCardData.MAX_CARD_NO; n++) {
      hcData.setCard(n, null);
    }
    hcData.setCurrentCardNo(1);
    if (gameRecord.isNewCreate()) {
      hcData.setStart();
    } else {
      hcData.clearStart();
    }
    hcData.setFinish();
    setChanged(); notifyObservers(hcData);
  }
}
