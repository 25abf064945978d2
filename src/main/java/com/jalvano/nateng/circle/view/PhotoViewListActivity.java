/*
 * Shows a swipeable full-screen gallery of images whose relative paths arrive in the launching
 * intent. startPhotoView builds that intent. business reads it, inflates one page view per image
 * and hands them to ImageViewAdapter. The adapter loads each image with Glide into a zoomable view
 * when the pager asks for that page, and a page listener keeps the "n/total" counter in step.
 */
package com.jalvano.nateng.circle.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.Global;
import com.jalvano.nateng.R;
import com.jalvano.nateng.widget.ZoomImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewListActivity extends BaseActivity {
    @Bind(R.id.viewpaper_photo)
    ViewPager viewPager;

    @Bind(R.id.atlasNumber)
    TextView atlasNumber;
    /**
     * Entries are relative paths; getPathFromList adds the base prefix to each.
     */
    private List<String> listData;
    /**
     * This index is zero-based and shown as currentPic + 1, so index 2 of 5 reads "3/5".
     */
    private int currentPic = 0;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_check_atlas;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    public void initData() {

    }

    /**
     * mViews holds one pre-inflated view per image, looked up by position in instantiateItem and
     * destroyItem.
     */
    private List<View> mViews = new ArrayList<>();

    @Override
    public void business() {
        // The extra is cast without a check; startPhotoView stores the list under "listImage".
        listData = (List<String>) getIntent().getSerializableExtra("listImage");
        currentPic = getIntent().getIntExtra("position", 0);

        final int size = listData.size();
        // The counter is shown only when there is more than one image.
        if (size > 1) {
            atlasNumber.setVisibility(View.VISIBLE);
        } else {
            atlasNumber.setVisibility(View.GONE);
        }
        atlasNumber.setText(currentPic + 1 + "/" + listData.size());


        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < size; i++) {
            // Views are inflated with no parent; instantiateItem attaches them to the pager.
            View view = inflater.inflate(R.layout.item_imageview, null);
            mViews.add(view);
        }


        //图片适配器 提供一个集合数据给viewpager
        ImageViewAdapter adapter = new ImageViewAdapter();
        viewPager.setAdapter(adapter);
        //viewPager显示当前选中的图片
        viewPager.setCurrentItem(currentPic);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPic = position;
                atlasNumber.setText(position + 1 + "/" + listData.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * listImage is cast to Serializable, so the list passed in must be serializable at runtime,
     * for example an ArrayList.
     */
    public static void startPhotoView(Context context, List<String> listImage, int position) {
        Intent intent = new Intent(context, PhotoViewListActivity.class);
        intent.putExtra("listImage", (Serializable) listImage);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    class ImageViewAdapter extends PagerAdapter {

        //返回数据的数量
        @Override
        public int getCount() {
            return listData.size();
        }

        //判断 view 是否是 object 对应的view
        @Override
        public boolean isViewFromObject(View view, Object object) {
            //添加的是什么视图进来的，就返回什么视图的回调
            return view == object;
        }

        //将view添加到viewGroup中,添加过一次以后就会缓存，直到当前item的上下两个item也会被实例化
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            ZoomImageView zoomImageView = (ZoomImageView) view.findViewById(R.id.zoomview);

            // The URL is the base prefix followed by the stored relative path.
            String url = getPathFromList(position);
            if (url.contains("https")) {
                url.replace("https", "http");
            }

            Glide.with(PhotoViewListActivity.this)
                    .load(url)
                    .into(zoomImageView);

            // The view itself is returned as the page key, which is why isViewFromObject compares
            // by identity.
            container.addView(view);
            return view;
        }


        //如果划过了就从viewGroup中移除
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached but kept in mViews, so a later instantiateItem for this
            // position reuses it and loads the image again.
            View view = mViews.get(position);
            container.removeView(view);
        }
    }

    /**
     * The path is built by appending the list entry at position to Global.CIRCLE_PHOTO_URL.
     */
    private String getPathFromList(int position) {
        StringBuilder pathBuffer = new StringBuilder();
        pathBuffer.append(Global.CIRCLE_PHOTO_URL);
        pathBuffer.append(listData.get(position));
        return pathBuffer.toString();
    }


}
