/*
 * Abstract view that holds a controller and reacts to model updates.
 */
package com.cyrelor.games.util;

public abstract class GameView {
  public abstract void setController(GameController controller);

  public abstract void update(GameModel model, Object arg);
}
