/*
 * Walks main's pages and the screens reached from them: sharing through the app chooser, the
 * Facebook post, deleting, the PIN lock, settings and help. install registers fake apps through
 * the package manager shadow with a SEND filter of one MIME type, so the chooser's query can find
 * them, and App.external records what is sent to them. Assertions read App.screen's text dump or
 * use App.find, which sees only shown views.
 */
package alnonix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import anywheresoftware.b4a.objects.PanelWrapper;

import at.galdezo.b4a.ahashare.ahacontentchooser;
import at.galdezo.b4a.ahashare.ahashare;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AmrRecorderShadow.class)
public class ScreensTest {
    /** Installs an app whose activity takes SEND intents of this type. */
    static void install(String pkg, String label, String type) throws Exception {
        // Each app gets a PackageInfo with a label, a blue icon and one activity, pkg + ".Send",
        // whose filter takes ACTION_SEND for the given type.
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        spm.installPackage(pi);
        spm.setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
        ComponentName c = new ComponentName(pkg, pkg + ".Send");
        spm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
        f.addDataType(type);
        spm.addIntentFilterForActivity(c, f);
    }

    static void chooseFirstRecording() throws Exception {
        App.tap("btnrecord");
        App.step(1000);
        App.tap("buttonstop");
        // Records for about a second, then taps the new recording's name in the list to choose it.
        App.tap("lblname");
    }

    @Test
    public void shareARecordingThroughTheChooser() throws Exception {
        install("com.example.mail", "Mail", "*/*");
        install("com.facebook.orca", "Messenger", "*/*");
        install("com.example.notes", "Notes", "text/*");
        App.start();
        chooseFirstRecording();
        App.tap("btnshare");
        String screen = App.screen(App.front());
        assertTrue(screen, screen.contains("\"Mail\"") && !screen.contains("Messenger") && !screen.contains("Notes"));
        App.tap("Mail");
        Intent sent = App.external.get(0);
        assertEquals("com.example.mail/com.example.mail.Send", sent.getComponent().flattenToString());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.parse("file://" + new File(Environment.getExternalStorageDirectory(), listener._mfilename)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        App.back();
        App.step(100);
        // Coming back from the other app shows "Shared" and leaves main in front.
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        assertTrue(App.front() instanceof main);
        App.tap("btnshare");
        App.longTap("Mail");
        // A long tap opens the system details screen for that app's package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", App.external.get(1).getAction());
        assertEquals("package:com.example.mail", App.external.get(1).getDataString());
    }

    @Test
    public void facebookEntryGoesThroughTheLoginPageToTheGraphApiPost() throws Exception {
        install("com.facebook.katana", "Facebook", "text/*");
        App.start();
        App.tap("btnmenu");
        App.tap("btnfacebook");
        ((android.widget.TextView) App.find(App.front().getWindow().getDecorView(), "txtpost")).setText("Hello");
        App.tap("btnpost");
        App.tap("Facebook");
        WebView page = ahacontentchooser.mostCurrent._facebookpage.getObject();
        // The chooser's WebView first loads the OAuth dialog built from facebook's app id and
        // redirect URI.
        assertEquals("https://m.facebook.com/dialog/oauth?client_id=" + facebook._fbappid + "&redirect_uri=" + facebook._fbredirecturi
                + "/&scope=publish_stream&response_type=token", shadowOf(page).getLastLoadedUrl());
        // Facebook's servers cannot be reached here: the login page's redirect is what they would answer.
        shadowOf(page).getWebViewClient().onPageFinished(page, facebook._fbredirecturi + "/#access_token=abc&expires_in=60");
        // From the redirect, the token after access_token= is kept, the Graph feed link is set and
        // a request object is made.
        assertEquals("abc", ahacontentchooser._fbaccesstoken);
        assertEquals("https://graph.facebook.com/me/feed", ahacontentchooser._fbdatarequestlink);
        assertNotNull(ahacontentchooser._fbreq);
    }

    @Test
    public void deleteTheChosenRecording() throws Exception {
        main m = App.start();
        chooseFirstRecording();
        String file = listener._mfilename;
        assertTrue(App.screen(m).contains(file.substring(0, file.length() - 4)));
        App.tap("btndelete");
        // Deleting removes both the file and its row, stays on page 1 and drops the name from the
        // list.
        assertFalse(new File(Environment.getExternalStorageDirectory(), file).exists());
        assertEquals(0, RecordTest.rows().length);
        assertEquals(1, main._pagesel);
        assertNull(App.find(App.front().getWindow().getDecorView(), "lblname"));
    }

    @Test
    public void pinLockOpensThePagesOnlyWithTheRightPin() throws Exception {
        App.start();
        // The PIN settings go into the store between two starts, so the second start of main reads
        // them and opens locked.
        starter._kvs._put("pincodestate", "True");
        starter._kvs._put("pincode", "1234");
        main m = App.start();
        // The record button is not shown until the right PIN is entered; a wrong one shows "Wrong
        // PIN".
        assertNull(App.find(m.getWindow().getDecorView(), "btnrecord"));
        m._txtpin.setText("1111");
        App.tap("btnpin");
        assertEquals("Wrong PIN", m._lblpinmsg.getText());
        assertNull(App.find(m.getWindow().getDecorView(), "btnrecord"));
        m._txtpin.setText("1234");
        App.tap("btnpin");
        assertNotNull(App.find(m.getWindow().getDecorView(), "btnrecord"));
    }

    @Test
    public void aChangedSettingIsWhatTheNextRecordingUses() throws Exception {
        App.start();
        App.tap("btnmenu");
        App.tap("btnprefs1");
        App.tap("wav");
        ((android.widget.TextView) App.find(App.front().getWindow().getDecorView(), "wav")).setText("amr-WB");
        App.tap("btnsave");
        assertTrue(App.front() instanceof main);
        App.tap("btnrecord");
        App.step(1000);
        App.tap("buttonstop");
        assertTrue(RecordTest.rows()[0], RecordTest.rows()[0].contains("|amr-WB|"));
        assertEquals("amr-WB", starter._kvs._get("rectype"));
    }

    @Test
    public void helpAndTheSideMenuOpen() throws Exception {
        App.start();
        App.tap("btnmenu");
        App.tap("btnhelp");
        assertTrue(App.front() instanceof help);
        assertTrue(((help) App.front())._lblhelp.getText().startsWith("Record:"));
        // finish alone does not pop help; the step that follows removes it and resumes main.
        App.front().finish();
        App.step(50);
        App.tap("btnmenu");
        App.tap("btnprefs2");
        // The second settings page lists a view with the text "incalls".
        assertTrue(App.screen(App.front()), App.screen(App.front()).contains("\"incalls\""));
    }

    static void share(String filter) throws Exception {
        ahashare s = new ahashare();
        // Builds the share helper directly on main and shares empty strings; the step lets the
        // chooser activity start.
        s._initialize(main.mostCurrent.activityBA, main.getObject(), "share");
        if (filter != null)
            s._addpackagefilter(filter);
        s._share("", "");
        App.step(100);
    }

    @Test
    public void chooserLeavesOutFilteredAppsMessengerAndFacebookWithoutAnAppId() throws Exception {
        install("com.example.mail", "Mail", "*/*");
        install("com.example.notes", "Notes", "*/*");
        install("com.facebook.orca", "Messenger", "*/*");
        install("com.facebook.katana", "Facebook", "*/*");
        App.start();
        share("MAIL");
        String screen = App.screen(App.front());
        // With the filter "MAIL" only Notes is offered: Mail, Messenger and Facebook are all left
        // out.
        assertTrue(screen, screen.contains("\"Notes\"") && !screen.contains("Mail") && !screen.contains("Messenger") && !screen.contains("Facebook"));
    }

    @Test
    @Config(qualifiers = "w640dp-h470dp-mdpi")
    public void chooserGridFillsRowsLeftToRightAndFitsItsHeight() throws Exception {
        // At mdpi one dp is one pixel on a 640 × 470 screen; three apps share one row with cells
        // 160 px apart, and the grid is 121 px high.
        for (String app : new String[] {"a", "b", "c"})
            install("com.example." + app, app, "*/*");
        App.start();
        share(null);
        PanelWrapper grid = ahacontentchooser.mostCurrent._scvapps.getPanel();
        assertEquals(3, grid.getNumberOfViews());
        assertEquals(121, grid.getHeight());
        assertEquals(2 * 160, grid.getObject().getChildAt(2).getLeft() - grid.getObject().getChildAt(0).getLeft());
        assertEquals(1, grid.getObject().getChildAt(2).getTop());
        // The first chooser is finished and popped before the fourth app is installed, so the next
        // share builds a new grid.
        App.front().finish();
        App.step(100);
        install("com.example.d", "d", "*/*");
        share(null);
        grid = ahacontentchooser.mostCurrent._scvapps.getPanel();
        // The fourth app wraps to a second row at the first column, 120 px lower, and the grid
        // grows to 241 px.
        assertEquals(241, grid.getHeight());
        assertEquals(grid.getObject().getChildAt(0).getLeft(), grid.getObject().getChildAt(3).getLeft());
        assertEquals(121, grid.getObject().getChildAt(3).getTop());
    }
}
