/*
 * Positions the main screen's views for the given size after scaling them; most positions depend
 * on the screen size or on a view placed earlier, so the statement order matters.
 */
package taldavik.handsfreewearminimal.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_main {

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// Scaling runs first so the widths and heights read below are already scaled.
LayoutBuilder.scaleAll(views);

views.get("imageview1").vw.setTop((int)(80*scale));
views.get("imageview1").vw.setLeft((int)(0*scale));
views.get("imageview1").vw.setWidth((int)(1*width));


views.get("imagemid").vw.setTop((int)(views.get("imageview1").vw.getTop() + 59*scale));
// Centres horizontally: a 100 px view on a 320 px screen gets left 160 - 50 = 110.
views.get("imagemid").vw.setLeft((int)(0.5*width - views.get("imagemid").vw.getWidth() /2));

views.get("buttonconnect").vw.setLeft((int)(0.5*width - views.get("buttonconnect").vw.getWidth() /2));


views.get("imageni").vw.setTop((int)(
		views.get("buttonconnect").vw.getTop() + views.get("buttonconnect").vw.getHeight()  + 10*scale));
views.get("imageni").vw.setLeft((int)(0.5*width - views.get("imageni").vw.getWidth() /2));


views.get("buttonend").vw.setLeft((int)(10*scale));
// Pins to the bottom: height 320, view height 40 and scale 1 give top 275.
views.get("buttonend").vw.setTop((int)(1*height - (views.get("buttonend").vw.getHeight() +5*scale)));

views.get("buttoninfo").vw.setTop((int)(views.get("buttonend").vw.getTop()));
views.get("buttoninfo").vw.setLeft(
    (int)(1*width - views.get("buttoninfo").vw.getWidth() - 10*scale));


views.get("buttonvis").vw.setLeft((int)(0.5*width - views.get("buttonvis").vw.getWidth() /2));
}
}
