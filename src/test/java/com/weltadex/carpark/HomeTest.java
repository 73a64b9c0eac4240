/*
 * Robolectric tests that drive the start screen's park list, the dashboard and the bottom bar's
 * popup menus through real views and clicks, then check the intent each tap starts and the values
 * left in the "config" preferences. Each test signs in with signIn, opens screens with open, and
 * waits on text, list rows or the next started intent. openDashboard holds every dashboard test
 * until its figures have loaded. MENU_BUTTONS and popups keep one order, so index b pairs a button
 * with its popup. Tests that tap several things reopen the dashboard before each tap, because a
 * tap can finish it or start another screen.
 */
package com.weltadex.carpark;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltadex.carpark.activity.ChargeMonthRecordsActivity;
import com.weltadex.carpark.activity.ChargeTemporaryRecordsActivity;
import com.weltadex.carpark.activity.EnterRecordsActivity;
import com.weltadex.carpark.activity.MainActivity;
import com.weltadex.carpark.activity.StartActivity;
import com.weltadex.carpark.fragment.BottomFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The park list, the dashboard and the bottom menu. */
public class HomeTest extends StandInTest {

    /**
     * Waits until the total figure reads "200". The dashboard's data has then arrived, so no tap
     * races the load.
     */
    private MainActivity openDashboard() {
        MainActivity main = open(MainActivity.class, new Intent());
        waitForText((TextView) main.findViewById(R.id.tv_total_number), "200");
        return main;
    }

    /** The bottom bar's menu buttons, and the popup each opens in the same order. */
    private static final int[] MENU_BUTTONS = {R.id.btn_business, R.id.btn_finance, R.id.btn_equipment, R.id.btn_audit};

    /**
     * Reads the fragment's popup fields directly, in MENU_BUTTONS order; popups(bar)[b] is the
     * popup that button b opens.
     */
    private static PopupWindow[] popups(BottomFragment bar) {
        return new PopupWindow[] {bar.popupBusiness, bar.popup, bar.equipmentPopup, bar.popupAudit};
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void parkListShowsTheCompanysParksAndOpensOne() {
        StartActivity start = open(StartActivity.class, signIn("admin", "123456"));
        ListView list = (ListView) start.findViewById(R.id.listView);
        // The signed-in company has two parks, and "/1" shows they fit on one page.
        assertEquals(2, waitForRows(list));
        assertShows(start, R.id.txt_totalpager, "/1");
        // The second row is the offline park: its status text is the offline label, drawn in red.
        View offline = list.getChildAt(1);
        assertEquals("火车站停车场", text(offline, R.id.name));
        assertEquals("不在线", text(offline, R.id.txt_online));
        assertEquals(Color.RED, ((TextView) offline.findViewById(R.id.txt_online)).getCurrentTextColor());

        // Tapping the first row starts MainActivity and records that park's number and name in
        // "config" for the screens that follow.
        list.getChildAt(0).findViewById(R.id.ll_start_item).performClick();
        assertEquals(MainActivity.class.getName(), waitForNext(start).getComponent().getClassName());
        assertEquals(101L, config().getLong("ParkNumber", 0));
        assertEquals("人民路停车场", config().getString("ParkName", ""));
    }

    @Test
    public void parkListPagingStaysWithinItsPages() {
        StartActivity start = open(StartActivity.class, signIn("admin", "123456"));
        waitForRows((ListView) start.findViewById(R.id.listView));
        // With a single page, both next and previous refuse to move and say so in a toast.
        start.findViewById(R.id.rb_next).performClick();
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        start.findViewById(R.id.rb_per).performClick();
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
        for (int id : new int[] {R.id.rb_last, R.id.rb_first, R.id.tv_refresh}) {
            ((TextView) start.findViewById(R.id.txt_nowpager)).setText("");
            start.findViewById(id).performClick();
            waitForText((TextView) start.findViewById(R.id.txt_nowpager), "1");
        }
    }

    @Test
    public void dashboardFiguresMatchTheListsTheyOpen() {
        signIn("park", "123456");
        MainActivity main = openDashboard();
        assertShows(main, R.id.tv_park_name, "人民路停车场");
        assertShows(main, R.id.tb_online, "在线");
        // The count is read before the tap, because the list screen must show exactly that many
        // rows.
        String monthlyRecords = ((TextView) main.findViewById(R.id.tv_ex_im_monthly_number)).getText().toString();

        main.findViewById(R.id.tv_ex_im_monthly_number).performClick();
        Intent next = waitForNext(main);
        // The monthly figure finishes the dashboard as it starts EnterRecordsActivity with Type
        // and NUM 17.
        assertTrue(main.isFinishing());
        assertEquals("月卡", next.getStringExtra("Type"));
        assertEquals(17, next.getIntExtra(MainActivity.NUM, 0));
        EnterRecordsActivity records = open(EnterRecordsActivity.class, next);
        assertEquals(Integer.parseInt(monthlyRecords), waitForRows((ListView) records.findViewById(R.id.lv_carinfo)));
    }

    @Test
    public void dashboardTapsSendTheirFilters() {
        // Each row gives the tapped view, the screen it must start, the extra's key and that
        // extra's expected value.
        Object[][] taps = {
                {R.id.tv_paid_in_temporary, ChargeTemporaryRecordsActivity.class, "Range", "实收记录"},
                {R.id.tv_free, ChargeTemporaryRecordsActivity.class, "Range", "免费记录"},
                {R.id.tv_nowpay_money, ChargeTemporaryRecordsActivity.class, "Range", "现付记录"},
                {R.id.tv_free_car, ChargeMonthRecordsActivity.class, "AuthorizeType", "免费卡"},
                {R.id.tv_discount_month, ChargeMonthRecordsActivity.class, "isFree", "优惠记录"},
        };
        signIn("park", "123456");
        for (Object[] tap : taps) {
            // A fresh dashboard for each tap, since the previous tap has started another screen.
            MainActivity main = openDashboard();
            main.findViewById((Integer) tap[0]).performClick();
            Intent next = waitForNext(main);
            assertEquals(((Class<?>) tap[1]).getName(), next.getComponent().getClassName());
            assertEquals(tap[3], next.getStringExtra((String) tap[2]));
        }
    }

    @Test
    public void backOnTheDashboardAsksAgainForParkUsersAndClosesForCompanyUsers() {
        signIn("park", "123456");
        MainActivity main = openDashboard();
        main.findViewById(R.id.rl_back).performClick();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // UserType 1 makes the user a company user, so the same back tap now finishes the
        // dashboard at once instead of asking for a second press.
        config().edit().putInt("UserType", 1).commit();
        MainActivity company = open(MainActivity.class, new Intent());
        company.findViewById(R.id.rl_back).performClick();
        assertTrue(company.isFinishing());
    }

    @Test
    public void bottomMenuItemsOpenTheirScreens() {
        // nums[b] holds the NUM that each item of menu b sends, in position order. The row lengths
        // also give each menu's item count: 9, 4, 1 and 1.
        int[][] nums = {{11, 12, 13, 14, 15, 16, 17, 18, 19}, {21, 22, 23, 24}, {32}, {41}};
        signIn("park", "123456");
        for (int b = 0; b < MENU_BUTTONS.length; b++) {
            for (int position = 0; position < nums[b].length; position++) {
                MainActivity main = openDashboard();
                BottomFragment bar = (BottomFragment) main.getSupportFragmentManager().findFragmentById(R.id.bottom_fragment);
                main.findViewById(MENU_BUTTONS[b]).performClick();
                ListView menu = (ListView) popups(bar)[b].getContentView();
                assertEquals(nums[b].length, menu.getAdapter().getCount());
                // A null convertView makes the adapter build a new row. Its ll_list_item receives
                // the click, as in the real popup.
                View item = menu.getAdapter().getView(position, null, menu);
                item.findViewById(R.id.ll_list_item).performClick();
                Intent next = waitForNext(main);
                assertEquals(nums[b][position], next.getIntExtra("NUM", 0));
                assertNotNull(next.getStringExtra("TITLE"));
            }
        }
        // Home starts MainActivity again even from the dashboard.
        MainActivity main = openDashboard();
        main.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity.class.getName(), waitForNext(main).getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bottomMenuLabelsShowWholeOnOneLine() {
        signIn("park", "123456");
        // The host's default screen, then 720x1280.
        for (String screen : new String[] {"", "w360dp-h640dp-xhdpi"}) {
            // "" leaves the host's default qualifiers. The second value is 360x640 dp at xhdpi
            // (2x), which gives 720x1280 px.
            RuntimeEnvironment.setQualifiers(screen);
            MainActivity main = openDashboard();
            BottomFragment bar = (BottomFragment) main.getSupportFragmentManager().findFragmentById(R.id.bottom_fragment);
            PopupWindow[] popups = popups(bar);
            for (int b = 0; b < MENU_BUTTONS.length; b++) {
                main.findViewById(MENU_BUTTONS[b]).performClick();
                ListView menu = (ListView) popups[b].getContentView();
                for (int position = 0; position < menu.getAdapter().getCount(); position++) {
                    View row = menu.getAdapter().getView(position, null, menu);
                    // The row gets exactly the popup's width and an unspecified height, so it
                    // takes its natural height.
                    row.measure(View.MeasureSpec.makeMeasureSpec(popups[b].getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    // The row is laid out so the label's width and line count reflect that popup
                    // width.
                    row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
                    TextView label = (TextView) row.findViewById(R.id.txt_list_item);
                    String where = screen + " " + label.getText();
                    assertEquals(where, 1, label.getLineCount());
                    // The drawn text must fit inside the label's content width, so a label that
                    // still fits on one line cannot be clipped.
                    assertTrue(where, label.getPaint().measureText(label.getText().toString())
                            <= label.getWidth() - label.getTotalPaddingLeft() - label.getTotalPaddingRight());
                    // The row's natural height must fit the popup's height.
                    assertTrue(where, row.getMeasuredHeight() <= popups[b].getHeight());
                }
                // Dismissed before the next button, so only one popup is open at a time.
                popups[b].dismiss();
            }
        }
    }
}
