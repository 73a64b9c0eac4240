/*
 * Opens the temporary-card and month-card report screens and checks their first reply of daily
 * rows and the totals above them. It then queries again through TemporaryReportQueryDialog by
 * other statistics types and compares the grouped rows, sorted, since their order is not fixed.
 * The line graph opened from a report grouped by date is laid out at 1080x1920 and written as a
 * PNG under target. Its drawn texts are recorded through a Canvas subclass, which the native
 * graphics mode lets actually draw, and compared with the rows. ParkNumber 101 is stored before
 * each test.
 */
package com.weltadex.carpark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltadex.carpark.activity.LineGraphicActivity;
import com.weltadex.carpark.activity.MainActivity;
import com.weltadex.carpark.activity.MonthReportRecordsActivity;
import com.weltadex.carpark.activity.TemporaryReportRecordsActivity;
import com.weltadex.carpark.dialog.TemporaryReportQueryDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The temporary-card and month-card reports and their line graph. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReportsTest extends StandInTest {
    /**
     * Column ids in screen order; rows() reads the first n of them, so more than 8 columns would
     * throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] COLS = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6,
            R.id.text7, R.id.text8};
    /**
     * ISO yyyy-MM-dd, the same form the date column shows.
     */
    private final String today = LocalDate.now().toString();

    @Before
    public void park() {
        config().edit().putLong("ParkNumber", 101).commit();
    }

    private static <T extends Activity> T report(Class<T> screen, int num, String title) {
        return open(screen, new Intent().putExtra("NUM", num).putExtra("TITLE", title));
    }

    /** The list's rows as "text1 text2 …" strings, after the next reply. */
    private static List<String> rows(Activity a, int columns) {
        ListView list = a.findViewById(R.id.lv_carinfo);
        List<String> out = new ArrayList<String>();
        for (int i = 0, n = waitForRows(list); i < n; i++) {
            StringBuilder b = new StringBuilder();
            for (int c = 0; c < columns; c++) {
                // Columns are joined with single spaces, and sum() splits on them again, so no
                // field may contain a space.
                b.append(c == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(COLS[c])).getText());
            }
            out.add(b.toString());
        }
        return out;
    }

    private static double sum(List<String> rows, int column) {
        double s = 0;
        // Sums one column across rows. Column 1 of the cashier rows, for example, gives 7 + 5 + 5
        // = 17.
        for (String r : rows) s += Double.parseDouble(r.split(" ")[column]);
        return s;
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static TemporaryReportQueryDialog query(Activity a, String from, String to, int type) {
        ((ListView) a.findViewById(R.id.lv_carinfo)).setAdapter(null);
        a.findViewById(R.id.tv_query).performClick();
        TemporaryReportQueryDialog d = (TemporaryReportQueryDialog) ShadowDialog.getLatestDialog();
        // The dialog's fields are set directly; type is an index into count_type_list.
        d.tv_start_date_select.setText(from);
        d.tv_end_date_select.setText(to);
        d.spinner_count_type.setSelection(type);
        d.findViewById(R.id.txt_query).performClick();
        return d;
    }

    @Test
    public void temporaryReportShowsThisMonthThenTheChosenStatistics() {
        TemporaryReportRecordsActivity a = report(TemporaryReportRecordsActivity.class, 22, "临卡月报表");
        assertShows(a, R.id.tv_title, "临卡月报表");
        List<String> days = rows(a, 7);
        // The first row is today's.
        assertEquals(today + " 7 153.0 23.0 130.0 30.0 100.0", days.get(0));
        // The count and amount totals must equal columns 1 and 4 summed over the day rows.
        assertEquals(sum(days, 1), Double.parseDouble(shown(a, R.id.tv_number)), 0);
        assertEquals(sum(days, 4), Double.parseDouble(shown(a, R.id.tv_shishou)), 0);

        // The dialog offers this month so far and five statistics types; 清空 puts them back.
        a.findViewById(R.id.tv_query).performClick();
        TemporaryReportQueryDialog d = (TemporaryReportQueryDialog) ShadowDialog.getLatestDialog();
        // The start date is the first of the current month: today's yyyy-MM- prefix followed by
        // 01.
        assertEquals(today.substring(0, 8) + "01", d.tv_start_date_select.getText().toString());
        assertEquals(Arrays.asList("日期", "支付类型", "岗亭", "收费员", "收费标准"), d.count_type_list);
        d.tv_end_date_select.setText("2000-01-01");
        d.spinner_count_type.setSelection(4);
        d.findViewById(R.id.tv_clear).performClick();
        // 清空 puts the end date back to today and the type back to 日期.
        assertEquals(today, d.tv_end_date_select.getText().toString());
        assertEquals("日期", d.spinner_count_type.getSelectedItem());
        d.findViewById(R.id.close).performClick();

        // Index 3 is 收费员, over the last six days up to today.
        query(a, LocalDate.now().minusDays(5).toString(), today, 3);
        List<String> cashiers = rows(a, 5);
        Collections.sort(cashiers);
        assertEquals(Arrays.asList("张丽 7 88.0 13.0 75.0", "李梅 5 115.0 7.0 108.0", "王强 5 120.0 15.0 105.0"),
                cashiers);
        assertShows(a, R.id.text, "收费员");
        // 17 = 7 + 5 + 5, and 288.0 = 75.0 + 108.0 + 105.0 from the rows above.
        assertShows(a, R.id.tv_number, "17");
        assertShows(a, R.id.tv_shishou, "288.0");

        // Index 1 is 支付类型, today only.
        query(a, today, today, 1);
        List<String> payTypes = rows(a, 5);
        Collections.sort(payTypes);
        assertEquals(Arrays.asList("现金 3 38.0 8.0 30.0", "网络支付 2 45.0 5.0 40.0", "银行卡 2 70.0 10.0 60.0"),
                payTypes);

        // 刷新 asks again with the same query; the graph is offered only by date.
        ((ListView) a.findViewById(R.id.lv_carinfo)).setAdapter(null);
        a.findViewById(R.id.tv_refresh).performClick();
        // The three pay-type rows come back, so refresh repeated the last query rather than the
        // opening one.
        assertEquals(3, rows(a, 1).size());
        a.findViewById(R.id.tv_click).performClick();
        // Grouped by anything but date, tv_click starts no graph.
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.rl_back).performClick();
        assertTrue(a.isFinishing());
        // Back leads to MainActivity.
        assertEquals(MainActivity.class.getName(), waitForNext(a).getComponent().getClassName());
    }

    @Test
    public void monthReportShowsThisMonthThenTheChosenStatistics() {
        MonthReportRecordsActivity a = report(MonthReportRecordsActivity.class, 24, "月卡月报表");
        List<String> days = rows(a, 8);
        assertEquals(today + " 5 4150.0 200.0 3950.0 450.0 3000.0 500.0", days.get(0));
        // Month totals are columns 1, 4 and 7 summed over the day rows.
        assertEquals(sum(days, 1), Double.parseDouble(shown(a, R.id.tv_count)), 0);
        assertEquals(sum(days, 4), Double.parseDouble(shown(a, R.id.tv_shishou)), 0);
        assertEquals(sum(days, 7), Double.parseDouble(shown(a, R.id.tv_wanglou)), 0);

        TemporaryReportQueryDialog d = query(a, today, today, 1);
        // The month report's dialog offers three types, so index 1 here is 授权类型.
        assertEquals(Arrays.asList("日期", "授权类型", "收费员"), d.count_type_list);
        List<String> kinds = rows(a, 3);
        Collections.sort(kinds);
        assertEquals(Arrays.asList("充值卡 1 500.0", "免费卡 1 0.0", "免费时段卡 1 150.0", "年卡 1 3200.0", "月卡 1 300.0"),
                kinds);
        assertShows(a, R.id.text, "授权类型");

        // Index 2 is 收费员.
        query(a, today, today, 2);
        List<String> cashiers = rows(a, 3);
        Collections.sort(cashiers);
        assertEquals(Arrays.asList("张丽 2 300.0", "李梅 1 500.0", "王强 2 3350.0"), cashiers);
        assertShows(a, R.id.tv_yinghangkai, "3000.0");
        a.findViewById(R.id.tv_click).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Records the texts a view draws, in order. */
    private static List<String> drawnTexts(View view) throws Exception {
        final List<String> texts = new ArrayList<String>();
        // The view must already be laid out: a zero width or height would make createBitmap throw.
        // graph() renders it first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        return texts;
    }

    private static LineGraphicActivity graph(Activity report, String png) throws Exception {
        // Waits for the report's rows so the graph has data before it opens.
        waitForRows((ListView) report.findViewById(R.id.lv_carinfo));
        report.findViewById(R.id.tv_click).performClick();
        LineGraphicActivity g = open(LineGraphicActivity.class, waitForNext(report));
        render(g.getWindow().getDecorView(), png);
        return g;
    }

    /** Lays the view out on a 1080x1920 phone screen and writes its picture to a PNG. */
    static void render(View view, String png) throws Exception {
        // EXACTLY specs force the full 1080x1920 size whatever the layout asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The file is written relative to the working directory; a missing target directory makes
        // FileOutputStream throw FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void lineGraphDrawsTheDailyTakingsOverTheDates() throws Exception {
        TemporaryReportRecordsActivity a = report(TemporaryReportRecordsActivity.class, 22, "临卡月报表");
        List<String> days = rows(a, 5);
        LineGraphicActivity g = graph(a, "target/line-graph-temporary.png");
        // The graph's total repeats the report's tv_shishou text after 合计：.
        assertShows(g, R.id.count, "合计：" + shown(a, R.id.tv_shishou));
        // The y scale 0..12000 by 3000, then per day (oldest first) its MM-dd and its takings.
        List<String> expected = new ArrayList<String>(Arrays.asList("0", "3000", "6000", "9000", "12000"));
        // Rows are listed newest first, so walking them backwards gives the graph's oldest-first
        // order. substring(5) strips "yyyy-" to leave MM-dd, and column 4 is that day's takings.
        for (int i = days.size() - 1; i >= 0; i--) {
            String[] row = days.get(i).split(" ");
            expected.add(row[0].substring(5));
            expected.add(row[4]);
        }
        assertEquals(expected, drawnTexts(g.findViewById(R.id.view)));

        // The month-card report's graph has its own scale, 0..30000 by 4000.
        LineGraphicActivity m = graph(report(MonthReportRecordsActivity.class, 24, "月卡月报表"),
                "target/line-graph-month.png");
        List<String> texts = drawnTexts(m.findViewById(R.id.view));
        assertEquals(Arrays.asList("0", "4000", "8000", "12000", "16000", "20000", "24000", "28000"),
                texts.subList(0, 8));
        // The last point is today: its MM-dd and 3950.0, column 4 of today's month row.
        assertEquals(Arrays.asList(today.substring(5), "3950.0"), texts.subList(texts.size() - 2, texts.size()));

        g.findViewById(R.id.rl_back).performClick();
        assertTrue(g.isFinishing());
    }
}
