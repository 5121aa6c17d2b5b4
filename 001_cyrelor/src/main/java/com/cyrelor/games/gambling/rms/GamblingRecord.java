/*
 * Keeps a top score and a current score in a record store named "gambling". Each record is eight
 * bytes: topScore, then score, each written as an int. The constructor opens the store and loads
 * it; load either writes a starting record into an empty store or reads back the last record, and
 * it keeps that record's id for save to overwrite. Failures do not throw; they set an error code
 * that callers read through hasError and getLastErrorCode.
 */
package com.cyrelor.games.gambling.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GamblingRecord {
  public static final int RMS_ERROR_CODE = 100;
  private static final int INIT_TOP_SCORE = 0;
  private static final int INIT_SCORE = 2000;
  private RecordStore recordStore = null;
  /**
   * clearError resets only hasError, so this keeps the code of the most recent failure.
   */
  int errorCode = 0;
  boolean hasError = false;
  int topScore = INIT_TOP_SCORE;
  int score = INIT_SCORE;
  /**
   * True only when load found no records and wrote the starting ones.
   */
  boolean newCreate = true;
  private int regId;

  public GamblingRecord() {
    try {
      // The second argument creates the store when it does not exist yet.
      recordStore = RecordStore.openRecordStore("gambling", true);
    } catch (Exception e) {
      setErrorCode(RMS_ERROR_CODE);
    }
    topScore = INIT_TOP_SCORE;
    score = INIT_SCORE;
    // When opening failed, recordStore is still null and load sets the error code and returns.
    load();
  }

  protected void clearError() {
    hasError = false;
  }

  public int getLastErrorCode() {
    return errorCode;
  }

  public int getScore() {
    return score;
  }

  public int getTopScore() {
    return topScore;
  }

  public boolean hasError() {
    return hasError;
  }

  public boolean isNewCreate() {
    return newCreate;
  }

  public void load() {
    byte[] data = null;

    if (recordStore == null) {
      setErrorCode(RMS_ERROR_CODE);
      return;
    }
    try {
      if (recordStore.getNumRecords() == 0) {
        newCreate = true;
        topScore = INIT_TOP_SCORE;
        score = INIT_SCORE;

        // empty store: write the initial scores as the first record
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream das = new DataOutputStream(baos);
        try {
          das.writeInt(topScore);
          das.writeInt(score);
        } catch (IOException e) {
          setErrorCode(RMS_ERROR_CODE);
          return;
        }
        byte[] b = baos.toByteArray();
        regId = recordStore.addRecord(b, 0, b.length);
      } else {
        // the most recently added record holds the scores
        regId = recordStore.getNextRecordID();
        newCreate = false;
        if (regId > 0) {
          regId--;
        }

        // Reading needs the record to hold at least eight bytes; a shorter record ends up in the
        // catch and sets the error code.
        data = recordStore.getRecord(regId);
        if (data != null) {
          ByteArrayInputStream bais = new ByteArrayInputStream(data);
          DataInputStream dis = new DataInputStream(bais);

          topScore = dis.readInt();
          score = dis.readInt();
        } else {
          topScore = INIT_TOP_SCORE;
          score = INIT_SCORE;
        }
      }
      clearError();
    } catch (Exception e) {
      setErrorCode(RMS_ERROR_CODE);
    }
  }

  /**
   * Sets only the current score back to 2000; the top score is kept.
   */
  public void reset() {
    score = INIT_SCORE;
    save();
  }

  public void save() {
    if (recordStore == null) {
      setErrorCode(RMS_ERROR_CODE);
      return;
    }
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream das = new DataOutputStream(baos);

    try {
      das.writeInt(topScore);
      das.writeInt(score);
    } catch (IOException e) {
      setErrorCode(RMS_ERROR_CODE);
      return;
    }
    byte[] b = baos.toByteArray();
    try {
      // Overwrites the record found or created by load rather than adding a new one.
      recordStore.setRecord(regId, b, 0, b.length);
      clearError();
    } catch (RecordStoreException e) {
      setErrorCode(RMS_ERROR_CODE);
    }
  }

  protected void setErrorCode(int e) {
    errorCode = e;
    hasError = true;
  }

  /**
   * Saves only when either value differs, so an unchanged pair causes no write.
   */
  public void updateRecord(int ts, int s) {
    if ((ts != topScore) || (s != score)) {
      topScore = ts;
      score = s;
      save();
    }
  }
}
