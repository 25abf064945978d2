/*
 * Screen for writing an article and publishing it to a chosen circle. On start, business() fetches
 * circles and initCircles fills a name list and a name-to-entity map. Tapping the circle label
 * opens a popup list of those names, and picking one sets curStrCircle and curCircle. Tapping the
 * right title-bar text validates the input, sends the article and, on success, returns RESULT_OK
 * to the caller. A circle can only be picked after the query has returned entries.
 */
package com.jalvano.nateng.article.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.DensityUtil;
import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.hbsc.saitronsdk.widget.popup.EasyPopup;
import com.jalvano.nateng.R;
import com.jalvano.nateng.article.model.CreateArticleResponse;
import com.jalvano.nateng.circle.adapter.CircleAdapter;
import com.jalvano.nateng.circle.model.CircleEntity;
import com.jalvano.nateng.circle.model.CircleListResponse;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateArticleActivity extends BaseActivity
{
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ed_title)
    TextView edTitle;
    @Bind(R.id.ed_content)
    TextView edContent;
    @Bind(R.id.tv_circle)
    TextView tvCircle;
    /**
     * Name-to-entity lookup filled by initCircles; the name picked in the popup is resolved here
     * to get the circle id sent with the article.
     */
    private HashMap<String, CircleEntity> circleMap = new HashMap<>();
    /**
     * Circle names in response order; the popup rows show these and a click indexes into them by
     * row position.
     */
    private ArrayList<String> circleList = new ArrayList<>();
    private CircleAdapter circleAdapter;
    private String curStrCircle;
    /**
     * Stays null until a circle is picked from the popup; createArticle refuses to send while it
     * is null.
     */
    private CircleEntity curCircle = null;
    private EasyPopup mCirclePop;

    @Override
    public int getLayoutResID()
    {
        return R.layout.activity_create_article;
    }

    /**
     * Builds and shows a 200x200 dp popup anchored to the circle label. With no names it only
     * shows a toast, so nothing can be picked before the circle query has returned entries. A new
     * popup is built on every call.
     */
    private void initSpinnerAdapter(final ArrayList<String> names) {
        if (names.size() <= 0)
        {
            ToastUtils.showShort("请先创建工作室");
            return;
        }
        int width = DensityUtil.dip2px(CreateArticleActivity.this, 200);
        int height = DensityUtil.dip2px(CreateArticleActivity.this, 200);
        mCirclePop = new EasyPopup(this)
            .setContentView(R.layout.list_cirles)
            //是否允许点击PopupWindow之外的地方消失
            .setFocusAndOutsideEnable(true)
            .setWidth(width)
            .setHeight(height).createPopup();
        mCirclePop.showAtAnchorView(tvCircle, 1, 4);
        ListView lv = (ListView) mCirclePop.getView(R.id.list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_sel_circle, circleList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes names while the rows come from circleList; selCircle passes
                // circleList itself, so both refer to the same list.
                curStrCircle = names.get(position);
                curCircle = circleMap.get(curStrCircle);
                tvCircle.setText(curStrCircle);
                mCirclePop.dismiss();
            }
        });
    }

    /**
     * Shows pop above v, horizontally centred on v's right edge: for v at screen (100, 500), 80 px
     * wide, with a 200x200 popup, x = 100 + 80 - 100 = 80 and y = 500 - 200 = 300.
     */
    public void showUpView(PopupWindow pop, View v, int popWidth, int popHeight) {
        int[] pos = new int[2];
        // 获取v的地址存入pos数组中
        v.getLocationOnScreen(pos);
        pop.showAtLocation(v, Gravity.NO_GRAVITY, pos[0] + v.getWidth() - (popWidth / 2), pos[1] - popHeight);
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        tvTitle.setText("发布文章");
        tvRight.setText("发布");
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void business() {
        // Requests page 1 with up to 10 circles by GET. Only success fills the circle data; errors
        // go to the JSON error parser and transport failures show a toast. The loading callbacks
        // do nothing.
        RestClient.builder()
        .url("Coterie/query")
        .params("page.Index", "1")
        .params("page.Size", "10")
        .showloading(new IShowLoading() {
          @Override
          public void showLoading() {

          }
        })
        .dismissloading(new IDismissLoading() {
          @Override
          public void dismissLoading() {

          }
        })
        .success(
        new ISuccess<CircleListResponse>() {
          @Override
          public void onSuccess(CircleListResponse response) {
            initCircles(response);
          }
        })
        .error(
        new IError() {
          @Override
          public void onError(int errCode, String errDesc, String errBody) {
            JsonErrParseUtils.builder()
            .build()
            .parse(errBody);
          }
        })
        .failure(
        new IFailure() {
          @Override
          public void onFailure() {
            ToastUtils.showLong("请求失败！");
          }
        })
        .build()
        .get();
    }

    /**
     * Adds each returned circle to both the list and the map keyed by name; repeated calls keep
     * appending.
     */
    private void initCircles(CircleListResponse circleListResponse)
    {
        for (CircleEntity circleEntity : circleListResponse.getList())
        {
            circleList.add(circleEntity.getName());
            circleMap.put(circleEntity.getName(), circleEntity);
        }
    }

    @OnClick({R.id.tv_right, R.id.iv_left, R.id.tv_circle})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_circle:
                selCircle();
                break;
            case R.id.tv_right:
                createArticle();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private void selCircle()
    {
        initSpinnerAdapter(circleList);
    }

    /**
     * Checks the trimmed title, body, selected circle and body length in that order, stopping with
     * a toast at the first failure; a nine-character body with title and circle set fails only the
     * 10-character check.
     */
    private void createArticle()
    {
        String title = edTitle.getText().toString().trim();
        String cont = edContent.getText().toString().trim();
        if(TextUtils.isEmpty(title))
        {
            ToastUtils.showLong("标题不能为空！");
            return;
        }
        if(TextUtils.isEmpty(cont))
        {
            ToastUtils.showLong("文章内容不能为空！");
            return;
        }
        if(curCircle == null)
        {
            ToastUtils.showLong("请选择要发布到的圈子！");
            return;
        }
        if(cont.length() < 10)
        {
            ToastUtils.showLong("文章内容不能少于10字！");
            return;
        }
        // Sends by PUT with the circle id and the text fields as typed; on success the caller gets
        // RESULT_OK with an empty intent and the screen closes.
        RestClient.builder()
        .url("Coterie/addarticle")
        .params("coterieId", curCircle.getId())
        .params("model.Title", edTitle.getText().toString())
        .params("model.MainBody", edContent.getText().toString())
        .success(
        new ISuccess<CreateArticleResponse>()
        {
            @Override
            public void onSuccess(CreateArticleResponse response)
            {
                LogUtils.e("添加文章成功 = " + response.getId());
                ToastUtils.showLong("添加文章成功");
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        })
        .error(
        new IError()
        {
            @Override
            public void onError(int errCode, String errDesc, String errBody)
            {
                JsonErrParseUtils.builder()
                .build()
                .parse(errBody);
            }
        })
        .build()
        .put();
    }
}
