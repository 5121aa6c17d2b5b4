/*
 * Base class for game models that tell registered views when they have changed. A caller marks the
 * model with setChanged, then calls notifyObservers. The flag check, the copy of the view list and
 * the flag reset happen inside one synchronized block, and the views are called outside it. Views
 * are notified from the last registered to the first, and nothing is sent unless setChanged was
 * called since the last notification.
 */
package com.cyrelor.games.util;

import java.util.Enumeration;
import java.util.Vector;

public abstract class GameModel {
  private boolean changed = false;
  private Vector obs;

  public GameModel() {
    obs = new Vector();
  }

  /**
   * A view already in the list is not added a second time.
   */
  public synchronized void addObserver(GameView o) {
    if (!obs.contains(o)) {
      obs.addElement(o);
    }
  }

  protected synchronized void clearChanged() {
    changed = false;
  }

  public synchronized boolean hasChanged() {
    return changed;
  }

  public void notifyObservers() {
    notifyObservers(null);
  }

  public void notifyObservers(Object arg) {
    Object[] arrLocal = new Object[obs.size()];

    // 同期ブロックでは，状態チェックと変更消去のみを行う
    synchronized (this) {
      // 変更されていない場合，直ちに戻る
      if (!changed) {
        return;
      }
      //配列に取り出す
      int i = 0;
      for (Enumeration e = obs.elements(); e.hasMoreElements(); i++) {
        arrLocal[i] = e.nextElement();
      }
      // 通知前に変更のフラグを消す
      clearChanged();
    }

    //各オブザーバに通知する
    for (int i = arrLocal.length - 1; i >= 0; i--) {
      ((GameView) arrLocal[i]).update(this, arg);
    }
  }

  protected synchronized void setChanged() {
    changed = true;
  }

  public abstract void startGame();
}
