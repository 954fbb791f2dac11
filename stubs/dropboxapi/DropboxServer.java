package dropboxapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * A stand-in for the Dropbox API servers, used by the tests and the start command. It answers, on
 * 127.0.0.1, every endpoint that b4a.example.dropbox calls, at the paths that class builds: /2/...
 * for the version 2 calls (arguments in the Dropbox-API-Arg header or the JSON body) and /1/...
 * for delta, media, shares, save_url and save_url_job. The files live in the folder it is given;
 * revisions, cursors, links, shared folders, upload sessions, jobs and accounts live in memory.
 * Every call needs "Authorization: Bearer " + the token, else it answers 401. An error answers 409
 * (or 401, 404) with {"error_summary": "a/b/", "error": {".tag": "a", "a": {".tag": "b"}}}; a call
 * that has nothing to return answers {}. The links that it hands out are served at /s/<id>/<name>.
 */
public class DropboxServer {
    /** Entries per answer of list_folder, list_folders and list_folder_members; the rest waits for continue. */
    public int pageSize = 100;
    /** The space that get_space_usage reports as allocated. */
    public long quota = 2L << 30;
    /** Each call as its path and Dropbox-API-Arg header, in the order they came. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** The account id of the token's owner. */
    public final String me;

    private final File root;
    private final String token;
    private HttpServer http;
    private ExecutorService pool;
    private int counter;
    /** The path_lower of each change, in order; a cursor keeps how many there were when it was made. */
    private final List<String> changes = new ArrayList<String>();
    /** The revisions of each file by path_lower, newest first. */
    private final Map<String, List<JSONObject>> history = new HashMap<String, List<JSONObject>>();
    private final Map<String, Cursor> cursors = new HashMap<String, Cursor>();
    private final Map<String, ByteArrayOutputStream> sessions = new HashMap<String, ByteArrayOutputStream>();
    private final Map<String, JSONObject> jobs = new HashMap<String, JSONObject>();
    /** Shared links by url; served maps the id in each url handed out to the path_lower it serves. */
    private final Map<String, JSONObject> links = new LinkedHashMap<String, JSONObject>();
    private final Map<String, String> served = new HashMap<String, String>();
    private final Map<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>();
    private final Map<String, Share> shares = new LinkedHashMap<String, Share>();

    /** A place in a listing: its folder, whether below it too, the changes seen, the entries not yet sent. */
    private record Cursor(String path, boolean deep, int seq, List<JSONObject> rest) {
    }

    /** A shared folder: its path, policy and members (account id, or the email of one invited) with their access. */
    private static class Share {
        final String id, path, time = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        final LinkedHashMap<String, String> members = new LinkedHashMap<String, String>();
        JSONObject policy;
        /** Where the folder waits while it is unmounted; null while it is in the tree. */
        Path parked;

        Share(String id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    /** An error answer: its summary "a/b" becomes {".tag": "a", "a": {".tag": "b"}}, with detail in the innermost. */
    static class Fail extends RuntimeException {
        final int status;
        final JSONObject body;

        Fail(int status, String summary, Object... detail) {
            super(summary);
            this.status = status;
            String[] tags = summary.split("/");
            JSONObject o = with(obj(detail), ".tag", tags[tags.length - 1]);
            for (int i = tags.length - 2; i >= 0; i--)
                o = obj(".tag", tags[i], tags[i], o);
            body = obj("error_summary", summary + "/", "error", o);
        }
    }

    public DropboxServer(File folder, String token) {
        root = folder.getAbsoluteFile();
        this.token = token;
        me = addAccount("owner@example.com", "Dana", "Owner");
    }

    public DropboxServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Sends d's calls here. Call it after d's Initialize, which sets the real servers' URLs. */
    public void pointAt(b4a.example.dropbox d) {
        d._apiurl = base() + "/1/";
        d._contenturl = base() + "/1/";
        d._apiv2url = base() + "/2/";
        d._contentv2url = base() + "/2/";
    }

    /** Adds an account that get_account finds and that a shared folder can take as a member; returns its id. */
    public synchronized String addAccount(String email, String givenName, String surname) {
        String id = "dbid:AA" + (++counter);
        accounts.put(id, obj("account_id", id, "email", email, "email_verified", true, "disabled", false, "is_teammate", false,
                "name", obj("given_name", givenName, "surname", surname, "familiar_name", givenName,
                        "display_name", givenName + " " + surname, "abbreviated_name", givenName.charAt(0) + "" + surname.charAt(0))));
        return id;
    }

    private void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), arg = x.getRequestHeaders().getFirst("Dropbox-API-Arg");
        int status = 200;
        Object answer;
        try {
            byte[] body = x.getRequestBody().readAllBytes();
            if (path.startsWith("/s/")) {
                answer = content(path);
            } else {
                calls.add(path + (arg == null ? "" : " " + arg));
                if (!("Bearer " + token).equals(x.getRequestHeaders().getFirst("Authorization")))
                    throw new Fail(401, "invalid_access_token");
                String text = arg != null ? arg : new String(body, "UTF-8").trim();
                JSONObject a = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
                synchronized (this) {
                    answer = answer(path, a, query(x), body);
                }
            }
        } catch (Fail f) {
            status = f.status;
            answer = f.body;
        } catch (Exception e) {
            status = e instanceof JSONException ? 400 : 500;
            answer = obj("error_summary", e.toString());
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes("UTF-8");
        x.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json");
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    /** The answer to one call: a JSON value, or the bytes of a file or thumbnail. */
    private Object answer(String p, JSONObject a, Map<String, String> q, byte[] body) throws Exception {
        File f = resolve(a.optString("path"));
        Share s = a.has("shared_folder_id") ? share(a.getString("shared_folder_id")) : null;
        String[] v1 = p.split("/", 5);
        if (v1.length > 3 && v1[1].equals("1")) { // /1/<call>/auto/<path> and /1/save_url_job/<job>
            p = "/1/" + v1[2];
            f = resolve(v1.length > 4 ? v1[4] : "");
        }
        return switch (p) {
        case "/1/delta" -> {
            String cur = q.containsKey("cursor") ? q.get("cursor") : "";
            JSONArray entries = new JSONArray();
            for (JSONObject m : cur.isEmpty() ? under(root, true) : changed(new Cursor("", true, Integer.parseInt(cur), null)))
                entries.put(new JSONArray().put(m.optString("path_lower")).put(m.optString(".tag").equals("deleted") ? JSONObject.NULL
                        : obj("path", m.optString("path_display"), "is_dir", m.optString(".tag").equals("folder"), "bytes", m.optLong("size"),
                                "rev", m.opt("rev"))));
            yield obj("entries", entries, "reset", cur.isEmpty(), "cursor", String.valueOf(changes.size()), "has_more", false);
        }
        case "/1/media" -> obj("url", url(file(f)), "expires", rfc(Instant.now().plus(4, ChronoUnit.HOURS)));
        // A shared link does not expire; version 1 gave a far date for it.
        case "/1/shares" -> obj("url", link(existing(f)).getString("url"), "expires", rfc(Instant.parse("2030-01-01T00:00:00Z")),
                "visibility", "PUBLIC");
        case "/1/save_url" -> saveUrl(f, q.get("url"));
        case "/1/save_url_job" -> found(jobs.get(v1[3]), "not_found");
        case "/2/files/upload" -> meta(commit(f, body, a.optString("mode", "add"), a.optBoolean("autorename")));
        case "/2/files/upload_session/start" -> {
            String id = "s" + (++counter);
            sessions.put(id, new ByteArrayOutputStream());
            sessions.get(id).write(body);
            yield obj("session_id", id);
        }
        case "/2/files/upload_session/append" -> {
            session("", a.getString("session_id"), a.getLong("offset")).write(body);
            yield new JSONObject();
        }
        case "/2/files/upload_session/finish" -> {
            JSONObject c = a.getJSONObject("cursor"), commit = a.getJSONObject("commit");
            ByteArrayOutputStream data = session("lookup_failed/", c.getString("session_id"), c.getLong("offset"));
            data.write(body);
            sessions.remove(c.getString("session_id"));
            yield meta(commit(resolve(commit.getString("path")), data.toByteArray(), commit.optString("mode", "add"),
                    commit.optBoolean("autorename")));
        }
        case "/2/files/download" -> Files.readAllBytes(file(f).toPath());
        // The client reads this answer as JSON, so the preview's metadata (which Dropbox sends in the
        // Dropbox-API-Result header beside the rendered preview) is the body here.
        case "/2/files/get_preview" -> meta(file(f));
        case "/2/files/get_thumbnail" -> thumbnail(file(f), a.optString("format"), a.optString("size"));
        case "/2/files/get_metadata" -> meta(existing(f));
        case "/2/files/create_folder" -> {
            check(!f.exists(), "path/conflict/folder");
            f.mkdirs();
            touch(f);
            yield meta(f);
        }
        case "/2/files/delete" -> {
            JSONObject m = meta(existing(f));
            try (Stream<Path> all = Files.walk(f.toPath())) {
                all.sorted(Comparator.reverseOrder()).forEach(each -> each.toFile().delete());
            }
            changes.add(lower(f));
            yield m;
        }
        case "/2/files/copy", "/2/files/move" ->
                relocate(existing(resolve(a.getString("from_path"))), resolve(a.getString("to_path")), p.endsWith("move"));
        case "/2/files/list_folder" -> {
            check(existing(f).isDirectory(), "path/not_folder");
            yield page(new Cursor(lower(f), a.optBoolean("recursive"), changes.size(), under(f, a.optBoolean("recursive"))), "entries", true);
        }
        case "/2/files/list_folder/continue" -> {
            Cursor c = cursor(a);
            yield page(c.rest().isEmpty() ? new Cursor(c.path(), c.deep(), changes.size(), changed(c)) : c, "entries", true);
        }
        case "/2/files/list_folder/get_latest_cursor" ->
                obj("cursor", save(new Cursor(lower(existing(f)), a.optBoolean("recursive"), changes.size(), new ArrayList<JSONObject>())));
        case "/2/files/list_revisions" -> {
            List<JSONObject> h = f.isFile() ? revisions(f) : history.getOrDefault(lower(f), new ArrayList<JSONObject>());
            check(!h.isEmpty(), "path/not_found");
            yield obj("is_deleted", !f.exists(), "entries", new JSONArray(h.subList(0, Math.min(h.size(), a.optInt("limit", 10)))));
        }
        case "/2/files/search" -> {
            JSONArray matches = new JSONArray();
            String[] words = a.getString("query").toLowerCase(Locale.ROOT).split("\\s+");
            for (JSONObject m : under(existing(f), true))
                if (Arrays.stream(words).allMatch(m.optString("name").toLowerCase(Locale.ROOT)::contains))
                    matches.put(obj("match_type", obj(".tag", "filename"), "metadata", m));
            yield obj("matches", matches, "more", false, "start", matches.length());
        }
        case "/2/files/get_shared_links" -> link(existing(f)); // where the client's CreateSharedLink posts
        case "/2/sharing/get_shared_links" -> {
            JSONArray l = new JSONArray();
            for (JSONObject link : links.values())
                if (a.optString("path").isEmpty() || link.optString("path").equals(lower(f)))
                    l.put(link);
            yield obj("links", l);
        }
        case "/2/files/revoke_shared_link" -> {
            check(links.remove(a.getString("url")) != null, "shared_link_not_found");
            served.remove(a.getString("url").split("/")[4]);
            yield new JSONObject();
        }
        case "/2/users/get_account" -> found(accounts.get(a.getString("account_id")), "no_account");
        case "/2/users/get_current_account" -> with(new JSONObject(accounts.get(me).toString()), "locale", "en", "country", "US",
                "is_paired", false, "account_type", obj(".tag", "basic"), "referral_link", base() + "/referrals/" + me);
        case "/2/users/get_space_usage" -> {
            long used = 0;
            for (JSONObject m : under(root, true))
                used += m.optLong("size");
            yield obj("used", used, "allocation", obj(".tag", "individual", "allocated", quota));
        }
        case "/2/sharing/share_folder" -> {
            check(!f.isFile(), "bad_path/is_file");
            check(shareAt(lower(f)) == null, "bad_path/already_shared");
            if (f.mkdirs())
                touch(f);
            Share n = new Share(String.valueOf(++counter), display(f));
            n.policy = policy(a);
            n.members.put(me, "owner");
            shares.put(n.id, n);
            JSONObject done = with(shareMeta(n), ".tag", "complete");
            yield a.optBoolean("force_async") ? job(done) : done;
        }
        case "/2/sharing/check_share_job_status", "/2/sharing/check_job_status" ->
                found(jobs.get(a.getString("async_job_id")), "invalid_async_job_id");
        case "/2/sharing/list_folders" -> {
            List<JSONObject> l = new ArrayList<JSONObject>();
            for (Share each : shares.values())
                if (each.members.containsKey(me))
                    l.add(shareMeta(each));
            yield page(new Cursor("", false, 0, l), "entries", false);
        }
        case "/2/sharing/list_folders/continue" -> page(cursor(a), "entries", false);
        case "/2/sharing/list_folder_members" -> {
            List<JSONObject> l = new ArrayList<JSONObject>();
            for (Map.Entry<String, String> e : s.members.entrySet()) {
                JSONObject type = obj(".tag", e.getValue());
                l.add(!accounts.containsKey(e.getKey()) ? obj("access_type", type, "invitee", obj(".tag", "email", "email", e.getKey()))
                        : obj("access_type", type, "user", obj("account_id", e.getKey(), "email", accounts.get(e.getKey()).optString("email")),
                                "permissions", new JSONArray(), "is_inherited", false));
            }
            yield members(new Cursor("", false, 0, l));
        }
        case "/2/sharing/list_folder_members/continue" -> members(cursor(a));
        case "/2/sharing/get_folder_metadata" -> shareMeta(s);
        case "/2/sharing/add_folder_member" -> {
            JSONArray l = a.getJSONArray("members");
            for (int i = 0; i < l.length(); i++) {
                String who = member(l.getJSONObject(i).getJSONObject("member"), null);
                check(!who.startsWith("dbid:") || accounts.containsKey(who), "bad_member/invalid_dropbox_id");
                s.members.put(who, l.getJSONObject(i).getJSONObject("access_level").getString(".tag"));
            }
            yield new JSONObject();
        }
        case "/2/sharing/update_folder_member" -> { // the client sends {"member": {"member": ..., "access_level": ...}}
            JSONObject m = a.getJSONObject("member");
            s.members.put(member(m.getJSONObject("member"), s), m.getJSONObject("access_level").getString(".tag"));
            yield new JSONObject();
        }
        case "/2/sharing/remove_folder_member" -> { // the client sends {"members": [{"member": ...}]}
            s.members.remove(member(a.getJSONArray("members").getJSONObject(0).getJSONObject("member"), s));
            yield job(obj(".tag", "complete"));
        }
        case "/2/sharing/update_folder_policy" -> {
            owned(s).policy = policy(a);
            yield shareMeta(s);
        }
        case "/2/sharing/mount_folder" -> {
            check(s.parked != null, "already_mounted");
            Files.move(s.parked, resolve(s.path).toPath());
            s.parked = null;
            touch(resolve(s.path));
            yield shareMeta(s);
        }
        case "/2/sharing/unmount_folder" -> {
            check(s.parked == null, "access_error/unmounted");
            park(s);
            yield new JSONObject();
        }
        case "/2/sharing/transfer_folder" -> {
            String to = a.getString("to_dropbox_id");
            check(accounts.containsKey(to), "invalid_dropbox_id");
            check(owned(s).members.containsKey(to), "new_owner_not_a_member");
            s.members.put(me, "editor");
            s.members.put(to, "owner");
            yield new JSONObject();
        }
        case "/2/sharing/UnshareFolder" -> { // only the owner's tree is kept, so the folder stays there, unshared
            shares.remove(owned(s).id);
            yield job(obj(".tag", "complete"));
        }
        case "/2/sharing/relinquish_folder_membership" -> {
            check(!"owner".equals(s.members.get(me)), "folder_owner");
            if (s.parked == null)
                park(s);
            s.members.remove(me);
            yield obj(".tag", "complete");
        }
        default -> throw new Fail(404, "unknown_endpoint");
        };
    }

    /** The file or folder at a Dropbox path ("" is the root), matched without regard to case. */
    private File resolve(String path) {
        File f = root;
        for (String s : path.split("/"))
            if (!s.isEmpty())
                f = new File(f, Arrays.stream(f.isDirectory() ? f.list() : new String[0]).filter(s::equalsIgnoreCase).findFirst().orElse(s));
        return f;
    }

    private static File existing(File f) {
        return found(f.exists() ? f : null, "path/not_found");
    }

    private static File file(File f) {
        return found(existing(f).isFile() ? f : null, "path/not_file");
    }

    private String display(File f) {
        String r = root.toPath().relativize(f.toPath()).toString();
        return r.isEmpty() ? "" : "/" + r;
    }

    private String lower(File f) {
        return display(f).toLowerCase(Locale.ROOT);
    }

    private JSONObject meta(File f) {
        if (f.isFile())
            return revisions(f).get(0);
        Share s = shareAt(lower(f));
        return obj(".tag", "folder", "name", f.getName(), "path_lower", lower(f), "path_display", display(f),
                "shared_folder_id", s == null ? null : s.id);
    }

    /** The revisions of file f, newest first; a file seen for the first time gets its first one here. */
    private List<JSONObject> revisions(File f) {
        if (!history.containsKey(lower(f)) || history.get(lower(f)).isEmpty())
            stamp(f);
        return history.get(lower(f));
    }

    /** Records f's content as a new revision. */
    private void stamp(File f) {
        String t = Instant.ofEpochMilli(f.lastModified()).truncatedTo(ChronoUnit.SECONDS).toString();
        history.computeIfAbsent(lower(f), k -> new ArrayList<JSONObject>()).add(0, obj(".tag", "file", "name", f.getName(),
                "path_lower", lower(f), "path_display", display(f), "client_modified", t, "server_modified", t,
                "rev", String.format("%09x", ++counter), "size", f.length()));
    }

    /** Notes a change at f and at everything below it; each file there gets a new revision. */
    private void touch(File f) {
        changes.add(lower(f));
        if (f.isFile())
            stamp(f);
        for (File c : f.isDirectory() ? f.listFiles() : new File[0])
            touch(c);
    }

    /** Writes data at f; mode "overwrite" replaces a file there, else autorename picks "name (1).ext" or it fails. */
    private File commit(File f, byte[] data, String mode, boolean autorename) throws IOException {
        if (f.isDirectory() || f.exists() && !mode.equals("overwrite")) {
            check(autorename, "path/conflict/file");
            String n = f.getName(), stem = n.contains(".") ? n.substring(0, n.lastIndexOf('.')) : n;
            for (int i = 1; f.exists(); i++)
                f = new File(f.getParentFile(), stem + " (" + i + ")" + n.substring(stem.length()));
        }
        f.getParentFile().mkdirs();
        // written beside it, then moved in whole, so the file never shows half written
        Path part = Files.write(Files.createTempFile(root.toPath(), ".upload", null), data);
        Files.move(part, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        touch(f);
        return f;
    }

    /** Copies or moves from to to; what arrives there gets new revisions. */
    private JSONObject relocate(File from, File to, boolean move) throws IOException {
        check(!to.exists(), "to/conflict/file");
        to.getParentFile().mkdirs();
        if (move) {
            changes.add(lower(from));
            Files.move(from.toPath(), to.toPath());
        } else {
            try (Stream<Path> all = Files.walk(from.toPath())) {
                for (Path each : (Iterable<Path>) all::iterator)
                    Files.copy(each, to.toPath().resolve(from.toPath().relativize(each).toString()));
            }
        }
        touch(to);
        return meta(to);
    }

    /** The image in f scaled down to fit size ("w64h64") as format ("jpeg" or "png"). */
    private static byte[] thumbnail(File f, String format, String size) throws IOException {
        BufferedImage img = ImageIO.read(f);
        check(img != null, "unsupported_image");
        Matcher m = Pattern.compile("w(\\d+)h(\\d+)").matcher(size + " w64h64");
        m.find();
        double k = Math.min(1, Math.min(Double.parseDouble(m.group(1)) / img.getWidth(), Double.parseDouble(m.group(2)) / img.getHeight()));
        BufferedImage t = new BufferedImage(Math.max(1, (int) Math.round(img.getWidth() * k)),
                Math.max(1, (int) Math.round(img.getHeight() * k)), BufferedImage.TYPE_INT_RGB);
        t.createGraphics().drawImage(img, 0, 0, t.getWidth(), t.getHeight(), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(t, format.equals("png") ? "png" : "jpeg", out);
        return out.toByteArray();
    }

    /** The metadata of what is in f (and below it when deep), by name. */
    private List<JSONObject> under(File f, boolean deep) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        File[] in = f.isDirectory() ? f.listFiles() : new File[0];
        Arrays.sort(in);
        for (File c : in) {
            out.add(meta(c));
            if (deep)
                out.addAll(under(c, true));
        }
        return out;
    }

    /** What changed in the cursor's folder since the cursor was made: metadata, or a "deleted" entry. */
    private List<JSONObject> changed(Cursor c) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (String q : new LinkedHashSet<String>(changes.subList(c.seq(), changes.size()))) {
            if (c.deep() ? !q.startsWith(c.path() + "/") : !q.substring(0, q.lastIndexOf('/')).equals(c.path()))
                continue;
            File f = resolve(q);
            out.add(f.exists() ? meta(f) : obj(".tag", "deleted", "name", q.substring(q.lastIndexOf('/') + 1), "path_lower", q));
        }
        return out;
    }

    private String save(Cursor c) {
        String id = "c" + (++counter);
        cursors.put(id, c);
        return id;
    }

    private Cursor cursor(JSONObject a) throws JSONException {
        return found(cursors.get(a.getString("cursor")), "reset");
    }

    /** Sends up to pageSize of c's entries under key; the rest waits behind a new cursor. */
    private JSONObject page(Cursor c, String key, boolean files) {
        List<JSONObject> rest = new ArrayList<JSONObject>(c.rest());
        JSONArray a = new JSONArray();
        while (!rest.isEmpty() && a.length() < pageSize)
            a.put(rest.remove(0));
        String id = save(new Cursor(c.path(), c.deep(), c.seq(), rest));
        return obj(key, a, "has_more", files ? !rest.isEmpty() : null, "cursor", files || !rest.isEmpty() ? id : null);
    }

    private JSONObject members(Cursor c) {
        JSONObject r = page(c, "all", false);
        JSONArray all = (JSONArray) r.remove("all"), users = new JSONArray(), invitees = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            (all.optJSONObject(i).has("user") ? users : invitees).put(all.opt(i));
        return with(r, "users", users, "groups", new JSONArray(), "invitees", invitees);
    }

    private ByteArrayOutputStream session(String error, String id, long offset) {
        ByteArrayOutputStream s = found(sessions.get(id), error + "not_found");
        check(s.size() == offset, error + "incorrect_offset", "correct_offset", s.size());
        return s;
    }

    /** A job that is already done: check_job_status and check_share_job_status answer result for it. */
    private JSONObject job(JSONObject result) {
        String id = "dbjid:" + (++counter);
        jobs.put(id, result);
        return obj(".tag", "async_job_id", "async_job_id", id);
    }

    /** A url that serves f's content without a token, for as long as it is not revoked. */
    private String url(File f) throws IOException {
        String id = String.valueOf(++counter);
        served.put(id, lower(f));
        return base() + "/s/" + id + "/" + URLEncoder.encode(f.getName(), "UTF-8").replace("+", "%20");
    }

    /** The shared link of f, made on the first request for it. */
    private JSONObject link(File f) throws IOException {
        JSONObject l = links.values().stream().filter(each -> each.optString("path").equals(lower(f))).findFirst().orElse(null);
        if (l != null)
            return l;
        l = obj(".tag", "path", "url", url(f), "visibility", obj(".tag", "public"), "path", lower(f));
        links.put(l.optString("url"), l);
        return l;
    }

    private synchronized byte[] content(String path) throws IOException {
        String[] s = path.split("/");
        File f = s.length > 2 && served.containsKey(s[2]) ? resolve(served.get(s[2])) : null;
        if (f == null || !f.isFile())
            throw new Fail(404, "not_found");
        return Files.readAllBytes(f.toPath());
    }

    /** Fetches url in the background into dst (into a folder there under the url's file name); save_url_job tells how it went. */
    private JSONObject saveUrl(File dst, String url) {
        String id = "j" + (++counter);
        JSONObject job = obj("status", "PENDING");
        jobs.put(id, job);
        pool.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                byte[] data = in.readAllBytes();
                synchronized (this) {
                    String name = URLDecoder.decode(url.substring(url.lastIndexOf('/') + 1), "UTF-8");
                    commit(dst.isDirectory() ? new File(dst, name) : dst, data, "add", true);
                    with(job, "status", "COMPLETE");
                }
            } catch (Exception e) {
                synchronized (this) {
                    with(job, "status", "FAILED", "error", e.toString());
                }
            }
        });
        return obj("status", "PENDING", "job", id);
    }

    private Share shareAt(String pathLower) {
        return shares.values().stream().filter(s -> s.parked == null && s.path.toLowerCase(Locale.ROOT).equals(pathLower))
                .findFirst().orElse(null);
    }

    /** The shared folder with that id, if the token's owner is a member of it. */
    private Share share(String id) {
        Share s = shares.get(id);
        check(s != null && s.members.containsKey(me), "access_error/invalid_id");
        return s;
    }

    private Share owned(Share s) {
        check("owner".equals(s.members.get(me)), "no_permission");
        return s;
    }

    /** The member that a selector names: an account id, or an email (that of an account if one has it); of s if given. */
    private String member(JSONObject selector, Share s) throws JSONException {
        String email = selector.optString("email"), who = !selector.getString(".tag").equals("email") ? selector.getString("dropbox_id")
                : accounts.values().stream().filter(acc -> acc.optString("email").equalsIgnoreCase(email))
                        .map(acc -> acc.optString("account_id")).findFirst().orElse(email);
        check(s == null || s.members.containsKey(who), "member_error/not_a_member");
        return who;
    }

    private JSONObject shareMeta(Share s) {
        return obj("shared_folder_id", s.id, "name", new File(s.path).getName(),
                "path_lower", s.parked == null ? s.path.toLowerCase(Locale.ROOT) : null, "access_type", obj(".tag", s.members.get(me)),
                "policy", s.policy, "is_team_folder", false, "is_inside_team_folder", false, "time_invited", s.time);
    }

    private static JSONObject policy(JSONObject a) {
        return obj("member_policy", a.opt("member_policy"), "acl_update_policy", a.opt("acl_update_policy"),
                "shared_link_policy", a.opt("shared_link_policy"));
    }

    /** Moves a shared folder out of the tree until it is mounted again. */
    private void park(Share s) throws IOException {
        File f = resolve(s.path);
        changes.add(lower(f));
        s.parked = Files.createTempDirectory("unmounted").resolve(f.getName());
        Files.move(f.toPath(), s.parked);
    }

    private static Map<String, String> query(HttpExchange x) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String raw = x.getRequestURI().getRawQuery();
        if (raw != null)
            for (String kv : raw.split("&"))
                if (kv.indexOf('=') > 0)
                    q.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
        return q;
    }

    private static String rfc(Instant t) {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(t.atZone(ZoneOffset.UTC));
    }

    /** Fails with a 409 answer of that summary (and detail) unless ok. */
    private static void check(boolean ok, String summary, Object... detail) {
        if (!ok)
            throw new Fail(409, summary, detail);
    }

    private static <T> T found(T value, String summary) {
        check(value != null, summary);
        return value;
    }

    static JSONObject obj(Object... keysAndValues) {
        return with(new JSONObject(), keysAndValues);
    }

    /** Puts the keys and values into o; a null value leaves its key out. */
    static JSONObject with(JSONObject o, Object... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2)
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            return o;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
