/*
 * Keeps one email, one password and one numeric choice in a record store, as records 1, 2 and 3 in
 * that order. The constructor opens or creates the store and loads the three values into fields;
 * any failure is only logged, which leaves the defaults of empty strings and choice "1".
 * saveCredentials overwrites the records but not the fields, so the fields keep the values read at
 * construction.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class CredentialStore
{
  public String savedPassword = "";
  public String savedEmail = "";
  /**
   * Kept as text; getSavedChoice parses it, so a non-numeric record would throw
   * NumberFormatException there.
   */
  private String savedChoice = "1";
  private RecordStore store = null;
  
  public CredentialStore()
  {
    try
    {
      // The true flag creates the store when it does not exist yet.
      this.store = RecordStore.openRecordStore("facebook.cre", true);
      readRecords();
    }
    catch (RecordStoreException e)
    {
      System.err.println("Error opening store: " + e.getMessage());
    }
  }
  
  public final void saveCredentials(String email, String password, int choice)
  {
    writeRecord(1, email);
    writeRecord(2, password);
    // Appending an empty string stores the number as decimal text, so 2 becomes "2".
    writeRecord(3, choice + "");
  }
  
  public final int getSavedChoice()
  {
    return Integer.parseInt(this.savedChoice);
  }
  
  private void writeRecord(int recordId, String value)
  {
    // getBytes uses the platform default encoding, the same default readRecords decodes with.
    byte[] data = value.getBytes();
    try
    {
      // setRecord needs the record to exist; readRecords adds all three on first open, so ids 1 to
      // 3 are valid afterwards.
      this.store.setRecord(recordId, data, 0, data.length);
    }
    catch (Exception e)
    {
      System.err.println("Error writing store: " + e.getMessage());
    }
  }
  
  private void readRecords()
  {
    try
    {
      // More than one record is taken to mean all three exist; each buffer is sized from the
      // record's own size before it is read.
      if (this.store.getNumRecords() > 1)
      {
        byte[] data = new byte[this.store.getRecordSize(1)];
        int length = this.store.getRecord(1, data, 0);
        this.savedEmail = new String(data, 0, length);
        data = new byte[this.store.getRecordSize(2)];
        length = this.store.getRecord(2, data, 0);
        this.savedPassword = new String(data, 0, length);
        data = new byte[this.store.getRecordSize(3)];
        length = this.store.getRecord(3, data, 0);
        // the records stay empty until the first login saves them
        this.savedChoice = length > 0 ? new String(data, 0, length) : this.savedChoice;
      }
      else
      {
        // Create the three empty records on first use
        byte[] empty = new byte[0];
        this.store.addRecord(empty, 0, empty.length);
        this.store.addRecord(empty, 0, empty.length);
        this.store.addRecord(empty, 0, empty.length);
      }
    }
    catch (Exception e)
    {
      System.err.println("Error reading store: " + e.getMessage());
    }
  }
}
