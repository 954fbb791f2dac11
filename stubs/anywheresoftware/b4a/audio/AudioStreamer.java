package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.SystemClock;

import anywheresoftware.b4a.BA;

/**
 * Stand-in for B4A's AudioStreamer (recording side) over android.media.AudioRecord. Every tenth
 * of a second it reads the audio that has come in since recording started and raises
 * <event>_RecordBuffer (Buffer() As Byte) with it, so N seconds of recording give N seconds of audio.
 */
public class AudioStreamer implements Runnable {
    private static final long PERIOD = 100;
    private BA ba;
    private String event;
    private AudioRecord record;
    private int bytesPerSecond;
    private long started, delivered;

    /** Throws when the audio source cannot be opened. */
    public void Initialize2(BA ba, int audioSource, String eventName, int sampleRate, boolean mono, int bitsPerSample, int playerStream) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul) + "_recordbuffer";
        int channel = mono ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int encoding = bitsPerSample == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        bytesPerSecond = sampleRate * (mono ? 1 : 2) * bitsPerSample / 8;
        if (record != null)
            record.release();
        record = new AudioRecord(audioSource, sampleRate, channel, encoding,
                Math.max(AudioRecord.getMinBufferSize(sampleRate, channel, encoding), bytesPerSecond));
        if (record.getState() != AudioRecord.STATE_INITIALIZED)
            throw new IllegalStateException("The audio source " + audioSource + " cannot be opened.");
    }

    public void StartRecording() {
        record.startRecording();
        started = SystemClock.uptimeMillis();
        delivered = 0;
        BA.handler.postDelayed(this, PERIOD);
    }

    public void StopRecording() {
        BA.handler.removeCallbacks(this);
        record.stop();
    }

    public void run() {
        long due = (SystemClock.uptimeMillis() - started) * bytesPerSecond / 1000 / 2 * 2;
        int n = (int) (due - delivered);
        if (n > 0) {
            byte[] buffer = new byte[n];
            int read = record.read(buffer, 0, n);
            if (read > 0) {
                delivered += read;
                byte[] b = read == n ? buffer : java.util.Arrays.copyOf(buffer, read);
                ba.raiseEvent(null, event, (Object) b);
            }
        }
        BA.handler.postDelayed(this, PERIOD);
    }
}
