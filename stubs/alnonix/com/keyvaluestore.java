package alnonix.com;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.sql.SQL;

/**
 * Stand-in for B4A's KeyValueStore class module: keys and their values (kept as text) in a SQLite
 * file.
 */
public class keyvaluestore extends B4AClass.ImplB4AClass {
    public SQL _sql = null;

    public String _initialize(BA _ba, String _dir, String _filename) throws Exception {
        ba = _ba;
        _sql = new SQL();
        _sql.Initialize(_dir, _filename, true);
        _sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value TEXT)");
        return "";
    }

    public String _put(String _key, Object _value) throws Exception {
        _sql.ExecNonQuery2("INSERT OR REPLACE INTO main VALUES(?, ?)", Common.ArrayToList(new Object[] {_key, BA.ObjectToString(_value)}));
        return "";
    }

    /** The value of the key, or null when it is not there. */
    public Object _get(String _key) throws Exception {
        return _sql.ExecQuerySingleResult2("SELECT value FROM main WHERE key = ?", new String[] {_key});
    }

    public boolean _containskey(String _key) throws Exception {
        return _get(_key) != null;
    }
}
