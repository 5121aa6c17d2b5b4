/*
 * Entry point of the MIDlet: the constructor builds the game's controller and view once. startApp
 * shows a placeholder "Loading" form, then registers the view with the controller before asking
 * the view for the title screen and showing it.
 */
package com.cyrelor.games.gambling.bigsmallcard;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class BigSmallCard extends MIDlet {
    Display display = Display.getDisplay(this);
    private static BigSmallCard instance = null;
    Form loading = new Form("Loading");
    BigSmallCardController hcController = null;
    BigSmallCardView       hcView       = null;

  public BigSmallCard() {
      // Stored statically so the controller can reach the running MIDlet through getInstance when
      // it shuts the game down.
      instance = this;
      hcController =  new BigSmallCardController();
      hcView = new BigSmallCardView(this, hcController);
  }

  
    public void destroyApp(boolean unconditional) {
    	notifyDestroyed();
    }

    public Display getDisplay() {
        return display;
    }

    static BigSmallCard getInstance() {
        return instance;
    }

    public void pauseApp() {
    }

    public void startApp() {
        display.setCurrent(loading);
        hcController.addObserver(hcView);
        display.setCurrent(hcView.getTitleScreen());
    }

    
}
