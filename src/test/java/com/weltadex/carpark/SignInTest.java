/*
 * Signs in through LoginActivity and checks its server settings dialog, the screen each kind of
 * user lands on, and the toasts for refused input. The dialog saves the port into the same
 * preferences the requests use, so saving port 1 makes the next sign-in fail with the network
 * toast. Sign-in also stores the role, park or company, and the name and password for the next
 * start.
 */
package com.weltadex.carpark;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.weltadex.carpark.activity.LoginActivity;
import com.weltadex.carpark.activity.MainActivity;
import com.weltadex.carpark.activity.RegisterActivity;
import com.weltadex.carpark.activity.StartActivity;
import com.weltadex.carpark.app.ExitApplication;
import com.weltadex.carpark.dialog.SettingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The server settings dialog and signing in. */
public class SignInTest extends StandInTest {

    private LoginActivity openLogin() {
        // Each call builds a fresh screen, which reads what the preferences hold at that moment.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void settingsDialogShowsAndSavesTheServerAddress() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.setting).performClick();
        SettingDialog dialog = (SettingDialog) ShadowDialog.getLatestDialog();
        // The dialog opens on the saved address and port, which point at the test server.
        assertEquals("127.0.0.1", dialog.ed_ip.getText().toString());
        assertEquals(server.getPort() + "", dialog.ed_port.getText().toString());

        dialog.ed_port.setText("1");
        dialog.findViewById(R.id.txt_query).performClick();
        assertFalse(dialog.isShowing());
        // The port is saved as an int.
        assertEquals(1, config().getInt("port", 0));

        // The next request goes to the saved port, where nothing listens.
        ((TextView) login.findViewById(R.id.user)).setText("admin");
        ((TextView) login.findViewById(R.id.paw)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // Nothing listens on port 1, so the sign-in fails with the network toast.
        waitForToast("网络异常，检查IP是否正确，请稍后再试");

        // An empty port is saved as 0, which the dialog shows for none.
        login.findViewById(R.id.setting).performClick();
        SettingDialog empty = (SettingDialog) ShadowDialog.getLatestDialog();
        empty.ed_port.setText("");
        empty.findViewById(R.id.txt_query).performClick();
        assertFalse(empty.isShowing());
        // An empty port box is saved as 0.
        assertEquals(0, config().getInt("port", -1));
    }

    @Test
    public void settingsDialogClosesWithoutSaving() {
        openLogin().findViewById(R.id.setting).performClick();
        SettingDialog dialog = (SettingDialog) ShadowDialog.getLatestDialog();
        dialog.ed_port.setText("1");
        dialog.findViewById(R.id.tv_clear).performClick();
        // tv_clear closes the dialog without saving, so the port stays the server's.
        assertFalse(dialog.isShowing());
        assertEquals(server.getPort(), config().getInt("port", 0));
    }

    @Test
    public void companyUserLandsOnTheParkList() {
        Intent next = signIn("admin", "123456");
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // A company user goes to StartActivity with company number 1 and role 1 saved.
        assertEquals(1L, next.getLongExtra(ExitApplication.CompanyNumber, 0));
        assertEquals(1, config().getInt("ManagentRole", 0));

        // Name and password are filled in again on the next start.
        LoginActivity again = openLogin();
        // A new screen shows the name and password saved by the sign-in above.
        assertEquals("admin", ((EditText) again.findViewById(R.id.user)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.paw)).getText().toString());
    }

    @Test
    public void parkUserLandsOnTheDashboard() throws Exception {
        throughMultiLineRelay();
        Intent next = signIn("park", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A park user goes to MainActivity with park 101 and user type 2 saved.
        assertEquals(101L, config().getLong("ParkNumber", 0));
        assertEquals(2, config().getInt("UserType", 0));
    }

    @Test
    public void wrongPasswordShowsTheServersReason() {
        LoginActivity login = openLogin();
        ((TextView) login.findViewById(R.id.user)).setText("admin");
        ((TextView) login.findViewById(R.id.paw)).setText("654321");
        login.findViewById(R.id.login).performClick();
        waitForToast("用户名或密码错误");
        // A refused password keeps the screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyNameOrPasswordIsRefusedBeforeSending() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login).performClick();
        // With both fields empty, the name is asked for first.
        waitForToast("请输入用户名");
        ((TextView) login.findViewById(R.id.user)).setText("admin");
        login.findViewById(R.id.login).performClick();
        // With a name but no password, the password is asked for.
        waitForToast("请输入密码");
    }

    @Test
    public void registerButtonOpensRegistration() {
        LoginActivity login = openLogin();
        assertNotNull(login.findViewById(R.id.paw));
        login.findViewById(R.id.register).performClick();
        // register starts RegisterActivity.
        assertEquals(RegisterActivity.class.getName(), waitForNext(login).getComponent().getClassName());
    }
}
