package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (README): starts the app under Robolectric (its launcher activity opens the
 * host stand-in's launcher), taps the views
 * named in -Dtaps (comma separated, a view's text or id name) one after another, and after each
 * step prints the top screen's view tree and saves target/screens/NN-Screen.png. With -Dlocation
 * ("lat,lon") the phone's GPS reports that position after each tap, with -Dfish.location once
 * before the first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class, WatchShadows.GattServer.class,
        LoopingMediaPlayer.class})
public class StartCommand {
    private final List<Activity> screens = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // the phone was booted long ago (the library treats its first seconds after boot as connecting)
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofDays(1));
        // The user grants what the manifest asks for, as at the first start on a phone.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Robolectric's media player plays a sound for as long as it is told: the app's find-me sound's length
        try (javax.sound.sampled.AudioInputStream sound = javax.sound.sampled.AudioSystem.getAudioInputStream(new File("src/main/assets/findme.wav"))) {
            ShadowMediaPlayer.MediaInfo findMe = new ShadowMediaPlayer.MediaInfo(
                    (int) (sound.getFrameLength() * 1000 / sound.getFormat().getFrameRate()), 0);
            ShadowMediaPlayer.setMediaInfoProvider(source -> findMe);
        }
        WatchPhone phone = new WatchPhone();
        // Android starts the app at its launcher activity, which opens the host's launcher
        for (Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()); start != null;
                start = Shadows.shadowOf(app).getNextStartedActivity()) {
            screens.add(Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start)
                    .setup().visible().get());
        }
        phone.create();
        show(0, "start");
        giveFix(app, "fish.location", System.currentTimeMillis()); // the phone's position fix before the fishing logs' import
        String taps = System.getProperty("taps", "");
        int step = 0;
        for (String tap : taps.split(",")) {
            if (tap.trim().isEmpty()) continue;
            View target = find(topRoot(), tap.trim());
            if (target == null) throw new AssertionError("no view with text or id '" + tap + "'");
            Thread.sleep(2000); // screens ignore taps that come right after they load, as repeats
            // a drawing surface (the world map) takes its taps as touches
            if ((target.isClickable() && !(target instanceof SurfaceView)) || target.getWidth() == 0) target.performClick();
            else touch(target);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (giveFix(app, "location", 0)) Shadows.shadowOf(Looper.getMainLooper()).idle();
            // -Dwait: milliseconds the phone runs on after a tap (background work, e.g. a watch connection)
            phone.waitFor(() -> false, Long.getLong("wait", 0));
            Intent next;
            while ((next = Shadows.shadowOf(screens.get(screens.size() - 1)).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) { // a system screen (share sheet, permission request)
                    if (Intent.ACTION_CREATE_DOCUMENT.equals(next.getAction())) { // the user saves as a file under target/
                        File document = new File("target/documents", next.getStringExtra(Intent.EXTRA_TITLE)).getAbsoluteFile();
                        document.getParentFile().mkdirs();
                        Shadows.shadowOf(screens.get(screens.size() - 1)).receiveResult(next, Activity.RESULT_OK,
                                new Intent().setData(android.net.Uri.fromFile(document)));
                        System.out.println("document saved as " + document);
                    }
                    continue;
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(type, next).setup().visible().get());
                startSurfaces(phone, screens.get(screens.size() - 1).getWindow().getDecorView());
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the user looks a moment
            while (screens.size() > 1 && screens.get(screens.size() - 1).isFinishing()) {
                Activity done = screens.remove(screens.size() - 1);
                try { // a screen started for a result hands it to the one that started it
                    Shadows.shadowOf(screens.get(screens.size() - 1)).receiveResult(done.getIntent(),
                            Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without asking for a result
                }
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            }
            WebPages.run(screens.get(screens.size() - 1).getWindow().getDecorView());
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            show(++step, tap.trim());
        }
    }

    /** The phone's GPS reports the position a start option gives ("lat,lon"), if it gives one, as a fix of that time, taken now (the clock since boot). */
    private static boolean giveFix(android.app.Application app, String property, long time) {
        String[] position = System.getProperty(property, "").split(",");
        if (position.length != 2) return false;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(position[0]));
        fix.setLongitude(Double.parseDouble(position[1]));
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        return true;
    }

    /** Robolectric's surfaces report no size by themselves: each SurfaceView's gets its laid-out size. */
    private static void startSurfaces(WatchPhone phone, View root) {
        List<SurfaceView> surfaces = new ArrayList<>();
        collectSurfaces(root, surfaces);
        if (surfaces.isEmpty()) return;
        // a surface's frame loop re-posts itself: frames then run only as the clock moves, not in idle()
        ShadowChoreographer.setPaused(true);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); // one frame lays the screen out
        for (SurfaceView surface : surfaces) {
            for (SurfaceHolder.Callback callback : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
                callback.surfaceChanged(surface.getHolder(), 0, surface.getWidth(), surface.getHeight());
            }
        }
        phone.waitFor(() -> false, 2000); // a surface's content may load on its own thread
    }

    private static void collectSurfaces(View view, List<SurfaceView> surfaces) {
        if (view instanceof SurfaceView) surfaces.add((SurfaceView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectSurfaces(((ViewGroup) view).getChildAt(i), surfaces);
        }
    }

    private View topRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return screens.get(screens.size() - 1).getWindow().getDecorView();
    }

    private void show(int step, String what) throws Exception {
        Activity top = screens.get(screens.size() - 1);
        View root = topRoot();
        System.out.println("== " + step + " (" + what + "): " + top.getClass().getName());
        print(root, "");
        for (String write : WatchHost.newWrites()) System.out.println("written to the watch: " + write);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir,
                String.format("%02d-%s.png", step, top.getClass().getSimpleName())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return "";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (!id.isEmpty()) line.append(" #").append(id);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    /** A tap on a view that takes no clicks: a list's row is its list's item, another view (a map) gets a touch at its centre. */
    private static void touch(View target) {
        for (View row = target; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        target.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // a single tap is confirmed once no second one follows
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 1));
    }

    private static View find(View view, String tap) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (tap.equals(idName(view))
                || (view instanceof TextView && tap.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), tap);
                if (found != null) return found;
            }
        }
        return null;
    }
}
