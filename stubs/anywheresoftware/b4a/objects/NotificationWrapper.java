package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/** Stand-in for B4A's Notification: a status bar notification that can blink the LED. */
public class NotificationWrapper extends AbsObjectWrapper<Notification.Builder> {
    @SuppressWarnings("deprecation")
    public void Initialize() {
        setObject(new Notification.Builder(BA.applicationContext)
                .setSmallIcon(BA.applicationContext.getResources().getIdentifier("icon", "drawable", BA.packageName)));
    }

    @SuppressWarnings("deprecation")
    public void setLight(boolean light) {
        getObject().setLights(light ? 0xFFFF0000 : 0, light ? 500 : 0, light ? 500 : 0);
    }

    public void SetInfo(BA ba, CharSequence title, CharSequence body, Object activity) {
        Intent i = new Intent(BA.applicationContext, (Class<?>) activity);
        getObject().setContentTitle(title).setContentText(body)
                .setContentIntent(PendingIntent.getActivity(BA.applicationContext, 0, i, PendingIntent.FLAG_IMMUTABLE));
    }

    private static NotificationManager manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void Notify(int id) {
        manager().notify(id, getObject().build());
    }

    public void Cancel(int id) {
        manager().cancel(id);
    }
}
