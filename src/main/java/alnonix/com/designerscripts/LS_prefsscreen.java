/*
 * Scales the layout's views at rate 0.3, then overrides the action bar height with 64, 56 or 48
 * times scale. The choice depends on screen size and orientation. The views map must contain
 * "actionbar".
 */
package alnonix.com.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_prefsscreen {

    public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale){
		LayoutBuilder.setScaleRate(0.3);
		LayoutBuilder.scaleAll(views);
 // Action bar height depends on screen size and orientation
 if (LayoutBuilder.getScreenSize() > 6.5) { 
 views.get("actionbar").vw.setHeight((int) (64.0 * scale));
     
 } 
 else  { 
 if (BA.ObjectToBoolean(String.valueOf(LayoutBuilder.isPortrait()))) { 
 // The cast truncates the result: with scale 1.33, 56 becomes 74 rather than 74.48.
 views.get("actionbar").vw.setHeight((int) (56.0 * scale));
     
 } 
 else  { 
 views.get("actionbar").vw.setHeight((int) (48.0 * scale));
     
 }
     
 }

    }
}
