/*
 * Checks the observer rules of GameModel with a minimal model and view. notifyObservers reaches
 * views only after setChanged and then clears that flag. A view added twice hears each change
 * once.
 */
package com.cyrelor.games.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GameModelTest {
  static class Model extends GameModel {
    void change(Object arg) {
      // setChanged must come first, or notifyObservers tells no view.
      setChanged();
      notifyObservers(arg);
    }

    public void startGame() {
    }
  }

  static class View extends GameView {
    final List<Object> updates = new ArrayList<>();

    public void setController(GameController controller) {
    }

    public void update(GameModel model, Object arg) {
      // Records each argument so the test can count calls and see what was passed.
      updates.add(arg);
    }
  }

  @Test
  public void viewsHearOfAChangeOnceAndOnlyAfterSetChanged() {
    Model model = new Model();
    View view = new View();
    model.addObserver(view);
    // Added twice, yet the change below still gives one update.
    model.addObserver(view);
    model.notifyObservers("unchanged");
    assertEquals(0, view.updates.size());

    model.change("data");
    assertEquals(1, view.updates.size());
    assertSame("data", view.updates.get(0));
    assertFalse(model.hasChanged());
    // hasChanged is false after the notify, so a second notify reaches no one.
    model.notifyObservers();
    assertEquals(1, view.updates.size());
  }
}
