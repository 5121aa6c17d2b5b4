/*
 * MIDlet that wires the screens together. The constructor builds the opening form, two about pages
 * and a help form. commandAction pauses the game canvas first, then dispatches on command identity
 * or label. It records prevDisp so that OK and Return can go back to the screen that was showing
 * before help or about. The canvas is created on the first Start and reused afterwards. startApp
 * shows the opening form, while pauseApp and destroyApp forward to the canvas when it exists.
 */
package com.cyrelor.games.scat;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class StrayCat extends MIDlet implements CommandListener {
  /**
   * exitCmd and quitCmd both read "Quit", with priorities 1 and 2; both end the application.
   */
  private Command aboutCmd, helpCmd, exitCmd, quitCmd, returnCmd;
  private GroundCanvas gCanvas;
  private Display display;
  private Form openScreen; 
  private Form helpScreen; 
  private Form []aboutScreen; 
  int numAboutScreen = 2;
  /**
   * Screen to go back to when OK or the about pages' Return is chosen.
   */
  private Displayable prevDisp;

  public StrayCat() {
    display = Display.getDisplay(this);

    aboutCmd = new Command("About", Command.SCREEN, 2);
    helpCmd = new Command("Help", Command.SCREEN, 2);
    exitCmd = new Command("Quit", Command.SCREEN, 1);
    quitCmd = new Command("Quit", Command.SCREEN, 2);
    returnCmd = new Command("Return", Command.SCREEN, 2);

    buildOpenScreen();
    // The array must be allocated before buildAboutScreen fills its two slots.
    aboutScreen = new Form[numAboutScreen];
    buildAboutScreen();
    buildHelpScreen();
  }

  void buildAboutScreen() {
                   // about 1
    aboutScreen[0] = new Form("About (1/2)");
    aboutScreen[0].append(new StringItem("Family:", "acmePlay"));
    aboutScreen[0].append(new StringItem("Product:", "StrayCat"));
    // getAppProperty returns null when the attribute is absent, and string concatenation then
    // shows the text "null" inside the build label.
    aboutScreen[0].append(new StringItem("Version:",
       "1.0-XA (Build " + getAppProperty("MIDlet-Version") +")"));
    aboutScreen[0].append(new StringItem("Created by:", "acme Ltd."));
    // These commands are new objects, not the fields, so commandAction reaches them only through
    // its label branches.
    aboutScreen[0].addCommand(new Command("Next", Command.SCREEN, 1));
    aboutScreen[0].addCommand(new Command("Return", Command.SCREEN, 2));
    aboutScreen[0].setCommandListener(this);
                   // about 2
    aboutScreen[1] = new Form("About (2/2)");
    aboutScreen[1].append(new StringItem("Email:", "enquiry@acme.example"));
    aboutScreen[1].append(new StringItem("URL:", "www.acme.example/acmePlay/StrayCat"));
    aboutScreen[1].append(new StringItem("URL:", "www.acme.example"));
    aboutScreen[1].addCommand(new Command("OK", Command.SCREEN, 1));
    aboutScreen[1].addCommand(new Command("Prev", Command.SCREEN, 2));
    aboutScreen[1].addCommand(new Command("Return", Command.SCREEN, 2));
    aboutScreen[1].setCommandListener(this);
  }

  /**
   * Builds the help form
   */
  void buildHelpScreen() {
    helpScreen = new Form("Help (1/1)");
    helpScreen.append("Feel bored? Play with this lovely kitty! Click anywhere on the screen to place a ball. The kitty will chase after it and kick it. However, remember to give the lovely kitty some rests too.");
    helpScreen.addCommand(new Command("OK", Command.SCREEN, 1));
    helpScreen.setCommandListener(this);
  }

  /**
   * Builds the opening form
   */
  void buildOpenScreen() {
    openScreen = new Form("StrayCat");
    try {
      // Title logo image.
      Image image = Image.createImage("/res/StrayCat.png");
      ImageItem imageItem = new ImageItem("", image,
                   ImageItem.LAYOUT_NEWLINE_AFTER, "StrayCat");
          openScreen.append(imageItem);
    } catch (Exception e) {
        System.err.println(e);
    }
    openScreen.append(new StringItem("", "(c)2001 acme Ltd."));
    openScreen.append(new StringItem("", "All rights reserved."));
    openScreen.addCommand(new Command("Start", Command.SCREEN, 1));
    openScreen.addCommand(new Command("Quit", Command.SCREEN, 2));
    openScreen.addCommand(new Command("Help", Command.SCREEN, 2));
    openScreen.addCommand(new Command("About", Command.SCREEN, 2));
    openScreen.setCommandListener(this);
  }

  /**
   * Handles user interaction.
   */
  public void commandAction(Command c, Displayable d) {
    // Pausing sets the mate's stop flag before any screen change; its thread starts again only
    // when the canvas is shown and showNotify runs.
    if (null != gCanvas)
      gCanvas.pause();

    if (c.getLabel()=="About") {
      // The current screen is saved before switching, so About opened from the canvas returns to
      // the canvas, and opened from the opening form returns there.
      prevDisp = display.getCurrent();
      display.setCurrent(aboutScreen[0]);
    } else if (c.getLabel()=="Help") {
      prevDisp = display.getCurrent();
      display.setCurrent(helpScreen);
    } else if (c == exitCmd || c == quitCmd || c.getLabel()=="Quit") {
      destroyApp(false);
      notifyDestroyed();
    } else if (c.getLabel()=="OK") {
      // Returning to the canvas sets its clear flag first.
      if (prevDisp==gCanvas) gCanvas.clear();
      display.setCurrent(prevDisp);
    } else if (c.getLabel() == "Next") {
      // Next and Prev act only from the matching about page.
      if (d==aboutScreen[0]) {
        display.setCurrent(aboutScreen[1]);
      }
    } else if (c.getLabel() == "Prev") {
      if (d==aboutScreen[1]) {
       display.setCurrent(aboutScreen[0]);
      }
    } else if (c == returnCmd) {
      prevDisp = openScreen;
      display.setCurrent(openScreen);
    } else if (c.getLabel() == "Return") {
      if (prevDisp==gCanvas) gCanvas.clear();
      display.setCurrent(prevDisp);
    } else if (c.getLabel() == "Start") {
      // The canvas and its commands are created only once; later Starts reuse the same canvas.
      if (null == gCanvas) {
        gCanvas = new GroundCanvas(display);
        gCanvas.addCommand(exitCmd);
        gCanvas.addCommand(returnCmd);
        gCanvas.addCommand(quitCmd);
        gCanvas.addCommand(helpCmd);
        gCanvas.addCommand(aboutCmd);
        gCanvas.setCommandListener(this);
      }
      // The canvas is cleared and prevDisp is reset to the opening form each time the game is
      // entered.
      prevDisp = openScreen;
      gCanvas.clear();  
      display.setCurrent(gCanvas);
    }
  }

  /**
   * Use to clean up any resources.
   */
  public void destroyApp(boolean unconditional) {
    // Stops the mate thread and cancels the canvas timer; nothing happens if Start was never
    // chosen.
    if (null != gCanvas)
      gCanvas.destroy();
  }

  /**
   * Pause all operation.
   */
  public void pauseApp() {
    if (null != gCanvas)
      gCanvas.pause();
  }

  /**
   *  Shows the opening screen.
   */
  public void startApp() {
    // startApp also runs on resume after pauseApp, so resuming lands on the opening form rather
    // than the canvas.
    prevDisp = openScreen;
    display.setCurrent(openScreen);
  }
}
