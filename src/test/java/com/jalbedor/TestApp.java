package com.jalbedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbedor.server.StandInServer;
import com.jalbedor.server.Store;
import com.jalbedor.utils.HttpUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/** What the tests share: a fresh stand-in backend the app points at, waiting for its answers, logging in, reading screens. */
public final class TestApp {

    public static final String USER = "13800000001";
    public static final String RIDER = "13800000002";
    public static final String PASSWORD = "123456";

    private static StandInServer server;

    /** Starts a fresh stand-in backend (the store seeded anew) and points the app's HttpUtil at it. */
    public static StandInServer start() throws Exception {
        if (server != null) {
            server.stop();
        }
        // Calls of the test before may still be under way: let them end, then drop their answers, whose screens are gone.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("KJHttp")) {
                thread.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        server = StandInServer.start();
        HttpUtil.BASEURL = server.baseUrl();
        HttpUtil.URL = HttpUtil.BASEURL + "/WS_APP.asmx";
        HttpUtil.UPDATEURL = HttpUtil.BASEURL + "/AppPage/android_update.xml";
        return server;
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads); false after about 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Logs the user in as LoginActivity leaves it: a token issued by the stand-in and the "userInfo" preferences. */
    public static Store.User login(String mobile) {
        Store.User user = server.store.users.get(mobile);
        user.token = UUID.randomUUID().toString();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        editor.putString("user_token", user.token);
        editor.putString("user_account", mobile);
        editor.putString("user_name", user.nickName);
        editor.putString("user_truename", user.trueName);
        editor.putString("user_sex", user.sex);
        editor.putString("user_img", user.img);
        editor.putString("user_area", user.area);
        editor.putString("user_college", user.college);
        editor.putString("user_level", user.level);
        editor.commit();
        return user;
    }

    /** The texts a user sees on the screen, one string. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    private TestApp() {
    }
}
