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
    private RecordStore rs = null;//记录刚开始为空状态
    private String saveString;
    public int[] scores = new int[5];
    public int gold;
    public int bonus;
    public int health;
    public int rank;
    public int stage;
    public int timer;
    public int speed;
    public int keys;
    public int hits;
    public int combo;
    public int misses;
    public int score = 0;
    public int lastIndex;
    // </editor-fold>
    //<editor-fold defaultstate="collapsed" desc="构造函数">

    public SaveStore(GMIDlet gmiDlet) {
        midlet = gmiDlet;

        try {
            rs = RecordStore.openRecordStore("Chicago1", true);
            if (rs != null && rs.getNumRecords() != 0) {//如果不为空的话读取此记录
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
                rs.closeRecordStore();
            } catch (Exception error) {
            }
        }
        // Each value is terminated by its own separator character
        if (saveString != null && !saveString.equals("")) {
            try {
                scores[0] = Integer.parseInt(saveString.substring(0, saveString.indexOf('/')));
                scores[1] = Integer.parseInt(saveString.substring(saveString.indexOf('/') + 1, saveString.indexOf('^')));
                scores[2] = Integer.parseInt(saveString.substring(saveString.indexOf('^') + 1, saveString.indexOf(')')));
                scores[3] = Integer.parseInt(saveString.substring(saveString.indexOf(')') + 1, saveString.indexOf('#')));
                scores[4] = Integer.parseInt(saveString.substring(saveString.indexOf('#') + 1, saveString.indexOf('<')));
                gold = Integer.parseInt(saveString.substring(saveString.indexOf('<') + 1, saveString.indexOf('>')));
                bonus = Integer.parseInt(saveString.substring(saveString.indexOf('>') + 1, saveString.indexOf('{')));
                health = Integer.parseInt(saveString.substring(saveString.indexOf('{') + 1, saveString.indexOf('}')));
                speed = Integer.parseInt(saveString.substring(saveString.indexOf('}') + 1, saveString.indexOf('[')));
                rank = Integer.parseInt(saveString.substring(saveString.indexOf('[') + 1, saveString.indexOf(']')));
                stage = Integer.parseInt(saveString.substring(saveString.indexOf(']') + 1, saveString.indexOf('$')));
                timer = Integer.parseInt(saveString.substring(saveString.indexOf('$') + 1, saveString.indexOf('|')));
                keys = Integer.parseInt(saveString.substring(saveString.indexOf('|') + 1, saveString.indexOf(';')));
                hits = Integer.parseInt(saveString.substring(saveString.indexOf(';') + 1, saveString.indexOf('+')));
                combo = Integer.parseInt(saveString.substring(saveString.indexOf('+') + 1, saveString.indexOf('-')));
                misses = Integer.parseInt(saveString.substring(saveString.indexOf('-') + 1, saveString.indexOf('&')));
                score = Integer.parseInt(saveString.substring(saveString.indexOf('&') + 1, saveString.indexOf('~')));
                lastIndex = Integer.parseInt(saveString.substring(saveString.indexOf('~') + 1, saveString.indexOf('*')));
            } catch (Exception error) {
            }
        }
    }
    // </editor-fold>

    //<editor-fold defaultstate="collapsed" desc="记录存储">
    public final void save() {
        try {
            rs = RecordStore.openRecordStore("Chicago1", true);//创建一个数据库其他略
            try {
                String str = scores[0] + "/" + scores[1] + "^" + scores[2] + ")" + scores[3] + "#" + scores[4] + "<" + gold + ">" + bonus + "{" + health + "}" + speed + "[" + rank + "]" + stage + "$" + timer + "|" + keys + ";" + hits + "+" + combo + "-" + misses + "&" + score + "~" + lastIndex + "*";
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(bout);
                dout.writeUTF(str);
                byte[] bt = bout.toByteArray();
                if (rs != null && rs.getNumRecords() != 0) {
                    rs.setRecord(1, bt, 0, bt.length);

                } else {
                    rs.addRecord(bt, 0, bt.length);
                }
                dout.close();
                bout.close();
            } catch (IOException error) {
                throw new RecordStoreException();
            } finally {
                rs.closeRecordStore();
            }
        } catch (RecordStoreException err) {
        }
    }
    //</editor-fold>
}
