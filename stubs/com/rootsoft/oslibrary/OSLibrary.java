package com.rootsoft.oslibrary;

import android.os.Environment;
import android.os.StatFs;

import anywheresoftware.b4a.BA;

/** Stand-in for the OSLibrary: free space of the internal and the external storage, in bytes. */
public class OSLibrary {
    public void Initialize(BA ba, String eventName) {
    }

    public long getAvailableInternalMemorySize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public long getAvailableExternalMemorySize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
