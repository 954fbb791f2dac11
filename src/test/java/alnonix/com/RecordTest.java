/*
 * Records through main's buttons and checks what lands on external storage: the audio file and the
 * rows of the recall table in recordingsvoice.db. The microphone source counts bytes, so a WAV's
 * data must read 0, 1, 2 and so on from offset 44, wrapping at 256; a lost, repeated or
 * dropped-while-paused chunk breaks the sequence. AMR goes through AmrRecorderShadow, whose output
 * grows by 61 bytes per 20 ms. set writes a setting and reloads it into the running listener, so a
 * test can change settings between recordings. Size checks carry tolerances because App.step idles
 * in 10 ms slices and every tap adds stepping of its own.
 */
package alnonix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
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
import org.robolectric.shadows.ShadowToast;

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
        // The counter restarts per test, so the first recording of a test starts its data at byte
        // 0; later recordings in the same test continue the count.
        fed = 0;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Fills every requested byte and reports a full read, so the recorder never sees a
                // short read.
                for (int i = 0; i < size; i++)
                    data[offset + i] = (byte) fed++;
                return size;
            }
        });
    }

    /**
     * The put alone changes only the store; _loaddatastore makes the listener read the new value
     * before the next recording.
     */
    static void set(String key, String value) throws Exception {
        starter._kvs._put(key, value);
        listener._loaddatastore();
    }

    /**
     * One string per row in id order, the nine columns joined by "|"; an empty table gives an
     * empty array. The database is opened read-only and closed again, so the program's own handle
     * stays in charge of writing.
     */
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
        // Little-endian so getInt and getShort read the WAV header fields as stored.
        return ByteBuffer.wrap(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), name).toPath())).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Stop comes ms plus the tap's own stepping after the start.
     */
    static void record(long ms) throws Exception {
        App.tap("btnrecord");
        App.step(ms);
        App.tap("buttonstop");
    }

    @Test
    public void wavRecordingHasHeaderAudioRowAndListRow() throws Exception {
        main m = App.start();
        App.tap("btnrecord");
        App.step(2000);
        assertEquals("00:03", m._lbltime.getText());
        // Two seconds of 16-bit mono at 44100 Hz is 176400 bytes, which is shown as 0.15 to 0.17
        // MB.
        assertTrue(m._lblrecsize.getText().matches("0\\.1[5-7] MB"));
        App.step(1000);
        App.tap("buttonstop");
        String[] rows = rows();
        assertEquals(1, rows.length);
        String name = listener._mfilename;
        // Expected row: id 1, date dd/mm/yyyy, time, a name "[recording#1]_[digits]", a length of
        // 3 or 4 seconds, type wav, the storage folder, a size and the file name.
        assertTrue(rows[0], rows[0].matches("1\\|\\d\\d/\\d\\d/\\d{4}\\|\\d\\d:\\d\\d:\\d\\d\\|\\[recording#1]_\\[[0-9_]+]\\|00:00:0[34]\\|wav\\|"
                + Environment.getExternalStorageDirectory() + "\\|0\\.\\d\\d MB\\|\\[recording#1]_\\[[0-9_]+]\\.wav"));
        ByteBuffer w = wav(name);
        int size = w.capacity();
        assertEquals("RIFF", new String(w.array(), 0, 4, "ASCII"));
        // The RIFF size counts everything after its first 8 bytes; the data size at offset 40
        // counts everything after the 44-byte header.
        assertEquals(size - 8, w.getInt(4));
        assertEquals("WAVEfmt ", new String(w.array(), 8, 8, "ASCII"));
        assertEquals(16, w.getInt(16));
        // PCM format 1, one channel, 44100 Hz; byte rate 88200 is 44100 × 1 channel × 2 bytes,
        // block align 2, 16 bits per sample.
        assertEquals(1, w.getShort(20));
        assertEquals(1, w.getShort(22));
        assertEquals(44100, w.getInt(24));
        assertEquals(88200, w.getInt(28));
        assertEquals(2, w.getShort(32));
        assertEquals(16, w.getShort(34));
        assertEquals("data", new String(w.array(), 36, 4, "ASCII"));
        assertEquals(size - 44, w.getInt(40));
        // Three seconds is 3 × 88200 = 264600 data bytes, allowed to be off by 17640 bytes (0.2
        // s).
        assertEquals(3 * 88200, size - 44, 88200 / 5);
        // Every data byte equals its own offset from 44, mod 256, so no sample was lost or
        // doubled.
        for (int i = 44; i < size; i++)
            assertEquals((byte) (i - 44), w.get(i));
        assertEquals(1, main._pagesel);
        // The list shows the recording under its file name without the four-character extension.
        assertTrue(App.screen(m), App.screen(m).contains("lblname TextView") && App.screen(m).contains("\"" + name.substring(0, name.length() - 4) + "\""));
    }

    /** 2 seconds, a pause of 3 seconds, 2 seconds more. */
    static void recordWithAPause() throws Exception {
        App.tap("btnrecord");
        App.step(2000);
        App.tap("recpause");
        App.step(3000);
        App.tap("recpause");
        App.step(2000);
        App.tap("buttonstop");
    }

    @Test
    public void pauseLeavesThePausedTimeOutOfWavAndAmr() throws Exception {
        App.start();
        recordWithAPause();
        ByteBuffer w = wav(listener._mfilename);
        // Only the 4 recorded seconds are in the file, 352800 ± 17640 bytes; the unbroken byte
        // sequence shows nothing was read from the source and dropped during the 3 s pause.
        assertEquals(4 * 88200, w.capacity() - 44, 88200 / 5);
        for (int i = 44; i < w.capacity(); i++)
            assertEquals((byte) (i - 44), w.get(i));
        assertTrue(rows()[0], rows()[0].contains("|00:00:05|"));
        set("rectype", "amr-WB");
        App.tap("btnrecorder");
        recordWithAPause();
        byte[] amr = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), listener._mfilename).toPath());
        assertEquals("#!AMR-WB\n", new String(amr, 0, 9, "ASCII"));
        // Two whole shadow outputs, each with its 9-byte header and 100 frames (2 s / 20 ms × 61
        // bytes), make 12218 bytes ± 8 frames: the segments before and after the pause are joined
        // as written.
        assertEquals(2 * (9 + 100 * 61), amr.length, 61 * 8);
        // No file called apostolos.amr may be left behind in the storage folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "apostolos.amr").exists());
        assertTrue(rows()[1], rows()[1].matches("2\\|.*\\|amr-WB\\|.*\\.amr"));
    }

    @Test
    public void amrRecordsThroughTheMediaRecorder() throws Exception {
        App.start();
        set("rectype", "amr-WB");
        record(3000);
        assertTrue(rows()[0], rows()[0].matches("1\\|.*\\|\\[recording#1]_\\[[0-9_]+]\\|00:00:0[34]\\|amr-WB\\|.*\\.amr"));
        // Three seconds is 150 frames: 9 + 9150 = 9159 bytes, ± 4 frames.
        assertEquals(9 + 150 * 61, new File(Environment.getExternalStorageDirectory(), listener._mfilename).length(), 61 * 4);
    }

    @Test
    public void mp3IsEncodedFromTheWavWhichIsThenDeleted() throws Exception {
        App.start();
        set("rectype", "mp3");
        record(2000);
        // Gives the program another 200 ms before the file and the row are checked.
        App.step(200);
        String[] rows = rows();
        assertEquals(1, rows.length);
        assertTrue(rows[0], rows[0].matches("1\\|.*\\|mp3\\|.*\\|\\[recording#1]_\\[[0-9_]+]\\.mp3"));
        byte[] mp3 = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), listener._mfilename).toPath());
        // The MP3 must exceed 1000 bytes and begin either with an ID3 tag or with a frame sync
        // byte 0xFF.
        assertTrue(mp3.length > 1000 && (mp3[0] == 'I' && mp3[1] == 'D' && mp3[2] == '3' || (mp3[0] & 0xff) == 0xff));
        // The intermediate WAV, named in listener._oldwav, must be gone.
        assertFalse(new File(Environment.getExternalStorageDirectory(), listener._oldwav).exists());
        assertTrue(listener._mp3ok);
    }

    @Test
    public void autoStopDelayedStartSmallRecordingsAndTheLed() throws Exception {
        App.start();
        set("stoprecm", "1");
        set("notled", "True");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        App.tap("btnrecord");
        // With notled on, notification 1 carries a red LED colour (0xFFFF0000) from the moment
        // recording starts.
        assertEquals(0xFFFF0000, shadowOf(nm).getNotification(1).ledARGB);
        // With stoprecm "1" the recording ends by itself after one minute: the remaining time
        // reads 00:00:29 after 30 s, and after 60 s the tick count is 0, the row shows 00:01:00
        // and every notification is gone.
        App.step(30000);
        assertEquals("00:00:29", listener._hallstop);
        App.step(30000);
        assertEquals(0, listener._tiktak);
        assertTrue(rows()[0], rows()[0].contains("|00:01:00|"));
        assertEquals(0, shadowOf(nm).size());
        set("stoprecm", "0");
        set("startrecm", "2");
        set("smallrec", "True");
        App.tap("btnrecorder");
        App.tap("btnrecord");
        // With startrecm "2" nothing ticks 1.5 s after the tap and one tick has passed by 2.5 s,
        // so recording begins about 2 s late.
        App.step(1500);
        assertEquals(0, listener._tiktak);
        App.step(1000);
        assertEquals(1, listener._tiktak);
        App.step(1000);
        App.tap("buttonstop");
        // That short delayed recording is dropped under smallrec, leaving only the one-minute row.
        assertEquals(1, rows().length);
    }

    static void call(String state) throws Exception {
        // Stepping after the broadcast lets the listener handle the phone state before the caller
        // asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", state));
        App.step(100);
    }

    @Test
    public void callsPauseAndResumeTheRecording() throws Exception {
        App.start();
        set("incalls", "Pause record");
        App.tap("btnrecord");
        App.step(1000);
        call("RINGING");
        assertEquals(1, listener._pauseclk);
        // With plain "Pause record" the end of the call leaves the recording paused; recpause
        // resumes it by hand.
        call("IDLE");
        assertEquals(1, listener._pauseclk);
        App.tap("recpause");
        set("incalls", "Pause record/resume after call ends");
        call("RINGING");
        assertEquals(1, listener._pauseclk);
        call("IDLE");
        // With the resume option the end of the call resumes the recording.
        assertEquals(0, listener._pauseclk);
        App.tap("btnmenu");
        App.tap("btnhelp");
        // The same holds while help, not main, is in front.
        call("RINGING");
        assertEquals(1, listener._pauseclk);
        call("IDLE");
        assertEquals(0, listener._pauseclk);
        int ticks = listener._tiktak;
        App.step(2000);
        // Once resumed, the recording ticks about once per second.
        assertEquals(ticks + 2, listener._tiktak);
        set("incalls", "Reject calls");
        try {
            call("RINGING");
            fail();
        } catch (NullPointerException e) {
            // _killcall is reached, but the host's TelephonyManager has no ITelephony to end the call with
            assertEquals("_killcall", e.getStackTrace()[1].getMethodName());
        }
    }

    @Test
    public void failingAudioSourceFallsBackToSourceZeroWithMessage24() throws Exception {
        App.start();
        // Source 99 cannot be used; language 2 selects the message text the toast must show once
        // the settings are saved.
        starter._kvs._put("audiosource", "99");
        starter._kvs._put("languageis", "2");
        App.tap("btnmenu");
        App.tap("btnprefs1");
        App.tap("btnsave");
        App.step(100);
        assertEquals("Η επιλεγμένη πηγή ήχου δεν μπορεί να χρησιμοποιηθεί. Η εγγραφή γίνεται από την προεπιλεγμένη πηγή.", ShadowToast.getTextOfLatestToast());
        record(1000);
        // Recording still works from the default source and adds a row.
        assertEquals(1, rows().length);
    }

    @Test
    public void timeStrings() throws Exception {
        // 3725000 ms is 1 h 2 min 5 s; 999 ms falls below a whole second and shows as 00:00:00.
        assertEquals("01:02:05", listener._converttickstotimestring(3725000L));
        assertEquals("00:00:00", listener._converttickstotimestring(999L));
    }

    @Test
    public void onlyRecordingsOfFiveSecondsOrMoreAreKeptWithSmallrec() throws Exception {
        App.start();
        set("smallrec", "True");
        // Under smallrec a record(3000) leaves no row while a record(4000) is kept; with smallrec
        // off even record(0) is kept.
        record(3000);
        assertEquals(0, rows().length);
        record(4000);
        assertEquals(1, rows().length);
        set("smallrec", "False");
        App.tap("btnrecorder");
        record(0);
        assertEquals(2, rows().length);
    }

    @Test
    public void callStatesActOnlyOnRingingAndIdleDuringARecording() throws Exception {
        App.start();
        set("incalls", "Pause record/resume after call ends");
        // RINGING before any recording, OFFHOOK, IDLE without a pause, and a service start with
        // another action all leave the recording running; only the RINGING broadcast during a
        // recording pauses it.
        call("RINGING");
        assertEquals(0, listener._pauseclk);
        App.tap("btnrecord");
        call("OFFHOOK");
        assertEquals(0, listener._pauseclk);
        call("IDLE");
        assertEquals(0, listener._pauseclk);
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), listener.class).setAction("other").putExtra("state", "RINGING"));
        App.step(100);
        assertEquals(0, listener._pauseclk);
        call("RINGING");
        assertEquals(1, listener._pauseclk);
    }
}
