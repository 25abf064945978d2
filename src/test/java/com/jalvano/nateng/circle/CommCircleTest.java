/*
 * Drives the community circle screens in Robolectric: posting text, pictures and a link,
 * following, replies, the user's own feed, the picture limit, drag reordering, paging, controller
 * failures and row binding. The helpers chain together: user registers a phone, main logs it in,
 * feed opens the circle, create fills a new post, pick adds pictures and send submits the post.
 * back hands a finished activity's result to its caller, because the tests deliver it themselves.
 * Pictures are written as files whose content is their own name, so the bodies the server returns
 * can be compared to those names.
 */
package com.jalvano.nateng.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hbsc.saitronsdk.base.BaseHolder;
import com.hbsc.saitronsdk.utils.Global;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.adapter.CommCircleAdapter;
import com.jalvano.nateng.circle.callback.CommonCircleCallback;
import com.jalvano.nateng.circle.callback.ItemClickListener;
import com.jalvano.nateng.circle.controller.CommonCircleController;
import com.jalvano.nateng.circle.controller.CommonCircleView;
import com.jalvano.nateng.circle.model.commoncircle.CommCircleEntity;
import com.jalvano.nateng.circle.model.commoncircle.CommonCircleListResponse;
import com.jalvano.nateng.circle.view.*;
import com.jalvano.nateng.main.view.MainActivity;
import com.jalvano.nateng.widget.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CommCircleTest extends AppTestBase {
    /**
     * The one password that register, login and the tests share.
     */
    static final String PWD = "secret7";

    /**
     * Returns the phone so it can be passed straight on to feed() or main().
     */
    static String user(String phone) throws Exception {
        register("Doctor", phone, PWD);
        return phone;
    }

    static MainActivity main(String phone) {
        login(phone, PWD);
        return next(MainActivity.class);
    }

    static CommCircleActivity feed(String phone) {
        main(phone).findViewById(R.id.iv_common_circle).performClick();
        CommCircleActivity feed = next(CommCircleActivity.class);
        idle(300);
        return feed;
    }

    /**
     * Finds the circle tab by its "TYPE" argument, skipping fragments with no view yet. In these
     * tests, type 1 is the all-posts tab and type 2 is the followed tab.
     */
    static RecyclerView list(CommCircleActivity feed, int type) {
        for (Fragment f : feed.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommCircleFragment && f.getArguments().getInt("TYPE") == type && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerview_commcircle);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * Waits until a holder exists at pos, because rows are laid out only after the adapter has
     * been updated.
     */
    static View row(RecyclerView list, int pos) {
        until(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the called activity finishes, then hands its result code and intent to the
     * caller with receiveResult, which invokes the caller's onActivityResult.
     */
    static void back(Activity caller, Activity called) {
        until(called::isFinishing);
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        idle(100);
    }

    /**
     * Sends one event, recycles it, then draws the list into a throwaway bitmap so the work done
     * at draw time runs after every event.
     */
    static void touch(RecyclerView list, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(40);
    }

    /** Scrolls the list to its end (which loads more), or pulls it up there. */
    static void loadMore(RecyclerView list) {
        if (list.canScrollVertically(1)) {
            list.scrollBy(0, 100000);
        } else {
            // When the list cannot scroll any further, it pulls on the parent instead. There are
            // 13 events: DOWN at step 0, UP at step 12 and MOVE in between, each 20 ms later and
            // 30 px higher, so the finger rises 360 px over 240 ms.
            View layout = (View) list.getParent();
            float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 12; i++) {
                MotionEvent e = MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN
                        : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y - i * 30, 0);
                layout.dispatchTouchEvent(e);
                e.recycle();
            }
        }
        idle(500);
    }

    static float[] centre(RecyclerView list, int pos) {
        View v = row(list, pos);
        return new float[]{(v.getLeft() + v.getRight()) / 2f, (v.getTop() + v.getBottom()) / 2f};
    }

    /** Long-presses picture from, then drags it by (dx, dy) in steps and lets go. */
    static void drag(RecyclerView grid, int from, float dx, float dy) {
        ShadowChoreographer.setPaused(true); // frames by the clock: the drag's auto-scroll would spin in one idle
        // Presses the centre of the picture and holds it for 700 ms so that a long press
        // registers. It then moves in ten equal steps, each a tenth of (dx, dy), and releases at
        // the full offset.
        float[] c = centre(grid, from);
        touch(grid, MotionEvent.ACTION_DOWN, c[0], c[1]);
        idle(700);
        for (int i = 1; i <= 10; i++) touch(grid, MotionEvent.ACTION_MOVE, c[0] + dx * i / 10, c[1] + dy * i / 10);
        touch(grid, MotionEvent.ACTION_UP, c[0] + dx, c[1] + dy);
        idle(300);
    }

    /** Taps the plus, hands the picker's result back with new files named after the given texts; returns the picker's limit. */
    static int pick(CreateCommCircleActivity create, String... pics) throws Exception {
        // The last cell in the grid is the plus cell. Tapping it must start the image selector,
        // and the intent the selector was started with is kept for its extras.
        RecyclerView grid = create.findViewById(R.id.recyclerview_create_circle);
        int before = grid.getAdapter().getItemCount();
        float[] c = centre(grid, before - 1);
        touch(grid, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(grid, MotionEvent.ACTION_UP, c[0], c[1]);
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        // Each file's bytes are its own name in UTF-8, so pictures() can match the server's bodies
        // to these names.
        for (String p : pics) {
            File f = new File(create.getCacheDir(), p + ".jpg");
            Files.write(f.toPath(), p.getBytes("UTF-8"));
            paths.add(f.getPath());
        }
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // Polls for up to 10 s until something has been posted to the main looper. The next
        // assertion then checks that the grid has not changed yet, which means the update was
        // posted rather than applied at once.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) Thread.sleep(5);
        assertEquals("the grid's lists change on the main thread", before, grid.getAdapter().getItemCount());
        until(() -> grid.getAdapter().getItemCount() == before + pics.length);
        idle(100);
        // The limit is read from the selector's start intent. With three pictures already in the
        // grid, nineIsThePictureLimit expects 6, which is 9 minus 3.
        return picker.getIntExtra("max_select_count", -1);
    }

    static CreateCommCircleActivity create(CommCircleActivity feed, String text) {
        feed.findViewById(R.id.tv_right).performClick();
        CreateCommCircleActivity create = next(CreateCommCircleActivity.class);
        ((TextView) create.findViewById(R.id.et_content)).setText(text);
        idle(100);
        return create;
    }

    /** Sends the new post and waits for the feed to show it first. */
    static View send(CommCircleActivity feed, CreateCommCircleActivity create) {
        // Reads the text before submitting, then waits until row 0 of the all-posts tab shows it.
        // This is how the feed's refresh after back() is confirmed.
        String text = ((TextView) create.findViewById(R.id.et_content)).getText().toString();
        create.findViewById(R.id.tv_right).performClick();
        back(feed, create);
        RecyclerView list = list(feed, 1);
        until(() -> list.findViewHolderForAdapterPosition(0) != null && text.equals(text(row(list, 0), R.id.tv_content)));
        return row(list, 0);
    }

    static void post(CommCircleActivity feed, String text) {
        send(feed, create(feed, text));
    }

    /** Opens picture i of a row's grid; returns the pictures' contents as the server serves them. */
    static List<String> pictures(View row, int i) throws Exception {
        // Clicking picture i opens the viewer. Its "listImage" extra gives the paths, and each one
        // is fetched from CIRCLE_PHOTO_URL and its body collected in order.
        ViewGroup grid = row.findViewById(R.id.layout_nine_grid);
        grid.getChildAt(i).performClick();
        PhotoViewListActivity viewer = next(PhotoViewListActivity.class);
        List<String> out = new ArrayList<>();
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        for (Object p : (List<?>) viewer.getIntent().getSerializableExtra("listImage")) {
            try (okhttp3.Response r = http.newCall(new okhttp3.Request.Builder().url(Global.CIRCLE_PHOTO_URL + p).build()).execute()) {
                out.add(r.body().string());
            }
        }
        TextView number = viewer.findViewById(R.id.atlasNumber);
        // The counter must read "i+1/n" on opening, and "1/n" after moving to the first page.
        assertEquals((i + 1) + "/" + out.size(), number.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.viewpaper_photo)).setCurrentItem(0);
        assertEquals("1/" + out.size(), number.getText().toString());
        return out;
    }

    static int icon(View row) {
        // Reports the resource the follow icon was created from, so tests can tell the followed
        // state from the unfollowed one.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_follow)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void postWithPicturesAndLinkShowsInTheFeed() throws Exception {
        CommCircleActivity feed = feed(user("13710000011"));
        CreateCommCircleActivity create = create(feed, "");
        create.findViewById(R.id.tv_right).performClick();
        // Submitting with empty text only shows a toast, and the same form is then reused.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(9, pick(create, "pa", "pb"));
        create.findViewById(R.id.iv_addurl).performClick();
        idle(100);
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dlg.findViewById(R.id.edThreshold)).setText("http://127.0.0.1/a.html");
        dlg.findViewById(R.id.btn_confirm).performClick();
        ((TextView) create.findViewById(R.id.et_content)).setText("带图的帖子");
        View row = send(feed, create);
        assertEquals("http://127.0.0.1/a.html", text(row, R.id.tv_lianjie));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_del).getVisibility());
        assertEquals(Arrays.asList("pa", "pb"), pictures(row, 1));
        row.findViewById(R.id.llyt_lianjie).performClick();
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.tv_del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        idle(100);
        RecyclerView all = list(feed, 1);
        // After the deletion, the tab is either empty or its first row is no longer this post.
        assertTrue(all.getAdapter().getItemCount() == 0 || !"带图的帖子".equals(text(row(all, 0), R.id.tv_content)));
    }

    @Test
    public void followShowsThePublisherUnderFollowed() throws Exception {
        String a = user("13710000021"), b = user("13710000022");
        CommCircleActivity feedA = feed(a);
        post(feedA, "A的第一帖");
        post(feedA, "A的第二帖");
        CommCircleActivity feed = feed(b);
        RecyclerView all = list(feed, 1);
        View first = row(all, 0);
        // B's view of A's post has no delete button. Following from one row must mark both of A's
        // rows as followed, because they share a publisher.
        assertEquals(View.GONE, first.findViewById(R.id.tv_del).getVisibility());
        first.findViewById(R.id.iv_follow).performClick();
        until(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        idle(100);
        assertEquals(R.mipmap.ic_followed, icon(row(all, 0)));
        assertEquals(R.mipmap.ic_followed, icon(row(all, 1)));
        ((ViewPager) feed.findViewById(R.id.viewpaper_circle)).setCurrentItem(1);
        idle(300);
        RecyclerView followed = list(feed, 2);
        // The followed tab lists A's two posts, newest first.
        until(() -> followed.getAdapter().getItemCount() == 2);
        assertEquals("A的第二帖", text(row(followed, 0), R.id.tv_content));
        row(followed, 0).findViewById(R.id.iv_follow).performClick();
        until(() -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        idle(100);
        // Unfollowing from row 0 must also reset row 1, which is the same publisher. A refresh
        // then empties the tab.
        assertEquals(R.mipmap.ic_follow, icon(row(followed, 1)));
        ((SmartRefreshLayout) ((View) followed.getParent()).findViewById(R.id.swipeRefreshLayout_commcircle)).autoRefresh();
        until(() -> followed.getAdapter().getItemCount() == 0);
    }

    @Test
    public void replyShowsUnderThePostAndCanBeDeleted() throws Exception {
        String a = user("13710000031"), b = user("13710000032");
        post(feed(a), "等回复的帖子");
        CommCircleActivity feed = feed(b);
        RecyclerView all = list(feed, 1);
        row(all, 0).findViewById(R.id.iv_comment).performClick();
        ToReplyActivity reply = next(ToReplyActivity.class);
        ((TextView) reply.findViewById(R.id.et_reply)).setText("说得好");
        reply.findViewById(R.id.tv_right).performClick();
        back(feed, reply);
        ViewGroup comments = row(all, 0).findViewById(R.id.llayout_comment);
        until(() -> comments.getChildCount() == 1);
        assertEquals("说得好", text(comments.getChildAt(0), R.id.reply_content));
        // The reply author starts with the name that was registered for B, which is "Doctor"
        // followed by the phone.
        assertTrue(text(comments.getChildAt(0), R.id.reply_author).startsWith("Doctor13710000032"));
        // A long click opens a popup whose delete action removes the reply, and the post's comment
        // layout must end up with no children.
        comments.getChildAt(0).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_del).performClick();
        until(() -> "删除评论成功".equals(ShadowToast.getTextOfLatestToast()));
        idle(100);
        assertEquals(0, ((ViewGroup) row(all, 0).findViewById(R.id.llayout_comment)).getChildCount());
    }

    @Test
    public void myFeedListsOwnPostsAndDeletes() throws Exception {
        String a = user("13710000041"), b = user("13710000042");
        CommCircleActivity feedA = feed(a);
        post(feedA, "我的一");
        post(feedA, "我的二");
        post(feedA, "我的三");
        post(feed(b), "别人的");
        RecyclerView list = myFeed(a).findViewById(R.id.list_mycommcircle);
        // My feed shows only A's three posts, with B's post left out.
        until(() -> list.getAdapter().getItemCount() == 3);
        // Deletes row 1 twice. With the order 三, 二, 一, the first pass removes 二 and leaves 三, 一.
        // The second pass removes 一 and leaves 三.
        for (int left = 2; left > 0; left--) {
            row(list, 1).findViewById(R.id.tv_del).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            int n = left;
            until(() -> list.getAdapter().getItemCount() == n);
            idle(100);
        }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我的三", text(row(list, 0), R.id.tv_content));
    }

    @Test
    public void nineIsThePictureLimit() throws Exception {
        CommCircleActivity feed = feed(user("13710000051"));
        CreateCommCircleActivity create = create(feed, "九张图");
        assertEquals(9, pick(create, "p1", "p2", "p3"));
        assertEquals(6, pick(create, "p4", "p5", "p6", "p7", "p8", "p9"));
        RecyclerView grid = create.findViewById(R.id.recyclerview_create_circle);
        // At nine pictures, cell 9 is the plus cell and its image is hidden. The post keeps all
        // nine pictures in the order they were picked.
        assertEquals(View.GONE, row(grid, 9).findViewById(R.id.iv_create_img).getVisibility());
        assertEquals(Arrays.asList("p1", "p2", "p3", "p4", "p5", "p6", "p7", "p8", "p9"), pictures(send(feed, create), 0));
    }

    @Test
    public void dragReordersAndDeletesInBothLists() throws Exception {
        CommCircleActivity feed = feed(user("13710000061"));
        CreateCommCircleActivity create = create(feed, "拖动");
        pick(create, "da", "db", "dc");
        RecyclerView grid = create.findViewById(R.id.recyclerview_create_circle);
        // The width of one cell is the left-edge distance between columns 0 and 1.
        float cell = row(grid, 1).getLeft() - row(grid, 0).getLeft();
        // Dragging picture 2 left by 2.3 cells takes it to the front, giving dc, da, db. Dragging
        // da down by 600 px then removes it, leaving two pictures plus the plus cell.
        drag(grid, 2, -2.3f * cell, 0);
        drag(grid, 1, 0, 600);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(Arrays.asList("dc", "db"), pictures(send(feed, create), 0));
    }

    @Test
    public void pagingStopsAtTheEnd() throws Exception {
        String a = user("13710000071");
        CommCircleActivity feed = feed(a);
        // With eleven posts, the first page of ten misses one, so loading more must add to it, and
        // loading again must add nothing.
        for (int i = 1; i <= 11; i++) post(feed, "第" + i + "帖");
        RecyclerView all = list(feed, 1);
        assertEquals(10, all.getAdapter().getItemCount());
        loadMore(all);
        int count = all.getAdapter().getItemCount();
        assertTrue(count > 10);
        loadMore(all);
        assertEquals(count, all.getAdapter().getItemCount());
        MyCommCircleActivity mine = myFeed(a);
        RecyclerView list = mine.findViewById(R.id.list_mycommcircle);
        // My feed pages the same way: 10, then 11, then still 11, with the oldest post last and
        // the empty view hidden.
        until(() -> list.getAdapter().getItemCount() == 10);
        loadMore(list);
        assertEquals(11, list.getAdapter().getItemCount());
        loadMore(list);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("第1帖", text(row(list, 10), R.id.tv_content));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void serverErrorsReachTheCallers() throws Exception {
        MainActivity main = main(user("13710000081"));
        List<String> failed = new ArrayList<>();
        CommonCircleCallback callback = new CommonCircleCallback() {
            @Override public void replyFailed(String msg) { failed.add(msg); }
            @Override public void followFailed(String msg) { failed.add(msg); }
            @Override public void unfollowFailed(String msg) { failed.add(msg); }
            @Override public void delCommentFailed(String msg) { failed.add(msg); }
            @Override public void delTopicFailed(String msg) { failed.add(msg); }
        };
        CommonCircleController controller = new CommonCircleController(main, new CommonCircleView() {
            @Override public void getCircleDataSuc(CommonCircleListResponse response) { failed.add("suc"); }
            @Override public void getCircleDataFailed(String msg) { failed.add(msg); }
        });
        // A post, reply and publisher that are gone.
        controller.createDiscussion("0", "说得好", callback);
        controller.RemoveTopic("0", callback);
        controller.delDiscussion("0", callback);
        controller.followOthers("0", callback);
        controller.unfollowOthers("0", callback);
        until(() -> failed.size() == 5);
        // The session is ended at the server, then the feed is loaded.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(Global.BASE_URL + "UserSecurity/Logout").header("Authorization",
                "Bearer " + PreferencesUtils.getStringValues(main, "access_token")).build()).execute().close();
        controller.getContentList(1, 10, 1);
        until(() -> failed.size() == 6);
        // Sorts the messages so the comparison does not depend on the order the responses arrive
        // in. The expected list follows String's natural ordering.
        Collections.sort(failed);
        assertEquals(Arrays.asList("关注失败", "删除帖子失败", "删除评论失败", "发表评论失败", "取消关注失败", "获取交流圈数据失败"), failed);
    }

    @Test
    public void rowWithoutPublisherShowsNoneAndNoFollow() throws Exception {
        MainActivity main = main(user("13710000091"));
        Gson gson = new Gson();
        // Gson's fromJson accepts the unquoted keys and the single quotes used here.
        List<CommCircleEntity> posts = new ArrayList<>(Arrays.asList(gson.fromJson(
                "{id:'1',subject:'甲帖',publisher:{id:'9',signature:'甲',attribution:'甲院'}}", CommCircleEntity.class)));
        CommCircleAdapter adapter = new CommCircleAdapter(main, posts, new ArrayList<>(Arrays.asList(false)), new ItemClickListener() {});
        BaseHolder holder = adapter.onCreateViewHolder((ViewGroup) main.findViewById(android.R.id.content), 0);
        // Binds a post with a publisher first, then rebinds the same holder to a post without one.
        // Name and attribution must end up empty and the follow icon invisible, so nothing from
        // the first bind is left behind.
        adapter.onBindViewHolder(holder, 0);
        posts.set(0, gson.fromJson("{id:'2',subject:'乙帖'}", CommCircleEntity.class));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("", text(holder.itemView, R.id.tv_name) + text(holder.itemView, R.id.tv_attribution));
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.iv_follow).getVisibility());
    }

    /** Logs in and opens Me, then my feed. */
    private MyCommCircleActivity myFeed(String phone) {
        MainActivity main = main(phone);
        main.findViewById(R.id.main_footbar_me).performClick();
        idle(200);
        main.findViewById(R.id.my_commcircle_llayout).performClick();
        return next(MyCommCircleActivity.class);
    }
}
