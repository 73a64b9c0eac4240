/*
 * Tests the plate keyboard and the date and time pickers that the list screens' query dialogs
 * open, using the list helpers imported from ChargeAndEntryListsTest. The keyboard sends its plate
 * back to the dialog that opened it through a "broadcast.action" receiver, and the time picker
 * sends its value through "Timebroadcast.action". Each test checks that one such receiver is
 * registered while the dialog is open and that none is left after search closes it. The keyboard
 * also keeps the first two boxes it saved and shows them again when reopened.
 */
package com.weltadex.carpark;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.weltadex.carpark.activity.ChargeMonthRecordsActivity;
import com.weltadex.carpark.activity.EnterRecordsActivity;
import com.weltadex.carpark.activity.PlateNumberActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.weltadex.carpark.ChargeAndEntryListsTest.*;
import static org.junit.Assert.*;

/** The plate keyboard, and the date and time pickers of the query dialogs. */
public class PickerAndKeyboardTest extends StandInTest {

    @Before
    public void parkUserToday() {
        // Park 101 is stored before each test, so the list screens open as a park user's would.
        config().edit().putLong("ParkNumber", 101).commit();
    }

    static void keys(Activity kb, int... keys) {
        for (int k : keys) kb.findViewById(k).performClick();
    }

    /**
     * Joins the seven boxes' texts and puts "*" after the checked box. "*" alone means every box
     * is empty with the first one checked. "粤AD223*" means six filled boxes with the empty seventh
     * checked. A full plate with nothing checked reads "粤AD2234".
     */
    static String boxes(Activity kb) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.car_box1, R.id.car_box2, R.id.car_box3, R.id.car_box4, R.id.car_box5, R.id.car_box6, R.id.car_box7})
            s.append(text(kb, id)).append(((RadioButton) kb.findViewById(id)).isChecked() ? "*" : "");
        return s.toString();
    }

    @Test
    public void plateKeyboardFillsTheDialogThatOpenedIt() {
        EnterRecordsActivity screen = open(EnterRecordsActivity.class, new Intent().putExtra("NUM", 17)
                .putExtra("TITLE", "进出记录查询").putExtra("Type", "").putExtra("PlateNumber", "").putExtra("BackType", 0));
        waitForRows(rows(screen));
        Dialog d = query(screen);
        d.findViewById(R.id.tv_plate_number).performClick();
        PlateNumberActivity kb = open(PlateNumberActivity.class, waitForNext(screen));

        // Empty boxes, the first one checked, the province key set showing, and no back key while
        // nothing has been entered.
        assertEquals("*", boxes(kb));
        assertEquals("粤", text(kb, R.id.tv_keyboard19));
        assertEquals(View.INVISIBLE, kb.findViewById(R.id.img_back).getVisibility());
        // Entering the province switches the keys to letters and shows keyboard30.
        keys(kb, R.id.tv_keyboard19);
        assertEquals("A", text(kb, R.id.tv_keyboard21));
        assertEquals(View.VISIBLE, kb.findViewById(R.id.tv_keyboard30).getVisibility());
        // The third press goes to the third box, so entry moves one box along with each key.
        keys(kb, R.id.tv_keyboard21, R.id.tv_keyboard23, R.id.tv_keyboard2, R.id.tv_keyboard2, R.id.tv_keyboard3, R.id.tv_keyboard4);
        assertEquals("粤AD2234", boxes(kb));
        // Back clears the seventh box and checks it again, ready for a replacement.
        keys(kb, R.id.img_back);
        assertEquals("粤AD223*", boxes(kb));
        keys(kb, R.id.tv_keyboard3, R.id.btn_save);
        waitForToast("设置成功");
        // Confirming finishes the keyboard and fills the plate field of the dialog that opened it.
        kb.findViewById(R.id.btn_sure).performClick();
        assertTrue(kb.isFinishing());
        waitForText(d.findViewById(R.id.tv_plate_number), "粤AD2233");
        assertEquals(1, receivers("broadcast.action"));
        // Searching with that plate finds exactly one record, and it shows that plate.
        assertEquals(1, search(screen, d));
        assertEquals("粤AD2233", cell(screen, 0, R.id.text1).getText().toString());
        // The closed dialog's receiver goes with it.
        assertEquals(0, receivers("broadcast.action"));

        // The saved first two boxes come back, and entry goes on at the third.
        PlateNumberActivity again = open(PlateNumberActivity.class, new Intent());
        // Reopened, the keyboard restores the province and letter and checks the third box; its
        // keys no longer show the province set.
        assertEquals("粤A*", boxes(again));
        assertEquals("1", text(again, R.id.tv_keyboard1));
    }

    /**
     * Opens the time dialog from the given field, sets hour, minute and second, presses tv_sure or
     * tv_cancel and waits until the dialog has closed.
     */
    static void pickTime(Dialog query, int field, int h, int m, int s, int button) {
        query.findViewById(field).performClick();
        Dialog t = ShadowDialog.getLatestDialog();
        ((NumberPicker) t.findViewById(R.id.np_hour)).setValue(h);
        ((NumberPicker) t.findViewById(R.id.np_minute)).setValue(m);
        ((NumberPicker) t.findViewById(R.id.np_second)).setValue(s);
        t.findViewById(button).performClick();
        waitFor(() -> !t.isShowing());
    }

    @Test
    public void dateAndTimePickersFillTheirOwnFields() throws Exception {
        ChargeMonthRecordsActivity screen = open(ChargeMonthRecordsActivity.class, new Intent().putExtra("NUM", 23)
                .putExtra("TITLE", "月卡收费查询").putExtra("isFree", "").putExtra("AuthorizeType", ""));
        waitForRows(rows(screen));
        Dialog d = query(screen);
        // Yesterday's date, used for the start date.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);

        d.findViewById(R.id.tv_start_date_select).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker opens on the date shown in the end-date field, formatted as yyyy-MM-dd.
        assertEquals(text(d, R.id.tv_end_date_select), String.format("%d-%02d-%02d", date.getDatePicker().getYear(),
                date.getDatePicker().getMonth() + 1, date.getDatePicker().getDayOfMonth()));
        // Picking yesterday and confirming must write it into the start-date field only.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        waitForText(d.findViewById(R.id.tv_start_date_select), yesterday);

        pickTime(d, R.id.tv_start_time_select, 10, 0, 0, R.id.tv_sure);
        waitForText(d.findViewById(R.id.tv_start_time_select), "10:00:00");
        pickTime(d, R.id.tv_end_time_select, 22, 0, 0, R.id.tv_sure);
        waitForText(d.findViewById(R.id.tv_end_time_select), "22:00:00");
        // The end time's broadcast must leave the start time alone.
        assertEquals("10:00:00", text(d, R.id.tv_start_time_select));
        // A cancelled pick changes nothing, and the next pick fills only its own field.
        pickTime(d, R.id.tv_start_time_select, 1, 2, 3, R.id.tv_cancel);
        pickTime(d, R.id.tv_end_time_select, 20, 5, 9, R.id.tv_sure);
        waitForText(d.findViewById(R.id.tv_end_time_select), "20:05:09");
        assertEquals("10:00:00", text(d, R.id.tv_start_time_select));

        // One time receiver while the dialog is open. Searching closes the dialog, returns 5 rows
        // and removes the receiver.
        assertEquals(1, receivers("Timebroadcast.action"));
        assertEquals(5, search(screen, d));
        assertEquals(0, receivers("Timebroadcast.action"));
        // BeginTime goes out as Unix seconds of yesterday 10:00:00 in local time: the parsed
        // milliseconds divided by 1000.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(yesterday + " 10:00:00").getTime() / 1000 + "",
                sent("BeginTime"));
    }
}
