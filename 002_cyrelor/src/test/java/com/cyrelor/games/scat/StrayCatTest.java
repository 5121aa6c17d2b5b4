package com.cyrelor.games.scat;

import static com.cyrelor.test.Emulator.labels;
import static com.cyrelor.test.Emulator.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.cyrelor.test.Emulator;

/**
 * StrayCat's jobs, each through the MIDlet as MicroEmulator starts it.
 */
public class StrayCatTest {
  StrayCat midlet;

  Form launch() {
    midlet = Emulator.launch("StrayCat.jad", StrayCat.class);
    return shown(midlet, Form.class);
  }

  @Test
  public void launchShowsTheOpeningForm() {
    Form open = launch();
    assertEquals("StrayCat", open.getTitle());
    assertNotNull(((ImageItem) open.get(0)).getImage());
    assertEquals("(c)2001 acme Ltd.", ((StringItem) open.get(1)).getText());
    assertEquals("All rights reserved.", ((StringItem) open.get(2)).getText());
    assertEquals(Arrays.asList("Start", "Quit", "Help", "About"), labels(open));
  }
}
