/*
 * Drives the doctor's profile screen from start to finish. A doctor account from acceptedDoctor
 * logs in, opens the profile from the Me tab, edits two text fields and the tag set through the
 * shared tag picker, and saves. The saved profile is then checked twice: once straight from the
 * backend with the doctor's token, and once by reopening the screen from Me. Login, request, wait
 * and tag helpers come from StudioTest. shown flattens the screen into one pipe-joined string, so
 * each state takes a single comparison.
 */
package com.jalvano.nateng.circle;

import static com.jalvano.nateng.circle.StudioTest.PWD;
import static com.jalvano.nateng.circle.StudioTest.await;
import static com.jalvano.nateng.circle.StudioTest.pickTags;
import static com.jalvano.nateng.circle.StudioTest.send;
import static com.jalvano.nateng.circle.StudioTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.view.DoctorInfoActivity;
import com.jalvano.nateng.main.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the doctor's profile opened from Me, edited and saved. */
public class DoctorProfileTest extends AppTestBase {

    /**
     * The caller must already have switched to the Me tab. The first idle lets that tab load
     * before the header tap, and the second lets the profile fill in before the caller reads it.
     */
    static DoctorInfoActivity openFromMe(MainActivity main) {
        idle(300);
        main.findViewById(R.id.head_llayout).performClick();
        DoctorInfoActivity doctor = next(DoctorInfoActivity.class);
        idle(300);
        return doctor;
    }

    /** The profile's texts and tags as shown. */
    static String shown(DoctorInfoActivity doctor) {
        View root = doctor.getWindow().getDecorView();
        // Name, department and the two editable fields are always joined with '|', so an empty
        // field still leaves its separator, as the '||' before the tag in the first assertion
        // shows.
        StringBuilder out = new StringBuilder(text(root, R.id.tv_name) + "|" + text(root, R.id.tv_dept) + "|"
                + text(root, R.id.et_beijing) + "|" + text(root, R.id.et_chengguo));
        LinearLayout tags = doctor.findViewById(R.id.llyt_shanchang);
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Only TextView children count as tags, appended in on-screen order; any other child
            // of the tag row is skipped.
            if (tags.getChildAt(i) instanceof TextView) out.append('|').append(((TextView) tags.getChildAt(i)).getText());
        }
        return out.toString();
    }

    @Test
    public void doctorEditsTheProfileAndSeesTheChangeAfterwards() throws Exception {
        String phone = "13630000001", token = acceptedDoctor(phone, PWD);
        login(phone, PWD);
        MainActivity main = next(MainActivity.class);
        main.findViewById(R.id.main_footbar_me).performClick();
        DoctorInfoActivity doctor = openFromMe(main);
        // Before editing, both text fields are empty and the single tag is the one the account was
        // created with.
        assertEquals("Doctor13630000001|第一医院 内科|||高血压", shown(doctor));
        ((TextView) doctor.findViewById(R.id.et_beijing)).setText("医学博士");
        ((TextView) doctor.findViewById(R.id.et_chengguo)).setText("高血压防治指南");
        doctor.findViewById(R.id.llyt_settag).performClick();
        pickTags(doctor, 3); // unticks 高血压, ticks 糖尿病 and 冠心病
        // tv_right saves. Waiting for the toast keeps the backend read below from racing the save.
        doctor.findViewById(R.id.tv_right).performClick();
        await(() -> "修改个人信息成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reading the backend directly checks what was stored, not what the screen shows. The tags
        // array must hold exactly the two ticked tags, in that order.
        String profile = send(token, "GET", "DoctorProfile/find", null);
        assertTrue(profile, profile.contains("\"educationalBackground\":\"医学博士\"")
                && profile.contains("\"tags\":[\"糖尿病\",\"冠心病\"]"));

        // iv_left closes this screen. openFromMe then starts a new instance, so the string shows
        // what was loaded after the save rather than the old screen's edited fields.
        doctor.findViewById(R.id.iv_left).performClick();
        assertEquals("Doctor13630000001|第一医院 内科|医学博士|高血压防治指南|糖尿病|冠心病", shown(openFromMe(main)));
    }
}
