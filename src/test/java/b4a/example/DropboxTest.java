/*
 * Drives the dropbox client's jobs against a DropboxServer rooted in a temporary remote folder,
 * with a second temporary folder for the files the client reads and writes on the device side.
 * Every test calls one of the client's underscore methods and then await() or map(). These idle
 * the main looper until the Events target has recorded an event of the expected name, take that
 * event out of the list and hand back its arguments or the map it carries. at() and names() then
 * walk the nested maps and lists of that reply, and the server's files, call log and accounts
 * confirm the effect.
 */
package b4a.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import dropboxapi.DropboxServer;

/** The Dropbox client's jobs against the stand-in server, each through the client's own methods. */
@RunWith(RobolectricTestRunner.class)
public class DropboxTest {
    /**
     * A new folder tree for each test, removed afterwards, so the server side and the device side
     * start empty every time.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BA process;
    private DropboxServer server;
    /**
     * remote is the server's file root: tests write there to create server files and read there to
     * check results. local is where uploads are read from and where downloads land.
     */
    private File remote, local;
    private Events ev;
    private dropbox dbx;

    /** The event target: records each event the client raises, with its arguments. */
    public static class Events extends B4AClass.ImplB4AClass {
        /**
         * One entry per event in arrival order: element 0 is the name given to on(), and the rest
         * are the sub's arguments. await() removes what it returns, so entries left over are
         * events no test claimed.
         */
        final ArrayList<Object[]> got = new ArrayList<Object[]>();

        Events(BA process) {
            // loadHtSubs keys each method that starts with an underscore by the rest of its name
            // in lower case, so _dbx_copy answers the sub dbx_copy; this matches the event name
            // "dbx" that client() passes to _initialize.
            ba = new BA(process, this, null, "x");
            ba.loadHtSubs(getClass());
        }

        private void on(Object... nameAndArgs) {
            got.add(nameAndArgs);
        }

        /**
         * await() compares the names recorded here with equals, case included, so a test must ask
         * for ListfolderMembers or relinquish_folder_membership exactly as written.
         */
        public void _dbx_copy(Object m) { on("copy", m); }
        public void _dbx_move(Object m) { on("move", m); }
        public void _dbx_delete(Object m) { on("delete", m); }
        public void _dbx_createfolder(Object path, Object name) { on("CreateFolder", path, name); }
        public void _dbx_fileupload(Object m) { on("FileUpload", m); }
        public void _dbx_filedownloadfinished(Object m) { on("FileDownloadFinished", m); }
        public void _dbx_uploadsessionstatus(Object m) { on("UploadSessionStatus", m); }
        public void _dbx_uploadsessionfinish(Object m) { on("UploadSessionFinish", m); }
        public void _dbx_listfolder(Object m) { on("ListFolder", m); }
        public void _dbx_latestcursor(Object m) { on("LatestCursor", m); }
        public void _dbx_delta(Object m) { on("Delta", m); }
        public void _dbx_metadata(Object m) { on("MetaData", m); }
        public void _dbx_filesearch(Object m) { on("FileSearch", m); }
        public void _dbx_revisions(Object m) { on("Revisions", m); }
        public void _dbx_thumbnail(Object bitmap, Object path) { on("Thumbnail", bitmap, path); }
        public void _dbx_preview(Object m) { on("Preview", m); }
        public void _dbx_createsharedlink(Object m) { on("CreateSharedLink", m); }
        public void _dbx_getsharedlinks(Object m) { on("GetSharedLinks", m); }
        public void _dbx_revokesharedlink(Object m) { on("RevokeSharedLink", m); }
        public void _dbx_sharefile(Object m) { on("ShareFile", m); }
        public void _dbx_downloadlink(Object m) { on("DownloadLink", m); }
        public void _dbx_sharefolder(Object m) { on("ShareFolder", m); }
        public void _dbx_sharejobstatus(Object m) { on("ShareJobStatus", m); }
        public void _dbx_jobstatus(Object m) { on("JobStatus", m); }
        public void _dbx_listfolders(Object m) { on("ListFolders", m); }
        public void _dbx_listfoldermembers(Object m) { on("ListfolderMembers", m); }
        public void _dbx_foldermetadata(Object m) { on("FolderMetadata", m); }
        public void _dbx_addfoldermember(Object m) { on("AddFolderMember", m); }
        public void _dbx_updatefoldermember(Object m) { on("UpdateFolderMember", m); }
        public void _dbx_removefoldermember(Object m) { on("RemoveFolderMember", m); }
        public void _dbx_updatefolderpolicy(Object m) { on("UpdateFolderPolicy", m); }
        public void _dbx_mountfolder(Object m) { on("MountFolder", m); }
        public void _dbx_unmountfolder(Object m) { on("UnmountFolder", m); }
        public void _dbx_transferfolder(Object m) { on("TransferFolder", m); }
        public void _dbx_unsharefolder(Object m) { on("UnshareFolder", m); }
        public void _dbx_relinquish_folder_membership(Object m) { on("relinquish_folder_membership", m); }
        public void _dbx_account(Object m) { on("Account", m); }
        public void _dbx_currentaccount(Object m) { on("CurrentAccount", m); }
        public void _dbx_spaceusage(Object m) { on("SpaceUsage", m); }
        public void _dbx_saveurl(Object m) { on("SaveURL", m); }
        public void _dbx_geturljob(Object m) { on("GetURLJob", m); }
    }

    @Before
    public void setUp() throws Exception {
        // Given no processBA, the BA gets a fresh SharedProcessBA whose paused flag starts true.
        // raiseEvent drops events while that flag is set, hence the next line.
        process = new BA(RuntimeEnvironment.getApplication(), null, null, "alnonix.com", "t");
        process.setActivityPaused(false);
        remote = tmp.newFolder("remote");
        local = tmp.newFolder("local");
        // The server accepts only tok, the token the shared client gets below; the last test
        // builds a client with another token to provoke a rejection.
        server = new DropboxServer(remote, "tok").start();
        ev = new Events(process);
        dbx = client("tok");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private dropbox client(String token) throws Exception {
        dropbox d = new dropbox();
        // Every client made here shares the process BA and the one Events target, so events from
        // an extra client also land in ev.got.
        d._initialize(process, ev, "dbx", token, false);
        server.pointAt(d);
        return d;
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // done is tested before the clock, so a condition that already holds returns without
        // idling. Otherwise each pass fails with "timed out" after 10 s, runs what is queued on
        // the main looper (where BA.handler posts) and sleeps 5 ms.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next event of that name: its name and arguments. */
    private Object[] await(String name) throws InterruptedException {
        // A one-slot array, because the lambda can only capture effectively final locals.
        Object[][] found = new Object[1][];
        until(() -> {
            for (Object[] e : ev.got)
                if (e[0].equals(name))
                    return ev.got.remove(found[0] = e);
            return false;
        });
        return found[0];
    }

    /** The map that the next event of that name carries. */
    private Map<?, ?> map(String name) throws InterruptedException {
        // Argument 1 is a B4A Map wrapper, and getObject gives the Java map inside it.
        return ((anywheresoftware.b4a.objects.collections.Map) await(name)[1]).getObject();
    }

    /** The value under the keys (names in maps, indexes in lists), e.g. at(m, "entries", 0, "name"). */
    private static Object at(Object o, Object... keys) {
        for (Object k : keys)
            o = k instanceof Integer ? ((List<?>) o).get((Integer) k) : ((Map<?, ?>) o).get(k);
        return o;
    }

    private static int num(Object o) {
        return ((Number) o).intValue();
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        // Seeded with n, so each length gives the same bytes on every run.
        new Random(n).nextBytes(b);
        return b;
    }

    private static void write(File dir, String name, byte[] data) throws Exception {
        new File(dir, name).getParentFile().mkdirs();
        Files.write(new File(dir, name).toPath(), data);
    }

    private static List<Object> names(Object entries) {
        List<Object> l = new ArrayList<Object>();
        for (Object e : (List<?>) entries)
            l.add(at(e, "name"));
        return l;
    }

    @Test
    public void uploadsAFileWholeAndDownloadsItBack() throws Exception {
        byte[] data = bytes(3000);
        write(local, "a.bin", data);
        // The destination is given as /Docs, yet the reply and the later download both use the
        // lower-case path /docs/a.bin.
        dbx._uploadfile(local.getPath(), "a.bin", "/Docs", "a.bin");
        Map<?, ?> up = map("FileUpload");
        assertEquals("/docs/a.bin", up.get("path_lower"));
        assertEquals(3000, num(up.get("size")));
        dbx._downloadfile("/docs/a.bin", local.getPath(), "b.bin");
        assertEquals(new File(local, "b.bin").getPath(), map("FileDownloadFinished").get("download"));
        assertArrayEquals(data, Files.readAllBytes(new File(local, "b.bin").toPath()));
    }

    @Test
    public void uploadSessionSendsEachChunkAtTheBytesBeforeItAndCommitsTheExactFile() throws Exception {
        byte[] data = bytes(2500);
        write(local, "s.bin", data);
        anywheresoftware.b4a.objects.collections.Map session = new anywheresoftware.b4a.objects.collections.Map();
        session.Initialize();
        for (Object[] kv : new Object[][] {{"srcpath", local.getPath()}, {"srcfile", "s.bin"}, {"dstpath", "/rec"}, {"dstfile", "s.bin"},
                {"offset", 0}, {"packetsize", 1000}})
            session.Put(kv[0], kv[1]);
        // With 2500 bytes and packetsize 1000, the session runs start, append at 0, append at 1000
        // and finish at 2000. The finish carries the last 500 bytes, so the committed offset is
        // 2500.
        dbx._startuploadsession(session);
        assertEquals(2500, num(map("UploadSessionFinish").get("offset")));
        assertArrayEquals(data, Files.readAllBytes(new File(remote, "rec/s.bin").toPath()));
        List<String> steps = new ArrayList<String>();
        // Each logged call is its path, a space and its body, and a body that is not JSON counts
        // as empty. The offset comes from the cursor object when there is one, else from the top
        // level; -1 stands for none, which is what start gives.
        for (String call : server.calls) {
            String[] c = call.split(" ", 2);
            JSONObject arg = c[1].startsWith("{") ? new JSONObject(c[1]) : new JSONObject();
            steps.add(c[0] + " " + (arg.has("cursor") ? arg.getJSONObject("cursor") : arg).optInt("offset", -1));
        }
        assertEquals(Arrays.asList("/2/files/upload_session/start -1", "/2/files/upload_session/append 0", "/2/files/upload_session/append 1000",
                "/2/files/upload_session/finish 2000"), steps);
    }

    @Test
    public void createsCopiesMovesAndDeletes() throws Exception {
        dbx._createfolder("/Work");
        // CreateFolder carries the lower-case path and the name as given, and the folder on disk
        // keeps the given case.
        assertEquals(Arrays.asList("CreateFolder", "/work", "Work"), Arrays.asList(await("CreateFolder")));
        assertTrue(new File(remote, "Work").isDirectory());
        write(remote, "Work/a.txt", "alpha".getBytes());
        // Later calls use lower-case paths for the folder created as Work, so the server matches
        // paths without regard to case.
        dbx._copyfile("/work/a.txt", "/work/b.txt");
        assertEquals("/work/b.txt", map("copy").get("path_lower"));
        dbx._movefile("/work/b.txt", "/c.txt");
        assertEquals("/c.txt", map("move").get("path_lower"));
        // Deleting /work takes a.txt with it; the copy had already been moved to /c.txt, which is
        // left as the only entry.
        dbx._deletefile("/work");
        assertEquals("/work", map("delete").get("path_lower"));
        assertEquals(Arrays.asList("c.txt"), Arrays.asList(remote.list()));
        assertEquals("alpha", new String(Files.readAllBytes(new File(remote, "c.txt").toPath())));
    }

    @Test
    public void listsByPagesAndReportsWhatChangedSinceACursor() throws Exception {
        for (String n : new String[] {"a.txt", "b.txt", "c.txt"})
            write(remote, n, n.getBytes());
        // Two entries per page, so the three files list as a and b with has_more, then c.
        server.pageSize = 2;
        dbx._listfolder("");
        Map<?, ?> page = map("ListFolder");
        assertEquals(Arrays.asList("a.txt", "b.txt"), names(page.get("entries")));
        assertEquals(true, page.get("has_more"));
        dbx._listfoldercontinue((String) page.get("cursor"));
        page = map("ListFolder");
        assertEquals(Arrays.asList("c.txt"), names(page.get("entries")));
        assertEquals(false, page.get("has_more"));
        // The latest cursor is taken before anything changes, so continuing from it later shows
        // only the deletion below.
        dbx._getlatestcursor("", false);
        String latest = (String) map("LatestCursor").get("cursor");
        // An empty cursor makes the delta start over: reset is true and all three files come back.
        dbx._getdelta("", "en", false);
        Map<?, ?> delta = map("Delta");
        assertEquals(true, delta.get("reset"));
        assertEquals(3, ((List<?>) delta.get("entries")).size());
        dbx._deletefile("/b.txt");
        map("delete");
        dbx._listfoldercontinue(latest);
        page = map("ListFolder");
        assertEquals(Arrays.asList("b.txt"), names(page.get("entries")));
        assertEquals("deleted", at(page, "entries", 0, ".tag"));
        dbx._getdelta((String) delta.get("cursor"), "en", false);
        delta = map("Delta");
        assertEquals(false, delta.get("reset"));
        // From the first delta's cursor only the deletion remains, as a pair of the path and null
        // where metadata would be.
        assertEquals(Arrays.asList(Arrays.asList("/b.txt", null)), delta.get("entries"));
    }

    @Test
    public void findsMetadataMatchesAndRevisions() throws Exception {
        write(local, "r.txt", "one".getBytes());
        dbx._uploadfile(local.getPath(), "r.txt", "/Notes", "r.txt");
        // The two uploads hold "one" (3 bytes) and "two!" (4 bytes), so size and rev tell the
        // revisions apart.
        String first = (String) map("FileUpload").get("rev");
        write(local, "r.txt", "two!".getBytes());
        dbx._uploadfile(local.getPath(), "r.txt", "/Notes", "r.txt");
        String second = (String) map("FileUpload").get("rev");
        dbx._getmetadata("/notes/r.txt");
        Map<?, ?> m = map("MetaData");
        // Tag echoes the path passed to _getmetadata.
        assertEquals(Arrays.asList("file", second, 4, "/notes/r.txt"),
                Arrays.asList(m.get(".tag"), m.get("rev"), num(m.get("size")), m.get("Tag")));
        dbx._getmetadata("/notes");
        assertEquals("folder", map("MetaData").get(".tag"));
        // An empty path and the query R.T still find r.txt, so the search ignores case.
        dbx._searchfiles("", "R.T");
        Map<?, ?> found = map("FileSearch");
        assertEquals(1, ((List<?>) found.get("matches")).size());
        assertEquals("/notes/r.txt", at(found, "matches", 0, "metadata", "path_lower"));
        dbx._getrevisions("/notes/r.txt", 10);
        Map<?, ?> revs = map("Revisions");
        // Revisions come newest first: the second upload with 4 bytes, then the first with 3.
        assertEquals(Arrays.asList(second, first), Arrays.asList(at(revs, "entries", 0, "rev"), at(revs, "entries", 1, "rev")));
        assertEquals(Arrays.asList(4, 3), Arrays.asList(num(at(revs, "entries", 0, "size")), num(at(revs, "entries", 1, "size"))));
    }

    @Test
    public void makesAThumbnailOfAnImageAndAPreview() throws Exception {
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", new File(remote, "pic.png"));
        dbx._getthumbnail("/pic.png", "png", "w64h64");
        Object[] e = await("Thumbnail");
        // The 200 by 100 image fitted into w64h64 keeps its 2:1 ratio and comes out 64 by 32. This
        // event passes the bitmap and the path rather than a map.
        assertEquals(Arrays.asList(64, 32, "/pic.png"), Arrays.asList(((Bitmap) e[1]).getWidth(), ((Bitmap) e[1]).getHeight(), e[2]));
        dbx._getpreview("/pic.png");
        assertEquals("/pic.png", map("Preview").get("path_lower"));
    }

    @Test
    public void makesListsAndRevokesSharedLinks() throws Exception {
        write(remote, "a.txt", "alpha".getBytes());
        dbx._createsharedlink("/a.txt", false);
        String url = (String) map("CreateSharedLink").get("url");
        dbx._getsharedlinks("/a.txt");
        assertEquals(url, at(map("GetSharedLinks"), "links", 0, "url"));
        // _sharefile takes the file name without a slash and returns the same link that
        // _createsharedlink made, with the name as Tag.
        dbx._sharefile("a.txt");
        Map<?, ?> share = map("ShareFile");
        assertEquals(Arrays.asList(url, "a.txt"), Arrays.asList(share.get("url"), share.get("Tag")));
        dbx._revokesharedlink(url);
        map("RevokeSharedLink");
        dbx._getsharedlinks("/a.txt");
        assertEquals(0, ((List<?>) map("GetSharedLinks").get("links")).size());
    }

    @Test
    public void sharesFoldersAndManagesTheirMembers() throws Exception {
        // A second account on the server; its id is used below for the member update and the
        // ownership transfer.
        String kim = server.addAccount("kim@example.com", "Kim", "Lee");
        dbx._sharefolder("/Team", "anyone", "editors", "anyone", false);
        Map<?, ?> shared = map("ShareFolder");
        String id = (String) shared.get("shared_folder_id");
        assertEquals(Arrays.asList("complete", "/team"), Arrays.asList(shared.get(".tag"), shared.get("path_lower")));
        // With the last argument true, the reply carries an async_job_id instead of the finished
        // folder, and the job status then reports it complete.
        dbx._sharefolder("/Other", "anyone", "owner", "anyone", true);
        dbx._check_share_job_status((String) map("ShareFolder").get("async_job_id"));
        Map<?, ?> status = map("ShareJobStatus");
        assertEquals(Arrays.asList("complete", "/other"), Arrays.asList(status.get(".tag"), status.get("path_lower")));
        // One shared folder per page: Team on the first page, Other after continuing.
        server.pageSize = 1;
        dbx._listfolders();
        Map<?, ?> page = map("ListFolders");
        assertEquals(id, at(page, "entries", 0, "shared_folder_id"));
        dbx._listfolderscontinue((String) page.get("cursor"));
        assertEquals(status.get("shared_folder_id"), at(map("ListFolders"), "entries", 0, "shared_folder_id"));
        dbx._unsharefolder((String) status.get("shared_folder_id"), false);
        dbx._check_job_status((String) map("UnshareFolder").get("async_job_id"));
        assertEquals("complete", map("JobStatus").get(".tag"));

        // The first invite names an address the server has an account for and the second does not,
        // so the second stays an invitee. The update then addresses the first member by account id
        // with an empty email.
        dbx._add_folder_member(id, "kim@example.com", "", "editor", true, "");
        map("AddFolderMember");
        dbx._add_folder_member(id, "sam@example.com", "", "viewer", true, "");
        map("AddFolderMember");
        dbx._update_folder_member(id, "", kim, "viewer", false, "");
        map("UpdateFolderMember");
        // Still one member per page: the calling account, then the second account (now a viewer),
        // then the invitee on a third page.
        dbx._listfoldermembers(id);
        page = map("ListfolderMembers");
        assertEquals(server.me, at(page, "users", 0, "user", "account_id"));
        dbx._listfoldermemberscontinue((String) page.get("cursor"));
        page = map("ListfolderMembers");
        assertEquals(Arrays.asList(kim, "viewer"),
                Arrays.asList(at(page, "users", 0, "user", "account_id"), at(page, "users", 0, "access_type", ".tag")));
        dbx._listfoldermemberscontinue((String) page.get("cursor"));
        assertEquals("sam@example.com", at(map("ListfolderMembers"), "invitees", 0, "invitee", "email"));
        dbx._remove_folder_member(id, "sam@example.com", "", false);
        map("RemoveFolderMember");
        server.pageSize = 10;
        dbx._listfoldermembers(id);
        page = map("ListfolderMembers");
        // After the invitee is removed, a page of 10 holds both users and no invitees.
        assertEquals(Arrays.asList(2, 0), Arrays.asList(((List<?>) page.get("users")).size(), ((List<?>) page.get("invitees")).size()));

        dbx._update_folder_policy(id, "team", "owner", "members");
        assertEquals("team", at(map("UpdateFolderPolicy"), "policy", "member_policy", ".tag"));
        // Unmounting removes the Team folder from the server's disk, and mounting brings it back
        // at /team.
        dbx._unmount_folder(id);
        map("UnmountFolder");
        assertFalse(new File(remote, "Team").exists());
        dbx._mount_folder(id);
        assertEquals("/team", map("MountFolder").get("path_lower"));
        assertTrue(new File(remote, "Team").isDirectory());
        // After ownership passes to the second account, the calling account's access reads editor.
        dbx._transfer_folder(id, kim);
        map("TransferFolder");
        dbx._getfoldermetadata(id, true);
        assertEquals("editor", at(map("FolderMetadata"), "access_type", ".tag"));
        dbx._relinquish_folder_membership(id);
        assertEquals("complete", map("relinquish_folder_membership").get(".tag"));
        // Relinquishing drops the folder from disk; with Other already unshared, no shared folders
        // are left to list.
        assertFalse(new File(remote, "Team").exists());
        dbx._listfolders();
        assertEquals(0, ((List<?>) map("ListFolders").get("entries")).size());
    }

    @Test
    public void readsTheAccountsAndTheSpaceUsed() throws Exception {
        // The only file holds 5 bytes, which is the used figure checked at the end.
        write(remote, "a.txt", "12345".getBytes());
        dbx._getcurrentaccount();
        Map<?, ?> me = map("CurrentAccount");
        assertEquals(Arrays.asList(server.me, "Dana Owner", "basic"),
                Arrays.asList(me.get("account_id"), at(me, "name", "display_name"), at(me, "account_type", ".tag")));
        String kim = server.addAccount("kim@example.com", "Kim", "Lee");
        dbx._getaccount(kim);
        assertEquals("kim@example.com", map("Account").get("email"));
        dbx._getspaceusage();
        assertEquals(5, num(map("SpaceUsage").get("used")));
    }

    @Test
    public void savesAMediaLinkIntoTheFolderThroughASaveUrlJob() throws Exception {
        byte[] data = bytes(1500);
        write(remote, "src.bin", data);
        dbx._getdownloadlink("src.bin");
        Map<?, ?> media = map("DownloadLink");
        assertEquals("src.bin", media.get("Tag"));
        dbx._saveurl((String) media.get("url"), "/Saved/copy.bin");
        String job = (String) map("SaveURL").get("job");
        String status = "PENDING";
        // Polls the save job at most 100 times while it reports PENDING; the copy under Saved must
        // then match the source bytes.
        for (int i = 0; status.equals("PENDING") && i < 100; i++) {
            dbx._saveurljob(job);
            status = (String) map("GetURLJob").get("status");
        }
        assertEquals("COMPLETE", status);
        assertArrayEquals(data, Files.readAllBytes(new File(remote, "Saved/copy.bin").toPath()));
    }

    @Test
    public void aFailedJobShowsItsErrorAndAnUnknownJobRaisesNothing() throws Exception {
        // A client whose token the server does not accept: the error shows as a toast starting
        // with Error: and naming invalid_access_token.
        client("wrong")._listfolder("");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("invalid_access_token"));
        // A job named nosuchjob, sent with the right token so that it succeeds; its completion
        // must raise no event.
        httpjob job = new httpjob();
        job._initialize(process, "nosuchjob", dbx);
        job._poststring(server.base() + "/2/files/list_folder", "{\"path\": \"\"}");
        job._getrequest().SetHeader("Authorization", "Bearer tok");
        until(() -> job._success);
        // One more idle runs whatever the finished job posted. Because the rejected client shares
        // ev as well, an empty list shows that neither job raised an event.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ev.got.size());
    }
}
