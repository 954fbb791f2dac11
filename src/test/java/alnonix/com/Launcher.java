package alnonix.com;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import dropboxapi.DropboxServer;

/**
 * The start command: runs the program under Robolectric, with the Dropbox stand-in server on
 * 127.0.0.1 (token "launcher"), and prints the screen after each step.
 * -Dsettings=key=value,...  settings kept from before the start (e.g. dropboxtoken=launcher,dropboxsave=True)
 * -Dapps=package:Label,...  installed apps that take shared files
 * -Dtaps=...                what the user does, in order: a view's name (or text) to click it,
 *                           long:name to long-click it, back to come back from another app,
 *                           wait:N to let N seconds pass
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AmrRecorderShadow.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        File folder = Files.createTempDirectory("dropbox").toFile();
        DropboxServer server = new DropboxServer(folder, "launcher").start();
        for (String app : System.getProperty("apps", "").split(","))
            if (app.contains(":"))
                ScreensTest.install(app.split(":")[0], app.split(":")[1], "*/*");
        App.start();
        for (String setting : System.getProperty("settings", "").split(","))
            if (setting.contains("="))
                starter._kvs._put(setting.split("=", 2)[0], setting.split("=", 2)[1]);
        App.start();
        server.pointAt(starter._dbx);
        show("start");
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty())
                continue;
            if (tap.startsWith("wait:"))
                App.step((long) (Double.parseDouble(tap.substring(5)) * 1000));
            else if (tap.equals("back"))
                App.back();
            else if (tap.startsWith("long:"))
                App.longTap(tap.substring(5));
            else
                App.tap(tap);
            App.step(200);
            show(tap);
        }
        String[] files = folder.list();
        System.out.println("== Dropbox stand-in holds: " + String.join(", ", files == null ? new String[0] : files));
        server.stop();
    }

    private static void show(String step) {
        System.out.println("== after " + step + ": " + App.front().getClass().getSimpleName()
                + (App.external.isEmpty() ? "" : ", last intent to another app: " + App.external.get(App.external.size() - 1))
                + (ShadowToast.getTextOfLatestToast() == null ? "" : ", last message: " + ShadowToast.getTextOfLatestToast()));
        System.out.print(App.screen(App.front()));
    }
}
