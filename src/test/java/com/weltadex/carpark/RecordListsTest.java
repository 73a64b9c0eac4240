/*
 * Drives each record-list screen through Robolectric and checks the rows it shows, its 查找 dialog
 * filters, its detail screens and its paging. A handful of helpers carry every test: list opens a
 * screen with NUM and TITLE extras; rows runs an action and reads the ListView's visible texts
 * once a new adapter replaces the old one; find and query open and submit the dialog; tap and next
 * follow the activity that a click starts. Every test depends on ParkNumber 101 being stored
 * first, which parkUserToday does. The expected rows carry today's date, so the times are built on
 * DAY.
 */
package com.weltadex.carpark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.weltadex.carpark.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.*;

import org.json.JSONObject;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The 车场管理 record lists, their 查找 dialogs and details; then the paging and filter rules they share. */
public class RecordListsTest extends StandInTest {
    /**
     * Today's date as yyyy-MM-dd followed by one space, so DAY + "18:05:30" has the same shape as
     * the date-time text the screens show.
     */
    private static final String DAY = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
    /**
     * Start and end of today joined by "|", the same shape range() builds from a dialog, so a
     * single equality checks all four date and time boxes.
     */
    private static final String TODAY = DAY + "00:00:00|" + DAY + "23:59:59";

    @Before
    public void parkUserToday() {
        // commit writes synchronously, so park 101 is stored before any activity in the test is
        // built and makes its first request.
        config().edit().putLong("ParkNumber", 101).commit();
    }

    /** Opens a list with the extras MainActivity and CommPopupWindowAdapter send. */
    private static <T extends BaseRecordsActivity> T list(Class<T> screen, int num, String title, String... extra) {
        Intent i = new Intent().putExtra("NUM", num).putExtra("TITLE", title);
        // Only one key/value pair is used: extra[0] is the key and extra[1] its value. A single
        // argument would throw ArrayIndexOutOfBoundsException.
        if (extra.length > 0) i.putExtra(extra[0], extra[1]);
        T a = open(screen, i);
        // Checks that the screen put the TITLE extra in its title bar.
        assertShows(a, R.id.tv_title, title);
        return a;
    }

    /** Runs the action (null: none, the screen's first request) and returns the rows shown then, as texts. */
    private static List<String> rows(Activity a, Runnable action) {
        ListView lv = (ListView) a.findViewById(R.id.lv_carinfo);
        if (action != null) {
            // A reply is recognised by a new adapter object rather than a changed count, so a
            // reply whose row count matches the old one is still seen.
            Adapter old = lv.getAdapter();
            int shown = old.getCount();
            action.run();
            // The rows shown stay as they are until the reply's rows replace them.
            assertEquals(shown, old.getCount());
            waitFor(() -> lv.getAdapter() != old);
        }
        List<String> out = new ArrayList<String>();
        // n is taken once, after waitForRows has seen rows laid out. getChildAt(r) stands for
        // position r only while the list is scrolled to the top and all rows fit on screen.
        for (int r = 0, n = waitForRows(lv); r < n; r++) {
            String s = "";
            // Each row becomes the visible, non-empty texts of these five views in this order,
            // joined by single spaces. For example "出口2", "1001" and DAY + "18:05:30" give "出口2
            // 1001 " + DAY + "18:05:30".
            for (int id : new int[] {R.id.text1, R.id.tv_data, R.id.text2, R.id.text3, R.id.text4}) {
                TextView t = (TextView) lv.getChildAt(r).findViewById(id);
                if (t.getVisibility() == View.VISIBLE && t.length() > 0) s += (s.isEmpty() ? "" : " ") + t.getText();
            }
            out.add(s);
        }
        return out;
    }

    /** Asserts how many rows there are and returns the first. */
    private static String first(List<String> rows, int n) {
        // The row list is the failure message, so a wrong count shows what was actually listed.
        assertEquals(rows.toString(), n, rows.size());
        return rows.get(0);
    }

    private static List<String> press(Activity a, int id) {
        View v = a.findViewById(id);
        // Clicks the paging or refresh button and returns the rows of the reply it brings.
        return rows(a, () -> v.performClick());
    }

    private static void pages(Activity a, String pages) {
        // The total-page view holds its own slash, so "1" and "/2" join to "1/2", and an empty
        // result shows "/0".
        assertEquals(pages, ((TextView) a.findViewById(R.id.txt_nowpager)).getText() + ""
                + ((TextView) a.findViewById(R.id.txt_totalpager)).getText());
    }

    /** 查找: its dialog opens on the whole of today. */
    private static Dialog find(Activity a) {
        // The dialog is found as the latest shown dialog, so this must run right after the click
        // and before any other dialog opens.
        a.findViewById(R.id.tv_query).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(TODAY, range(d));
        return d;
    }

    private static String range(Dialog d) {
        // Builds "startDate startTime|endDate endTime" to compare with TODAY.
        return text(d, R.id.tv_start_date_select) + " " + text(d, R.id.tv_start_time_select) + "|"
                + text(d, R.id.tv_end_date_select) + " " + text(d, R.id.tv_end_time_select);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static Dialog pick(Dialog d, int spinner, int choices, int choice) {
        Spinner s = (Spinner) d.findViewById(spinner);
        // Checks the number of choices before selecting. The dialog is returned so the call can
        // sit inside query(...).
        assertEquals(choices, s.getCount());
        s.setSelection(choice);
        return d;
    }

    /** Fills the dialog's boxes (id, text pairs), presses 查询 and returns the rows it brings. */
    private static List<String> query(Activity a, Dialog d, Object... boxes) {
        // Arguments come in (Integer id, String text) pairs; a trailing odd element is skipped by
        // the k + 1 bound. Wrong types throw ClassCastException.
        for (int k = 0; k + 1 < boxes.length; k += 2) ((TextView) d.findViewById((Integer) boxes[k])).setText((String) boxes[k + 1]);
        View q = d.findViewById(R.id.txt_query);
        List<String> r = rows(a, () -> q.performClick());
        // Pressing 查询 must also close the dialog.
        assertFalse(d.isShowing());
        return r;
    }

    /** The intent of the screen the activity starts next, which must be that one. */
    private static Intent next(Activity from, Class<?> screen) {
        Intent i = waitForNext(from);
        // Fails if the click started a different screen than the one expected.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Taps a row and opens the detail it starts, once its reply is shown. */
    private static <T extends Activity> T tap(Activity a, int row, Class<T> detail) {
        ((ListView) a.findViewById(R.id.lv_carinfo)).getChildAt(row).performClick();
        // The detail is built from the very intent the list started, so it gets the same extras.
        // The xuhao box gaining text marks the detail's reply as shown.
        T d = open(detail, next(a, detail));
        TextView key = (TextView) d.findViewById(R.id.xuhao);
        waitFor(() -> key.length() > 0);
        return d;
    }

    private static String values(Activity a) {
        return values(a.getWindow().getDecorView());
    }

    /** The detail's values (the texts after ":  ") in screen order. */
    private static String values(View v) {
        // Walks the view tree depth-first and joins non-empty results with "|", giving the values
        // in layout order. A TextView reading ":  出口2" contributes "出口2".
        String s = "";
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                String c = values(((ViewGroup) v).getChildAt(k));
                s += (s.isEmpty() || c.isEmpty() ? "" : "|") + c;
            }
        } else if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(":  ")) {
            // substring(3) drops the colon and the two spaces.
            s = ((TextView) v).getText().toString().substring(3);
        }
        return s;
    }

    /** Taps a plate box, types the plate on the keyboard screen it opens and presses 确定. */
    private static void typePlate(Activity from, TextView box, String plate) {
        box.performClick();
        PlateNumberActivity p = open(PlateNumberActivity.class, next(from, PlateNumberActivity.class));
        int[] boxes = {R.id.car_box1, R.id.car_box2, R.id.car_box3, R.id.car_box4, R.id.car_box5, R.id.car_box6, R.id.car_box7};
        // One character per box, so "粤A12345" fills the seven boxes with 粤, A, 1, 2, 3, 4, 5. A
        // shorter plate throws StringIndexOutOfBoundsException, and characters past the seventh
        // are dropped.
        for (int k = 0; k < 7; k++) ((TextView) p.findViewById(boxes[k])).setText(plate.substring(k, k + 1));
        p.findViewById(R.id.btn_sure).performClick();
        // Waits until the keyboard screen's result has reached the box that was tapped.
        waitForText(box, plate);
    }

    /** 查询进出记录 on a detail: the enter and exit records of that plate. */
    private static Intent enterRecords(Activity from, String plate) {
        from.findViewById(R.id.palte_query).performClick();
        Intent i = next(from, EnterRecordsActivity.class);
        // The detail's 查询进出记录 button must send the plate, NUM 17, BackType 2 and the 进出记录查询 title.
        assertEquals(plate + "|17|2|进出记录查询", i.getStringExtra("PlateNumber") + "|" + i.getIntExtra("NUM", 0) + "|"
                + i.getIntExtra("BackType", 0) + "|" + i.getStringExtra("TITLE"));
        return i;
    }

    @Test
    public void gateOpenings() {
        // NUM 11 is the gate-opening list; its first reply has three rows, newest first.
        GateRecordsActivity a = list(GateRecordsActivity.class, 11, "手动开闸");
        assertEquals("出口2 1001 " + DAY + "18:05:30", first(rows(a, null), 3));
        pages(a, "1/1");
        Dialog d = find(a);
        // This dialog labels its channel box with four leading spaces before 通道.
        assertEquals("    通道", text(d, R.id.tv_pass));
        // Officer 1001 narrows the three rows to two.
        first(query(a, d, R.id.ed_officer, "1001"), 2);
        assertEquals("出口1 1001 " + DAY + "07:45:10", first(query(a, find(a), R.id.ed_pass, "出口1"), 1));
        // A start time of 12:00:00 leaves the two rows from the afternoon and evening.
        first(query(a, find(a), R.id.tv_start_time_select, "12:00:00"), 2);

        GateRecordsDetailActivity g = tap(a, 0, GateRecordsDetailActivity.class);
        assertEquals("11003|出口2|" + DAY + "18:05:30|道闸故障|1001", values(g));
        // The plate typed on the detail is the one its 查询进出记录 sends.
        typePlate(g, (TextView) g.findViewById(R.id.et_plate_number), "粤A12345");
        // That plate's enter and exit records, yesterday's included.
        first(rows(open(EnterRecordsActivity.class, enterRecords(g, "粤A12345")), null), 2);
        g.findViewById(R.id.rl_back).performClick();
        assertTrue(g.isFinishing());
        // A closed detail no longer waits for a plate.
        int waiting = receivers("broadcast.action");
        // A second detail is built and destroyed on its own, so the receiver count covers only one
        // full lifecycle. An equal count means what it registers in setup is released on destroy.
        Robolectric.buildActivity(GateRecordsDetailActivity.class, new Intent().putExtra("key", 11003L).putExtra("NUM", 11)).setup().destroy();
        assertEquals(waiting, receivers("broadcast.action"));
        // Back on the list leads to MainActivity, unlike back on a detail, which starts nothing.
        a.findViewById(R.id.rl_back).performClick();
        next(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void plateChanges() {
        ModifyRecordsActivity a = list(ModifyRecordsActivity.class, 12, "修改车牌查询");
        assertEquals("粤AD2233 " + DAY + "20:15:00 1003 小型车", first(rows(a, null), 3));
        Dialog d = find(a);
        // Here the channel box is labelled 入场通道 rather than 通道.
        assertEquals("入场通道", text(d, R.id.tv_pass));
        first(query(a, d, R.id.ed_officer, "1002"), 1);
        first(query(a, find(a), R.id.ed_pass, "入口1"), 2);
        // Row 1 is tapped: the second row, which holds the 粤A12345 → 粤A12346 change.
        ModifyRecordsDetailActivity m = tap(a, 1, ModifyRecordsDetailActivity.class);
        assertEquals("12001|粤A12345|小型车|粤A12346|小型车|" + DAY + "08:20:00|1001|" + DAY + "08:05:00|入口1|1001", values(m));
        // The records are asked for under the plate before the change (粤A12345), not the new one.
        enterRecords(m, "粤A12345");
    }

    @Test
    public void chargeExits() {
        ChargeExitRecordsActivity a = list(ChargeExitRecordsActivity.class, 13, "收费退出查询");
        String row = "粤A77889 " + DAY + "16:45:00 1002 30.0";
        assertEquals(row, first(rows(a, null), 2));
        first(query(a, find(a), R.id.ed_pass, "出口1"), 1);
        Dialog d = find(a);
        // The dialog stays open while the keyboard screen fills its plate box; query(a, d) then
        // sends it with no further boxes.
        typePlate(a, (TextView) d.findViewById(R.id.tv_plate_number), "粤A77889");
        assertEquals(row, first(query(a, d), 1));
        ChargeExitRecordsDetailActivity c = tap(a, 0, ChargeExitRecordsDetailActivity.class);
        assertEquals("13002|粤A77889|" + DAY + "11:00:00|入口2|1002|30.0|0.0|0.0|" + DAY + "16:45:00|出口2|1002", values(c));
        // 刷新 asks again.
        TextView plate = (TextView) c.findViewById(R.id.chepaihao);
        // Clearing the plate first means it can only show again through the refresh reply.
        plate.setText("");
        c.findViewById(R.id.tv_refresh).performClick();
        waitForText(plate, ":  粤A77889");
    }

    @Test
    public void permissionLogs() {
        PermissionLogsRecordsActivity a = list(PermissionLogsRecordsActivity.class, 14, "权限操作日志");
        assertEquals("粤A6B789 删除 " + DAY + "15:50:00", first(rows(a, null), 3));
        // spinner_pass offers four operation types here; choice 2 leaves one row.
        assertEquals("粤B23456 修改 " + DAY + "10:15:00", first(query(a, pick(find(a), R.id.spinner_pass, 4, 2)), 1));
        first(query(a, find(a), R.id.tv_plate_number, "粤A12345"), 1);
        // No detail behind these rows.
        ((ListView) a.findViewById(R.id.lv_carinfo)).getChildAt(0).performClick();
        // A row tap must start no activity on this list.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void vehicleOperationLogs() {
        OperationLogsRecordsActivity a = list(OperationLogsRecordsActivity.class, 15, "车辆操作查询");
        assertEquals("粤AD2233 修改 " + DAY + "21:30:00", first(rows(a, null), 4));
        // Eight operation types on this list; choice 5 keeps the single 充值 row.
        assertEquals("粤B23456 充值 " + DAY + "10:20:00", first(query(a, pick(find(a), R.id.spinner_pass, 8, 5)), 1));
        first(query(a, find(a), R.id.tv_plate_number, "粤AD2233"), 1);
        assertEquals("15004|粤AD2233|人民路26号|周静|13444445555|更换手机号|1003|" + DAY + "21:30:00",
                values(tap(a, 0, OperationLogsRecordsDetailActivity.class)));
    }

    @Test
    public void carsInThePark() {
        // The dashboard's 月卡 figure sends Type 月卡; the menu sends "": every card, and no lower time bound.
        first(rows(list(CarParkRecordsActivity.class, 16, "场内车辆查询", "Type", "月卡"), null), 2);
        CarParkRecordsActivity a = list(CarParkRecordsActivity.class, 16, "场内车辆查询", "Type", "");
        List<String> all = rows(a, null);
        String row = all.get(1);
        // Five cars are in the park. The fifth field varies from run to run, so it is matched as
        // \d+ and read back from the row later.
        assertTrue(row, all.size() == 5 && row.matches("粤A9F876 " + DAY + "14:20:00 小型车 \\d+ 临时卡"));
        first(query(a, find(a), R.id.tv_plate_number, "粤A12345"), 1);
        // Card-type choice 2 of 3 together with channel 入口2 leaves exactly that row.
        assertEquals(row, first(query(a, pick(find(a), R.id.spinner_type, 3, 2), R.id.ed_pass, "入口2"), 1));
        CarParkRecordsDetailActivity c = tap(a, 0, CarParkRecordsDetailActivity.class);
        // row.split(" ") yields plate, date, time, 小型车, the number, 临时卡, so index 4 is the number
        // the detail must repeat.
        assertEquals("16004|粤A9F876|小型车|" + DAY + "14:20:00|入口2|1001|" + row.split(" ")[4]
                + "|网络支付|是|10.0|10.0|10.0|0.0|10.0|0.0|未锁定", values(c));
        c.findViewById(R.id.btn_query_image).performClick();
        Intent p = next(c, ModifyRecordsImageActivity.class);
        // The image screen gets type 2, the list's title, the entry photo's name and length, the
        // plate, the entry time and the record key 16004.
        assertEquals("2|场内车辆查询|park_a.png|120|粤A9F876|" + DAY + "14:20:00|16004", p.getIntExtra("type", 0) + "|"
                + p.getStringExtra("TITLE") + "|" + p.getStringExtra("EnterPhotoFile") + "|" + p.getIntExtra("EnterPhotoLength", 0)
                + "|" + p.getStringExtra("PlateNumber") + "|" + p.getStringExtra("EnterTime") + "|" + p.getLongExtra("AssociateKey", 0));
    }

    @Test
    public void pagingStaysWithinThePagesWithToasts() {
        // 查询进出记录 with the plate box left empty: today's enter and exit records, two pages of them.
        GateRecordsDetailActivity g = open(GateRecordsDetailActivity.class, new Intent().putExtra("key", 11001L).putExtra("NUM", 11));
        // The plate box of this detail was never filled, so the plate sent is "".
        EnterRecordsActivity a = open(EnterRecordsActivity.class, enterRecords(g, ""));
        // 13 records in pages of 10: ten rows on page 1 and three on page 2.
        first(rows(a, null), 10);
        pages(a, "1/2");
        a.findViewById(R.id.rb_per).performClick();
        // At the first page, 上一页 only shows a toast and sends no request.
        waitForToast("已经是第一页了");
        List<String> last = press(a, R.id.rb_next);
        first(last, 3);
        pages(a, "2/2");
        a.findViewById(R.id.rb_next).performClick();
        waitForToast("已经是最后一页了");
        first(press(a, R.id.rb_per), 10);
        pages(a, "1/2");
        // Jumping to the last page gives the same three rows as stepping to it.
        assertEquals(last, press(a, R.id.rb_last));
        pages(a, "2/2");
        first(press(a, R.id.rb_first), 10);
        // Refresh reloads page 1.
        first(press(a, R.id.tv_refresh), 10);
        pages(a, "1/2");
        // Opened from a detail (BackType 2), back returns there rather than to the dashboard.
        a.findViewById(R.id.rl_back).performClick();
        assertTrue(a.isFinishing());
        // Back here finishes the screen and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void clearedAndEmptyFiltersStayOutOfTheRequest() throws Exception {
        // Each entry gives the screen class, its NUM, then the JSON keys that must not be sent
        // once the filters are cleared.
        Object[][] lists = {{GateRecordsActivity.class, 11, "OperateName", "ChannelName"},
            {ModifyRecordsActivity.class, 12, "ModifyOfficerID", "EntetChannel"},
            {ChargeExitRecordsActivity.class, 13, "PlateNumber", "ExitChannel"},
            {PermissionLogsRecordsActivity.class, 14, "PlateNumber", "OperateType"},
            {OperationLogsRecordsActivity.class, 15, "PlateNumber", "OperateType"},
            {CarParkRecordsActivity.class, 16, "PlateNumber", "EnterChannel", "CardType"}};
        // The first two ids are time and date boxes; from index 2 on come the filter boxes that 清空
        // must empty (see the loop starting at k = 2).
        int[] boxes = {R.id.tv_start_time_select, R.id.tv_end_date_select, R.id.ed_pass, R.id.ed_officer, R.id.tv_plate_number};
        for (Object[] l : lists) {
            // An empty title and an empty Type extra give the unfiltered list.
            BaseRecordsActivity a = list((Class<BaseRecordsActivity>) l[0], (Integer) l[1], "", "Type", "");
            int all = rows(a, null).size();
            List<JSONObject> opening = sentRequests();
            // The first request sends no OperateType at all.
            assertFalse(opening.get(opening.size() - 1).has("OperateType"));
            // 清空 puts back today, empties the boxes and the 操作类型 choice; close drops the dialog.
            Dialog d = find(a);
            Spinner s = (Spinner) d.findViewById(R.id.spinner_pass);
            // Only the screens whose dialog has spinner_pass get a choice set.
            if (s != null) s.setSelection(1);
            // Every box the dialog has is set to "1", so 清空 has something to clear in each.
            for (int id : boxes) if (d.findViewById(id) != null) ((TextView) d.findViewById(id)).setText("1");
            d.findViewById(R.id.tv_clear).performClick();
            String left = s == null ? "" : s.getSelectedItem().toString();
            for (int k = 2; k < boxes.length; k++) if (d.findViewById(boxes[k]) != null) left += text(d, boxes[k]);
            // With no spinner the dialog must read TODAY; with one, TODAY followed by 全部 and empty
            // boxes.
            assertEquals(TODAY + (s == null ? "" : "全部"), range(d) + left);
            d.findViewById(R.id.close).performClick();
            assertFalse(d.isShowing());
            // 查询 as the dialog opens: empty boxes and 全部 become null, stay out of the request and narrow nothing.
            first(query(a, find(a)), all);
            List<JSONObject> requests = sentRequests();
            String sent = requests.get(requests.size() - 1).toString();
            // The key is quoted so that only a JSON key matches, not a value that happens to
            // contain the same word.
            for (int k = 2; k < l.length; k++) assertFalse(sent, sent.contains("\"" + l[k] + "\""));
        }
        // A filter nothing matches: no rows, no pages, and the toast.
        GateRecordsActivity a = list(GateRecordsActivity.class, 11, "手动开闸");
        rows(a, null);
        // Officer 9999 matches nothing: query returns an empty row list.
        assertEquals(0, query(a, find(a), R.id.ed_officer, "9999").size());
        waitForToast("没有您需要的数据，请重新输入查询条件");
        // With no rows the total-page view shows "/0".
        assertShows(a, R.id.txt_totalpager, "/0");
    }
}
