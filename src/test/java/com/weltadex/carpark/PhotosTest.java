/*
 * Checks that record details lead to their photos: three detail screens open
 * ModifyRecordsImageActivity, and the gate detail loads its photo in place. It also checks that a
 * slot without a photo shows the reason and hides its image. A photo counts as loaded only when
 * the ImageView holds a 64x48 bitmap. enlarged then taps it and checks that ImageDialog shows the
 * same Bitmap object and closes when tapped. park() sets park 101 before every test. The last test
 * calls NClient.getResult directly with JSON replies, to check how the URL's file name is encoded
 * and how a failed reply is shown.
 */
package com.weltadex.carpark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltadex.carpark.Utils.NClient;
import com.weltadex.carpark.activity.CarParkRecordsDetailActivity;
import com.weltadex.carpark.activity.ChargeTemporaryRecordsDetailActivity;
import com.weltadex.carpark.activity.EnterRecordsDetailActivity;
import com.weltadex.carpark.activity.GateRecordsDetailActivity;
import com.weltadex.carpark.activity.ModifyRecordsImageActivity;
import com.weltadex.carpark.bean.PhotoBean;
import com.weltadex.carpark.dialog.ImageDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos from the record details, through NClient and Volley, and ImageDialog. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotosTest extends StandInTest {

    @Before
    public void park() {
        // Park 101 is stored before each test, as tapping a park on the start screen would do.
        config().edit().putLong("ParkNumber", 101).commit();
    }

    /** The stand-in's photo (64x48) once Volley has delivered it, else null. */
    private static Bitmap photo(ImageView view) {
        // Any drawable that is not a BitmapDrawable counts as not loaded yet.
        Bitmap b = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        // The size check sets the served photo apart from any other bitmap the view may show
        // first.
        return b != null && b.getWidth() == 64 && b.getHeight() == 48 ? b : null;
    }

    private static Bitmap waitForPhoto(ImageView view) {
        // Once the photo is in, the view must also be visible.
        waitFor(() -> photo(view) != null);
        assertEquals(View.VISIBLE, view.getVisibility());
        return photo(view);
    }

    /** Taps the photo and returns the photo the ImageDialog it opens shows. */
    private static Bitmap enlarged(ImageView view) {
        view.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ImageDialog);
        ImageView big = dialog.findViewById(R.id.iv_image);
        // The dialog's image must fill with the same Bitmap; the callers check this with
        // assertSame against the small view's bitmap.
        Bitmap b = waitForPhoto(big);
        // Tapping the enlarged image must close the dialog.
        big.performClick();
        assertFalse(dialog.isShowing());
        return b;
    }

    /** Opens the detail the list opens, then the photo screen its 查看图片 opens once the detail has arrived. */
    private static ModifyRecordsImageActivity photos(Class<? extends Activity> detail, long key, int num) {
        Activity d = open(detail, new Intent().putExtra("key", key).putExtra("NUM", num));
        // The photo button is tapped again and again inside the wait, because it starts the next
        // screen only once the detail has arrived.
        waitFor(() -> {
            d.findViewById(R.id.btn_query_image).performClick();
            return shadowOf(d).peekNextStartedActivity() != null;
        });
        return open(ModifyRecordsImageActivity.class, waitForNext(d));
    }

    @Test
    public void chargeDetailShowsItsPhotoAndWhyTheOthersAreMissing() throws Exception {
        // Temporary-charge record 20002 under NUM 21.
        ModifyRecordsImageActivity a = photos(ChargeTemporaryRecordsDetailActivity.class, 20002, 21);
        assertShows(a, R.id.tv_title, "临卡收费查询");
        ImageView entry = a.findViewById(R.id.iv_admission_picture);
        Bitmap entryPhoto = waitForPhoto(entry);
        // Only the entry photo exists for this record. The other two slots show the reason text
        // and stay invisible, while the entry slot's reason stays empty.
        waitForText(a.findViewById(R.id.tv_tishi3), "无图片");
        assertShows(a, R.id.tv_tishi2, "无图片");
        assertShows(a, R.id.tv_tishi1, "");
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_appearance_picture).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_certificate_picture).getVisibility());
        ReportsTest.render(a.getWindow().getDecorView(), "target/photos-temporary-charge.png");
        assertSame(entryPhoto, enlarged(entry));
    }

    @Test
    public void enterExitDetailShowsAllThreePhotos() {
        // Record 17001 has all three photos. The certificate photo must also open in the dialog.
        ModifyRecordsImageActivity a = photos(EnterRecordsDetailActivity.class, 17001, 17);
        assertShows(a, R.id.tv_title, "进出记录查询");
        waitForPhoto(a.findViewById(R.id.iv_admission_picture));
        waitForPhoto(a.findViewById(R.id.iv_appearance_picture));
        ImageView id = a.findViewById(R.id.iv_certificate_picture);
        assertSame(waitForPhoto(id), enlarged(id));
    }

    @Test
    public void carInTheParkShowsItsInParkPhoto() throws Exception {
        throughMultiLineRelay();
        ModifyRecordsImageActivity a = photos(CarParkRecordsDetailActivity.class, 16001, 16);
        // A car still in the park has only the in-park photo: its label names it so, and the exit
        // label and image stay hidden.
        assertShows(a, R.id.tv_jingchuang, "场内图片");
        waitForPhoto(a.findViewById(R.id.iv_admission_picture));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_chuchang).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_appearance_picture).getVisibility());
    }

    @Test
    public void gateOpeningDetailLoadsItsPhotoOrTheReason() throws Exception {
        // The operator field filling in shows that gate record 11001's detail has arrived. Only
        // then does the photo button load the photo into this screen's own imageview.
        GateRecordsDetailActivity g = open(GateRecordsDetailActivity.class, new Intent().putExtra("key", 11001L).putExtra("NUM", 11));
        waitForText(g.findViewById(R.id.caozuoyuan), ":  1001");
        g.findViewById(R.id.btn_query_image).performClick();
        ImageView view = g.findViewById(R.id.imageview);
        assertSame(waitForPhoto(view), enlarged(view));
        ReportsTest.render(g.getWindow().getDecorView(), "target/photos-gate.png");

        // Record 11002 has no photo: once its detail shows, the button puts the reason in tv_tishi
        // and hides the image.
        GateRecordsDetailActivity lost = open(GateRecordsDetailActivity.class, new Intent().putExtra("key", 11002L).putExtra("NUM", 11));
        waitFor(() -> ((TextView) lost.findViewById(R.id.caozuoyuan)).length() > 0);
        lost.findViewById(R.id.btn_query_image).performClick();
        waitForText(lost.findViewById(R.id.tv_tishi), "无图片");
        assertEquals(View.INVISIBLE, lost.findViewById(R.id.imageview).getVisibility());
    }

    @Test
    public void nClientEncodesTheFileNameOfTheUrlOrShowsTheReason() {
        List<String> urls = new ArrayList<String>();
        ImageView view = new ImageView(context());
        TextView reason = new TextView(context());
        NClient client = new NClient(context(), new ArrayList<PhotoBean>(), urls);
        // A success reply whose URL has a non-ASCII directory and a space in the file name.
        client.getResult("{\"OperateResult\":1,\"ResultDiscription\":\"成功\","
                + "\"PhotoFileName\":\"http://127.0.0.1:1/照片/入场 1.png\"}", view, reason);
        // Idling the main looper runs the work the call posted there.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last path segment is encoded: its characters become UTF-8 percent escapes and
        // the space becomes "+", while the directory segment is left as it was.
        assertEquals(Collections.singletonList("http://127.0.0.1:1/照片/%E5%85%A5%E5%9C%BA+1.png"), urls);
        assertEquals(View.VISIBLE, view.getVisibility());

        // A reply with OperateResult 0 puts ResultDiscription in the reason view and hides the
        // image. No URL is added, so urls keeps its one entry.
        client.getResult("{\"OperateResult\":0,\"ResultDiscription\":\"无图片\"}", view, reason);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无图片", reason.getText().toString());
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(1, urls.size());
    }
}
