/*
 * Scales the views at rate 0.3, then sets the action bar height from screen size and orientation.
 * It then stretches the content panel from the bar's bottom edge to the full layout height. The
 * heights are set after scaleAll, so they are the final values. The map must hold "actionbar" and
 * "pcontent" entries.
 */
package alnonix.com.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_main {

    public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale){
		LayoutBuilder.setScaleRate(0.3);
		LayoutBuilder.scaleAll(views);
 // Action bar height depends on screen size and orientation
 if (LayoutBuilder.getScreenSize() > 6.5) { 
 views.get("actionbar").vw.setHeight((int) (64.0 * scale));
     
 } 
 else  { 
 if (BA.ObjectToBoolean(String.valueOf(LayoutBuilder.isPortrait()))) { 
 views.get("actionbar").vw.setHeight((int) (56.0 * scale));
     
 } 
 else  { 
 views.get("actionbar").vw.setHeight((int) (48.0 * scale));
     
 }
     
 }
 // Content panel fills the space below the action bar
 views.get("pcontent").vw.setTop(views.get("actionbar").vw.getTop() + views.get("actionbar").vw.getHeight());
     
 // Reads the bar height set in the branches above, so it must come after them; for example, height
 // 1280 with bar top 0 and bar height 112 gives a panel height of 1168.
 views.get("pcontent").vw.setHeight((int) (1 * height - (views.get("actionbar").vw.getTop() + views.get("actionbar").vw.getHeight())));
     

    }
}
