package adr.stringfunctions;

import anywheresoftware.b4a.BA;

/**
 * Stand-in for the StringFunctions library, under the member names that the recorder calls:
 * _vvv6 is Left, _vvv4 is InString (0-based, -1 when not found), _vvv7 is Len and _vvvv5 is
 * Mid (1-based start).
 */
public class stringfunctions {
    public String _initialize(BA ba) {
        return "";
    }

    public String _vvv6(String text, long length) {
        return text.substring(0, (int) Math.min(Math.max(length, 0), text.length()));
    }

    public long _vvv4(String text, String find) {
        return text.indexOf(find);
    }

    public long _vvv7(String text) {
        return text.length();
    }

    public String _vvvv5(String text, long start, long length) {
        int from = (int) Math.min(Math.max(start - 1, 0), text.length());
        return text.substring(from, (int) Math.min(from + length, text.length()));
    }
}
