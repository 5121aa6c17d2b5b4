/*
 * Abstract controller that views register with through addObserver.
 */
package com.cyrelor.games.util;

public abstract class GameController {

  public GameController() {
    super();
  }

  public abstract void addObserver(GameView view);
}
