package alnonix.com;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Robolectric's media recorder writes no file. This one writes what a device's AMR-WB recorder
 * would: the AMR-WB header, then a 61-byte frame for each 20 ms between start and stop.
 */
@Implements(MediaRecorder.class)
public class AmrRecorderShadow extends ShadowMediaRecorder {
    private String path;
    private long started;

    @Override
    @Implementation
    protected void setOutputFile(String path) {
        this.path = path;
        super.setOutputFile(path);
    }

    @Override
    @Implementation
    protected void start() {
        started = SystemClock.uptimeMillis();
        super.start();
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write("#!AMR-WB\n".getBytes("ASCII"));
            out.write(new byte[(int) ((SystemClock.uptimeMillis() - started) / 20 * 61)]);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
