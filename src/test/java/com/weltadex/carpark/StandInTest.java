package com.weltadex.carpark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.weltadex.carpark.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import carparkstub.CarParkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the stand-in server once, points the "config" preferences at it,
 * and waits for the replies that arrive from the app's worker threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static CarParkServer server;

    @Before
    public void pointAtStandIn() throws Exception {
        // The host's clock starts in 1970; the app's "today" and the stand-in's rows need the real date.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        if (server == null) {
            server = CarParkServer.start(0, 0, new File("stubs/server"));
        }
        config().edit().putString("ip", "127.0.0.1").putInt("port", server.getPort()).commit();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static android.content.SharedPreferences config() {
        return context().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    protected static void waitForText(final TextView view, final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the list shows its rows and returns how many there are. */
    protected static int waitForRows(final ListView list) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 10000);
        return list.getAdapter().getCount();
    }

    /** Waits for the screen the activity starts next and returns its intent. */
    protected static Intent waitForNext(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().get();
    }

    /** Signs in through the login screen and returns the intent of the screen it opens. */
    protected static Intent signIn(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.user)).setText(name);
        ((TextView) login.findViewById(R.id.paw)).setText(password);
        login.findViewById(R.id.login).performClick();
        Intent next = waitForNext(login);
        assertNotNull(next);
        return next;
    }

    /** The requests the app has sent in this test, in order, as CommThread and NClient log them (without "eof"). */
    protected static List<JSONObject> sentRequests() throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("1111111111发送数据")) {
            out.add(new JSONObject(item.msg.substring(0, item.msg.length() - 3)));
        }
        return out;
    }

    /**
     * Points the app at a relay that hands each request to the stand-in and answers with its reply
     * spread over several lines, as a server that indents its JSON does.
     */
    protected static void throughMultiLineRelay() throws Exception {
        ServerSocket relay = new ServerSocket(0);
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket app = relay.accept(); Socket stub = new Socket("127.0.0.1", server.getPort())) {
                    stub.getOutputStream().write(app.getInputStream().readAllBytes());
                    stub.shutdownOutput();
                    String reply = new String(stub.getInputStream().readAllBytes(), "GB2312");
                    app.getOutputStream().write(new JSONObject(reply).toString(2).getBytes("GB2312"));
                } catch (Exception e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        config().edit().putInt("port", relay.getLocalPort()).commit();
    }

    /** Lays the list out on a short screen and scrolls it down and back, so its rows' views are reused. */
    protected static void scrollDownAndBack(ListView list) {
        list.layout(0, 0, 1080, 200);
        for (int k = -20; k < 20; k++) list.scrollListBy(k < 0 ? 60 : -60);
    }

    /** How many receivers are registered on the action. */
    protected static int receivers(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
    }

    protected static void assertShows(Activity activity, int id, String text) {
        assertEquals(text, ((TextView) activity.findViewById(id)).getText().toString());
    }
}
