/*
 * Observes the model and shows the screen for its state: 1 is the title, 2 the game, 3 help, and
 * any other value about. Each screen is built on first need and kept, with its commands attached
 * by the controller. The display switches only when the state differs from the last one handled,
 * so repeated game updates just refresh the main canvas. Help and about pages are Forms kept in
 * Vectors in page order. nextPressed and prevPressed move through them by the current page's
 * index.
 */
package com.cyrelor.games.gambling.bigsmallcard;

import com.cyrelor.games.util.GameController;
import com.cyrelor.games.util.GameModel;
import com.cyrelor.games.util.GameView;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class BigSmallCardView extends GameView {
  private final int MAX_HELP_PAGE_NO = 6;
  private final int MAX_ABOUT_PAGE_NO = 2;

  BigSmallCard hc = null;
  BigSmallCardData hcData = null;
  BigSmallCardController hcControl = null;
  BigSmallCardMainCanvas mainScreen = null;
  BigSmallCardTitleCanvas titleScreen = null;
  Vector helpScreens = new Vector();
  Vector aboutScreens = new Vector();
  /**
   * Last state handled; it starts at 0, so the first update always sets the display.
   */
  int lastState = 0;

  public BigSmallCardView(BigSmallCard hc, BigSmallCardController hcControl) {
    this.hc = hc;
    this.hcControl = hcControl;
  }

  public int getMaxAboutPages() {
    return MAX_ABOUT_PAGE_NO;
  }

  public int getMaxHelpPages() {
    return MAX_HELP_PAGE_NO;
  }

  /**
   * Returns the kept title canvas, building it first if no update has done so yet.
   */
  public Canvas getTitleScreen() {
    prepareTitleScreen();
    return titleScreen;
  }

  /**
   * Builds the next page before showing it. The last page has no Next, as elementAt would fail
   * past the end.
   */
  public void nextPressed(Displayable d) {
    int idx;
    // Each page Form is added to only one of the two lists, so the help list is searched first and
    // the about list only when the help list has no match.
    idx = helpScreens.indexOf(d);
    if (idx>=0) {
      prepareHelpScreen(idx+1);
      hc.getDisplay().setCurrent((Displayable)helpScreens.elementAt(idx+1));
    } else if ((idx = aboutScreens.indexOf(d))>=0) {
      prepareAboutScreen(idx+1);
      hc.getDisplay().setCurrent((Displayable)aboutScreens.elementAt(idx+1));
    }
  }

  /**
   * Builds page idx only when the list holds idx pages or fewer, and appends it at the end. Pages
   * must therefore be built in order: page 0 from update, each later one from nextPressed on the
   * page before. The title shows idx+1, so idx 1 gives "About Page 2/2".
   */
  public void prepareAboutScreen(int idx) {
    synchronized (aboutScreens) {
      if (aboutScreens.size()<=idx) {
        Form screen = new Form("About Page "+(idx+1)+"/"+MAX_ABOUT_PAGE_NO);
        switch (idx) {
          case 0:
            screen.append(new StringItem("Family:", "ixiTainment"));
            screen.append(new StringItem("Product:", "Big Small Card"));
            // The build number comes from the MIDlet-Version application property.
            screen.append(new StringItem("Version:", "v1.0-XA (Build "+hc.getAppProperty("MIDlet-Version")+")"));
            screen.append(new StringItem("Created by:", "Sample Studio Inc."));
            break;
          case 1:
            screen.append(new StringItem("Email:", "info@sample-studio.example"));
            screen.append(new StringItem("URL:","www.sample-studio.example/ixiTainment/BigSmallCard"));
            screen.append(new StringItem("URL:","www.sample-studio.example"));
            break;
        }
        hcControl.setAboutScreenCommands(screen, idx);
        aboutScreens.addElement(screen);
      }
    }
  }

  public void prepareHelpScreen(int idx) {
    synchronized (helpScreens) {
      // Same in-order rule as prepareAboutScreen. Locking the Vector makes the size check and the
      // append one step, so two callers cannot add the same page twice.
      if (helpScreens.size()<=idx) {
        Form screen = new Form("Help Page "+(idx+1)+"/"+MAX_HELP_PAGE_NO);
        switch (idx) {
          case 0:
            screen.append(new StringItem("Instruction:", "You bet whether next card is bigger or smaller than the current one.  You will be rewarded for every card bet correctly, but will lose the hand if you are wrong."));
            break;
          case 1:
            screen.append(new StringItem("Instruction:", "There are three row levels.  Advancing to next level or clearing all levels will score extra pts as reward." +
                                                         "In the title screen, choose Continue to load your prev. pts;choose New Game to reset your pts."));
            break;
          case 2:
            screen.append(new StringItem("Control:", "(1) Click New Hand/Next Hand to start a new hand.\n"+
                                                     "(2) Click Big/Small to guess the next card."));
            break;
          case 3:
            screen.append(new StringItem("Score:", "A new game starts with 2000 points, but 200 points are deducted for each hand.\n"+
                                                   "(a) you will get 10 points x the number of cards correctly guessed in the hand."));
            break;
          case 4:
            screen.append(new StringItem("Score:", "(b) you will get:\n"+
                                                   "- 100 extra points for advancing to row level two\n"+
                                                   "- 200 extra points for advancing to row level three\n"+
                                                   "- 400 extra points for clearing all cards."));
            break;
          case 5:
            screen.append(new StringItem("Remark:", "(a) Ace, J, Q, K are treated as one, eleven, twelve and thirteen respectively.\n"+
                                                    "(b) Your guess is treated as correct even the card is equal to the previous one."));
            break;
        }
        hcControl.setHelpScreenCommands(screen, idx);
        helpScreens.addElement(screen);
      }
    }
  }

  public void prepareMainScreen() {
    // Built once; later calls keep the same canvas and its commands.
    if (mainScreen!=null) return;
    mainScreen = new BigSmallCardMainCanvas(hcControl);
    hcControl.setMainScreenCommands(mainScreen);
  }

  public void prepareTitleScreen() {
    if (titleScreen!=null) return;
    titleScreen = new BigSmallCardTitleCanvas();
    hcControl.setTitleScreenCommands(titleScreen);
  }

  public void prevPressed(Displayable d) {
    int idx;
    idx = helpScreens.indexOf(d);
    // idx-1 is valid only from the second page on; from page 0 it would be -1.
    if (idx>=0) {
      hc.getDisplay().setCurrent((Displayable)helpScreens.elementAt(idx-1));
    } else if ((idx = aboutScreens.indexOf(d))>=0) {
      hc.getDisplay().setCurrent((Displayable) aboutScreens.elementAt(idx - 1));
    }
  }

  public void setController(GameController control) {
  }

  public void update(GameModel model, Object obj) {
    hcData = (BigSmallCardData) obj;
    int currentState = hcData.getState();
    // Each branch builds its screen if needed and calls setCurrent only on entering the state.
    // Returning from help works the same way, since lastState is then 3.
    if (currentState==1) {
      prepareTitleScreen();
      if (lastState!=1)
        hc.getDisplay().setCurrent(titleScreen);
      lastState = 1;
    } else if (currentState==2) {
      prepareMainScreen();
      // The game canvas gets every model update, whether or not the display changes.
      mainScreen.update(model, obj);
      if (lastState!=2)
        hc.getDisplay().setCurrent(mainScreen);
      lastState = 2;
    } else if (currentState==3) {
      prepareHelpScreen(0);
      if (lastState!=3)
        hc.getDisplay().setCurrent((Displayable)helpScreens.firstElement());
      lastState = 3;
    } else { // about state
      prepareAboutScreen(0);
      if (lastState!=4)
        hc.getDisplay().setCurrent((Displayable)aboutScreens.firstElement());
      lastState = 4;
    }
  }
}
