// Stand-in for the Basic-for-Android runtime's layout loader: inflates res/layout/<name>.xml, runs
// the designer script designerscripts.LS_<name>, binds the views to the module's fields and raises
// <view>_click on a tap.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
	private static double scaleRate;
	private static int width, height;
	private static float density;

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Scales each view's left, top, width and height by the layout's size against 750 dip. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		double scale = 1 + scaleRate * ((width + height) / (density * 750) - 1);
		for (ViewWrapperAndAnchor v : views.values()) {
			AbsoluteLayout.LayoutParams lp = v.vw.params();
			lp.x *= scale;
			lp.y *= scale;
			lp.width *= scale;
			lp.height *= scale;
		}
	}

	/** Loads the layout into the activity that the module's BA runs in. */
	public static void LoadLayout(String name, BA ba) throws Exception {
		Activity activity = (Activity) ba.context;
		ViewGroup root = (ViewGroup) activity.getLayoutInflater().inflate(
				activity.getResources().getIdentifier(name, "layout", activity.getPackageName()), null);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		for (int i = 0; i < root.getChildCount(); i++) {
			View view = root.getChildAt(i);
			String id = activity.getResources().getResourceEntryName(view.getId()).toLowerCase();
			views.put(id, new ViewWrapperAndAnchor(view));
			try {
				activity.getClass().getField("_" + id).set(activity, view);
			} catch (NoSuchFieldException e) {
				// The module does not use this view.
			}
			view.setOnClickListener(v -> ba.raiseEvent(v, id + "_click"));
		}
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
		Class.forName(activity.getPackageName() + ".designerscripts.LS_" + name)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, width, height, density);
		activity.setContentView(root);
	}

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper vw;

		ViewWrapperAndAnchor(View view) {
			vw = new ViewWrapper(view);
		}
	}

	/** A view's position and size in pixels, as its absolute layout parameters hold them. */
	public static class ViewWrapper {
		private final View view;

		ViewWrapper(View view) {
			this.view = view;
		}

		AbsoluteLayout.LayoutParams params() {
			return (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		}

		public int getLeft() {
			return params().x;
		}

		public void setLeft(int left) {
			params().x = left;
		}

		public int getTop() {
			return params().y;
		}

		public void setTop(int top) {
			params().y = top;
		}

		public int getWidth() {
			return params().width;
		}

		public void setWidth(int width) {
			params().width = width;
		}

		public int getHeight() {
			return params().height;
		}
	}
}
