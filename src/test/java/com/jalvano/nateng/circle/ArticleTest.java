/*
 * Tests the doctor's article flow. Studios are created directly at the backend, then the article
 * list is reached through StudioTest.work, and articles are written, listed, paged and opened in
 * WebViewActivity. The package-visible static helpers build on one another: openCreate opens the
 * form, pickStudio chooses the first studio from its popup, and write fills in and submits the
 * form. The input test relies on toast text and on the form staying open after each rejected
 * submit.
 */
package com.jalvano.nateng.circle;

import static com.jalvano.nateng.circle.StudioTest.INTRO;
import static com.jalvano.nateng.circle.StudioTest.PWD;
import static com.jalvano.nateng.circle.StudioTest.await;
import static com.jalvano.nateng.circle.StudioTest.latestPopup;
import static com.jalvano.nateng.circle.StudioTest.returnTo;
import static com.jalvano.nateng.circle.StudioTest.row;
import static com.jalvano.nateng.circle.StudioTest.send;
import static com.jalvano.nateng.circle.StudioTest.tap;
import static com.jalvano.nateng.circle.StudioTest.text;
import static com.jalvano.nateng.circle.StudioTest.work;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hbsc.saitronsdk.utils.Global;
import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.R;
import com.jalvano.nateng.article.view.ArticleListActivity;
import com.jalvano.nateng.article.view.CreateArticleActivity;
import com.jalvano.nateng.circle.model.ArticleEntity;
import com.jalvano.nateng.widget.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;

/** Job 12: articles, and the article page in WebViewActivity. */
public class ArticleTest extends AppTestBase {

    /** Makes a studio at the backend; returns its id. */
    static String studio(String token, String name) throws Exception {
        // Keeps only the digits of the response body. For example, a body of {"data":57} yields
        // "57".
        return send(token, "POST", "Coterie/add", new FormBody.Builder().add("Name", name).add("Introduction", INTRO)
                .build()).replaceAll("\\D", "");
    }

    /**
     * Idles 100 ms before tapping the list's right button, then 1500 ms after the create screen
     * opens, before returning it.
     */
    static CreateArticleActivity openCreate(ArticleListActivity list) {
        idle(100);
        list.findViewById(R.id.tv_right).performClick();
        CreateArticleActivity create = next(CreateArticleActivity.class);
        idle(1500);
        return create;
    }

    /**
     * Sets both fields, then taps the right button to submit. The idles before and after let the
     * text settle and let any toast appear before the caller checks it.
     */
    static void write(CreateArticleActivity create, String title, String content) {
        ((TextView) create.findViewById(R.id.ed_title)).setText(title);
        ((TextView) create.findViewById(R.id.ed_content)).setText(content);
        idle(100);
        create.findViewById(R.id.tv_right).performClick();
        idle(300);
    }

    /**
     * Opens the studio popup and clicks its first row, which assumes at least one studio exists
     * for this doctor.
     */
    static void pickStudio(CreateArticleActivity create) {
        create.findViewById(R.id.tv_circle).performClick();
        ListView names = latestPopup().getContentView().findViewById(R.id.list);
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
    }

    @Test
    public void writtenArticleIsListedAndOpened() throws Exception {
        String phone = "13620000001";
        // The studio has to exist before the create screen opens, so that pickStudio has a row to
        // choose.
        studio(acceptedDoctor(phone, PWD), "心内科工作室");
        ArticleListActivity list = work(phone, R.id.iv_article_manage, ArticleListActivity.class);
        CreateArticleActivity create = openCreate(list);
        pickStudio(create);
        assertEquals("心内科工作室", text(create.getWindow().getDecorView(), R.id.tv_circle));
        write(create, "高血压的家庭监测", "每天早晚各测一次血压并记录。");
        returnTo(list, create);
        RecyclerView rows = list.findViewById(R.id.list_article);
        // Waits both for the row count and for row 0's tvName to be bound, because a row can exist
        // before its views are filled.
        await(() -> rows.getAdapter().getItemCount() == 1 && row(rows, 0).findViewById(R.id.tvName) != null);
        assertEquals("高血压的家庭监测", text(row(rows, 0), R.id.tvName));
        assertEquals("阅读数：0", text(row(rows, 0), R.id.tvRead));

        tap(rows, 0);
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals("文章详情", text(web.getWindow().getDecorView(), R.id.tvTitle));
        // The loading dialog stays up until the page load callbacks run. The page is then fetched
        // over HTTP to check that the title and body reached the server-side page.
        assertTrue(web.loadingDialogIsShowing());
        WebView view = web.findViewById(R.id.webview_activity);
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        idle(1200);
        assertFalse(web.loadingDialogIsShowing());
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url.startsWith(Global.AUTH_ROOT + "/appviews/article.html?id="));
        String page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page.contains("高血压的家庭监测") && page.contains("每天早晚各测一次血压并记录。"));
        assertEquals(View.VISIBLE, web.findViewById(R.id.llyt_titlebar).getVisibility());
        web.findViewById(R.id.ivLeft).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void articleListPagesToTheEnd() throws Exception {
        String phone = "13620000002", token = acceptedDoctor(phone, PWD), id = studio(token, "消化科工作室");
        // Twenty-three articles are added straight through the backend, so the list has to page
        // through them.
        for (int i = 1; i <= 23; i++) {
            send(token, "PUT", "Coterie/addarticle", new FormBody.Builder().add("coterieId", id)
                    .add("model.Title", "文章" + i).add("model.MainBody", "正文内容共有十个字以上").build());
        }
        ArticleListActivity list = work(phone, R.id.iv_article_manage, ArticleListActivity.class);
        RecyclerView rows = list.findViewById(R.id.list_article);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rows.getAdapter();
        // Scrolling to the last item loads the next page. Pages of ten give sizes 10, then 20,
        // then 23, and a fourth scroll must leave the size at 23.
        for (int size : new int[]{10, 20, 23, 23}) {
            until(() -> adapter.getData().size() == size);
            idle(500);
            assertEquals(size, adapter.getData().size());
            rows.scrollToPosition(adapter.getItemCount() - 1);
        }
        assertEquals(23, adapter.getItemCount()); // no end footer
        // Newest first: the last one added is item 0 and the first one added is item 22.
        assertEquals("文章23", ((ArticleEntity) adapter.getItem(0)).getTitle());
        assertEquals("文章1", ((ArticleEntity) adapter.getItem(22)).getTitle());
    }

    @Test
    public void createArticleChecksItsInput() throws Exception {
        String phone = "13620000003", token = acceptedDoctor(phone, PWD);
        ArticleListActivity list = work(phone, R.id.iv_article_manage, ArticleListActivity.class);
        CreateArticleActivity create = openCreate(list);
        create.findViewById(R.id.tv_circle).performClick();
        // Before any studio exists, the studio button shows a toast instead of a popup.
        assertEquals("请先创建工作室", ShadowToast.getTextOfLatestToast());
        // Each step submits a title and content pair and names the toast expected for it: empty
        // title, blank content, then no studio chosen.
        String[][] steps = {{"", "每天早晚各测一次血压", "标题不能为空！"}, {"标题", " ", "文章内容不能为空！"},
                {"标题", "每天早晚各测一次血压", "请选择要发布到的圈子！"}};
        for (String[] s : steps) {
            write(create, s[0], s[1]);
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        // After the studio is created at the backend, the form is closed and opened again, so the
        // new form can offer the studio.
        studio(token, "呼吸科工作室");
        create.findViewById(R.id.iv_left).performClick();
        create = openCreate(list);
        pickStudio(create);
        // This content has 9 characters and is rejected for being under 10, so the form stays
        // open. Adding one character in the next write makes 10, which is accepted.
        write(create, "标题", "每天早晚测一次血压");
        assertEquals("文章内容不能少于10字！", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        write(create, "标题", "每天早晚各测一次血压");
        returnTo(list, create);
    }
}
