package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;

/** Stand-in for B4A's Intent object. */
public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public void Initialize(String action, String uri) {
        Intent i = new Intent(action);
        if (uri != null && uri.length() > 0)
            i.setData(Uri.parse(uri));
        setObject(i);
    }

    public String getAction() {
        String a = getObject().getAction();
        return a == null ? "" : a;
    }

    public void SetType(String type) {
        getObject().setType(type);
    }

    public void SetComponent(String component) {
        getObject().setComponent(ComponentName.unflattenFromString(component));
    }

    @SuppressWarnings("unchecked")
    public void PutExtra(String name, Object value) {
        if (value instanceof Parcelable)
            getObject().putExtra(name, (Parcelable) value);
        else if (value instanceof java.util.List)
            getObject().putParcelableArrayListExtra(name, new ArrayList<Parcelable>((java.util.List<Parcelable>) value));
        else
            getObject().putExtra(name, String.valueOf(value));
    }

    public Object GetExtra(String name) {
        return getObject().getExtras() == null ? null : getObject().getExtras().get(name);
    }
}
