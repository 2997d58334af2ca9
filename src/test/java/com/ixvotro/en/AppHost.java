package com.ixvotro.en;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvotro.en.view.wheeltime.WheelView;
import com.squareup.okhttp.OkHttpClient;
import com.zalralia.en.http.okhttp.OkhttpHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host that stands for the phone: it runs the app under Robolectric against the stand-in server
 * (stubs/StandInServer.java), starting at the manifest's launcher activity, following each activity
 * that the app opens and printing the screen it reaches. The README's start command (Start) runs it with
 * the user's taps given as steps, e.g. -Dsteps="click:jump1;text:tel=13800138000;click:login".
 * The tests drive the app through the same steps.
 */
public class AppHost {

    private static Process server;
    static int port;

    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toasts;
    boolean quiet;

    @BeforeClass
    public static void startServer() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StandInServer.java", "" + port)
                .redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "standin-" + port + ".log")).start();
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (i > 300) throw e;
                Thread.sleep(100);
            }
        }
        for (String p : new String[]{"http", "https"}) {
            System.setProperty(p + ".proxyHost", "127.0.0.1");
            System.setProperty(p + ".proxyPort", "" + port);
        }
        System.setProperty("javax.net.ssl.trustStore", "stubs/standin.jks");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** The user's steps, separated by ';'. */
    public AppHost steps(String steps) {
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) step(step.trim());
        }
        return this;
    }

    /** Opens the launcher activity, as Android does on a tap on the app's icon. */
    public AppHost launch() {
        open(new Intent(RuntimeEnvironment.getApplication(), Welcome_Activtiy.class));
        return this;
    }

    /**
     * One user action, then the app runs until it settles:
     * click:id[/child], swipe:id=left|right|down|up, hook:/stub/..., text:id=value, sms:id=phone, row:listId=position[/id of a view in the row], enter:id (the keyboard's action key),
     * wheel:id=index, wait:seconds, back, restart.
     */
    public AppHost step(String step) {
        String[] kv = step.split(":", 2);
        String arg = kv.length > 1 ? kv[1] : "";
        String[] av = arg.split("=", 2);
        switch (kv[0]) {
            case "click":   // click:id, or click:id/n for the n-th child of that view (e.g. a dot of the intro pager)
                String[] cn = arg.split("/", 2);
                ViewGroup cg = cn.length > 1 ? view(cn[0]) : null;
                if (cg instanceof HorizontalScrollView) cg = (ViewGroup) cg.getChildAt(0);   // a scrolling row: its content's children (e.g. the tabs of a tab strip)
                (cg != null ? cg.getChildAt(Integer.parseInt(cn[1])) : view(arg)).performClick();
                break;
            case "swipe":   // a finger drags across that view: to the left (the next page) or to the right; down (pull to refresh) or up (pull up for more)
                View sw = view(av[0]);
                boolean across = av[1].equals("left") || av[1].equals("right");
                float len = across ? sw.getWidth() : sw.getHeight(), at = (across ? sw.getHeight() : sw.getWidth()) / 2f;
                float from = len * (av[1].equals("left") || av[1].equals("up") ? 0.875f : 0.125f), to = len - from;
                long t0 = SystemClock.uptimeMillis();
                for (int i = 0; i <= 11; i++) {
                    float f = from + (to - from) * Math.min(i, 10) / 10;
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    sw.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 30 * Math.min(i, 10), action, across ? f : at, across ? at : f, 0));
                }
                break;
            case "hook":   // the other side of the platform acts (an offer, a notice, the clock): a hook of the stand-in
                System.out.println("== hook " + arg + " -> " + hook(arg));
                break;
            case "text":
                ((EditText) view(av[0])).setText(av[1]);
                break;
            case "sms":   // the user reads the code in the latest SMS to that phone and types it into that field
                ((EditText) view(av[0])).setText(hook("/stub/sms?phone=" + av[1]).replaceAll("(?s)\\D*(\\d{4,}).*", "$1"));
                break;
            case "row":
                AdapterView<?> list = view(av[0]);
                String[] pv = av[1].split("/", 2);
                int pos = Integer.parseInt(pv[0]);
                View row = list.getAdapter().getView(pos, null, list);
                View tapped = pv.length > 1 ? row.findViewById(id(pv[1])) : row;
                if (tapped.hasOnClickListeners()) tapped.performClick();   // a row (or a view in it) that handles its own taps
                else list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                break;
            case "enter":
                ((TextView) view(arg)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                break;
            case "wheel":
                ((WheelView) view(av[0])).setCurrentItem(Integer.parseInt(av[1]));
                break;
            case "wait":   // time passes for the looper's delayed tasks and for the app's System.currentTimeMillis (the wall clock)
                try {
                    Thread.sleep(1000 * Long.parseLong(arg));
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(arg)));
                break;
            case "back":
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "restart":
                launch();
                return this;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
        print("after " + step);
        return this;
    }

    /** The activity on top. */
    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** The shown view of that id name: in the shown popup or dialog first, then in the activity on top. */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(String idName) {
        int id = id(idName);
        for (View root : roots()) {
            View v = find(root, id);
            if (v != null) return (V) v;
        }
        throw new AssertionError("no shown view " + idName + " on " + current().getClass().getSimpleName());
    }

    private static int id(String idName) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.ixvotro.en");
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    private static View find(View v, int id) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Runs the main looper until the app is quiet: no task due and no answer coming back from the server. */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        int quietChecks = 0;
        while (quietChecks < 8 && System.currentTimeMillis() < end) {
            if (looper.isIdle() && !calling()) {
                quietChecks++;
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            } else {
                quietChecks = 0;
                looper.idle();
            }
            follow();
        }
    }

    /** Whether the app's HTTP client still has a call out (its answer is then posted to the main looper). */
    private static boolean calling() {
        try {
            Field f = OkhttpHelper.class.getDeclaredField("mHttpClient");
            f.setAccessible(true);
            return ((OkHttpClient) f.get(OkhttpHelper.getInstance())).getDispatcher().getRunningCallCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TASK) {   // an instance in the stack: those above it close, it gets the intent
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass() != cls) continue;
                    while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
                    stack.get(i).newIntent(intent);
                    print("back on");
                    settle();
                    return;
                }
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        print("opened");
        settle();
    }

    /** Follows what the app did: an activity it started is opened, one it finished is closed with its result. */
    private void follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            open(next);
            return;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) continue;
            stack.remove(i).pause().stop().destroy();
            if (i > 0 && i == stack.size()) {
                print("closed " + a.getClass().getSimpleName() + ", back on");
                Activity caller = stack.get(i - 1).get();
                if (shadowOf(a).getResultIntent() != null || shadowOf(a).getResultCode() != 0) {
                    shadowOf(caller).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                stack.get(i - 1).resume();
            }
            if (stack.isEmpty()) print("closed " + a.getClass().getSimpleName());
        }
    }

    /** Prints the screen: the activity on top, the texts it shows, and a new toast. */
    public void print(String what) {
        if (quiet) return;
        StringBuilder sb = new StringBuilder();
        if (stack.isEmpty()) {
            sb.append("== ").append(what).append(": the app has closed\n");
        } else {
            sb.append("== ").append(what).append(": ").append(current().getClass().getSimpleName()).append('\n');
            for (View root : roots()) texts(root, sb);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            sb.append("   toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(sb);
    }

    /** A page of a ViewPager other than its current one (the pager keeps its neighbours laid out beside it). */
    private static boolean offPage(View v) {
        if (!(v.getParent() instanceof ViewPager)) return false;
        ViewPager pager = (ViewPager) v.getParent();
        return v.getLeft() != pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown() || offPage(v)) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString() : (t.getHint() == null ? "" : "(" + t.getHint() + ")");
            if (!s.isEmpty()) {
                String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) + "=" : "";
                sb.append("   ").append(name).append(s.replace('\n', ' ')).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** A call the other side of the platform makes on the stand-in server (offers, notices, clock, SMS). */
    public static String hook(String pathAndQuery) {
        try {
            StringBuilder url = new StringBuilder("http://127.0.0.1:" + port);   // text such as a notice's title goes as UTF-8 percent escapes
            for (byte b : pathAndQuery.getBytes("UTF-8")) url.append(b < 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
