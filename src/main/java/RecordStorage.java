import javax.microedition.rms.RecordStore;

/**
 * Keeps the game's records in an RMS record store, one record a number (see GameCanvas).
 */
public class RecordStorage {

    // Records are numbered from 1; the empty records before a new one are added first.
    public void save(String store, int record, byte[] data) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            try {
                // setRecord needs an existing ID. Saving record 3 in a new store first adds
                // records 1, 2 and 3 empty.
                while (rs.getNextRecordID() <= record) {
                    rs.addRecord(null, 0, 0);
                }
                rs.setRecord(record, data, 0, data.length);
            } finally {
                // The store is closed in finally, so a failed write still releases it.
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Answers null for a record, or a store, that is not there.
    public byte[] load(String store, int record) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, false);
            try {
                // An empty filler record also comes back as null.
                return rs.getRecord(record);
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
