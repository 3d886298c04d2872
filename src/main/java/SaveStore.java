/*
 * Keeps saved game progress in one MIDP record store as a single UTF string of numbers, each
 * followed by its own separator character. The constructor reads record 1 and parses it into the
 * public fields. Other code changes those fields and calls save, which rebuilds the string in the
 * same field order and writes it back. Read and write failures are ignored, so the fields keep
 * their defaults or the stored record stays unchanged.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore {

    //<editor-fold defaultstate="collapsed" desc="全局变量">
    public GMIDlet midlet;
    /**
     * The store is opened and closed within each constructor or save call and is not held open
     * between them.
     */
    private RecordStore rs = null;//记录刚开始为空状态
    private String saveString;
    public int[] scores = new int[5];
    public int stageCode;
    public int energy;
    public int playerX;
    public int minutesLeft;
    public int secondsTens;
    public int secondsOnes;
    public int keyRoomA;
    public int keyRoomB;
    public int keyRoomC;
    public int scrollDistance;
    public int restartMode;
    /**
     * Zero is the default when no record exists or this field cannot be parsed.
     */
    public int soundState = 0;
    public int playerState;
    // </editor-fold>
    //<editor-fold defaultstate="collapsed" desc="构造函数">

    public SaveStore(GMIDlet gmiDlet) {
        midlet = gmiDlet;

        try {
            // Passing true creates the store if it does not exist, so a first run finds zero
            // records and skips the read.
            rs = RecordStore.openRecordStore("Chicago1", true);
            if (rs != null && rs.getNumRecords() != 0) {//如果不为空的话读取此记录
                // Record ID 1 is the first record added to a new store, and it is the only record
                // that save writes.
                byte[] data = rs.getRecord(1);

                ByteArrayInputStream bin = new ByteArrayInputStream(data);
                DataInputStream din = new DataInputStream(bin);
                saveString = din.readUTF();
                din.close();
                bin.close();
            }
        } catch (Exception error) {
        } finally {
            try {
                // The store is closed even after a read error. If opening failed, rs is still
                // null, and the exception raised here is ignored as well.
                rs.closeRecordStore();
            } catch (Exception error) {
            }
        }
        // Each value is terminated by its own separator character
        if (saveString != null && !saveString.equals("")) {
            try {
                // Each field lies between the first occurrence of the previous separator and the
                // first occurrence of its own, so each separator must appear once and in the order
                // that save writes them. For "120/0^0)0#0<205>3{40}1[4]5$9|0;0+300-0&1~0*" this
                // gives scores[0]=120, stageCode=205, energy=3, playerX=40 and scrollDistance=300.
                // A parse failure skips the remaining fields, which keep their defaults.
                scores[0] = Integer.parseInt(saveString.substring(0, saveString.indexOf('/')));
                scores[1] = Integer.parseInt(saveString.substring(saveString.indexOf('/') + 1, saveString.indexOf('^')));
                scores[2] = Integer.parseInt(saveString.substring(saveString.indexOf('^') + 1, saveString.indexOf(')')));
                scores[3] = Integer.parseInt(saveString.substring(saveString.indexOf(')') + 1, saveString.indexOf('#')));
                scores[4] = Integer.parseInt(saveString.substring(saveString.indexOf('#') + 1, saveString.indexOf('<')));
                stageCode = Integer.parseInt(saveString.substring(saveString.indexOf('<') + 1, saveString.indexOf('>')));
                energy = Integer.parseInt(saveString.substring(saveString.indexOf('>') + 1, saveString.indexOf('{')));
                playerX = Integer.parseInt(saveString.substring(saveString.indexOf('{') + 1, saveString.indexOf('}')));
                keyRoomA = Integer.parseInt(saveString.substring(saveString.indexOf('}') + 1, saveString.indexOf('[')));
                minutesLeft = Integer.parseInt(saveString.substring(saveString.indexOf('[') + 1, saveString.indexOf(']')));
                secondsTens = Integer.parseInt(saveString.substring(saveString.indexOf(']') + 1, saveString.indexOf('$')));
                secondsOnes = Integer.parseInt(saveString.substring(saveString.indexOf('$') + 1, saveString.indexOf('|')));
                keyRoomB = Integer.parseInt(saveString.substring(saveString.indexOf('|') + 1, saveString.indexOf(';')));
                keyRoomC = Integer.parseInt(saveString.substring(saveString.indexOf(';') + 1, saveString.indexOf('+')));
                scrollDistance = Integer.parseInt(saveString.substring(saveString.indexOf('+') + 1, saveString.indexOf('-')));
                restartMode = Integer.parseInt(saveString.substring(saveString.indexOf('-') + 1, saveString.indexOf('&')));
                soundState = Integer.parseInt(saveString.substring(saveString.indexOf('&') + 1, saveString.indexOf('~')));
                playerState = Integer.parseInt(saveString.substring(saveString.indexOf('~') + 1, saveString.indexOf('*')));
            } catch (Exception error) {
            }
        }
    }
    // </editor-fold>

    //<editor-fold defaultstate="collapsed" desc="记录存储">
    public final void save() {
        try {
            // Opening with true creates the store on the first save.
            rs = RecordStore.openRecordStore("Chicago1", true);//创建一个数据库其他略
            try {
                // The field order and separators must match the constructor's parsing. Each value
                // is followed by its own separator, and the string ends with *.
                String str = scores[0] + "/" + scores[1] + "^" + scores[2] + ")" + scores[3] + "#" + scores[4] + "<" + stageCode + ">" + energy + "{" + playerX + "}" + keyRoomA + "[" + minutesLeft + "]" + secondsTens + "$" + secondsOnes + "|" + keyRoomB + ";" + keyRoomC + "+" + scrollDistance + "-" + restartMode + "&" + soundState + "~" + playerState + "*";
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(bout);
                // writeUTF puts a two-byte length before the text, which the constructor's readUTF
                // relies on.
                dout.writeUTF(str);
                byte[] bt = bout.toByteArray();
                // An existing store is overwritten in place at record 1. An empty store gets its
                // first record, which becomes record 1.
                if (rs != null && rs.getNumRecords() != 0) {
                    rs.setRecord(1, bt, 0, bt.length);

                } else {
                    rs.addRecord(bt, 0, bt.length);
                }
                dout.close();
                bout.close();
            } catch (IOException error) {
                // Turning an IOException into a RecordStoreException sends it to the outer catch.
                // There the failure is dropped after the finally block has closed the store.
                throw new RecordStoreException();
            } finally {
                rs.closeRecordStore();
            }
        } catch (RecordStoreException err) {
        }
    }
    //</editor-fold>
}
