package lame;

import de.sciss.jump3r.Main;

import anywheresoftware.b4a.BA;

/**
 * Stand-in for the LAME MP3 encoder library: encodes a WAV file to MP3 through de.sciss:jump3r
 * and raises <event>_EncodeComplete (Success As Boolean) after the calling sub has returned.
 */
public class LameEncoder {
    private BA ba;
    private String event;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul) + "_encodecomplete";
    }

    public void Encode(String srcDir, String srcFile, String dstDir, String dstFile) {
        boolean success;
        try {
            success = new Main().run(new String[] {"--silent", new java.io.File(srcDir, srcFile).toString(),
                    new java.io.File(dstDir, dstFile).toString()}) == 0;
        } catch (Exception e) {
            success = false;
        }
        ba.raiseEventFromDifferentThread(null, event, success);
    }
}
