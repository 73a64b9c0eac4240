/*
 * Fills RegisterActivity's form, presses sure, and checks three outcomes. A good form is stored in
 * the server's registrations table and closes the screen. A name the server refuses keeps the
 * screen open. Wrong input is refused with a toast before anything is sent.
 */
package com.weltadex.carpark;

import android.widget.TextView;

import com.weltadex.carpark.activity.RegisterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registration and the checks it makes before sending. */
public class RegisterTest extends StandInTest {

    private RegisterActivity fill(String name, String phone, String password, String again) {
        // Each call builds a new activity. Real name and company are fixed; only the name, phone
        // and passwords vary.
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.user)).setText(name);
        ((TextView) screen.findViewById(R.id.factname)).setText("张三");
        ((TextView) screen.findViewById(R.id.call)).setText(phone);
        ((TextView) screen.findViewById(R.id.pass)).setText(password);
        ((TextView) screen.findViewById(R.id.againpass)).setText(again);
        ((TextView) screen.findViewById(R.id.ofCompany)).setText("城东停车管理公司");
        screen.findViewById(R.id.sure).performClick();
        return screen;
    }

    @Test
    public void goodFormIsRegisteredAndTheScreenCloses() throws Exception {
        RegisterActivity screen = fill("newuser1", "13812345678", "abc123", "abc123");
        // The screen closes only after the server's reply, so the test waits for it.
        waitFor(screen::isFinishing);
        assertEquals("注册成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JSONArray registrations = server.table("registrations");
        // The last entry in the table is the registration just sent.
        JSONObject last = registrations.getJSONObject(registrations.length() - 1);
        assertEquals("newuser1", last.getString("UserName"));
        assertEquals("城东停车管理公司", last.getString("ParentCompany"));
    }

    @Test
    public void takenNameShowsTheServersReasonAndStays() {
        RegisterActivity screen = fill("admin", "13812345678", "abc123", "abc123");
        // Any toast counts; its text comes from the server.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void formChecksComeBeforeSending() {
        // An empty field is reported before the phone and password checks.
        assertEquals("请确认信息是否全部填完", toastOf(fill("", "13812345678", "a", "a")));
        // Eleven digits starting 12 are refused.
        assertEquals("请输入正确的手机号码", toastOf(fill("u", "12812345678", "a", "a")));
        // Ten digits are refused.
        assertEquals("请输入正确的手机号码", toastOf(fill("u", "1381234567", "a", "a")));
        // With a valid phone, only the mismatched passwords are left to refuse.
        assertEquals("密码不一致，请重新设置密码", toastOf(fill("u", "15812345678", "a", "b")));
    }

    private String toastOf(RegisterActivity screen) {
        // A refused form must leave the screen open.
        assertFalse(screen.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }
}
