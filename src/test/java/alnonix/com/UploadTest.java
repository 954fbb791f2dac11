/*
 * Checks when a recording reaches a DropboxServer whose files live in a temporary folder. Setup
 * stores the server's token in starter._kvs, starts the program again and points starter._dbx at
 * the server. Each test drives the recorder, and uploaded() steps the program until the file
 * appears on the server side so it can be compared byte for byte with the file under external
 * storage.
 */
package alnonix.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import dropboxapi.DropboxServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private DropboxServer server;
    private File folder;

    /** The program with a Dropbox token in its settings, its client pointed at the stand-in server. */
    @Before
    public void startWithDropbox() throws Exception {
        folder = Files.createTempDirectory("dropbox").toFile();
        server = new DropboxServer(folder, "token-1").start();
        // The first start has to come before the put that writes into starter._kvs; the second
        // start then runs with the token already stored.
        App.start();
        starter._kvs._put("dropboxtoken", "token-1");
        App.start();
        server.pointAt(starter._dbx);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Gives the shadowed WifiManager a connection with that address, which the first test sets
     * only after its first recording.
     */
    static void wifi(String ip) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private byte[] uploaded(String name) throws Exception {
        File f = new File(folder, name);
        // Polls at most 200 times, each a step of 20 and a 10 ms sleep; if the file never appears,
        // readAllBytes below throws NoSuchFileException.
        for (int i = 0; i < 200 && !f.exists(); i++) {
            App.step(20);
            Thread.sleep(10);
        }
        App.step(100);
        return Files.readAllBytes(f.toPath());
    }

    private static byte[] local(String name) throws Exception {
        return Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), name).toPath());
    }

    @Test
    public void aRecordingIsUploadedAfterItOverWifiOnlyWhenDropboxsaveIsOn() throws Exception {
        RecordTest.set("dropboxsave", "True");
        RecordTest.record(1000);
        App.step(500);
        // No Wi-Fi address is set yet, so even with dropboxsave on, this recording must not reach
        // the server.
        assertFalse(new File(folder, listener._mfilename).exists());
        wifi("192.168.1.20");
        App.tap("btnrecorder");
        RecordTest.record(1000);
        assertArrayEquals(local(listener._mfilename), uploaded(listener._mfilename));
        RecordTest.set("dropboxsave", "False");
        App.tap("btnrecorder");
        RecordTest.record(1000);
        App.step(500);
        assertFalse(new File(folder, listener._mfilename).exists());
    }

    @Test
    public void theChosenRecordingIsUploaded() throws Exception {
        ScreensTest.chooseFirstRecording();
        App.tap("btnupload");
        assertArrayEquals(local(listener._mfilename), uploaded(listener._mfilename));
    }
}
