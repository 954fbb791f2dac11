package alnonix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AmrRecorderShadow.class)
public class RecordTest {
    /** The microphone: a byte counter, so that lost, repeated or paused audio shows in the file. */
    private static int fed;

    @Before
    public void feedSound() {
        fed = 0;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++)
                    data[offset + i] = (byte) fed++;
                return size;
            }
        });
    }

    static void set(String key, String value) throws Exception {
        starter._kvs._put(key, value);
        listener._loaddatastore();
    }

    static String[] rows() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Environment.getExternalStorageDirectory(), "recordingsvoice.db").toString(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT id, date, time, name, length, type, folder, size, file FROM recall ORDER BY id", null);
        String[] r = new String[c.getCount()];
        while (c.moveToNext()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++)
                sb.append(i == 0 ? "" : "|").append(c.getString(i));
            r[c.getPosition()] = sb.toString();
        }
        c.close();
        db.close();
        return r;
    }

    static ByteBuffer wav(String name) throws Exception {
        return ByteBuffer.wrap(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), name).toPath())).order(ByteOrder.LITTLE_ENDIAN);
    }

    static void record(long ms) throws Exception {
        App.tap("btnrecord");
        App.step(ms);
        App.tap("buttonstop");
    }

    @Test
    public void wavRecordingHasHeaderAudioRowAndListRow() throws Exception {
        main m = App.start();
        record(3000);
        String[] rows = rows();
        assertEquals(1, rows.length);
        String name = listener._mfilename;
        assertTrue(rows[0], rows[0].matches("1\\|\\d\\d/\\d\\d/\\d{4}\\|\\d\\d:\\d\\d:\\d\\d\\|\\[recording#1]_\\[[0-9_]+]\\|00:00:0[34]\\|wav\\|"
                + Environment.getExternalStorageDirectory() + "\\|0\\.\\d\\d MB\\|\\[recording#1]_\\[[0-9_]+]\\.wav"));
        ByteBuffer w = wav(name);
        int size = w.capacity();
        assertEquals("RIFF", new String(w.array(), 0, 4, "ASCII"));
        assertEquals(size - 8, w.getInt(4));
        assertEquals("WAVEfmt ", new String(w.array(), 8, 8, "ASCII"));
        assertEquals(16, w.getInt(16));
        assertEquals(1, w.getShort(20));
        assertEquals(1, w.getShort(22));
        assertEquals(44100, w.getInt(24));
        assertEquals(88200, w.getInt(28));
        assertEquals(2, w.getShort(32));
        assertEquals(16, w.getShort(34));
        assertEquals("data", new String(w.array(), 36, 4, "ASCII"));
        assertEquals(size - 44, w.getInt(40));
        assertEquals(3 * 88200, size - 44, 88200 / 5);
        for (int i = 44; i < size; i++)
            assertEquals((byte) (i - 44), w.get(i));
        assertEquals(1, main._pagesel);
        assertTrue(App.screen(m), App.screen(m).contains("lblname TextView") && App.screen(m).contains("\"" + name.substring(0, name.length() - 4) + "\""));
    }
}
