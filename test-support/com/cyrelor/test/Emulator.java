package com.cyrelor.test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator's Headless host, in this JVM, on the 240x320 touch device, and
 * works its screens as a user would: commands go to the screen's own CommandListener.
 */
public final class Emulator {
  /**
   * Bound for every await, so a wait that never holds fails the test.
   */
  private static final long TIMEOUT_MS = 30000;

  private Emulator() {
  }

  /**
   * The JAD is the suite's own, beside its pom; record stores are kept in memory unless extra
   * arguments (given first) say otherwise.
   */
  public static <T extends MIDlet> T launch(String jad, Class<T> midlet, String... extra) {
    List<String> args = new ArrayList<>(Arrays.asList(extra));
    // With the system class loader the MIDlet's classes are the test's own, which the isInstance
    // check below and the tests' reads of package members rely on.
    args.addAll(Arrays.asList("--usesystemclassloader", "--device", "touch240x320/device.xml",
        "--propertiesjad", jad, midlet.getName()));
    Headless.main(args.toArray(new String[0]));
    MIDlet started = MIDletBridge.getCurrentMIDlet();
    assertTrue("started " + started, midlet.isInstance(started));
    return midlet.cast(started);
  }

  /**
   * Polls, for a bounded time, until the condition holds.
   */
  public static void await(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + TIMEOUT_MS;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      try {
        // Polls every 10 ms.
        Thread.sleep(10);
      } catch (InterruptedException e) {
        // An interrupt fails the test rather than ending the wait early.
        throw new AssertionError(e);
      }
    }
  }

  public static <T extends Displayable> T shown(MIDlet midlet, Class<T> type) {
    Display display = Display.getDisplay(midlet);
    // A screen set current may take effect only later, so this waits for it.
    await(type.getSimpleName() + " shown", () -> type.isInstance(display.getCurrent()));
    return type.cast(display.getCurrent());
  }

  /**
   * Presses the command and gives the screen that the MIDlet shows in place of this one.
   */
  public static Displayable follow(MIDlet midlet, Displayable screen, String label) {
    press(screen, label);
    Display display = Display.getDisplay(midlet);
    // Waits for a different screen; a command that keeps this screen showing times out here.
    await("a screen after " + label, () -> display.getCurrent() != screen);
    return display.getCurrent();
  }

  public static List<String> labels(Displayable screen) {
    List<String> labels = new ArrayList<>();
    for (Object c : (Vector) call(screen, "getCommands")) {
      labels.add(((Command) c).getLabel());
    }
    return labels;
  }

  /**
   * Gives the screen's command of that label to the screen's CommandListener.
   */
  public static void press(Displayable screen, String label) {
    for (Object c : (Vector) call(screen, "getCommands")) {
      if (((Command) c).getLabel().equals(label)) {
        ((CommandListener) call(screen, "getCommandListener")).commandAction((Command) c, screen);
        return;
      }
    }
    fail("no " + label + " on " + labels(screen));
  }

  private static Object call(Displayable screen, String name) {
    try {
      // Looked up on Displayable itself, so it serves Form and Canvas alike.
      Method m = Displayable.class.getDeclaredMethod(name);
      m.setAccessible(true);
      return m.invoke(screen);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Reads a private field (of the class or one it extends), for state that a class keeps to
   * itself.
   */
  public static Object get(Object owner, String name) {
    try {
      return field(owner, name).get(owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  public static void set(Object owner, String name, Object value) {
    try {
      field(owner, name).set(owner, value);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private static Field field(Object owner, String name) throws NoSuchFieldException {
    // Searches from the object's own class upward; a field a subclass redeclares under the same
    // name is the subclass's.
    for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        if (f.getName().equals(name)) {
          f.setAccessible(true);
          return f;
        }
      }
    }
    throw new NoSuchFieldException(name);
  }
}
