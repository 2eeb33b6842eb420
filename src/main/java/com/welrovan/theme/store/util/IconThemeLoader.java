/*
 * Loads an icon theme from the calling app's own package and turns app icons into themed icons.
 * setTheme reads the filter XML resource "appfilter_android_l", or an appfilter.xml asset as a
 * fallback, and fills shared maps: component to drawable name, calendar prefixes, back, mask and
 * upon drawables, and optional layer sets. resolveIcon then tries four things in turn: a themed
 * drawable matched by component, an icon shaped by IconShapeRenderer2, a composition of back,
 * masked icon and upon through composeIcon, and finally a mask-only cut. setTheme must run before
 * resolveIcon, because it sets context, packageContext and the maps that resolveIcon reads. The
 * static sIconBounds, sOffsetX, sOffsetY and sCachedBackground hold values measured from the first
 * mask processed and are shared by all instances until setIconShape or selectLayer empties
 * sIconBounds.
 */
package com.welrovan.theme.store.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import androidx.core.content.res.ResourcesCompat;

import com.solririo.iconshape.IconCallback;
import com.solririo.iconshape.IconParams;
import com.solririo.iconshape.IconShape;
import com.solririo.iconshape.IconShapeRenderer;
import com.solririo.iconshape.IconShapeRenderer2;
import com.welrovan.theme.ThemeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds per-theme state that setTheme fills and resolveIcon reads; shape, scale and stroke
 * settings start from default shared preferences and can be changed through the setters.
 */
public class IconThemeLoader {

	/**
	 * When false, componentToDrawable is keyed the other way round, drawable name to component,
	 * and setTheme first tries to load the drawable-name list before loading the filter.
	 */
	private final boolean forward; // true: key = componentInfo, value = drawable
	/**
	 * Stays null if the factory cannot be configured; only the DOM fallback in loadFilterXml uses
	 * it.
	 */
	private DocumentBuilder documentBuilder;
	/**
	 * Filled by parseThemeXml only when the theme declares more than one mask and at least one
	 * back, with at most four entries; setTheme clears it and themeIndex selects from it.
	 */
	private final ArrayList<IconLayers> layers = new ArrayList<IconLayers>();

	/**
	 * Assigned only in setTheme; the constructor's context parameter is not stored, so this is
	 * null until setTheme runs.
	 */
	private Context context; // context of caller
	private Context packageContext;
	private String packageName;
	/**
	 * Replaced by the theme's "scale" element; resolveIcon multiplies it by contentScale before
	 * passing it to composeIcon.
	 */
	private float iconScale = 1.0f;

	/**
	 * A single nullable Boolean in an array; a null value counts as false both in isIconFitted and
	 * in resolveIcon's early return.
	 */
	private final Boolean[] fitFlags = new Boolean[1];

	/**
	 * Filled from "calendar" elements; getCalendarDrawableName appends the current day of the
	 * month to the stored prefix.
	 */
	private HashMap<String, String> calendarPrefixes; // component ->
														// drawable-prefix
	private HashMap<String, String> componentToDrawable;
	/**
	 * Used only when forward is false: item drawable names from the drawable XML, with category
	 * titles stored as "<>" followed by the title.
	 */
	private ArrayList<String> drawableNames;

	/**
	 * Cache of randomly chosen backs, keyed by the first character of a package name; see
	 * getBackDrawable.
	 */
	private HashMap<String, Drawable> backDrawableCache;
	private HashMap<String, Drawable> uponDrawableCache;
	/**
	 * Records with the value "exist" each component whose item drawable is "ios_theme_clock".
	 */
	private HashMap<String, String> knownComponents;

	/**
	 * Holds both iconback and iconback_match entries; the layer building at the end of
	 * parseThemeXml looks names up here.
	 */
	private final HashMap<String, Drawable> backDrawables = new HashMap<String, Drawable>(); // keyed by drawable name
	/**
	 * Only the first iconback element fills this list; getBackDrawable picks from it at random.
	 */
	private ArrayList<Drawable> iconBacks; // all back drawable of theme
	private final HashMap<String, Drawable> maskDrawables = new HashMap<String, Drawable>(); // keyed by drawable name
	/**
	 * The first loadable drawable of the first iconmask element; used by resolveIcon when no layer
	 * is selected.
	 */
	private Drawable iconMask;
	private final HashMap<String, Drawable> uponDrawables = new HashMap<String, Drawable>(); // keyed by drawable name
	private ArrayList<Drawable> iconUpons;
	private Random random;

	/**
	 * Back drawables keyed by names such as "iconback_red_type_var_shape"; when non-empty,
	 * resolveIcon picks a back by the icon's color instead of using iconBacks.
	 */
	private HashMap<String, Drawable> backColorDrawables;
	/**
	 * Set only when every back in iconBacks has a bright color equal to white; it is then the
	 * first of them and is drawn tinted.
	 */
	private Drawable defaultIconBack;

	private HashMap<String, Drawable> uponColorDrawables;

	/**
	 * Hue angle in degrees to back drawable, filled once on first use; backHues lists the same six
	 * angles and is re-sorted on every call.
	 */
	private final SparseArray<Drawable> backByHue = new SparseArray<Drawable>();
	private final ArrayList<Integer> backHues = new ArrayList<Integer>();

	private final SparseArray<Drawable> uponByHue = new SparseArray<Drawable>();
	private final ArrayList<Integer> uponHues = new ArrayList<Integer>();

	/**
	 * Index into layers chosen by setTheme; selectLayer sets it to the layer's index and
	 * setIconShape resets it to 0.
	 */
	public int themeIndex = 0;

	/**
	 * When non-null, its back, mask and upon replace the theme-wide drawables in resolveIcon, and
	 * a null member turns that layer off rather than falling back.
	 */
	private IconLayers currentLayer;
	private String themeKey;
	private IconShape iconShape;
	private final IconShapeRenderer2 iconShapeRenderer;

	/**
	 * Kept within 0.8 to 1.2 by the constructor and setContentScale; reset sets it to 1 directly.
	 */
	private float contentScale;

	/**
	 * Passed to createShapedIcon for shaped icons; setStrokeAutoFit(true) overwrites it with a
	 * fixed constant.
	 */
	private int strokeColor;
	private boolean strokeAutoFit;

	/**
	 * One back, mask and upon set taken from the numbered theme entries; any member may be null.
	 */
	public static class IconLayers {
		public Drawable back;
		public Drawable mask;
		public Drawable upon;
	}

	/**
	 * Reads its settings from default shared preferences; the order matters, because setIconShape
	 * with any shape other than IconShape.NONE resets the themeIndex that was just read to 0.
	 */
	public IconThemeLoader(Context context, boolean forward) {

		try {
			// A ParserConfigurationException is swallowed and documentBuilder stays null.
			documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
		}
		this.forward = forward;

		DisplayMetrics dm = context.getResources()
				.getDisplayMetrics();

		// The renderer works at the screen density, with a base size of 48dp converted to pixels.
		iconShapeRenderer = new IconShapeRenderer2(
				context,
				dm.densityDpi,
				BitmapUtils.dpToPx(context, 48.0f)
		);

		// The returned value is not used.
		Utils.AppUtils.getIconShape(context);

		themeIndex = ThemeUtils.getIconThemeMatch(context);
		setIconShape(
				Utils.AppUtils.getIconShapeByName(
						PreferenceManager
								.getDefaultSharedPreferences(context)
								.getString("theme_icon_shape", "none")
				));

		// Clamped to the range 0.8 to 1.2; for example a stored 1.5 becomes 1.2 and a stored 0.5
		// becomes 0.8.
		contentScale = Math.max(0.8f,
				Math.min(1.2f, PreferenceManager.getDefaultSharedPreferences(context).getFloat("theme_content_size_scale", 1.0f)));

		strokeColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("shape_stroke_color", 0);
		strokeAutoFit = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("shape_stroke_color_auto_fit", false);

		setFitFlag(
				PreferenceManager.getDefaultSharedPreferences(context)
						.getBoolean("icon_shape_adapter_all_fpp", false));
	}

	/**
	 * Clears the three name maps and tries the XML resource parser first. parseThemeXml swallows
	 * most parse errors, so the DOM fallback runs mainly when the named XML resource is missing
	 * and getXml throws. iconBacks, iconUpons, iconMask and the color maps are filled only while
	 * they are still null, and setTheme does not reset them, so they keep what the first loaded
	 * theme put there. Exceptions from the DOM parse propagate to setTheme.
	 */
	private void loadFilterXml(String filter) throws IOException, SAXException {
		if (componentToDrawable == null) {
			componentToDrawable = new HashMap<String, String>(20);
		} else {
			componentToDrawable.clear();
		}

		if (calendarPrefixes == null) {
			calendarPrefixes = new HashMap<String, String>(20);
		} else {
			calendarPrefixes.clear();
		}
		if (knownComponents == null) {
			knownComponents = new HashMap<String, String>(20);
		} else {
			knownComponents.clear();
		}

		// 1. read filter from theme package
		try {
			parseThemeXml(filter);
		} catch (Exception e) {
			// 2. fall back to appfilter.xml parsed as a DOM document
			InputStream filterXml = null;
			try {
				// Reads appfilter.xml from the package assets; a raw resource of that name is
				// tried only when opening the asset fails with something other than an
				// IOException.
				filterXml = packageContext.getAssets().open("appfilter.xml");
			} catch (IOException ioe) {
				// nothing.
			} catch (Exception ex) {
				try {
					int id = packageContext.getResources()
							.getIdentifier("appfilter.xml", "raw",
									packageName);
					filterXml = packageContext.getResources()
							.openRawResource(id);
				} catch (Exception ex2) {
				}
			}

			// DOM fallback: item elements map component to drawable, or the reverse when forward
			// is false.
			Element root = documentBuilder.parse(filterXml).getDocumentElement();
			NodeList list = root.getElementsByTagName("item");
			for (int i = 0; i < list.getLength(); i++) {
				Element item = (Element) list.item(i);
				String component = item.getAttribute("component");
				String drawable = item.getAttribute("drawable");
				if (forward) {
					componentToDrawable.put(component, drawable);
				} else {
					componentToDrawable.put(drawable, component);
				}
			}

			// calendarPrefix
			list = root.getElementsByTagName("calendar");
			for (int i = 0; i < list.getLength(); i++) {
				Element item = (Element) list.item(i);
				String component = item.getAttribute("component");
				String drawable = item.getAttribute("prefix");
				calendarPrefixes.put(component, drawable);
				// Adds one entry per day, 1 to 31. With prefix "cal_" in forward mode the same key
				// is overwritten, leaving component to "cal_31"; in reverse mode "cal_1" to
				// "cal_31" each map back to the component. resolveIcon still asks
				// getCalendarDrawableName first for the current day.
				for (int d = 1; d <= 31; d++) {
					if (forward) {
						componentToDrawable.put(component, drawable + d);
					} else {
						componentToDrawable.put(drawable + d, component);
					}
				}
			}

			list = root.getElementsByTagName("iconback");
			// getElementsByTagName never returns null, so this runs while iconBacks is unset
			// and at least one iconback element exists.
			if (list != null && list.getLength() > 0 && iconBacks == null) {
				iconBacks = new ArrayList<Drawable>(4);
				PackageManager pm = packageContext.getPackageManager();
				Resources res = null;
				try {
					// Each attribute value of the first iconback element names a drawable in the
					// package; drawables that fail to load come back null from loadDrawable and
					// are skipped.
					res = pm.getResourcesForApplication(packageName);
				} catch (PackageManager.NameNotFoundException nnfe) {
				}

				Element iconback = (Element) list.item(0);
				NamedNodeMap map = iconback.getAttributes();
				// Every attribute counts, whatever its name, so an element with img1, img2 and
				// img3 yields up to three backs.
				for (int i = 0; i < map.getLength(); i++) {
					Drawable drawable = loadDrawable(res,
							res.getIdentifier(iconback.getAttribute(map.item(i).getNodeName()), "drawable", packageName));
					if (drawable != null) {
						iconBacks.add(drawable);
					}
				}
			}

			NodeList uponList = root.getElementsByTagName("iconupon");
			if (uponList != null && uponList.getLength() > 0 && iconUpons == null) {
				iconUpons = new ArrayList<Drawable>(4);
				PackageManager pm = packageContext.getPackageManager();
				Resources res = null;
				try {
					res = pm.getResourcesForApplication(packageName);
				} catch (PackageManager.NameNotFoundException nnfe) {
				}

				Element iconupon = (Element) uponList.item(0);
				NamedNodeMap map = iconupon.getAttributes();
				for (int i = 0; i < map.getLength(); i++) {
					Drawable drawable = loadDrawable(res,
							res.getIdentifier(iconupon.getAttribute(map.item(i).getNodeName()), "drawable", packageName));
					if (drawable != null) {
						iconUpons.add(drawable);
					}
				}
			}

			list = root.getElementsByTagName("iconmask");
			if (list != null && list.getLength() > 0 && iconMask == null) {
				PackageManager pm = packageContext.getPackageManager();
				Resources res = null;
				try {
					res = pm.getResourcesForApplication(packageName);
				} catch (PackageManager.NameNotFoundException nnfe) {
				}
				Element iconmask = (Element) list.item(0);
				// Only the first attribute of the first iconmask element is used in this fallback.
				iconMask = loadDrawable(res,
						res.getIdentifier(iconmask.getAttribute(iconmask.getAttributes().item(0).getNodeName()),
								"drawable", packageName));
			}

			// getElementsByTagName never returns null; with no scale element item(0) is null, and
			// the exception this raises is caught, leaving iconScale unchanged.
			list = root.getElementsByTagName("scale");
			if (list != null) {
				try {
					Element item = (Element) list.item(0);
					iconScale = Float.parseFloat(item.getAttribute(item.getAttributes().item(0).getNodeName()));
				} catch (Exception nfe) {
				}
			}
		}
	}

	/**
	 * Bounds of the area the mask leaves open, in mask pixels and grown by one pixel on each side;
	 * empty until the first mask is measured, then reused by every instance.
	 */
	private static Rect sIconBounds = new Rect();
	/**
	 * Centre of the mask's open area relative to the mask centre, as a fraction of the mask size;
	 * composeIcon multiplies these by the output size to shift the icon.
	 */
	public static float sOffsetX = 0f;
	public static float sOffsetY = 0f;
	/**
	 * White image of the area the mask leaves open, built in resolveIcon's upon path and later
	 * tinted and drawn behind the icon.
	 */
	private static BitmapDrawable sCachedBackground = null;

	/**
	 * Output has the icon's size. Returns upon when back is missing or recycled, and null when
	 * icon is missing or recycled or upon is recycled. The icon argument is always recycled on the
	 * paths that reach drawing, so callers must pass a bitmap they no longer need; resolveIcon
	 * passes a copy. hasBack tints the back with the icon's color.
	 */
	public static Bitmap composeIcon(Context context, Bitmap back, Bitmap icon, Bitmap upon, Bitmap mask, float scale, float contentSizeScale, boolean hasBack) {

		if (back == null || back.isRecycled()) {
			return upon;
		}

		if (icon == null || icon.isRecycled()) {
			return null;
		}

		if ((upon != null && upon.isRecycled())) {
			return null;
		}

		int iconWidth = icon.getWidth();
		int iconHeight = icon.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);

		// Measures the mask once: a white canvas with the mask drawn in DST_OUT mode keeps white
		// only where the mask is transparent, and the first rectangle found in it becomes the open
		// area.
		if (sIconBounds.width() == 0 && mask != null) {

			Bitmap maskBg = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas maskCanvas = new Canvas(maskBg);
			maskCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			maskCanvas.drawColor(Color.WHITE);

			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			maskCanvas.drawBitmap(mask, 0, 0, paint);

			sIconBounds = RectDetector.getInstance(context).detectBounds(maskBg)[0];

			sIconBounds.top -= 1;
			sIconBounds.left -= 1;
			sIconBounds.right += 1;
			sIconBounds.bottom += 1;

			// Integer halving, then a fraction of the mask height minus one half; for a 192px mask
			// with top 40 and height 100, (50 + 40) / 192 - 0.5 = -0.03125, so the icon moves up
			// by about 3% of its height.
			sOffsetY = ((sIconBounds.height() >> 1) + sIconBounds.top) * 1.0f / mask.getHeight() - .5f;
			sOffsetX = ((sIconBounds.width() >> 1) + sIconBounds.left) * 1.0f / mask.getWidth() - .5f;

		}

		float fitScale;
		boolean reuse;

		if (sIconBounds.width() != 0 && mask != null) {

			RectDetector detector = RectDetector.getInstance(context);
			Rect[] iconPadding = detector.detectBounds(icon);

			// Ratio of the open area's share of the mask to the icon content's share of the icon,
			// taking the larger axis. For example, an open width of 120 in a 192 mask is 0.625,
			// and content 96 wide in 128 is 0.75, so the scale is about 0.83. The icon size in the
			// denominator is capped at detector.getMaxSize().
			fitScale = Math.max(
					sIconBounds.width() * 1.0f / mask.getWidth()
							/ (iconPadding[0].width() * 1.0f / Math.min(detector.getMaxSize(), icon.getWidth())),
					sIconBounds.height() * 1.0f / mask.getHeight()
							/ (iconPadding[0].height() * 1.0f / Math.min(detector.getMaxSize(), icon.getHeight())));

			// When the first analyzeIconFill value is not exactly 1, the icon is shrunk by a
			// further 0.8 and reuse is set, which skips the mask cut and uses the idst placement
			// below.
			if (BitmapUtils.analyzeIconFill(icon)[0] != 1f) {
				fitScale *= 0.8f;
				reuse = true;
			} else {
				reuse = false;
			}

		} else {
			// Without a mask or measured bounds, the caller's scale is used as is and the icon is
			// drawn with the idst placement.
			fitScale = scale;
			reuse = false;
		}

		Canvas canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();

		int bwidth = back.getWidth();
		int bheight = back.getHeight();

		// Size of the icon after fitting, rounded up; it sets the size of isrc2.
		int iwidth = (int) Math.ceil(icon.getWidth() * fitScale);
		int iheight = (int) Math.ceil(icon.getHeight() * fitScale);

		Rect src = new Rect(0, 0, bwidth, bheight);
		Rect dst = new Rect(0, 0, iconWidth, iconHeight);

		// With contentSizeScale 0.8 and a 100px icon the inset is 10, giving (10,10,90,90); a
		// scale above 1 makes the inset negative, so the rectangle grows past the edges. The
		// masked draw uses isrc as its destination, while the unmasked draw uses it as its source
		// crop.
		int inset = (int) ((1f - contentSizeScale) * icon.getWidth() / 2f);
		Rect isrc = new Rect(inset, inset, icon.getWidth() - inset, icon.getHeight() - inset);

		// Centred destination of scale times the icon size; for 100px and scale 0.9 this is
		// (5,5,95,95).
		int scaledWidth = (int) (icon.getWidth() * scale);
		int scaledHeight = (int) (icon.getHeight() * scale);
		Rect idst = new Rect((iconWidth - scaledWidth) / 2,
				(iconHeight - scaledHeight) / 2,
				(scaledWidth + iconWidth) / 2,
				(scaledHeight + iconHeight) / 2);

		int ox, oy;
		if (mask != null) {
			// Offsets turn into pixels only when a mask is present, because sOffsetX and sOffsetY
			// describe the mask.
			oy = (int) Math.ceil(iconHeight * sOffsetY);
			ox = (int) Math.ceil(iconWidth * sOffsetX);
		} else {
			ox = 0;
			oy = 0;
		}

		// Centred fitted rectangle moved by the mask offset; inside masked, the icon is drawn here
		// so that it lines up with the mask's open area.
		Rect isrc2 = new Rect(
				(iconWidth - iwidth) / 2 + ox,
				(iconHeight - iheight) / 2 + oy,
				(iconWidth + iwidth) / 2 + ox,
				(iconHeight + iheight) / 2 + oy);

		if (hasBack) {
			int dominantColor = ColorUtils.getDominantColor(icon);
			// -15584170 means no dominant color was found
			int color = dominantColor == -15584170 ? ColorUtils.getBrightColor(icon) : dominantColor;
			// SRC_IN keeps the back's alpha and replaces its color with the icon's color.
			paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		}
		// drawBack
		canvas.drawBitmap(back, src, dst, paint);
		// Cleared so that the icon and upon are drawn untinted.
		paint.setColorFilter(null);

		Bitmap masked;
		// Draws the fitted icon into a new bitmap and, unless reuse is set, erases it with the
		// mask in DST_OUT mode wherever the mask is opaque.
		if (mask != null && !mask.isRecycled()) {

			int width2 = icon.getWidth();
			int height2 = icon.getHeight();

			masked = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(masked);
			canvas2.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

			Paint paint2 = new Paint();
			int mwidth = mask.getWidth();
			int mheight = mask.getHeight();

			canvas2.drawBitmap(icon, new Rect(0, 0, width2, height2), isrc2, paint2);

			if (!reuse) {
				Rect maskSrc = new Rect(0, 0, mwidth, mheight);
				masked.setHasAlpha(true);
				paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				canvas2.drawBitmap(mask, maskSrc, new Rect(0, 0, width2, height2), paint2);
			}

			if (!icon.isRecycled()) {
				icon.recycle();
			}
		} else {
			masked = icon;
		}

		// drawIcon
		if (mask != null && !reuse) {
			// Masked icons were already fitted to the full canvas, so they are drawn whole into
			// the content-scaled rectangle; the reuse and no-mask cases crop with isrc and place
			// into idst.
			canvas.drawBitmap(masked, null, isrc, paint);
		} else {
			canvas.drawBitmap(masked, isrc, idst, paint);
		}

		// The upon is stretched over the whole output, above the back and the icon.
		if (upon != null) {
			bwidth = upon.getWidth();
			bheight = upon.getHeight();
			canvas.drawBitmap(upon, new Rect(0, 0, bwidth, bheight), dst, paint);
		}

		// The mask branch has already recycled icon; this catches the path where masked is the
		// icon itself, after it has been drawn.
		if (!icon.isRecycled()) {
			icon.recycle();
		}

		return bitmap;
	}

	/**
	 * Walks the pull events of res/xml/<xml> and handles each start tag by name. A name is looked
	 * up as a package drawable first and otherwise loaded through BitmapUtils.loadThemeDrawable
	 * with themeKey. Once the walk ends, numbered layer sets are built from the name-keyed maps.
	 */
	private void parseThemeXml(String xml) {
		Resources res = packageContext.getResources();
		XmlResourceParser parser;

		// getIdentifier returns 0 for a missing resource, and getXml(0) then throws
		// Resources.NotFoundException outside the try, which sends loadFilterXml to its DOM
		// fallback.
		int id = res.getIdentifier(xml, "xml", packageName);
		parser = packageContext.getResources().getXml(id);

		String key = themeKey;

		try {
			parser.next();
			int eventType = parser.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				try {
					String name = parser.getName();
					if (eventType == XmlResourceParser.START_TAG && name != null) {
						if (name.equals("item")) {

							String component = parser.getAttributeValue(null, "component");
							String drawable = parser.getAttributeValue(null, "drawable");

							if (TextUtils.equals(drawable, "ios_theme_clock")) {
								knownComponents.put(component, "exist");
							}

							if (forward) {
								componentToDrawable.put(component, drawable);
							} else {
								componentToDrawable.put(drawable, component);
							}

						} else if (name.equals("iconback")) {

							// Only the first iconback element fills iconBacks; later ones are
							// ignored because the list is then non-null.
							if (iconBacks == null) {
								int count = parser.getAttributeCount();
								iconBacks = new ArrayList<Drawable>(count);
								for (int i = 0; i < count; i++) {
									String drawableName = parser.getAttributeValue(i);
									int resId = res.getIdentifier(drawableName, "drawable", packageName);
									Drawable drawable;
									if (resId == 0) {
										drawable = BitmapUtils.loadThemeDrawable(drawableName, key);
									} else {
										drawable = loadDrawable(res, resId);
									}
									if (drawable != null) {
										backDrawables.put(drawableName, drawable);
										iconBacks.add(drawable);
									}
								}

								// The first back becomes the default only when no back has a
								// bright color other than white.
								if (Utils.AppUtils.isNotEmptyCollection(iconBacks)) {
									boolean noClear = true;
									for (int i = 0; i < iconBacks.size(); i++) {
										if (ColorUtils.getBrightColor(((BitmapDrawable) iconBacks.get(i)).getBitmap()) != Color.WHITE) {
											noClear = false;
											break;
										}
									}

									if (noClear) {
										defaultIconBack = iconBacks.get(0);
									}

								}
							}
						} else if (name.equals("iconback_match")) {

							// Registers drawables by name for layer building only; unlike
							// iconback, they are never added to iconBacks, so getBackDrawable does
							// not pick them.
							int count = parser.getAttributeCount();
							for (int i = 0; i < count; i++) {
								String drawableName = parser.getAttributeValue(i);
								int resId = res.getIdentifier(drawableName, "drawable", packageName);
								Drawable drawable;
								if (resId == 0) {
									drawable = BitmapUtils.loadThemeDrawable(drawableName, key);
								} else {
									drawable = loadDrawable(res, resId);
								}
								if (drawable != null) {
									backDrawables.put(drawableName, drawable);
								}
							}

						} else if (name.equals("iconbackcolor")) {

							// Kept only for the first iconbackcolor element; the color-based pick
							// in resolveIcon looks entries up by their exact names.
							if (backColorDrawables == null) {
								int count = parser.getAttributeCount();
								backColorDrawables = new HashMap<String, Drawable>();
								for (int i = 0; i < count; i++) {
									String drawableName = parser.getAttributeValue(i);
									int resId = res.getIdentifier(drawableName, "drawable", packageName);
									Drawable drawable;
									if (resId == 0) {
										drawable = BitmapUtils.loadThemeDrawable(drawableName, key);
									} else {
										drawable = loadDrawable(res, resId);
									}
									if (drawable != null) {
										backColorDrawables.put(drawableName, drawable);
									}
								}
							}

						} else if (name.equals("iconupon")) {

							if (iconUpons == null) {
								int count = parser.getAttributeCount();
								iconUpons = new ArrayList<Drawable>(count);
								for (int i = 0; i < count; i++) {
									String drawableName = parser.getAttributeValue(i);
									int resId = res.getIdentifier(drawableName, "drawable", packageName);
									Drawable drawable;
									if (resId == 0) {
										drawable = BitmapUtils.loadThemeDrawable(drawableName, key);
									} else {
										drawable = loadDrawable(res, resId);
									}
									if (drawable != null) {
										iconUpons.add(drawable);
										uponDrawables.put(drawableName, drawable);
									}
								}
							}
						} else if (name.equals("iconuponcolor")) {

							if (uponColorDrawables == null) {

								int count = parser.getAttributeCount();
								uponColorDrawables = new HashMap<String, Drawable>();
								for (int i = 0; i < count; i++) {
									String drawableName = parser.getAttributeValue(i);

									Drawable drawable;
									// only drawables that are not resources of the package are used here
									if (res.getIdentifier(drawableName, "drawable", packageName) == 0) {
										drawable = BitmapUtils.loadThemeDrawable(drawableName, key);
									} else {
										drawable = null;
									}
									if (drawable != null) {
										uponColorDrawables.put(drawableName, drawable);
									}
								}

							}
						} else if (name.equals("iconmask")) {

							// Every loadable mask is stored by name for the layers, but only
							// attribute index 0 can become iconMask, so iconMask stays null if
							// that one fails to load.
							if (iconMask == null) {
								int count = parser.getAttributeCount();
								for (int i = 0; i < count; i++) {
									String drawableName = parser.getAttributeValue(i);
									int resId = res.getIdentifier(drawableName, "drawable", packageName);

									Drawable drawable;
									if (resId == 0) {
										drawable = BitmapUtils.loadThemeDrawable(drawableName, key);
									} else {
										drawable = loadDrawable(res, resId);
									}
									if (drawable != null) {
										if (i == 0) {
											iconMask = drawable;
										}
										maskDrawables.put(drawableName, drawable);
									}
								}
							}
						} else if (name.equals("scale")) {
							// A scale tag without attributes gives null, and parseFloat then
							// throws NullPointerException, which is caught, leaving iconScale
							// unchanged.
							String icp = parser.getAttributeCount() > 0 ? parser.getAttributeValue(0) : null;
							try {
								iconScale = Float.parseFloat(icp);
							} catch (Exception nfe) {
							}

						} else if (name.equals("calendar")) {
							// Same 1 to 31 expansion as in the DOM fallback of loadFilterXml.
							String component = parser.getAttributeValue(null, "component");
							String prefix = parser.getAttributeValue(null, "prefix");
							calendarPrefixes.put(component, prefix);
							for (int i = 1; i <= 31; i++) {
								if (forward) {
									componentToDrawable.put(component, prefix + i);
								} else {
									componentToDrawable.put(prefix + i, component);
								}
							}
						}
					}
					eventType = parser.next();
				} catch (Exception ex) {
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Builds up to four layers from the literal names iconback/iconmask/iconupon and their
		// variants numbered 1 to 3, which must match attribute values exactly. The base layer
		// needs "iconback", while the numbered layers accept a "match" back or a mask alone.
		if (maskDrawables.size() > 1 && backDrawables.size() > 0) {
			Drawable back = backDrawables.get("iconback");
			if (back != null) {
				IconLayers layer = new IconLayers();
				layer.back = back;
				layer.mask = maskDrawables.get("iconmask");
				layer.upon = uponDrawables.get("iconupon");
				layers.add(layer);
			}

			// A numbered layer falls back to the "iconbackNmatch" drawable registered by
			// iconback_match when no plain "iconbackN" exists.
			back = backDrawables.get("iconback1");
			if (null == back) {
				back = backDrawables.get("iconback1match");
			}
			if (back != null || maskDrawables.get("iconmask1") != null) {
				IconLayers layer = new IconLayers();
				layer.back = back;
				layer.mask = maskDrawables.get("iconmask1");
				layer.upon = uponDrawables.get("iconupon1");
				layers.add(layer);
			}

			back = backDrawables.get("iconback2");
			if (null == back) {
				back = backDrawables.get("iconback2match");
			}
			if (back != null || maskDrawables.get("iconmask2") != null) {
				IconLayers layer = new IconLayers();
				layer.back = back;
				layer.mask = maskDrawables.get("iconmask2");
				layer.upon = uponDrawables.get("iconupon2");
				layers.add(layer);
			}

			back = backDrawables.get("iconback3");
			if (null == back) {
				back = backDrawables.get("iconback3match");
			}

			if (back != null || maskDrawables.get("iconmask3") != null) {
				IconLayers layer = new IconLayers();
				layer.back = back;
				layer.mask = maskDrawables.get("iconmask3");
				layer.upon = uponDrawables.get("iconupon3");
				layers.add(layer);
			}
		}
	}

	/**
	 * Returns prefix plus the day of the month, for example "cal_7" on the 7th, and only when a
	 * drawable of that name exists in the package; otherwise it returns null. "31" is used if the
	 * calendar lookup throws.
	 */
	public String getCalendarDrawableName(String component) {
		if (calendarPrefixes != null) {
			String prefix = calendarPrefixes.get(component);
			if (prefix != null) {
				String d = "31";
				try {
					Calendar calendar = Calendar.getInstance();
					d = calendar.get(Calendar.DATE) + "";
				} catch (Exception e) {
				}
				String name = prefix + d;
				int resId = packageContext.getResources()
						.getIdentifier(name, "drawable",
								packageName);
				if (resId > 0) {
					return name;
				}
			}
		}
		return null;
	}

	/**
	 * Loads the platform's default app icon from the system resources.
	 */
	public Drawable getDefaultIcon() {
		Resources resources = Resources.getSystem();
		Drawable drawable = null;
		try {
			drawable = resources.getDrawable(android.R.mipmap.sym_def_app_icon);
		} catch (Exception | Error ex) {

		}
		if (drawable != null) {
			return drawable;
		}
		return getDefaultIcon();
	}

	/**
	 * Tries, in order, a themed drawable matched by component, shaping, layer composition and a
	 * mask-only cut. A matched themed drawable is returned at once unless a shape is set and the
	 * fit flag is true; in that case it replaces the input and is shaped too. The icon is expected
	 * to be a BitmapDrawable; a ClassCastException on copying returns it unchanged.
	 */
	public Drawable resolveIcon(Context context, Drawable bitmap, String pkgName, ComponentName componentName) {

		String tryGet = null;
		if (componentName != null) {
			try {
				// ComponentName.toString() gives "ComponentInfo{package/class}", which is the key
				// format that item components are stored under.
				String key = componentName.toString();
				tryGet = getCalendarDrawableName(key);
				// A calendar drawable for today takes priority over the static mapping.
				if (tryGet == null && componentToDrawable != null && componentToDrawable.containsKey(key)) {
					tryGet = componentToDrawable.get(key);
				}
			} catch (Exception ex) {

			}
		}

		// 0. getThemeConfigDrawable
		if (!TextUtils.isEmpty(tryGet)) {
			Drawable themed = BitmapUtils.loadThemeDrawable(tryGet, themeKey);
			if (themed != null) {
				Bitmap icon = BitmapUtils.drawableToBitmap(themed, this.context);

				bitmap = new BitmapDrawable(this.context.getResources(), icon);
				if (iconShape == null || iconShape == IconShape.NONE || fitFlags[0] == null
						|| !fitFlags[0]) {
					return bitmap;
				}
			}
		}

		// 1. shape the icon
		if (iconShape != null && iconShape != IconShape.NONE) {

			// The static shape is set before the renderer call.
			IconShapeRenderer.setShape(iconShape);

			if (bitmap != null) {
				Bitmap bi;
				try {
					// A mutable ARGB_8888 copy, so the renderer never works on the caller's
					// bitmap.
					bi = ((BitmapDrawable) bitmap).getBitmap()
							.copy(Bitmap.Config.ARGB_8888, true);
				} catch (Exception ex) {
					return bitmap;
				}
				String packageName = "";
				String className = "";

				if (componentName != null) {
					packageName = componentName.getPackageName();
					className = componentName.getClassName();
				}

				Bitmap fitBi =
						iconShapeRenderer.createShapedIcon(
								packageName,
								className,
								bi,
								iconShape,
								new IconCallback(),
								contentScale,
								strokeColor
						);

				if (fitBi != null) {
					return new BitmapDrawable(this.context.getResources(), fitBi);
				}
			}
			// Reached when there is no input bitmap or the renderer returned null.
			return this.getDefaultIcon();
		}

		// 2. compose the icon from the theme layers
		BitmapDrawable iconback = (BitmapDrawable) getBackDrawable(pkgName);
		BitmapDrawable back_default = (BitmapDrawable) defaultIconBack;
		HashMap<String, Drawable> backColors = backColorDrawables;
		BitmapDrawable iconmask = (BitmapDrawable) iconMask;
		Bitmap maskMat = iconmask == null ? null : iconmask.getBitmap();
		BitmapDrawable iconupon = (BitmapDrawable) getUponDrawable(pkgName);
		HashMap<String, Drawable> uponColors = uponColorDrawables;

		// Composition runs when there is no current layer, or the current layer has a back, and
		// some back source exists. A selected layer without a back goes on to the mask-only path
		// below.
		if ((currentLayer == null || currentLayer.back != null)
				&& ((iconback != null) || (back_default != null) || Utils.AppUtils.isMapNotEmpty(backColors)
				|| (currentLayer != null && currentLayer.back != null))) {

			Bitmap icon2;
			try {
				icon2 = ((BitmapDrawable) bitmap).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
			} catch (Exception ex) {
				return bitmap;
			}

			boolean drawBackNormal;
			Bitmap backMat;

			// Color-keyed backs take priority over the default back and the random iconBacks pick.
			if (Utils.AppUtils.isMapNotEmpty(backColors)) {
				int dominant = ColorUtils.getDominantColor(icon2);
				// -15584170 means no dominant color was found
				int v = (dominant == -15584170 ? ColorUtils.getBrightColor(icon2) : dominant) | 0xff000000;
				float[] hsv = new float[3];
				Color.colorToHSV(v, hsv);

				Drawable back_color = null;
				// HSV value at or below 0.25 chooses the black back; saturation below 0.2 with
				// value above 0.75 chooses the white back; anything else goes to the nearest
				// available hue.
				if (hsv[2] <= .25) {
					back_color = backColors.get("iconback_black_type_var_shape");
				} else {
					if (hsv[1] < 0.2 && hsv[2] > 0.75) {
						back_color = backColors.get("iconback_white_type_var_shape");
					} else {
						int vh = (int) hsv[0];
						// Filled once; a missing name stores null, and the loop below skips it.
						// For hue 200 the nearest angles are 180 (20 away) and then 240 (40 away),
						// so cyan wins, or blue if there is no cyan.
						if (backByHue.size() == 0) {
							back_color = backColors.get("iconback_red_type_var_shape");
							backByHue.put(0, back_color);
							back_color = backColors.get("iconback_yellow_type_var_shape");
							backByHue.put(60, back_color);
							back_color = backColors.get("iconback_green_type_var_shape");
							backByHue.put(120, back_color);
							back_color = backColors.get("iconback_cyan_type_var_shape");
							backByHue.put(180, back_color);
							back_color = backColors.get("iconback_blue_type_var_shape");
							backByHue.put(240, back_color);
							back_color = backColors.get("iconback_purple_type_var_shape");
							backByHue.put(320, back_color);

							backHues.add(0);
							backHues.add(60);
							backHues.add(120);
							backHues.add(180);
							backHues.add(240);
							backHues.add(320);

						}

						// nearest hue first
						Collections.sort(backHues, new HueComparator(this, vh));

						back_color = null;
						for (int i = 0; i < backHues.size(); i++) {
							Integer ttvh = backHues.get(i);
							back_color = backByHue.get(ttvh);
							if (back_color != null) {
								break;
							}
						}

					}
				}

				// Falls back to the white back, then the black one, then a random back from
				// iconBacks cached under the key 'a'.
				if (back_color == null) {
					back_color = backColors.get("iconback_white_type_var_shape");
				}

				if (back_color == null) {
					back_color = backColors.get("iconback_black_type_var_shape");
				}

				// Color backs are drawn untinted because hasBack is false here; only the default
				// back gets tinted.
				backMat = ((BitmapDrawable) (back_color == null ? getBackDrawable("") : back_color)).getBitmap();
				drawBackNormal = false;
			} else if (back_default != null) {
				backMat = back_default.getBitmap();
				// The default back is the only case that makes composeIcon tint the back with the
				// icon's color.
				drawBackNormal = true;
			} else {
				if (iconback != null) {
					backMat = iconback.getBitmap();
				} else {
					backMat = null;
				}
				drawBackNormal = false;
			}

			Bitmap uponMat;
			if (Utils.AppUtils.isMapNotEmpty(uponColors)) {
				uponMat = ((BitmapDrawable) pickUponDrawable(icon2)).getBitmap();
			} else if (iconupon == null) {
				uponMat = null;
			} else {
				uponMat = iconupon.getBitmap();
			}

			// The selected layer replaces all three drawables, null ones included; this is how a
			// layer turns off upon or mask.
			if (currentLayer != null) {

				Drawable d = currentLayer.back;
				if (d != null) {
					backMat = ((BitmapDrawable) d).getBitmap();
				} else {
					backMat = null;
				}
				d = currentLayer.upon;
				if (d != null) {
					uponMat = ((BitmapDrawable) d).getBitmap();
				} else {
					uponMat = null;
				}
				d = currentLayer.mask;
				if (d != null) {
					maskMat = ((BitmapDrawable) d).getBitmap();
				} else {
					maskMat = null;
				}
			}

			Bitmap icon;
			Bitmap composed = null;

			try {
				// composeIcon recycles the icon it receives, so it gets its own copy.
				icon = icon2.copy(Bitmap.Config.ARGB_8888, true);
			} catch (Exception ex) {
				return bitmap;
			}

			try {
				// The overall scale is iconScale times contentScale; contentScale alone sets the
				// inset crop.
				composed = composeIcon(context, backMat, icon, uponMat, maskMat, iconScale * contentScale, contentScale, drawBackNormal);
			} catch (Exception ex) {
			}

			if (composed != null) {
				return new BitmapDrawable(this.context.getResources(), composed);
			}
			// composeIcon returned null, for instance because the icon bitmap was recycled.
			return getDefaultIcon();
		}

		// With no mask from the theme or the layer, the icon is only redrawn into a new bitmap.
		if (iconmask == null && (currentLayer == null || currentLayer.mask == null)) {
			Bitmap icon = BitmapUtils.drawableToBitmap(bitmap, this.context);
			return new BitmapDrawable(this.context.getResources(), icon);
		}

		Bitmap icon2;

		try {
			icon2 = ((BitmapDrawable) bitmap).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		} catch (Exception ex) {
			return bitmap;
		}

		Bitmap uponMat;

		// A layer with a mask overrides the upon and the mask; the color upons and the random upon
		// are not used then.
		if (currentLayer != null && currentLayer.mask != null) {
			if (currentLayer.upon != null) {
				uponMat = ((BitmapDrawable) currentLayer.upon).getBitmap();
			} else {
				uponMat = null;
			}
			maskMat = ((BitmapDrawable) currentLayer.mask).getBitmap();
		} else if (uponColors != null && uponColors.size() > 0) {
			uponMat = ((BitmapDrawable) pickUponDrawable(icon2)).getBitmap();
		} else if (iconupon == null) {
			uponMat = null;
		} else {
			uponMat = iconupon.getBitmap();
		}

		// A shared flag in BitmapUtils turns on outline tracing before masking.
		if (BitmapUtils.shapeAdaptEnabled) {

			IconParams[] ips = new IconParams[1];
			IconShapeRenderer2.measureIcon(icon2, ips);
			IconParams params = ips[0];

			IconShape fitShape = IconShape.FIT;

			// a transparent center pixel means the icon has no solid background
			boolean hasEmpty = Color.alpha(icon2.getPixel(icon2.getWidth() / 2, icon2.getHeight() / 2)) < 249;

			Bitmap bio;
			// Traces an outline only when the centre pixel is opaque and the measured shape is not
			// NONE, not SQUARE, and not ROUND when FIT is a round type; otherwise the icon stays
			// as it is.
			if (fitShape.isRoundType() && IconShapeRenderer.equalsNullable(params.getShapeInfo(), IconShape.ROUND)
					|| !hasEmpty && IconShapeRenderer.equalsNullable(params.getShapeInfo(), IconShape.SQUARE)
					|| hasEmpty
					|| IconShapeRenderer.equalsNullable(params.getShapeInfo(), IconShape.NONE)) {
				bio = null;
			} else {
				bio = IconShapeRenderer.traceOutline(fitShape, icon2, params, "");
			}
			if (bio != null) {
				icon2 = bio;
			}
		}

		// Without an upon the icon is only cut by the mask. Here the inset uses the full (1 -
		// scale) times the width: for width 100 and scale 0.9 it is 10, giving (10,10,90,90).
		if (uponMat == null) {
			float scale = contentScale;

			int width = icon2.getWidth();
			int height = icon2.getHeight();

			int inset = (int) ((1f - scale) * width);
			Rect isrc = new Rect(inset, inset, width - inset, height - inset);

			if (maskMat != null && !maskMat.isRecycled()) {

				int iconWidth = icon2.getWidth();
				int iconHeight = icon2.getHeight();

				Bitmap bitmap2 = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas2 = new Canvas(bitmap2);
				canvas2.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

				Paint paint = new Paint();
				int bwidth = maskMat.getWidth();
				int bheight = maskMat.getHeight();

				canvas2.drawBitmap(icon2, new Rect(0, 0, iconWidth, iconHeight), isrc, paint);

				Rect src = new Rect(0, 0, bwidth, bheight);
				bitmap2.setHasAlpha(true);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				canvas2.drawBitmap(maskMat, src, new Rect(0, 0, iconWidth, iconHeight), paint);

				if (!icon2.isRecycled()) {
					icon2.recycle();
				}
				icon2 = bitmap2;
			}

		} else if (icon2 != null && maskMat != null && !maskMat.isRecycled()) {

			// Only shp[0], shp[2] and shp[3] are read below; shp[3] is used directly as a color
			// int.
			float[] shp = BitmapUtils.analyzeIcon(icon2);

			// Same measurement as in composeIcon, but it also keeps the white open-area image; the
			// offsets are not set here. If composeIcon measured first, sCachedBackground stays
			// null and the tinted background below is skipped.
			if (sIconBounds.width() == 0) {

				Bitmap maskBg = Bitmap.createBitmap(maskMat.getWidth(), maskMat.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas maskCanvas = new Canvas(maskBg);
				maskCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				maskCanvas.drawColor(Color.WHITE);

				Paint paint = new Paint();
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				maskCanvas.drawBitmap(maskMat, 0, 0, paint);

				sCachedBackground = new BitmapDrawable(context.getResources(), maskBg);

				sIconBounds = RectDetector.getInstance(context).detectBounds(maskBg)[0];

				sIconBounds.top -= 1;
				sIconBounds.left -= 1;
				sIconBounds.right += 1;
				sIconBounds.bottom += 1;

			}

			float sscale;
			float sscale2;

			if (sIconBounds.width() != 0) {
				Rect[] iconPadding = RectDetector.getInstance(context).detectBounds(icon2);

				// Fit ratios per axis of the mask's open area against the icon content; the larger
				// one fills the opening and the smaller one fits inside it.
				float scaleX = sIconBounds.width() * 1.0f / maskMat.getWidth() / (iconPadding[0].width() * 1.0f / icon2.getWidth());
				float scaleY = sIconBounds.height() * 1.0f / maskMat.getHeight() / (iconPadding[0].height() * 1.0f / icon2.getHeight());
				sscale = Math.max(scaleX, scaleY);
				sscale2 = Math.min(scaleX, scaleY);
			} else {
				sscale = 1.0f;
				sscale2 = 1.0f;
			}

			Canvas canvas = new Canvas();
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			Rect rect = new Rect(0, 0, icon2.getWidth(), icon2.getHeight());

			Rect src;
			// First branch: the icon is enlarged by sscale around its centre and then cut with the
			// mask. Second branch: the tinted open-area image is drawn behind the icon and the
			// icon is drawn at 0.8 times sscale2.
			if (shp[0] > 0 && shp[2] != 1f) {

				BitmapDrawable backBi = new BitmapDrawable(icon2);
				backBi.setBounds(rect);

				icon2 = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
				canvas.setBitmap(icon2);

				canvas.save();
				canvas.scale(sscale, sscale, rect.width() / 2, rect.height() / 2);
				backBi.draw(canvas);
				canvas.restore();

				BitmapDrawable iconai = new BitmapDrawable(maskMat);
				iconai.setBounds(rect);
				iconai.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				iconai.draw(canvas);

				int bwidth = uponMat.getWidth();
				int bheight = uponMat.getHeight();
				src = new Rect(0, 0, bwidth, bheight);

			} else {

				BitmapDrawable backBi = new BitmapDrawable(icon2);
				backBi.setBounds(rect);

				icon2 = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
				canvas.setBitmap(icon2);

				canvas.save();

				BitmapDrawable cachedBackground = sCachedBackground;
				if (cachedBackground != null) {
					cachedBackground.setBounds(rect);
					// SRC_ATOP tints only the opaque part of the cached background, and DST_OVER
					// places it behind anything already drawn.
					sCachedBackground.setColorFilter((int) shp[3], PorterDuff.Mode.SRC_ATOP);
					sCachedBackground.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
					sCachedBackground.draw(canvas);
				}

				float innerScale = sscale2 * .8f;
				canvas.scale(innerScale, innerScale, rect.width() / 2, rect.height() / 2);

				backBi.draw(canvas);
				canvas.restore();

				int bwidth = uponMat.getWidth();
				int bheight = uponMat.getHeight();
				src = new Rect(0, 0, bwidth, bheight);
			}

			// The upon covers the full icon rectangle and is drawn after the icon.
			canvas.drawBitmap(uponMat, src, rect, null);
		}

		if (icon2 != null) {
			return new BitmapDrawable(this.context.getResources(), icon2);
		}
		return getDefaultIcon();
	}

	/**
	 * Updates the context on every call, but reloads only when the theme key changes. Any
	 * Throwable, checked exceptions included, is rethrown unchecked through sneakyThrow.
	 */
	public void setTheme(Context context, String theme) {
		try {
			this.context = context;

			if (TextUtils.equals(themeKey, theme)) {
				return;
			}

			// Layer state and the name-keyed maps are reset here; the per-letter caches and the
			// hue tables are not.
			themeKey = theme;
			layers.clear();
			backDrawables.clear();
			maskDrawables.clear();
			uponDrawables.clear();
			currentLayer = null;

			packageName = context.getPackageName();
			// Opens a context for the caller's own package; createPackageContext throws
			// NameNotFoundException on failure, and that exception reaches the outer catch.
			packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			if (packageContext == null) {
				packageContext = context;
			}

			if (!forward) {
				if (drawableNames == null) {
					drawableNames = new ArrayList<String>();
				} else {
					drawableNames.clear();
				}

				try {
					loadDrawableNames();
				} catch (Exception ex) {
				}

				// In reverse mode the filter is loaded only when the drawable XML gave no names,
				// for example because it is missing and getXml threw.
				if (Utils.AppUtils.isNullOrEmpty(drawableNames)) {

					loadFilterXml("appfilter_android_l");
				}
			} else {
				loadFilterXml("appfilter_android_l");
			}

			if (Utils.AppUtils.isNotEmptyCollection(layers)) {
				// indexOf returns -1 for an unknown layer, which becomes 0; an index at or beyond
				// the size throws IndexOutOfBoundsException, which is rethrown.
				currentLayer = layers.get(Math.max(0, themeIndex));
			}
		} catch (Throwable t) {
			throw IconThemeLoader.<RuntimeException>sneakyThrow(t);
		}
	}

	/**
	 * Mirrors the hue-based back choice for upons, but sorts with a circular distance. For hue
	 * 350, red at 0 is 10 away (360 - 350) and purple at 320 is 30 away, so red is tried first.
	 */
	private Drawable pickUponDrawable(Bitmap sd) {
		int dominant = ColorUtils.getDominantColor(sd);
		// -15584170 means no dominant color was found
		int v = 0xff000000 | (dominant == -15584170 ? ColorUtils.getBrightColor(sd) : dominant);
		float[] hsv = new float[3];
		Color.colorToHSV(v, hsv);
		Drawable upon_color = null;
		if (hsv[2] <= .25) {
			upon_color = uponColorDrawables.get("iconupon_black_type_var_shape");
		} else {
			if (hsv[1] < 0.2 && hsv[2] > 0.75) {
				upon_color = uponColorDrawables.get("iconupon_white_type_var_shape");
			} else {
				final int vh = (int) hsv[0];
				if (uponByHue.size() == 0) {
					upon_color = uponColorDrawables.get("iconupon_red_type_var_shape");
					uponByHue.put(0, upon_color);
					upon_color = uponColorDrawables.get("iconupon_yellow_type_var_shape");
					uponByHue.put(60, upon_color);
					upon_color = uponColorDrawables.get("iconupon_green_type_var_shape");
					uponByHue.put(120, upon_color);
					upon_color = uponColorDrawables.get("iconupon_cyan_type_var_shape");
					uponByHue.put(180, upon_color);
					upon_color = uponColorDrawables.get("iconupon_blue_type_var_shape");
					uponByHue.put(240, upon_color);
					upon_color = uponColorDrawables.get("iconupon_purple_type_var_shape");
					uponByHue.put(320, upon_color);

					uponHues.add(0);
					uponHues.add(60);
					uponHues.add(120);
					uponHues.add(180);
					uponHues.add(240);
					uponHues.add(320);

				}

				// nearest hue first, measured around the color wheel
				Collections.sort(uponHues, new Comparator<Integer>() {
					@Override
					public int compare(Integer o1, Integer o2) {
						// Differences above 180 wrap around the circle, so the distance is never
						// more than 180.
						int a = Math.abs(o1 - vh);
						if (a > 360 / 2) {
							a = 360 - a;
						}
						int b = Math.abs(o2 - vh);
						if (b > 360 / 2) {
							b = 360 - b;
						}
						return a - b;
					}
				});

				upon_color = null;
				for (int i = 0; i < uponHues.size(); i++) {
					Integer _vh = uponHues.get(i);
					upon_color = uponByHue.get(_vh);
					if (upon_color != null) {
						break;
					}
				}

			}
		}
		// Further fallbacks look up back-named keys in the upon map, and finally a random upon
		// cached under the key 'a'.
		if (upon_color == null) {
			upon_color = uponColorDrawables.get("iconback_white_type_var_shape");
		}
		if (upon_color == null) {
			upon_color = uponColorDrawables.get("iconback_black_type_var_shape");
		}
		if (upon_color == null) {
			upon_color = getUponDrawable("");
		}

		return upon_color;
	}

	/**
	 * Reads res/xml/drawable; item drawable attributes are added as they are, possibly null, and
	 * categories are added as "<>" plus the title. A missing resource makes getXml throw, which
	 * setTheme catches.
	 */
	private void loadDrawableNames() {
		int id = packageContext.getResources().getIdentifier("drawable",
				"xml", packageName);
		XmlResourceParser parser = packageContext.getResources().getXml(id);
		try {
			parser.next();
			int eventType = parser.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				try {
					String name = parser.getName();
					if (eventType == XmlResourceParser.START_TAG && name != null) {
						if (name.equals("item")) {
							final String drawableName = parser.getAttributeValue(null, "drawable");
							drawableNames.add(drawableName);
						} else if (name.equals("category")) {
							final String title = parser.getAttributeValue(null, "title");
							drawableNames.add("<>" + title);
						}
					}
					eventType = parser.next();
				} catch (Exception ex) {
				}
			}


		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public float getContentScale() {
		return contentScale;
	}

	/**
	 * Returns null instead of throwing, for example when the id is 0 because getIdentifier found
	 * no such name.
	 */
	public Drawable loadDrawable(Resources res, int id) {
		Drawable drawable = null;
		try {
			drawable = ResourcesCompat.getDrawable(res, id, null);
		} catch (Exception nnfe) {

		}
		return drawable;
	}

	/**
	 * Picks a back at random once per first character and reuses it, so "com.a" and "com.b" get
	 * the same back; a null or empty name uses 'a'. A single back is returned without caching, and
	 * no choice is cached when pkgName is null.
	 */
	public Drawable getBackDrawable(String pkgName) {

		char ch = 'a';
		if (!TextUtils.isEmpty(pkgName)) {
			ch = pkgName.charAt(0);
		}

		Drawable drawable = null;
		// On the very first call the cache is created and not read; on later calls a cached entry
		// returns at once.
		if (backDrawableCache == null) {
			backDrawableCache = new HashMap<String, Drawable>();
		} else {
			drawable = backDrawableCache.get(String.valueOf(ch));
			if (drawable != null) {
				return drawable;
			}
		}

		if (iconBacks == null) {
			return null;
		} else {
			int length = iconBacks.size();
			if (length == 0) {
				return null;
			} else if (length == 1) {
				return iconBacks.get(0);
			}

			if (random == null) {
				random = new Random();
			}

			int index = random.nextInt(length);
			drawable = iconBacks.get(index);

			if (pkgName != null) {
				backDrawableCache.put(String.valueOf(ch), drawable);
			}
		}

		return drawable;
	}

	public boolean isIconFitted() {
		if (fitFlags[0] != null) {
			return fitFlags[0];
		}

		return false;
	}

	public boolean isStrokeAutoFit() {
		return strokeAutoFit;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public ArrayList<IconLayers> getLayers() {
		return layers;
	}

	/**
	 * Same per-first-character random pick as getBackDrawable, except that the cache is read on
	 * the first call too and the choice is cached even for a null name.
	 */
	public Drawable getUponDrawable(String pkgName) {

		char ch = 'a';
		if (!TextUtils.isEmpty(pkgName)) {
			ch = pkgName.charAt(0);
		}

		if (uponDrawableCache == null) {
			uponDrawableCache = new HashMap<String, Drawable>();
		}

		Drawable drawable = uponDrawableCache.get(String.valueOf(ch));
		if (drawable != null) {
			return drawable;
		}

		if (iconUpons == null) {
			return null;
		} else {
			int length = iconUpons.size();
			if (length == 0) {
				return null;
			} else if (length == 1) {
				return iconUpons.get(0);
			}

			if (random == null) {
				random = new Random();
			}
			int index = random.nextInt(length);
			drawable = iconUpons.get(index);
			uponDrawableCache.put(String.valueOf(ch), drawable);
		}

		return drawable;
	}

	public IconShape getIconShape() {
		return this.iconShape;
	}

	/**
	 * Restores neutral settings: no shape, no fit, unit scale. strokeAutoFit is set to true
	 * without setting the color that setStrokeAutoFit would assign.
	 */
	public void reset() {
		contentScale = 1f;
		strokeColor = 0;
		strokeAutoFit = true;
		setFitFlag(Boolean.FALSE);
		setIconShape(IconShape.NONE);
	}

	/**
	 * Clamped like the constructor value: 1.5 becomes 1.2.
	 */
	public void setContentScale(float scale) {
		contentScale = scale;
		contentScale = Math.max(0.8f, Math.min(1.2f, scale));
	}

	/**
	 * Any value other than IconShape.NONE, null included, drops the selected layer, empties the
	 * shared mask bounds and resets themeIndex to 0.
	 */
	public void setIconShape(IconShape iconShape) {
		this.iconShape = iconShape;
		if (iconShape != IconShape.NONE) {
			currentLayer = null;
			sIconBounds.setEmpty();
			themeIndex = 0;
		}
	}

	public void setFitFlag(Boolean flag) {
		fitFlags[0] = flag;
	}

	/**
	 * An explicit color turns off auto fit.
	 */
	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		this.strokeAutoFit = false;
	}

	public void setStrokeAutoFit(boolean autoFit) {
		strokeAutoFit = autoFit;
		if (autoFit) {
			strokeColor = 0x0FF12356;
		}
	}

	/**
	 * Setting the shape to null skips the shaping step, so resolveIcon uses this layer. themeIndex
	 * becomes -1 if the layer is not in the list, and the bounds are emptied so that the new mask
	 * is measured again.
	 */
	public void selectLayer(IconLayers layer) {
		iconShape = null;
		currentLayer = layer;
		themeIndex = layers.indexOf(layer);
		sIconBounds.setEmpty();
	}

	// rethrows any throwable unchecked, so checked parser exceptions pass through setTheme
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased and never checked, so any Throwable leaves unchanged; the
		// RuntimeException return type lets callers write throw in front of the call.
		throw (T) thrown;
	}

}
