/*
 * Robolectric tests open each list screen, read the rows it lays out, filter them through the
 * query dialog and open a row's detail. Each test checks the request CommThread last sent, the
 * shown values against the server's tables, and the intent each screen starts next. The helpers
 * chain together: reload runs an action and waits for a new adapter and its rows, and search does
 * that for the dialog's query button and checks that the dialog closed. shows maps view ids, found
 * by resource name, to table fields.
 */
package com.weltadex.carpark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.activity.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Enter/exit records, authorisation expiry, bookings, temporary-card and month-card charges. */
public class ChargeAndEntryListsTest extends StandInTest {

    @Before
    public void parkUserToday() {
        // Every test runs with park number 101 in the config. commit writes synchronously, so the
        // screens opened next read it.
        config().edit().putLong("ParkNumber", 101).commit();
    }

    /** The given keys of the last request CommThread sent, joined by "|" ("-" for a key left out). */
    static String sent(String... keys) throws Exception {
        List<JSONObject> requests = sentRequests();
        // Only the last request counts, so call this right after the action whose request is being
        // checked.
        JSONObject q = requests.get(requests.size() - 1);
        List<String> out = new ArrayList<>();
        // The fallback marks an absent key as -, so it is told apart from an empty value.
        for (String k : keys) out.add(q.optString(k, "-"));
        return String.join("|", out);
    }

    static ListView rows(Activity a) {
        return a.findViewById(R.id.lv_carinfo);
    }

    static int reload(Activity a, Runnable action) {
        // Compared by identity: each load is expected to set a new adapter, and that change
        // signals that the reply arrived.
        Object before = rows(a).getAdapter();
        action.run();
        waitFor(() -> rows(a).getAdapter() != before);
        return waitForRows(rows(a));
    }

    static TextView cell(Activity a, int row, int id) {
        return rows(a).getChildAt(row).findViewById(id);
    }

    static String text(Object in, int id) {
        // Accepts an activity or a dialog. Any other object throws ClassCastException.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static Dialog query(Activity a) {
        a.findViewById(R.id.tv_query).performClick();
        // Assumes the query button shows a dialog, and takes the latest dialog to be that one.
        return ShadowDialog.getLatestDialog();
    }

    static void set(Dialog d, Object... idValue) {
        // Arguments come in id and value pairs. A Spinner gets an Integer selection, and any other
        // view is treated as a TextView and gets a String. A mismatched pair fails with a cast
        // exception.
        for (int i = 0; i < idValue.length; i += 2) {
            View v = d.findViewById((Integer) idValue[i]);
            if (v instanceof Spinner) ((Spinner) v).setSelection((Integer) idValue[i + 1]);
            else ((TextView) v).setText((String) idValue[i + 1]);
        }
    }

    static int search(Activity a, Dialog d) {
        int n = reload(a, () -> d.findViewById(R.id.txt_query).performClick());
        // The query button is also expected to close the dialog.
        assertFalse(d.isShowing());
        return n;
    }

    static <T extends Activity> T detail(Activity list, int row, Class<T> screen) {
        // The click goes to the row's ll_list_item child. The target class in the intent is
        // checked before the detail screen is opened.
        rows(list).getChildAt(row).findViewById(R.id.ll_list_item).performClick();
        Intent next = waitForNext(list);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    static JSONObject row(String table, String key, long value) throws Exception {
        JSONArray t = server.table(table);
        // Returns the first row whose key matches. If none matches, the test fails with the value
        // as the message.
        for (int i = 0; i < t.length(); i++) if (t.getJSONObject(i).getLong(key) == value) return t.getJSONObject(i);
        throw new AssertionError(value);
    }

    /** spec: "viewId Field viewId Field ...": each view shows that field of the row (times formatted). */
    static void shows(Activity d, JSONObject row, String spec) throws Exception {
        // The spec is split on single spaces, so neither ids nor field names may contain one.
        String[] s = spec.split(" ");
        // Waits until the first listed view has text, which is taken as the sign that the detail
        // has loaded.
        waitFor(() -> text(d, id(s[0])).length() > 0);
        for (int i = 0; i < s.length; i += 2) {
            String f = s[i + 1];
            // Fields ending in Time, Validity or Date, except those starting with Keep, hold epoch
            // seconds and are compared formatted, so KeepTime is compared raw. Money fields use
            // Double's text, so 20 becomes 20.0. Balance goes through CommUtils.setDoubleNumber.
            String v = f.matches("(?!Keep).*(Time|Validity|Date)") ? CommUtils.TimeStamp2Date(row.getLong(f))
                    : f.matches(".*Money") ? String.valueOf(row.getDouble(f))
                    : f.equals("Balance") ? CommUtils.setDoubleNumber(row.getDouble(f)) : row.getString(f);
            // The field name is the failure message, and every shown value is prefixed with a
            // colon and two spaces.
            assertEquals(f, ":  " + v, text(d, id(s[i])));
        }
    }

    static int id(String name) {
        // Looks the id up by resource name. An unknown name yields 0, which then fails the lookup
        // in text.
        return context().getResources().getIdentifier(name, "id", context().getPackageName());
    }

    static Intent photos(Activity detail, long key) {
        detail.findViewById(R.id.btn_query_image).performClick();
        Intent next = waitForNext(detail);
        // Class name, type 1 and key are joined so that one assertion checks all three.
        assertEquals(ModifyRecordsImageActivity.class.getName() + 1 + key,
                next.getComponent().getClassName() + next.getIntExtra("type", 0) + next.getLongExtra("AssociateKey", 0));
        return next;
    }

    static Intent list(String title, int num) {
        return new Intent().putExtra("NUM", num).putExtra("TITLE", title);
    }

    @Test
    public void enterAndExitRecords() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.iv_enter_records).performClick();
        EnterRecordsActivity screen = open(EnterRecordsActivity.class, waitForNext(main));
        // The first page holds ten rows. The assertion below also checks that an unfiltered
        // request carries neither CardType nor PlateNumber.
        assertEquals(10, waitForRows(rows(screen)));
        assertEquals("进出记录查询 /2 -|-", text(screen, R.id.tv_title) + " " + text(screen, R.id.txt_totalpager)
                + " " + sent("CardType", "PlateNumber"));
        // The next page holds the remaining three.
        assertEquals(3, reload(screen, () -> screen.findViewById(R.id.rb_next).performClick()));
        assertShows(screen, R.id.txt_nowpager, "2");

        Dialog d = query(screen);
        // The filters are kept so they can be applied twice: first to check that tv_clear resets
        // them, then for the real search.
        Object[] filters = {R.id.ed_pass, "入口2", R.id.ed_pass_out, "出口2", R.id.et_paid_in, "0", R.id.spinner_type, 1,
                R.id.tv_start_time_select, "12:00:00", R.id.tv_plate_number, "粤AD2233"};
        set(d, filters);
        d.findViewById(R.id.tv_clear).performClick();
        // Clear is expected to reset the date to today, the times to the whole day and the text
        // fields to empty. The first 10 characters of the formatted timestamp are the date.
        String today = CommUtils.TimeStamp2Date(System.currentTimeMillis() / 1000).substring(0, 10);
        assertEquals(today + " 00:00:00 23:59:59 ", text(d, R.id.tv_start_date_select) + " " + text(d, R.id.tv_start_time_select)
                + " " + text(d, R.id.tv_end_time_select) + " " + text(d, R.id.ed_pass) + text(d, R.id.tv_plate_number));
        set(d, filters);
        assertEquals(1, search(screen, d));
        // Position 1 of spinner_type is sent as 月卡.
        assertEquals("入口2|出口2|0|月卡|粤AD2233", sent("EnterChannel", "ExitChannel", "FactMoney", "CardType", "PlateNumber"));
        assertEquals("粤AD2233", cell(screen, 0, R.id.text1).getText().toString());
        // Closing through close dismisses the dialog without searching.
        query(screen).findViewById(R.id.close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        EnterRecordsDetailActivity detail = detail(screen, 0, EnterRecordsDetailActivity.class);
        JSONObject r = row("enterExitRecords", "EnterExitKey", 17008);
        shows(detail, r, "chepaihao PlateNumber xuhao EnterExitKey cheliangleixing VehicleTypes ruchangshijian EnterTime "
                + "ruchangtongdao EnterChannel ruchangcaozuoyuan EnterOfficer tingcheshijian KeepTime chuchangshijian ExitTime "
                + "chuchangtongdao ExitChannel chuchangcaozuoyuan ExitOfficer shoufeileixing ChargeType yingshoujine ReceiveMoney "
                + "youhuijine FreeMoney shishoujine FactMoney yufujine PrepayMoney xianfujine NowpayMoney");
        // The photo intent carries the record's IDPhotoFile through unchanged.
        assertEquals(r.getString("IDPhotoFile"), photos(detail, 17008).getStringExtra("IDPhotoFile"));
        detail.findViewById(R.id.rl_back).performClick();
        assertTrue(detail.isFinishing());

        // Refresh reloads with the current filter, so the list still has one row.
        assertEquals(1, reload(screen, () -> screen.findViewById(R.id.tv_refresh).performClick()));
        screen.findViewById(R.id.rl_back).performClick();
        // Back from a list opened from the dashboard starts MainActivity before finishing.
        assertEquals(MainActivity.class.getName(), waitForNext(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void enterRecordsNarrowByTheCallersTypeOrPlate() throws Exception {
        Intent monthly = list("进出记录查询", 17).putExtra("Type", "月卡").putExtra("PlateNumber", "").putExtra("BackType", 0);
        // With Type 月卡 the list requests only that card type and gets five rows.
        assertEquals(5, waitForRows(rows(open(EnterRecordsActivity.class, monthly))));
        assertEquals("月卡", sent("CardType"));
        // From a gate or plate-change detail: that plate's records up to today, and back only closes.
        EnterRecordsActivity plate = open(EnterRecordsActivity.class, list("进出记录查询", 17)
                .putExtra("Type", "").putExtra("PlateNumber", "粤A12345").putExtra("BackType", 2));
        assertEquals(2, waitForRows(rows(plate)));
        // The plate list sends BeginTime 0 and leaves CardType out.
        assertEquals("0|-", sent("BeginTime", "CardType"));
        plate.findViewById(R.id.rl_back).performClick();
        assertTrue(plate.isFinishing());
        // No intent is started: in this mode back only closes the screen.
        assertNull(shadowOf(plate).getNextStartedActivity());
    }

    @Test
    public void expiryListShowsExpiredPlatesInRed() throws Exception {
        ExpirationDateRecordsActivity screen = open(ExpirationDateRecordsActivity.class, list("车辆有效期查询", 18));
        assertEquals(7, waitForRows(rows(screen)));
        // Rows 4 to 6 are expected red and rows 0 to 3 not.
        for (int i = 0; i < 7; i++) assertEquals(i >= 4, cell(screen, i, R.id.text1).getCurrentTextColor() == Color.RED);
        // Scrolling down and back hands the red rows' views to the first rows.
        scrollDownAndBack(rows(screen));
        assertEquals("粤A13579", cell(screen, 0, R.id.text1).getText().toString());
        // After recycling, row 0 must not keep the red colour of a reused view.
        assertNotEquals(Color.RED, cell(screen, 0, R.id.text1).getCurrentTextColor());

        Dialog d = query(screen);
        // The query dialog's start date defaults to a day ending in -01.
        assertTrue(text(d, R.id.tv_start_date_select).endsWith("-01"));
        set(d, R.id.tv_plate_number, "粤AD2233", R.id.et_address, "人民路26号");
        assertEquals(1, search(screen, d));
        assertEquals("粤AD2233|人民路26号", sent("PlateNumber", "Address"));
        shows(detail(screen, 0, ExpirationDateRecordsDetailActivity.class), row("expiry", "AssociateKey", 18004),
                "chepaihao PlateNumber xuhao AssociateKey zhuzhi Address xingming Name shouji PhoneNumber xingbie Sex "
                + "chewei CarportNumber shoufeibiaozhun ChargeStandard youxiaoqi Validity qiyongshijian EnablementDate "
                + "vipkehu Visitant zhanghuyue Balance quanxianzu PermissionGroup jifeikaishi TimSegBegin jifeijieshu TimSegEnd");
    }

    @Test
    public void parkingBookings() throws Exception {
        ParkOrderRecordsActivity screen = open(ParkOrderRecordsActivity.class, list("车辆预约查询", 19));
        assertEquals(3, waitForRows(rows(screen)));
        Dialog d = query(screen);
        set(d, R.id.tv_plate_number, "粤B13579", R.id.ed_phone, "13512340002");
        // Plate and phone together narrow the bookings to one row.
        assertEquals(1, search(screen, d));
        assertEquals("粤B13579|13512340002", sent("PlateNumber", "BookingPhone"));
        shows(detail(screen, 0, ParkOrderRecordsDetailActivity.class), row("bookings", "AssociateKey", 19002),
                "chepaihao PlateNumber xuhao AssociateKey yudingren BookingName yudingdianhua BookingPhone "
                + "yudingleixing BookingType yudingfangshi BookingMode kaishishijian BeginTime jieshushijian EndTime "
                + "yujiaofei PrepayMoney yudingshijian BookingTime");
    }

    static Intent temporary(String range) {
        return list("临卡收费查询", 21).putExtra("Range", range);
    }

    @Test
    public void temporaryCardCharges() throws Exception {
        ChargeTemporaryRecordsActivity screen = open(ChargeTemporaryRecordsActivity.class, temporary("全部记录"));
        assertEquals(7, waitForRows(rows(screen)));
        // An empty query returns all seven rows, and the request carries only the Range from the
        // intent.
        assertEquals(7, search(screen, query(screen)));
        assertEquals("-|-|-|-|-|全部记录", sent("ChargeType", "PlateNumber", "FactMoney", "RateRule", "ExitChannel", "Range"));
        Dialog d = query(screen);
        set(d, R.id.tv_plate_number, "粤C60606", R.id.et_paid_in, "20", R.id.et_charge_standard, "大车标准",
                R.id.ed_pass, "出口2", R.id.spinner_pass_out, 3, R.id.spinner_range, 1);
        assertEquals(1, search(screen, d));
        assertEquals("网络支付|粤C60606|20|大车标准|出口2|优惠记录",
                sent("ChargeType", "PlateNumber", "FactMoney", "RateRule", "ExitChannel", "Range"));
        ChargeTemporaryRecordsDetailActivity detail = detail(screen, 0, ChargeTemporaryRecordsDetailActivity.class);
        JSONObject r = row("tempCharges", "EnterExitKey", 20005);
        shows(detail, r, "chepaihao PlateNumber xuhao EnterExitKey cheliangleixing VehicleTypes ruchangshijian EnterTime "
                + "ruchangtongdao EnterChannel tingcheshijian KeepTime chuchangshijian ExitTime chuchangtongdao ExitChannel "
                + "chuchangcaozuoyuan ExitOfficer zhifuleixing ChargeType youhuidanwei FreeUnit yingshoujine ReceiveMoney "
                + "youhuijine FreeMoney shishoujine FactMoney yufujine PrepayMoney xianfujine NowpayMoney "
                + "mianfeiyuanyin FreeReason jiesuan SegMoney");
        // The photo intent carries the record's ExitPhotoFile through unchanged.
        assertEquals(r.getString("ExitPhotoFile"), photos(detail, 20005).getStringExtra("ExitPhotoFile"));
    }

    static Intent month(String isFree, String type) {
        return list("月卡收费查询", 23).putExtra("isFree", isFree).putExtra("AuthorizeType", type);
    }

    @Test
    public void monthCardCharges() throws Exception {
        ChargeMonthRecordsActivity screen = open(ChargeMonthRecordsActivity.class, month("", ""));
        assertEquals(5, waitForRows(rows(screen)));
        // Empty isFree and AuthorizeType extras leave IsFree and CustomerType out of the request.
        assertEquals("-|-", sent("IsFree", "CustomerType"));
        Dialog d = query(screen);
        set(d, R.id.tv_plate_number, "粤A13579", R.id.et_paid_in, "3000", R.id.et_pay_man, "马超",
                R.id.ed_pass_out, "王强", R.id.spinner_pass, 1, R.id.spinner_isFree, 1);
        assertEquals(1, search(screen, d));
        assertEquals("粤A13579|3000|马超|王强|年卡|优惠记录",
                sent("PlateNumber", "FactMoney", "GuestName", "Cashier", "CustomerType", "IsFree"));
        shows(detail(screen, 0, ChargeMonthRecordsDetailActivity.class), row("monthCharges", "FixKey", 21002),
                "chepaihao PlateNumber xuhao FixKey zhuzhi HomeAddress xingming GuestName dianhua MobilePhone "
                + "shouquanleixing CustomerType shoufeibiaozhun RateRule kaishiriqi BeginTime jieshuriqi EndTime "
                + "youhuiyuanyin FreeReason yingshoujine ReceiveMoney youhuijine FreeMoney shishoujine FactMoney "
                + "shoukuanyuan OperateName shoukuanshijian OperateTime chexiaoyuan CancelName chexiaoshijian CancelTime");
    }

    @Test
    public void dashboardExtrasNarrowTheChargeLists() throws Exception {
        // The Range extra alone narrows the temporary-card list, to three and two rows.
        assertEquals(3, waitForRows(rows(open(ChargeTemporaryRecordsActivity.class, temporary("优惠记录")))));
        assertEquals(2, waitForRows(rows(open(ChargeTemporaryRecordsActivity.class, temporary("网络支付记录")))));
        assertEquals(1, waitForRows(rows(open(ChargeMonthRecordsActivity.class, month("", "免费卡")))));
        // Only the non-empty extra is sent; the empty one is left out.
        assertEquals("-|免费卡", sent("IsFree", "CustomerType"));
        assertEquals(1, waitForRows(rows(open(ChargeMonthRecordsActivity.class, month("优惠记录", "")))));
        assertEquals("优惠记录|-", sent("IsFree", "CustomerType"));
    }
}
