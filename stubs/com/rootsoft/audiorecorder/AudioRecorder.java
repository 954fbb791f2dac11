package com.rootsoft.audiorecorder;

import android.media.MediaRecorder;

import java.io.IOException;

import anywheresoftware.b4a.BA;

/** Stand-in for the AudioRecorder library over android.media.MediaRecorder. */
public class AudioRecorder {
    public final int AS_DEFAULT = MediaRecorder.AudioSource.DEFAULT;
    public final int AS_MIC = MediaRecorder.AudioSource.MIC;
    public final int AS_VOICE_UPLINK = MediaRecorder.AudioSource.VOICE_UPLINK;
    public final int AS_VOICE_DOWNLINK = MediaRecorder.AudioSource.VOICE_DOWNLINK;
    public final int AS_VOICE_CALL = MediaRecorder.AudioSource.VOICE_CALL;
    public final int AS_CAMCORDER = MediaRecorder.AudioSource.CAMCORDER;
    public final int AS_VOICE_RECOGNITION = MediaRecorder.AudioSource.VOICE_RECOGNITION;
    public final int AS_VOICE_COMMUNICATION = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    public final int OF_AMR_WB = MediaRecorder.OutputFormat.AMR_WB;
    public final int AE_AMR_WB = MediaRecorder.AudioEncoder.AMR_WB;
    private MediaRecorder recorder;

    @SuppressWarnings("deprecation")
    public void Initialize(BA ba) {
        recorder = new MediaRecorder();
    }

    public void setAudioSource(int source) {
        recorder.setAudioSource(source);
    }

    public void setOutputFormat(int format) {
        recorder.setOutputFormat(format);
    }

    public void setAudioEncoder(int encoder) {
        recorder.setAudioEncoder(encoder);
    }

    public void setOutputFile(String dir, String fileName) {
        recorder.setOutputFile(new java.io.File(dir, fileName).toString());
    }

    public void prepare() throws IOException {
        recorder.prepare();
    }

    public void start() {
        recorder.start();
    }

    /** Stops the recording and frees the recorder; a new one is made by Initialize. */
    public void stop() {
        recorder.stop();
        recorder.release();
    }
}
