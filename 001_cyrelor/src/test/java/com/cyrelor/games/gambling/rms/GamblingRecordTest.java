/*
 * Exercises GamblingRecord against the "gambling" record store. A first record holds top score 0
 * and score 2000, and updateRecord writes a pair only when it changes. reset puts the score back
 * to 2000 and keeps the top score. A store closed underneath makes the record report
 * RMS_ERROR_CODE. Before each case a launch of Host starts fresh in-memory stores, and stored
 * reads the saved pair directly; the game test uses it as well.
 */
package com.cyrelor.games.gambling.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import com.cyrelor.test.Emulator;

/**
 * The scores record, each case on a fresh in-memory record store.
 */
public class GamblingRecordTest {
  /** A MIDlet that only gives the record store a suite to belong to. */
  public static class Host extends MIDlet {
    protected void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
  }

  @Before
  public void freshStores() {
    // A new launch gives each case empty stores, and the JAD gives them a suite to belong to.
    Emulator.launch("BigSmallCard.jad", Host.class);
  }

  /**
   * The one record of the "gambling" store as {top score, score}. The store stays open: it is the
   * same store the record under test uses.
   */
  public static int[] stored() throws Exception {
    // false means the store must already exist; it must hold exactly one record.
    RecordStore store = RecordStore.openRecordStore("gambling", false);
    assertEquals(1, store.getNumRecords());
    DataInputStream in = new DataInputStream(
        new ByteArrayInputStream(store.enumerateRecords(null, null, false).nextRecord()));
    // Top score first, then score, each as a four-byte int.
    return new int[] {in.readInt(), in.readInt()};
  }

  @Test
  public void firstRecordIsWrittenAndASavedPairIsReadBack() throws Exception {
    GamblingRecord record = new GamblingRecord();
    // The first construction creates the record with its defaults and says so.
    assertTrue(record.isNewCreate());
    assertEquals(0, record.getTopScore());
    assertEquals(2000, record.getScore());
    assertArrayEquals(new int[] {0, 2000}, stored());

    record.updateRecord(3280, 1900);
    // A second instance loads the saved pair instead of creating a new one.
    GamblingRecord again = new GamblingRecord();
    assertFalse(again.isNewCreate());
    assertEquals(3280, again.getTopScore());
    assertEquals(1900, again.getScore());
    assertArrayEquals(new int[] {3280, 1900}, stored());
  }

  @Test
  public void resetSaves2000AndKeepsTheTopScore() throws Exception {
    GamblingRecord record = new GamblingRecord();
    record.updateRecord(3000, 1500);
    record.reset();
    assertEquals(2000, record.getScore());
    assertArrayEquals(new int[] {3000, 2000}, stored());
  }

  @Test
  public void updateRecordWritesOnlyOnChange() throws Exception {
    GamblingRecord record = new GamblingRecord();
    RecordStore store = RecordStore.openRecordStore("gambling", false);
    // Each write bumps the store version, so an unchanged version shows that the same pair 0, 2000
    // wrote nothing.
    int version = store.getVersion();
    record.updateRecord(0, 2000);
    assertEquals(version, store.getVersion());
    record.updateRecord(0, 1800);
    assertEquals(version + 1, store.getVersion());
    record.updateRecord(200, 1800);
    assertArrayEquals(new int[] {200, 1800}, stored());
  }

  @Test
  public void storeThatCannotBeUsedGivesTheErrorCode() throws Exception {
    GamblingRecord record = new GamblingRecord();
    assertFalse(record.hasError());
    // Closing the store the record holds open makes its next write fail.
    RecordStore.openRecordStore("gambling", false).closeRecordStore();
    record.updateRecord(100, 1900);
    assertTrue(record.hasError());
    assertEquals(GamblingRecord.RMS_ERROR_CODE, record.getLastErrorCode());
    // A load fails the same way, and the error stays set.
    record.load();
    assertTrue(record.hasError());
  }
}
