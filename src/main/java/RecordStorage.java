/*
 * Persists one byte blob per named MIDP record store and reads it back. writeRecord adds a record
 * to an empty store, or else overwrites the record whose id equals the current record count.
 * readRecord reads that same id, so both methods address one slot as long as ids run from 1
 * without gaps. Each call opens the store, creating it if needed, and closes it in finally, so
 * nothing stays open between calls.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
    public static void writeRecord(String recordName, ByteArrayOutputStream data) {
        RecordStore rs = null;
        try {
            byte[] bdata = data.toByteArray();
            rs = RecordStore.openRecordStore(recordName, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(bdata, 0, bdata.length);
            } else {
                int id = rs.getNumRecords();
                rs.setRecord(id, bdata, 0, bdata.length);
            }
        } catch (RecordStoreException e) {
            e.toString();
        } finally {
            try { data.close(); } catch (IOException e) {}
            if (rs != null) {
                try { rs.closeRecordStore(); } catch (RecordStoreException e) {}
            }
        }
    }

    public static DataInputStream readRecord(String recordName) {
        DataInputStream data = null;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(recordName, true);
            if (rs.getNumRecords() == 0) {
                // An empty store gets an empty record added and the method returns null; the next
                // writeRecord then overwrites that record.
                rs.addRecord(null, 0, 0);
            } else {
                int id = rs.getNumRecords();
                byte[] bdata = rs.getRecord(id);
                data = new DataInputStream(new ByteArrayInputStream(bdata));
            }
        } catch (RecordStoreException e) {
            // store errors leave data as it is
        } finally {
            if (rs != null) {
                try { rs.closeRecordStore(); } catch (RecordStoreException e) {}
            }
        }
        return data;
    }
}
