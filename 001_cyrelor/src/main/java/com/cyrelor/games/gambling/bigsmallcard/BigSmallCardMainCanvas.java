/*
 * Draws the main game screen and turns touches on its on-screen buttons into controller calls.
 * Each update stores the latest data object and forces an immediate repaint. paint redraws
 * everything into an off-screen image and copies it to the screen in one step. The layout is fixed
 * in pixels: a title strip at the top, a card area on the left in three rows, a right column with
 * top score, score and result panels, and a button strip below y = 175 whose buttons depend on
 * whether the hand is finished.
 */
package com.cyrelor.games.gambling.bigsmallcard;

import com.cyrelor.games.gambling.card.Card;
import com.cyrelor.games.gambling.card.CardGraphics;
import com.cyrelor.games.util.GameModel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BigSmallCardMainCanvas extends Canvas {

	   private Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_SMALL);
	   private Font bigFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_MEDIUM);

		
	  private static final int TITLE_Y_OFFSET         = 0;
	  private static final int TITLE_X_OFFSET         = 3;
	  private static final int CARDSCREEN_X_OFFSET    = 4;
	  private static final int CARDSCREEN_Y_OFFSET    = 28;
	  /**
	   * Each card slot advances CARD_WIDTH + CARD_SPACE_PIXEL = 27 pixels, so the five slots of a
	   * row start at x = 4, 31, 58, 85 and 112.
	   */
	  private static final int CARD_SPACE_PIXEL       = 7;
	  private static final int CARD_WIDTH             = 20;
	  private static final int CARD_HEIGHT            = 31;
	  private static final int TOP_SCORE_TITLE_Y_OFFSET = 26;
	  /**
	   * In the right-column panels, titles are left-anchored at x = 143, just right of the divider
	   * at x = 141, and values are right-anchored at the screen's right edge. Each panel is 50
	   * pixels tall.
	   */
	  private static final int TOP_SCORE_TITLE_X_OFFSET = 143;
	  private static final int TOP_SCORE_TITLE_ANCHOR = Graphics.LEFT | Graphics.TOP;
	  private static final int TOP_SCORE_Y_OFFSET     = 51;
	  private static final int TOP_SCORE_ANCHOR = Graphics.RIGHT | Graphics.TOP;
	  private static final int SCORE_TITLE_Y_OFFSET   = 76;
	  private static final int SCORE_TITLE_X_OFFSET   = 143;
	  private static final int SCORE_TITLE_ANCHOR     = Graphics.LEFT | Graphics.TOP;
	  private static final int SCORE_Y_OFFSET         = 101;
	  private static final int SCORE_ANCHOR = Graphics.RIGHT | Graphics.TOP;
	  private static final int RESULT_STRING_TITLE_Y_OFFSET = 126;
	  private static final int RESULT_STRING_TITLE_X_OFFSET = 143;
	  private static final int RESULT_STRING_TITLE_ANCHOR = Graphics.LEFT | Graphics.TOP;
	  private static final int RESULT_STRING_Y_OFFSET = 151;
	  private static final int RESULT_STRING_X_OFFSET = 143;
	  private static final int RESULT_STRING_ANCHOR = Graphics.LEFT | Graphics.TOP;
	  /**
	   * The Next button spans x 40 to 200, while BIG (20 to 110) and SMALL (130 to 220) share its
	   * y range of 181 to 231. Only one of the two layouts is drawn and hit-tested at a time,
	   * chosen by isFinish.
	   */
	  private static final int NEXT_RECT_X     = 40;
	  private static final int NEXT_RECT_Y     = 181;
	  private static final int NEXT_RECT_WIDTH  = 160;
	  private static final int NEXT_RECT_HEIGHT = 50;
	  private static final int BIG_RECT_X     = 20;
	  private static final int BIG_RECT_Y     = 181;
	  private static final int BIG_RECT_WIDTH  = 90;
	  private static final int BIG_RECT_HEIGHT = 50;
	  private static final int SMALL_RECT_X      = 130;
	  private static final int SMALL_RECT_Y      = 181;
	  private static final int SMALL_RECT_WIDTH  = 90;
	  private static final int SMALL_RECT_HEIGHT = 50;
	  

	    /**
	     * Captured once in the constructor. clearGraphics uses these values, while the other
	     * drawing code calls getWidth and getHeight each time.
	     */
	    int width;
	    int height;

	    BigSmallCardData  hcData      = null;
	    BigSmallCardController hcControl    = null;  

	    /**
	     * Allocated on the first paint at the canvas size and reused on every later paint.
	     */
	    Image offImage   = null;
	    
    public BigSmallCardMainCanvas( BigSmallCardController c ) {
    	// Card images are loaded here, before any paint can need them.
    	CardGraphics.loadCardImages();
    	hcControl = c;
        width  = getWidth();
        height = getHeight();
    }

    void clearGraphics(Graphics g) {
     	g.setColor(255, 255, 255);
    	// The fill reaches one pixel past the cached size, so the off-screen image is white before
    	// anything is drawn on it.
    	g.fillRect(0, 0, width + 1, height + 1);
    }

    private void drawBackGround(Graphics g) {
    	int oldColor = g.getColor();
    	g.setColor(0, 0, 0);
    	// The line at y = 25 sits under the title. The line at x = 141 runs from y 25 to 175 and
    	// separates the cards from the right column. The lines at y = 75 and 125 split that column
    	// into three panels. The line at y = 175 tops the button strip, and the last line closes
    	// the bottom edge.
    	g.drawLine(0, 25, getWidth(), 25);
    	g.drawLine(141, 25, 141, 175);
    	g.drawLine(141, 75, getWidth(), 75);
    	g.drawLine(141, 125, getWidth(), 125);
    	g.drawLine(0, 175, getWidth(), 175);
    	g.drawLine(0, getHeight()-1, getWidth(), getHeight()-1);
    	g.setColor(oldColor);
    }
    
    private void drawButtonScreen(Graphics g) {
        if ( this.hcData == null )
          return;

        int oldColor = g.getColor();
        Font oldFont = g.getFont();

        g.setFont(this.smallFont);

        // Button text is centred horizontally on its button, with the baseline 10 pixels below the
        // middle; for Next that is x 120, y 216.
        if (hcData.isFinish()) {
           g.setColor(0, 0, 0);
           g.drawRect(NEXT_RECT_X, NEXT_RECT_Y, NEXT_RECT_WIDTH, NEXT_RECT_HEIGHT);
           if ( hcData.isStart() )
             g.drawString("New Hand", NEXT_RECT_X + (NEXT_RECT_WIDTH / 2), NEXT_RECT_Y + (NEXT_RECT_HEIGHT / 2) + 10, Graphics.BASELINE | Graphics.HCENTER);
           else
             g.drawString("Next Hand", NEXT_RECT_X + (NEXT_RECT_WIDTH / 2), NEXT_RECT_Y + (NEXT_RECT_HEIGHT / 2) + 10, Graphics.BASELINE | Graphics.HCENTER);
        }
        else {
           g.setColor(0, 0, 0);
           g.drawRect(BIG_RECT_X, BIG_RECT_Y, BIG_RECT_WIDTH, BIG_RECT_HEIGHT);
           g.drawString("BIG", BIG_RECT_X + (BIG_RECT_WIDTH / 2), BIG_RECT_Y + (BIG_RECT_HEIGHT / 2) + 10, Graphics.BASELINE | Graphics.HCENTER);
           g.drawRect(SMALL_RECT_X, SMALL_RECT_Y, SMALL_RECT_WIDTH, SMALL_RECT_HEIGHT);
           g.drawString("SMALL", SMALL_RECT_X + (SMALL_RECT_WIDTH / 2), SMALL_RECT_Y + (SMALL_RECT_HEIGHT / 2) + 10, Graphics.BASELINE | Graphics.HCENTER);
        }

        g.setColor(oldColor);
        g.setFont(oldFont);
    }
 
    private void drawCard(Graphics g, int i, Card aCard) {
        // A null card gives a blank slot, used both for cards not yet dealt and for the hidden
        // current card.
        if ( aCard == null ) {
      	   g.drawImage(CardGraphics.getBlank25x31Image(), getCardXLoc(i), getCardYLoc(i), Graphics.TOP | Graphics.LEFT);
      	   return;
        }
      	g.drawImage(CardGraphics.getOutline25x31Image(), getCardXLoc(i), getCardYLoc(i), Graphics.TOP | Graphics.LEFT);
      	// On a dealt card the kind image sits at offset (5, 14) and the number image at (2, 2)
      	// inside the outline.
      	g.drawImage(CardGraphics.getKindImage(aCard.getKind()), getCardXLoc(i)+5, getCardYLoc(i)+14, Graphics.TOP | Graphics.LEFT);
      	g.drawImage(CardGraphics.getNumberImage(aCard.getNumber()), getCardXLoc(i)+2, getCardYLoc(i)+2, Graphics.TOP | Graphics.LEFT);
    }

   private void drawCardPointer(Graphics g) {
	   int oldColor = g.getColor();
	   g.setColor(0, 0, 0);
	   int currentCardNo = hcData.getCurrentCardNo();
       // Draws a 6-pixel dot under the current card, its box 8 pixels right of the card's left
       // edge and 5 pixels below its 31-pixel height; card 1 at (4, 128) gets a box at (12, 164).
       // paint calls this only after returning early on null data.
       g.fillArc(getCardXLoc(currentCardNo) + (CARD_WIDTH / 2) - 2, getCardYLoc(currentCardNo) + CARD_HEIGHT + 5, 6, 6, 0, 360);
       g.setColor(oldColor);
   }
   
    private void drawCardScreen(Graphics g) {
       if ( hcData == null )
    	  return;
       
       int currentCardNo = hcData.getCurrentCardNo();
       Card currentCard = null;
       
       // Card 1 is drawn face up once currentCardNo reaches 1. The loop then draws the cards
       // between 2 and the current one from the data.
       if ( currentCardNo < 1 )
    	   drawCard(g, 1, null);
       else
    	   drawCard(g, 1, hcData.getCard(1));
       
       for ( int i = 2; i < currentCardNo; i++ ) {
    	   currentCard = hcData.getCard(i); 
    	   drawCard(g, i, currentCard);
       }
       // The current card stays blank while a guess is pending and is shown only when the hand is
       // finished. Every slot after it, up to 13, is drawn blank.
       if ( hcData.isFinish() ) {
    	   currentCard = hcData.getCard(currentCardNo); 
    	   drawCard(g, currentCardNo, currentCard);
       }
       else 
    	  drawCard(g, currentCardNo, null);
 
       for ( int i = currentCardNo + 1; i <= BigSmallCardData.MAX_CARD_NO; i++ ) {
    	   drawCard(g, i, null);
       }
    }

    private void drawResult(Graphics g) {
    	int oldColor = g.getColor();
        g.setColor(0, 0, 0);
        
        Font oldFont = g.getFont();
        g.setFont(this.smallFont);

        // While shuffling, only that message is drawn and the method returns at once.
        if (this.hcData.isShuffling()) {
            g.drawString("Shuffling !!", getResultTitleXLoc(), getResultTitleYLoc(), getResultAnchor());
            return;
        }

        int i = hcData.getCurrentCardNo();

        // During a hand, once past the second card, the title reports the level at cards 6 and 10
        // and shows "Correct !!" otherwise, with the current points below. On cards 1 and 2 it
        // only shows "Good Luck!!".
        if (!hcData.isFinish()) {
        	if ( i > 2 ) {
        		if ( i == 6 )
        		   g.drawString("Level 2 !!", getResultTitleXLoc(), getResultTitleYLoc(), getResultTitleAnchor());
        		else if ( i == 10 )
         		   g.drawString("Level 3 !!", getResultTitleXLoc(), getResultTitleYLoc(), getResultTitleAnchor());
        		else
        		   g.drawString("Correct !!", getResultTitleXLoc(), getResultTitleYLoc(), getResultTitleAnchor());
        		StringBuffer currentPoint = new StringBuffer("pts: ");
        		currentPoint.append(hcData.getCurrentPoint());
        		g.drawString(currentPoint.toString(), getResultXLoc(), getResultYLoc(), getResultAnchor());
        	} else 
        		g.drawString("Good Luck!!", getResultTitleXLoc(), getResultTitleYLoc(), getResultTitleAnchor());
        }
        else if ( hcData.getCurrentCardNo() != 1 ) {		
            // Reached only for a finished hand whose currentCardNo is not 1. Both outcomes show
            // their title and the points.
            if ( hcData.isPlayerWin() ) {
        		   g.drawString("Clear all !!", getResultTitleXLoc(), getResultTitleYLoc(), getResultTitleAnchor());
        		   StringBuffer currentPoint = new StringBuffer("pts: ");
        		   currentPoint.append(hcData.getCurrentPoint());
            	   g.drawString(currentPoint.toString(), getResultXLoc(), getResultYLoc(), getResultAnchor());
            	}
            	else {
          		   g.drawString("You Lose!!", getResultTitleXLoc(), getResultTitleYLoc(), getResultTitleAnchor());
          		   StringBuffer currentPoint = new StringBuffer("pts: ");
        		   currentPoint.append(hcData.getCurrentPoint());
          		   g.drawString(currentPoint.toString(), getResultXLoc(), getResultYLoc(), getResultAnchor());
            	}
        }
 
        g.setFont(oldFont);
        g.setColor(oldColor);
     }

    // draws the score
    private void drawScore(Graphics g) {
        if ( hcData == null )
           return;
       int oldColor = g.getColor();
       g.setColor(0, 0, 0);

       Font oldFont = g.getFont();

       g.setFont(this.smallFont);

       StringBuffer score = new StringBuffer();
       // The value is drawn right-aligned at width - 1, so its digits end against the right edge
       // whatever their length.
       score.append(hcData.getScore());
       g.drawString("Your points:", getScoreTitleXLoc(), getScoreTitleYLoc(), getScoreTitleAnchor());
       g.drawString(score.toString(), getScoreXLoc(), getScoreYLoc(), getScoreAnchor());

       g.setFont(oldFont);
       g.setColor(oldColor);
    }

    private void drawTitle(Graphics g) {
    	Font oldFont = g.getFont();
    	int oldColor = g.getColor();
    	g.setColor(0, 0, 0);
        g.setFont(this.bigFont);
        g.drawString("Big Small Card", getTitleXLoc(), getTitleYLoc(), Graphics.TOP | Graphics.LEFT);
        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    private void drawTopScore(Graphics g) {
        if ( hcData == null )
           return;
       int oldColor = g.getColor();
       g.setColor(0, 0, 0);
       Font oldFont = g.getFont();

       g.setFont(this.smallFont);

       StringBuffer topScore = new StringBuffer();
       topScore.append(hcData.getTopScore());
       g.drawString("Top points:", getTopScoreTitleXLoc(), getTopScoreTitleYLoc(), getTopScoreTitleAnchor());
       g.drawString(topScore.toString(), getTopScoreXLoc(), getTopScoreYLoc(), getTopScoreAnchor());

       g.setFont(oldFont);
       g.setColor(oldColor);
    }

    /**
     * Cards 1 to 5 go in the bottom row, 6 to 9 in the middle row and 10 to 13 in the top row.
     * Once the current card reaches 6, card 5 moves to the front of the middle row; from 10 on,
     * card 9 moves to the front of the top row. This keeps the card just passed beside the new
     * row. For example, card 5 sits at x = 112 while currentCardNo is 4, but at x = 4 in the
     * middle row when it is 7.
     */
    int getCardXLoc(int i) {
    	int currentCardNo = hcData.getCurrentCardNo();
    	int level2StartCardNo = 6;
    	if ( currentCardNo >= 6 )
    		level2StartCardNo = 5;
    	int level3StartCardNo = 10;
    	if ( currentCardNo >= 10 )
    		level3StartCardNo = 9;
    	
    	if ( i < level2StartCardNo )
    		return CARDSCREEN_X_OFFSET + ((i-1)*(CARD_WIDTH + CARD_SPACE_PIXEL));
    	if ( i < level3StartCardNo )
    		return CARDSCREEN_X_OFFSET + ((i-5)*(CARD_WIDTH + CARD_SPACE_PIXEL));
    	return CARDSCREEN_X_OFFSET + ((i-9)*(CARD_WIDTH + CARD_SPACE_PIXEL));
    }

    int getCardYLoc(int i) {
    	int currentCardNo = hcData.getCurrentCardNo();
    	int level2StartCardNo = 6;
    	if ( currentCardNo >= 6 )
    		level2StartCardNo = 5;
    	int level3StartCardNo = 10;
    	if ( currentCardNo >= 10 )
    		level3StartCardNo = 9;
    	
     	// Rows are counted from the bottom: y = 128 for the first row, 78 for the second and 28
     	// for the third. The start cards follow the same rule as getCardXLoc.
     	if ( i < level2StartCardNo )
    		return CARDSCREEN_Y_OFFSET + 100;
    	if ( i < level3StartCardNo )
    		return CARDSCREEN_Y_OFFSET + 50;
    	return CARDSCREEN_Y_OFFSET; 
    }

    int getResultAnchor() {
        return RESULT_STRING_ANCHOR;
    }

    int getResultTitleAnchor() {
        return RESULT_STRING_TITLE_ANCHOR;
    }

    int getResultTitleXLoc() {
        return RESULT_STRING_TITLE_X_OFFSET;
    }

    int getResultTitleYLoc() {
        return RESULT_STRING_TITLE_Y_OFFSET;
    }

    int getResultXLoc() {
        return RESULT_STRING_X_OFFSET;
    }

    int getResultYLoc() {
        return RESULT_STRING_Y_OFFSET;
    }

    int getScoreAnchor() {
        return SCORE_ANCHOR;
    }

    int getScoreTitleAnchor() {
        return SCORE_TITLE_ANCHOR;
    }

    int getScoreTitleXLoc() {
        return SCORE_TITLE_X_OFFSET;
    }

    int getScoreTitleYLoc() {
        return SCORE_TITLE_Y_OFFSET;
    }

    /**
     * Right-anchored values end one pixel inside the right edge.
     */
    int getScoreXLoc() {
        return getWidth() - 1;
    }

    int getScoreYLoc() {
        return SCORE_Y_OFFSET;
    }

    int getTitleXLoc() {
        return TITLE_X_OFFSET;
    }

    int getTitleYLoc() {
        return TITLE_Y_OFFSET;
    }

    int getTopScoreAnchor() {
        return TOP_SCORE_ANCHOR;
    }

    int getTopScoreTitleAnchor() {
        return TOP_SCORE_TITLE_ANCHOR;
    }
    
    int getTopScoreTitleXLoc() {
        return TOP_SCORE_TITLE_X_OFFSET;
    }

    int getTopScoreTitleYLoc() {
        return TOP_SCORE_TITLE_Y_OFFSET;
    }

    int getTopScoreXLoc() {
        return getWidth() - 1;
    }

    int getTopScoreYLoc() {
        return TOP_SCORE_Y_OFFSET;
    }

  private boolean inBigRect(int x, int y) {
	   // Bounds are inclusive at both ends, matching drawRect, which outlines from x to x + width.
	   if ( ( x >= BIG_RECT_X) && (x <= BIG_RECT_X + BIG_RECT_WIDTH) &&
		    ( y >= BIG_RECT_Y) && (y <= BIG_RECT_Y + BIG_RECT_HEIGHT) )
		     return true;
	   return false;
  }

  private boolean inNextRect(int x, int y) {
	   if ( ( x >= NEXT_RECT_X) && (x <= NEXT_RECT_X + NEXT_RECT_WIDTH) &&
		    ( y >= NEXT_RECT_Y) && (y <= NEXT_RECT_Y + NEXT_RECT_HEIGHT) )
		     return true;
	   return false;
   }

  private boolean inSmallRect(int x, int y) {
	   if ( ( x >= SMALL_RECT_X) && (x <= SMALL_RECT_X + SMALL_RECT_WIDTH) &&
		    ( y >= SMALL_RECT_Y) && (y <= SMALL_RECT_Y + SMALL_RECT_HEIGHT) )
		     return true;
	   return false;
   }

  
    protected void paint(Graphics g) {

        if (offImage == null)
            offImage = Image.createImage(getWidth(), getHeight());

        Graphics og = offImage.getGraphics();

        clearGraphics(og);

        // Without data nothing is drawn, and the off-screen image is not copied to the screen.
        if ( hcData == null )
          return;

        drawTitle(og);    
        drawBackGround(og);
        drawTopScore(og);
        drawResult(og);
        drawButtonScreen(og);
        drawScore(og);
        drawCardScreen(og);
        drawCardPointer(og);

        g.drawImage(offImage, 0, 0, Graphics.TOP | Graphics.LEFT);

    }

    protected void pointerPressed(int x, int y) {
    	if ( hcData == null )
    	  return;
    	
    	// Hit-testing uses the same isFinish test as drawButtonScreen, so only the buttons
    	// currently drawn respond, and touches elsewhere are ignored.
    	if ( hcData.isFinish() ) {
    		if ( inNextRect(x, y) ) 
    			hcControl.pressedReceived(BigSmallCardController.NEXT_PRESSED);
    	} else {
    		if ( inBigRect(x, y) )
    			hcControl.pressedReceived(BigSmallCardController.BIG_PRESSED);
    		else if ( inSmallRect(x, y) )
    			hcControl.pressedReceived(BigSmallCardController.SMALL_PRESSED);
    	}
    }
    
    /**
     * obj must be a BigSmallCardData, or the cast throws ClassCastException. serviceRepaints makes
     * paint finish before update returns, so the screen shows the new state at once.
     */
    public void update(GameModel model, Object obj) {
        hcData = (BigSmallCardData) obj;
        this.repaint();
        this.serviceRepaints();
    }

}
