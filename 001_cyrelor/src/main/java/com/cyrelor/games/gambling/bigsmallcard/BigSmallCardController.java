/*
 * Routes user input for the Big Small Card game to the model and the view. commandAction handles
 * the soft-key commands from the title, main, help and about screens. pressedReceived takes the
 * codes the main canvas sends for touches on its buttons and turns them into model calls. The
 * set*Commands methods attach the right commands to each screen and make this object its listener.
 * addObserver must run before any command arrives, because commandAction and the page-command
 * methods use the stored view.
 */
package com.cyrelor.games.gambling.bigsmallcard;

import com.cyrelor.games.util.GameController;
import com.cyrelor.games.util.GameView;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class BigSmallCardController extends GameController implements
		CommandListener {
	// commands of the different screens
	private Command exitCommand;
	private Command newCommand;
	private Command helpCommand;
	private Command contCommand;
	private Command startCommand;
	private Command helpReturnCommand;
	private Command aboutReturnCommand;
	private Command mainReturnCommand;
	private Command aboutCommand;
	private Command nextCommand;
	private Command prevCommand;
	
	private BigSmallCardView  hcView  = null;  // the view this controller communicates with
	private BigSmallCardModel hcModel = new BigSmallCardModel();  // the model this controller communicates with
	// for the main screen, we need to handle key presses
    public static final int BIG_PRESSED = 0;
    public static final int SMALL_PRESSED = 1;
    public static final int NEXT_PRESSED = 2;

	/**
	 * In MIDP a lower priority number marks a more important command. The three Return commands
	 * share a label but are separate objects, so commandAction tells them apart by identity.
	 */
	public BigSmallCardController() {
		exitCommand = new Command("Quit", Command.SCREEN, 2);
		helpCommand = new Command("Help", Command.SCREEN, 4);
		startCommand = new Command("Start", Command.SCREEN, 1);
		newCommand = new Command("New Game", Command.SCREEN, 3);
		contCommand = new Command("Continue", Command.SCREEN, 1);
		aboutCommand = new Command("About", Command.SCREEN, 5);
		helpReturnCommand = new Command("Return", Command.SCREEN, 4);
		aboutReturnCommand = new Command("Return", Command.SCREEN, 4);
		mainReturnCommand = new Command("Return", Command.SCREEN, 1);
		nextCommand = new Command("Next", Command.SCREEN, 2);
		prevCommand = new Command("Prev", Command.SCREEN, 3);
	}

    /**
     * Keeps the view for later use and also registers it with the model, so that model changes
     * reach the view.
     */
    public void addObserver(GameView hcview) {
        hcView = (BigSmallCardView) hcview;
        hcModel.addObserver(hcView);
    }

	public void commandAction(Command c, Displayable s) {
        if ( c == helpReturnCommand || c == aboutReturnCommand) {
        	hcModel.helpReturnPressed();
        } else if ( c == nextCommand ) {
        	// The view handles Next and Prev itself and is given the screen that raised the
        	// command, so that it can page through help or about.
        	hcView.nextPressed(s);
        } else if ( c == prevCommand ) {
        	hcView.prevPressed(s);
        } else if ( c == mainReturnCommand ) {
        	hcModel.mainReturnPressed();
        } else {
          if (c == exitCommand) {
            // The score is saved before the MIDlet is shut down.
            hcModel.saveScore();
            BigSmallCard.getInstance().destroyApp(false);
            BigSmallCard.getInstance().notifyDestroyed();
          } else if ( c == helpCommand ) {
        	hcModel.helpPressed();
          } else if ( c == newCommand || c == startCommand ) {
        	  hcModel.reset();
        	  // Start appears only on a title screen built while the model reports a new create.
        	  // After the first start it is replaced, so the title then offers Continue and New
        	  // Game.
        	  if ( c == startCommand ) {
        		  // swap the start command on the title screen for
        		  // the continue and new game commands.
        		  hcView.getTitleScreen().removeCommand(this.startCommand);
        		  hcView.getTitleScreen().addCommand(this.contCommand);
        		  hcView.getTitleScreen().addCommand(this.newCommand);
        	  }
        	  hcModel.startGame();
          } else if ( c == aboutCommand ) {
        	hcModel.aboutPressed();
        	
          } else if (c == contCommand) {
        	hcModel.startGame();
          }
      }
    }
    
    public void pressedReceived(int command) {
    	// NEXT_PRESSED starts a new hand, and BIG and SMALL pass UP or DOWN as the guess for the
    	// next card. Any other code is ignored.
    	if ( command == BigSmallCardController.NEXT_PRESSED )
    		hcModel.newGame();
    	else {
    		if ( command == BigSmallCardController.BIG_PRESSED ) 
				hcModel.nextCard(BigSmallCardData.UP);
    		else if ( command == BigSmallCardController.SMALL_PRESSED )
    			hcModel.nextCard(BigSmallCardData.DOWN);
    	}
    }

    // put the rigth commands on the about screen based on its length
	public void setAboutScreenCommands(Form screen, int idx) {
		// Next goes on every page but the last and Prev on every page but the first. With three
		// pages, page 0 gets Next and Return, page 1 gets all three, and page 2 gets Prev and
		// Return.
		if (idx < this.hcView.getMaxAboutPages() - 1 )
			screen.addCommand(nextCommand);
		if (idx > 0) 
			screen.addCommand(prevCommand);
		screen.addCommand(aboutReturnCommand);
		screen.setCommandListener(this);
	}

    // put the rigth commands on the help screen based on its length
	public void setHelpScreenCommands(Form screen, int idx) {
		// The same paging rule as the about screen, but counted against the number of help pages.
		if (idx < this.hcView.getMaxHelpPages() - 1 )
			screen.addCommand(nextCommand);
		if (idx > 0) 
			screen.addCommand(prevCommand);
		screen.addCommand(helpReturnCommand);
		screen.setCommandListener(this);
	}

    public void setMainScreenCommands(BigSmallCardMainCanvas screen) {
        screen.addCommand(mainReturnCommand);
        screen.addCommand(exitCommand);
        screen.addCommand(helpCommand);
        screen.addCommand(aboutCommand);
        screen.setCommandListener(this);
    }
 
	public void setTitleScreenCommands(BigSmallCardTitleCanvas screen) {
    	// A title screen built before any game exists gets Start. Otherwise it gets Continue and
    	// New Game, the same pair that the Start handler swaps in.
    	if ( ! this.hcModel.isNewCreate() ) {
    	   screen.addCommand(contCommand);
    	   screen.addCommand(newCommand);
    	}
    	else 
    		screen.addCommand(startCommand);
    	screen.addCommand(exitCommand);
    	screen.addCommand(helpCommand);
    	screen.addCommand(aboutCommand);
    	screen.setCommandListener(this);
	}

}
