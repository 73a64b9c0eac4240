/*
 * Robolectric tests drive the registration audit and upload screens by tapping their views, then
 * wait on the asynchronous replies using the base class's wait helpers. They check what the
 * screens show, what the app sent, and what the test server stored. sent filters the recorded
 * requests by SessionType, so a test can count or inspect one kind of request. Several tests start
 * from openUnknownRegistration, whose key the server lacks, so each decision ends in the failure
 * toast while the request that was sent can still be examined.
 */
package com.weltadex.carpark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltadex.carpark.activity.MainActivity;
import com.weltadex.carpark.activity.RegisterActivity;
import com.weltadex.carpark.activity.SubmitDataRecordsActivity;
import com.weltadex.carpark.activity.SubmitDataRecordsDetailActivity;
import com.weltadex.carpark.activity.UserRegisterRecordsActivity;
import com.weltadex.carpark.activity.UserRegisterRecordsDetailActivity;
import com.weltadex.carpark.bean.UserRegisterBean;
import com.weltadex.carpark.dialog.SubmitDateQueryDialog;
import com.weltadex.carpark.fragment.BottomFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Registration review (ManagentRole 1) and park data uploads (ManagentRole 3). */
public class AdministrationTest extends StandInTest {

    /**
     * getChildAt counts only rows that are laid out, so row must be on screen.
     */
    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Reads the index-th child of a LinearLayout whose children are all TextViews, such as the
     * breadcrumb row.
     */
    private static String text(View parent, int index) {
        return ((TextView) ((LinearLayout) parent).getChildAt(index)).getText().toString();
    }

    private static ListView rows(Activity screen) {
        return (ListView) screen.findViewById(R.id.lv_carinfo);
    }

    /** Taps a row of a popup's list (the row's own click listener does the work). */
    private static void pick(ListView popupList, int row) {
        // Waits for rows to be laid out first, because before that getChildAt has no row to
        // return.
        waitForRows(popupList);
        popupList.getChildAt(row).performClick();
    }

    private static ListView popupOf(UserRegisterRecordsDetailActivity screen) {
        // The popup is shown only after its data arrives, so the test waits before reading its
        // content view, which is the list itself.
        waitFor(() -> screen.popup.isShowing());
        return (ListView) screen.popup.getContentView();
    }

    /** Signs in as admin and opens the review of a registration the server does not have: a review fails. */
    private static UserRegisterRecordsDetailActivity openUnknownRegistration() {
        signIn("admin", "123456");
        // NUM 41 is the same list number the registration list screen is opened with in
        // eachListIsLoadedOnlyForItsRole.
        return open(UserRegisterRecordsDetailActivity.class, new Intent().putExtra("key", 999L).putExtra("NUM", 41));
    }

    /** The requests of that session type the app has sent in this test. */
    private static List<JSONObject> sent(int type) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject request : sentRequests()) {
            // getInt throws if a request lacks SessionType, which fails the test rather than
            // skipping that request.
            if (request.getInt("SessionType") == type) {
                out.add(request);
            }
        }
        return out;
    }

    @Test
    public void adminReviewsANewRegistration() throws Exception {
        // The registration is created through the real register screen, so the audit below finds
        // it on the server.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.user)).setText("reviewee");
        ((TextView) register.findViewById(R.id.factname)).setText("钱七");
        ((TextView) register.findViewById(R.id.call)).setText("13566667777");
        ((TextView) register.findViewById(R.id.pass)).setText("abc123");
        ((TextView) register.findViewById(R.id.againpass)).setText("abc123");
        ((TextView) register.findViewById(R.id.ofCompany)).setText("城东停车管理公司");
        register.findViewById(R.id.sure).performClick();
        // Waiting for the register screen to finish ensures the submission ran before the test
        // signs in as admin.
        waitFor(register::isFinishing);

        signIn("admin", "123456");
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_user_audit).performClick();
        UserRegisterRecordsActivity records = open(UserRegisterRecordsActivity.class, waitForNext(main));
        assertShows(records, R.id.tv_title, "用户注册审核");
        ListView list = rows(records);
        // Searches upward from the last laid-out row. If the user is not among the visible rows,
        // row goes negative and the lookup fails with an exception.
        int row = waitForRows(list) - 1;
        while (!"reviewee".equals(cell(list, row, R.id.text1))) row--;
        assertEquals("未审核", cell(list, row, R.id.text4));

        list.getChildAt(row).performClick();
        UserRegisterRecordsDetailActivity screen = open(UserRegisterRecordsDetailActivity.class, waitForNext(records));
        waitForText((TextView) screen.findViewById(R.id.username), ":  reviewee");
        assertShows(screen, R.id.personname, ":  钱七");
        assertShows(screen, R.id.phone, ":  13566667777");
        assertShows(screen, R.id.companyname, ":  城东停车管理公司");

        // The breadcrumb row starts with the registration's own company. Each pick from the popup
        // appends a child prefixed with ＞.
        View crumbs = screen.findViewById(R.id.layout);
        assertEquals("城东停车管理公司", text(crumbs, 0));
        screen.findViewById(R.id.tx_company).performClick();
        pick(popupOf(screen), 0);
        assertEquals("＞城东停车管理公司南区分公司", text(crumbs, 1));
        screen.findViewById(R.id.rb_general).performClick();
        screen.findViewById(R.id.btn_commit).performClick();
        waitForToast("审核成功");

        JSONArray table = server.table("registrations");
        JSONObject stored = table.getJSONObject(table.length() - 1);
        // Joining the stored fields into one string makes a single failure message show every
        // stored audit value at once.
        assertEquals("reviewee 已通过 2 1 2", stored.getString("UserName") + " " + stored.getString("ExaMine") + " "
                + stored.getLong("ReviewCompanykey") + " " + stored.getInt("ReviewUserType") + " "
                + stored.getInt("ReviewManagementType"));

        // Refresh reloads the list, and the audited row is expected at the same position with its
        // new status.
        records.findViewById(R.id.tv_refresh).performClick();
        // This final copy exists because the lambda below cannot capture row, which the search
        // loop reassigned.
        final int reviewed = row;
        waitFor(() -> "已通过".equals(cell(list, reviewed, R.id.text4)));
    }

    @Test
    public void breadcrumbsGoBackAndAFailedReviewIsReported() throws Exception {
        UserRegisterRecordsDetailActivity screen = openUnknownRegistration();
        LinearLayout crumbs = (LinearLayout) screen.findViewById(R.id.layout);
        screen.findViewById(R.id.tx_company).performClick();
        // Only waits for the popup to appear; nothing is picked from it.
        popupOf(screen);
        // A tap on the name while its popup shows closes it, and the next tap opens it again.
        screen.findViewById(R.id.tx_company).performClick();
        assertFalse(screen.popup.isShowing());
        screen.findViewById(R.id.tx_company).performClick();
        pick(popupOf(screen), 0);
        // The second crumb is kept so it can be tapped again after deeper crumbs are added.
        View south = crumbs.getChildAt(1);
        // Tapping a crumb reopens the popup listing that level's subcompanies.
        south.performClick();
        pick(popupOf(screen), 0);
        assertEquals("＞南区一部", text(crumbs, 2));

        // The third crumb has no subcompanies, so tapping it only shows a toast.
        crumbs.getChildAt(2).performClick();
        waitForToast("该公司下没有子公司");
        south.performClick();
        // Tapping an earlier crumb removes the crumbs after it, which leaves two.
        assertEquals(2, crumbs.getChildCount());
        ListView popup = popupOf(screen);
        // The popup lists the second crumb's subcompanies again, starting with the one picked
        // before.
        assertEquals("南区一部", ((UserRegisterBean) popup.getAdapter().getItem(0)).getCompanyName());
        pick(popup, 0);

        // The park type drops the breadcrumbs; the name then lists the company's parks.
        screen.findViewById(R.id.rb_park).performClick();
        // Only the root crumb remains after the switch to the park type.
        assertEquals(1, crumbs.getChildCount());
        screen.findViewById(R.id.tx_company).performClick();
        pick(popupOf(screen), 1);
        assertEquals("＞火车站停车场", text(crumbs, 1));
        screen.findViewById(R.id.rb_no).performClick();
        screen.findViewById(R.id.btn_commit).performClick();
        waitForToast("审核失败");
        // Takes the first decision request sent. The joined fields put all the checked values into
        // one readable failure message.
        JSONObject review = sent(8211).get(0);
        assertEquals("2 102 2", review.getInt("UserType") + " " + review.getLong("Companykey") + " " + review.getInt("Agree"));
    }

    @Test
    public void switchingTheUserTypeSelectsTheShownCompanyAgain() throws Exception {
        UserRegisterRecordsDetailActivity screen = openUnknownRegistration();
        screen.findViewById(R.id.tx_company).performClick();
        pick(popupOf(screen), 0);
        // Switching to the park type after a pick must make the request carry the company shown in
        // tx_company, not the subcompany picked earlier.
        screen.findViewById(R.id.rb_park).performClick();
        screen.findViewById(R.id.btn_commit).performClick();
        waitForToast("审核失败");
        JSONObject review = sent(8211).get(0);
        assertEquals("2 1 " + ((TextView) screen.findViewById(R.id.tx_company)).getText(),
                review.getInt("UserType") + " " + review.getLong("Companykey") + " " + review.getString("CompanyName"));
    }

    @Test
    public void refreshReloadsTheRecordAfterAReviewOrAReason() throws Exception {
        UserRegisterRecordsDetailActivity review = openUnknownRegistration();
        // Committing with nothing changed still sends a decision, which fails for this unknown
        // key.
        review.findViewById(R.id.btn_commit).performClick();
        waitForToast("审核失败");
        review.findViewById(R.id.tv_refresh).performClick();
        // Two means the load when the screen opened plus the one from refresh.
        waitFor(() -> sent(8212).size() == 2);

        // Opened directly with upload key 1 under the admin session that openUnknownRegistration
        // left signed in.
        SubmitDataRecordsDetailActivity upload = open(SubmitDataRecordsDetailActivity.class, new Intent().putExtra("key", 1L));
        waitForText((TextView) upload.findViewById(R.id.parkno), ":  101");
        TextView reason = (TextView) upload.findViewById(R.id.result);
        reason.setText("停电");
        // On this screen btn_query_image sends the reason typed into result. The screen then shows
        // the reason back with a three-space prefix.
        upload.findViewById(R.id.btn_query_image).performClick();
        waitForText(reason, "   停电");
        upload.findViewById(R.id.tv_refresh).performClick();
        waitFor(() -> sent(8331).size() == 2);
        // One request of each type means refreshing reloads the records without resending the
        // decision or the reason.
        assertEquals("1 1", sent(8211).size() + " " + sent(8332).size());
    }

    @Test
    public void eachListIsLoadedOnlyForItsRole() throws Exception {
        signIn("report", "123456");
        UserRegisterRecordsActivity registrations = open(UserRegisterRecordsActivity.class,
                new Intent().putExtra("NUM", 41).putExtra("TITLE", "用户注册审核"));
        signIn("admin", "123456");
        SubmitDataRecordsActivity uploads = open(SubmitDataRecordsActivity.class,
                new Intent().putExtra("NUM", 32).putExtra("TITLE", "报送数据"));
        // Only the refresh asks the server; nothing was sent when the screens opened.
        uploads.findViewById(R.id.tv_refresh).performClick();
        // The refresh on the upload screen fills its list with an adapter.
        waitFor(() -> rows(uploads).getAdapter() != null);
        // The registration list opened as the report user never got an adapter, and no session
        // type 8209 request was sent.
        assertNull(rows(registrations).getAdapter());
        // Exactly one session type 8330 request, sent by the refresh.
        assertEquals(1, sent(8330).size());
        assertEquals(0, sent(8209).size());
    }

    @Test
    public void reportUserSeesUploadsAndSendsAnExceptionReason() throws Exception {
        signIn("report", "123456");
        MainActivity main = open(MainActivity.class, new Intent());
        // The bottom fragment owns the equipment popup, and its row 0 leads to the upload list.
        BottomFragment bottom = (BottomFragment) main.getSupportFragmentManager().findFragmentById(R.id.bottom_fragment);
        main.findViewById(R.id.btn_equipment).performClick();
        pick((ListView) bottom.equipmentPopup.getContentView(), 0);
        SubmitDataRecordsActivity records = open(SubmitDataRecordsActivity.class, waitForNext(main));
        assertShows(records, R.id.tv_title, "报送数据");
        ListView list = rows(records);
        assertEquals(4, waitForRows(list));
        // Uploads of 10 min, 3 days, 1 h and 6 days ago: more than two hours old shows red.
        String seen = "";
        for (int row = 0; row < 4; row++) {
            TextView no = (TextView) list.getChildAt(row).findViewById(R.id.text1);
            // Appends ! after each row drawn red, so one string shows the number and colour of all
            // four rows.
            seen += no.getText() + (no.getCurrentTextColor() == Color.RED ? "! " : " ");
        }
        assertEquals("101 102! 103 104! ", seen);
        // Scrolling down and back hands the red rows' views to the others.
        scrollDownAndBack(list);
        for (int row = 0; row < list.getChildCount(); row++) {
            TextView no = (TextView) list.getChildAt(row).findViewById(R.id.text1);
            // Among the rows on screen after recycling, each is red exactly when it is 102. The
            // row's number is the failure message.
            assertEquals(no.getText().toString(), "102".equals(no.getText().toString()), no.getCurrentTextColor() == Color.RED);
        }

        records.findViewById(R.id.tv_query).performClick();
        // The query button is expected to open SubmitDateQueryDialog, which is taken as the latest
        // dialog shown.
        SubmitDateQueryDialog dialog = (SubmitDateQueryDialog) ShadowDialog.getLatestDialog();
        dialog.ed_parkname.setText("南湖停车场");
        dialog.findViewById(R.id.txt_query).performClick();
        // Searching by park name narrows the list to one row once the reply arrives.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The adapter count changes before the row is laid out, hence the second wait.
        waitForRows(list);
        assertEquals("南湖停车场", cell(list, 0, R.id.text2));

        list.getChildAt(0).performClick();
        Intent next = waitForNext(records);
        SubmitDataRecordsDetailActivity detail = open(SubmitDataRecordsDetailActivity.class, next);
        waitForText((TextView) detail.findViewById(R.id.parkname), ":  南湖停车场");
        assertShows(detail, R.id.parkno, ":  103");
        TextView reason = (TextView) detail.findViewById(R.id.result);
        // The space in the reason is expected to be removed, both on screen and on the server.
        reason.setText("网络 中断");
        detail.findViewById(R.id.btn_query_image).performClick();
        waitForText(reason, "   网络中断");
        // Index 2 is the third stored upload, the one the list showed as 103.
        assertEquals("网络中断", server.table("uploads").getJSONObject(2).getString("ExceptReason"));
        // Opened again, the screen shows the stored reason.
        SubmitDataRecordsDetailActivity again = open(SubmitDataRecordsDetailActivity.class, next);
        waitForText((TextView) again.findViewById(R.id.result), "   网络中断");
    }
}
