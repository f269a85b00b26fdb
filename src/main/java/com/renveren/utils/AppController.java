package com.renveren.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renveren.R;
import com.renveren.model.MeasureGroup;
import com.renveren.model.SavedMeasure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The application: stored preferences, groups and measures, and the measuring core (geodesic area
 * and length, units, formatting, label bitmaps) that the screens share.
 */
public class AppController extends Application {

    /** Mean Earth radius in metres, the sphere the areas and lengths are computed on. */
    private static final double EARTH_RADIUS = 6371009;
    /** Square metres per area unit, in the order of the unit dialog: km², m², mi², yd², ft², acre,
     * hectare, square chain, square link, bigha (the West Bengal bigha of 14400 ft²). */
    private static final double[] AREA_UNITS = {1e6, 1, 2589988.110336, 0.83612736, 0.09290304,
            4046.8564224, 1e4, 404.68564224, 0.040468564224, 1337.80378};
    /**
     * Same order and length as AREA_UNITS, since both are read at one index. The sup and small
     * tags need Html.fromHtml to show.
     */
    private static final String[] AREA_LABELS = {"km<sup><small>2</small></sup>",
            "m<sup><small>2</small></sup>", "mi<sup><small>2</small></sup>",
            "yd<sup><small>2</small></sup>", "ft<sup><small>2</small></sup>", "ac", "ha",
            "chain<sup><small>2</small></sup>", "link<sup><small>2</small></sup>", "bigha"};
    /** Metres per length unit: km, m, mi, yd, ft, nautical mile, chain, link. */
    private static final double[] LENGTH_UNITS = {1000, 1, 1609.344, 0.9144, 0.3048, 1852, 20.1168,
            0.201168};
    /**
     * Same order and length as LENGTH_UNITS, since both are read at one index.
     */
    private static final String[] LENGTH_LABELS = {"km", "m", "mi", "yd", "ft", "nmi", "chain",
            "link"};
    /**
     * A packed ARGB colour int, used as the default group's colour and as the outline of distance
     * labels.
     */
    public static final int MEASURE_COLOR = -8392689;

    /**
     * Set in onCreate. The static helpers that call getInstance (stored lists, preferences, the
     * segment distance) need it set first.
     */
    private static AppController instance;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("AppPrefs", MODE_PRIVATE);
        new AppOpenManager(this);
    }

    public static AppController getInstance() {
        return instance;
    }

    /** Reads a stored value of the default's type; the default also answers for a missing key. */
    public Object getPreference(String key, Object defaultValue) {
        // A missing key returns the default as it is, even null. A stored value must match the
        // default's type, since SharedPreferences throws ClassCastException otherwise.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        // Any other default type is read as text, matching how setPreference stores types other
        // than Integer, Long and Boolean.
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /** Stores an Integer, Long or Boolean as such, and anything else as its text. */
    public void setPreference(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A Float or Double is stored as text here. putString with null removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk later, but a read right after it already sees the new value.
        editor.apply();
    }

    /** The satellite map with road names. */
    public int getMapType() {
        return GoogleMap.MAP_TYPE_HYBRID;
    }

    // ---- stored groups and measures ----

    /**
     * The groups stored under "GroupList"; "No group" (id 0) comes first when nothing is stored.
     * The list is a fresh copy that callers may change.
     */
    public static List<MeasureGroup> getGroups(Context context) {
        List<MeasureGroup> groups = readList("GroupList", new TypeToken<List<MeasureGroup>>() {});
        // The "No group" entry is made on each call while nothing is stored; it is not saved here.
        if (groups.isEmpty()) {
            groups.add(new MeasureGroup(context.getString(R.string.no_group), 0, true, true, MEASURE_COLOR));
        }
        return groups;
    }

    /**
     * The measures stored under "savedmeasures" of one type ("all" for every type), each with the
     * name and colour of its group as stored now. With shownOnly, measures of a hidden group or of
     * a group left out of the filter are skipped.
     */
    public static List<SavedMeasure> getSavedMeasures(Context context, String type, boolean shownOnly) {
        List<SavedMeasure> measures = readList("savedmeasures", new TypeToken<List<SavedMeasure>>() {});
        List<MeasureGroup> groups = getGroups(context);
        List<SavedMeasure> result = new ArrayList<>();
        for (SavedMeasure measure : measures) {
            // A measure with a null type matches only "all", and the match ignores case.
            if (!type.equalsIgnoreCase("all") && !type.equalsIgnoreCase(measure.getType())) {
                continue;
            }
            MeasureGroup group = findGroup(groups, measure.getGroupId());
            // A measure whose group id is not found is kept, even with shownOnly, with the group
            // name and colour it already had.
            if (group != null) {
                // With shownOnly, a measure stays only when its group is both visible and locked.
                if (shownOnly && !(group.isVisible() && group.isLocked())) {
                    continue;
                }
                // These setters change the measure in this fresh list only; nothing is written
                // back.
                measure.setGroupName(group.getName());
                measure.setGroupColor(group.getColor());
            }
            result.add(measure);
        }
        return result;
    }

    /** The group with the id (the last one, should two share it), or null when none has it. */
    public static MeasureGroup findGroup(List<MeasureGroup> groups, int id) {
        MeasureGroup found = null;
        for (MeasureGroup group : groups) {
            if (group.getId() == id) {
                found = group;
            }
        }
        return found;
    }

    private static <T> List<T> readList(String key, TypeToken<List<T>> type) {
        // A missing key reads as "", which gives an empty list.
        String json = (String) getInstance().getPreference(key, "");
        // Gson returns null for the JSON text null and throws JsonSyntaxException on malformed
        // text.
        List<T> list = isEmpty(json) ? null : new Gson().fromJson(json, type.getType());
        // Copied into an ArrayList so callers can add and remove.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    // ---- measuring ----

    /** The area enclosed by the points on the sphere, in square metres. */
    public static double computeArea(List<LatLng> points) {
        // Fewer than three points enclose nothing.
        if (points.size() < 3) {
            return 0;
        }
        // Sum of the signed areas of the spherical triangles each edge makes with the pole.
        double total = 0;
        // Starting from the last point makes the first edge the one that closes the ring.
        LatLng previous = points.get(points.size() - 1);
        for (LatLng point : points) {
            // The tangent of half the colatitude of each end, the inputs to the pole-triangle
            // term.
            double tanPrevious = Math.tan((Math.PI / 2 - Math.toRadians(previous.latitude)) / 2);
            double tanPoint = Math.tan((Math.PI / 2 - Math.toRadians(point.latitude)) / 2);
            // Left unnormalised: sin and cos make a step across the antimeridian, from 179 to -179
            // (dLng -358°), act as the 2° step it is.
            double dLng = Math.toRadians(point.longitude - previous.longitude);
            total += 2 * Math.atan2(tanPrevious * tanPoint * Math.sin(dLng), 1 + tanPrevious * tanPoint * Math.cos(dLng));
            previous = point;
        }
        // abs gives clockwise and counter-clockwise rings the same area. Example: a 1° by 1°
        // square on the equator gives about 1.236e10 m², near 12,364 km².
        return Math.abs(total * EARTH_RADIUS * EARTH_RADIUS);
    }

    /** The great-circle distance between two points, in metres. */
    public static double computeDistance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLng = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
        double haversine = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        // min(1, …) keeps asin in range when rounding lifts the root past 1 near antipodal points.
        // Example: 1° of latitude is about 111,195 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(haversine)));
    }

    /** The length of the path through the points, closed back to the first one when closed. */
    public static double computeLength(List<LatLng> points, boolean closed) {
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += computeDistance(points.get(i - 1), points.get(i));
        }
        // Only with three or more points, since closing two points would count the same segment
        // twice.
        if (closed && points.size() > 2) {
            length += computeDistance(points.get(points.size() - 1), points.get(0));
        }
        return length;
    }

    /** "Area: value unit" in the area unit at the given index, as HTML. */
    public static String getAreaText(Context context, List<LatLng> points, int unit) {
        // An out-of-range unit falls back to index 0, km². Example: 4046.8564224 m² in unit 5
        // shows 1.0000 ac.
        int index = unit >= 0 && unit < AREA_UNITS.length ? unit : 0;
        return context.getString(R.string.area) + ": "
                + formatValue(computeArea(points) / AREA_UNITS[index]) + " " + AREA_LABELS[index];
    }

    /** The path length as "Perimeter: …" (closed) or "Distance: …", in the given length unit. */
    public static String getDistanceText(Context context, boolean perimeter, List<LatLng> points, int unit) {
        return getPerimeterText(context, perimeter, computeLength(points, perimeter), unit);
    }

    /** A length in metres as "Perimeter: …" or "Distance: …" in the length unit at the index. */
    public static String getPerimeterText(Context context, boolean perimeter, Double metres, int unit) {
        String label = context.getString(perimeter ? R.string.perimeter : R.string.distance);
        return label + ": " + formatLength(metres, unit);
    }

    /** The length of the segment between two of the points, in the stored distance unit. */
    public static String getSegmentDistance(Context context, List<LatLng> points, int from, int to) {
        // The stored value must be an int or the cast throws, and from and to must be valid
        // indexes into points.
        int unit = (Integer) getInstance().getPreference("MeasurementTypeDistance", 0);
        return formatLength(computeDistance(points.get(from), points.get(to)), unit);
    }

    private static String formatLength(double metres, int unit) {
        int index = unit >= 0 && unit < LENGTH_UNITS.length ? unit : 0;
        return formatValue(metres / LENGTH_UNITS[index]) + " " + LENGTH_LABELS[index];
    }

    /** Four decimals below 10 so small values still show, two above. */
    private static String formatValue(double value) {
        // Example: 9.87654 shows 9.8765 and 12.3456 shows 12.35. Negative values always get four
        // decimals, and 9.99999 shows 10.0000.
        return formatDecimal(value, value < 10 ? 4 : 2);
    }

    /** The point halfway along the great circle between two points. */
    public static LatLng midPoint(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double lng1 = Math.toRadians(from.longitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double bx = Math.cos(lat2) * Math.cos(dLng);
        double by = Math.cos(lat2) * Math.sin(dLng);
        // Both points are summed as unit vectors in a frame turned to lng1, and lat and the
        // longitude offset are the direction of that sum. For antipodal points the sum is zero.
        double lat = Math.atan2(Math.sin(lat1) + Math.sin(lat2),
                Math.sqrt((Math.cos(lat1) + bx) * (Math.cos(lat1) + bx) + by * by));
        double lng = lng1 + Math.atan2(by, Math.cos(lat1) + bx);
        // LatLng wraps a longitude outside -180 to 180, which lng1 plus the offset can pass.
        return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
    }

    /** Degrees, minutes and seconds to signed decimal degrees; S and W are negative. */
    public static double toDecimalDegrees(double degrees, double minutes, double seconds, String direction) {
        // Only degrees take abs, so the sign comes from direction alone. Example: 12, 30, 36, "S"
        // gives -(12 + 0.5 + 0.01) = -12.51.
        double value = Math.abs(degrees) + minutes / 60 + seconds / 3600;
        // The check is case-sensitive, so a lowercase "s" or "w" stays positive. direction must
        // not be null.
        return direction.startsWith("S") || direction.startsWith("W") ? -value : value;
    }

    /** The number typed in the field, or 0 when it is not a number. */
    public static double getDouble(EditText editText) {
        try {
            // parseDouble also takes forms such as 1e3, NaN and Infinity, while a comma decimal
            // such as 1,5 gives 0.
            return Double.parseDouble(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Puts a measure's stored result into the view: HTML rendered when asked, and the view hidden
     * when there is no result and hideEmpty is set. */
    public static void setMeasureResult(Context context, SavedMeasure measure, TextView view, boolean html, boolean hideEmpty) {
        String result = measure.getMeasureValue();
        view.setVisibility(hideEmpty && isEmpty(result) ? View.GONE : View.VISIBLE);
        view.setText(html ? Html.fromHtml(result) : result);
    }

    public static void showInvalidPointsMessage(Context context) {
        Toast.makeText(context, context.getString(R.string.invalid_points), Toast.LENGTH_SHORT).show();
    }

    // ---- text ----

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty.
        return text == null || text.trim().isEmpty();
    }

    /** Stored text as shown: missing text shows as empty. */
    public static String formatText(String text) {
        return text == null ? "" : text;
    }

    public static String formatDecimal(double value, int decimals) {
        // Locale.US keeps the decimal point a dot on every device. decimals must be 0 or more.
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    public static String capitalize(String text) {
        // Only the first character is raised, so "all" becomes "All".
        return isEmpty(text) ? "" : text.substring(0, 1).toUpperCase(Locale.US) + text.substring(1);
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US).format(new Date());
    }

    public static int dpToPx(int dp) {
        // Uses the screen density from the system resources. Example: 12 dp at density 2.75 is 33
        // px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // ---- map drawing ----

    /** A label with the text on a white rounded box in the measure colour's outline. */
    public static Bitmap createDistanceLabel(Context context, String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dpToPx(12));
        paint.setColor(Color.BLACK);
        int padding = dpToPx(4);
        // The box is the text plus padding on each side. Example: at density 2, the text size is
        // 24 px and the padding 8 px.
        int width = (int) paint.measureText(text) + 2 * padding;
        int height = (int) (paint.descent() - paint.ascent()) + 2 * padding;
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
        box.setColor(Color.WHITE);
        RectF rect = new RectF(0, 0, width, height);
        // The fill comes first and the outline on top, so the fill does not cover the outline.
        canvas.drawRoundRect(rect, padding, padding, box);
        box.setStyle(Paint.Style.STROKE);
        box.setColor(MEASURE_COLOR);
        canvas.drawRoundRect(rect, padding, padding, box);
        // ascent is negative, so padding - ascent puts the baseline where the text's top sits at
        // padding.
        canvas.drawText(text, padding, padding - paint.ascent(), paint);
        return bitmap;
    }

    public static BitmapDescriptor bitmapDescriptorFromResource(Context context, int drawableId) {
        // drawableId must be a bitmap resource, since BitmapFactory cannot decode vector
        // drawables.
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), drawableId));
    }

    public static void tintDrawable(Drawable drawable, int color) {
        // mutate keeps the tint off other drawables that share this one's state. SRC_IN keeps the
        // shape and replaces its colour.
        drawable.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    // ---- sharing ----

    /** Draws the view, laid out at its own or the screen's width, into a JPEG in the cache. */
    public static File createViewImage(Activity activity, LinearLayout view) {
        // A view not laid out yet is measured at the screen's width with no height limit, so it
        // takes its full content height.
        if (view.getWidth() == 0) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha, so without this white fill transparent areas would turn black.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // The timestamp gives each share its own file name.
        return saveBitmap(activity, "share_" + System.currentTimeMillis() + ".jpg", bitmap);
    }

    /** Writes the bitmap as a JPEG into the external cache dir, where a measure's picture is read. */
    public static File saveBitmap(Context context, String fileName, Bitmap bitmap) {
        File file = new File(context.getExternalCacheDir(), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100. On IOException the trace is printed and the same File is still
            // returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** Opens the share sheet with the measure's picture and its result as text. */
    public static void shareMeasureImage(String path, Activity activity, SavedMeasure measure) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // FileProvider throws IllegalArgumentException for a file outside the paths it is
        // configured to serve.
        intent.putExtra(Intent.EXTRA_STREAM, contentUri(activity, new File(path)));
        intent.putExtra(Intent.EXTRA_TEXT, describe(measure));
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /** Copies the measure's picture into the pictures folder under the measure's name. */
    public static void exportMeasureImage(Activity activity, String path, SavedMeasure measure) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        // Characters other than letters, digits, space, _ and - become _, and the id keeps
        // same-named measures apart. Example: "Plot #1/A" with id 7 becomes Plot _1_A_7.jpg.
        File target = new File(folder, measure.getName().replaceAll("[^A-Za-z0-9 _-]", "_") + "_" + measure.getId() + ".jpg");
        // The source is opened first, so a missing picture shows the error toast before any folder
        // is made.
        try (InputStream in = new FileInputStream(path)) {
            // When the folder cannot be made, opening the target throws and the error toast shows.
            folder.mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            }
            Toast.makeText(activity, activity.getString(R.string.image_exported, target.getAbsolutePath()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.image_not_loaded_properly), Toast.LENGTH_SHORT).show();
        }
    }

    /** Shares one measure's picture; the measure screen lays it out. */
    public static void shareMeasure(Activity activity, SavedMeasure measure) {
        com.renveren.activity.MainActivity.shareMeasureImage(activity, measure, true);
    }

    /** Shares the chosen measures' snapshots with their results as text. */
    public static void shareMeasures(Context context, List<SavedMeasure> measures, String type) {
        // An empty selection only shows a toast, and no share sheet opens.
        if (measures.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.no_measures_selected), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Uri> images = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (SavedMeasure measure : measures) {
            // Each snapshot is looked up as <id>.jpg in the external cache. Measures without one
            // still add their text.
            File image = new File(context.getExternalCacheDir(), measure.getId() + ".jpg");
            if (image.exists()) {
                images.add(contentUri(context, image));
            }
            text.append(describe(measure)).append("\n\n");
        }
        // With no pictures the share is plain text. Otherwise all pictures go as one EXTRA_STREAM
        // list.
        Intent intent = new Intent(images.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(images.isEmpty() ? "text/plain" : "image/jpeg");
        if (!images.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, capitalize(type));
        // trim drops the blank lines after the last measure.
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /** Shares a file, such as a backup, under its name. */
    public static void shareFile(Context context, String name, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/json");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    private static Uri contentUri(Context context, File file) {
        // The authority must match the FileProvider declared for this package.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static String describe(SavedMeasure measure) {
        // Joining the Html.fromHtml result to a String drops the markup, so
        // km<sup><small>2</small></sup> becomes km2.
        String text = measure.getName() + "\n" + Html.fromHtml(measure.getMeasureValue());
        if (!isEmpty(measure.getPerimeter())) {
            text += "\n" + Html.fromHtml(measure.getPerimeter());
        }
        return text;
    }

    // ---- ads and rating ----

    /** Rating opens the store, so it is offered only online. */
    public static boolean canShowRateUs(Context context) {
        return ConnectionUtils.isConnected(context);
    }

    /** Facebook ads need an interstitial id from the ad settings. */
    public static boolean isFacebookAdAvailable(Context context) {
        // Any non-blank text under fb_intiristial_other counts as available.
        return !isEmpty((String) getInstance().getPreference("fb_intiristial_other", ""));
    }

    /** Puts a banner in the container; the container hides again when no ad fills it. */
    public static void loadBannerAd(Activity activity, String adUnit, RelativeLayout container) {
        // When AdUtils.isAdShown is false, the container is hidden and no AdView is made.
        if (!AdUtils.isAdShown(activity)) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnit);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Only a failure changes visibility. After a load, the container keeps the
                // visibility it had.
                container.setVisibility(View.GONE);
            }
        });
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
