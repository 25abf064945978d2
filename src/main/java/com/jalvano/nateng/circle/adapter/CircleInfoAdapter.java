/*
 * RecyclerView adapter that puts one summary header at position 0 and row items after it. The
 * header is a TopViewHolder filled from the CircleInfoTopEntity passed to setCircleInfoTopEntity.
 * Each later position is a ListViewHolder. The item count is the size of testDatas plus one. Long
 * presses on rows are passed to an optional onLongClick listener.
 */
package com.jalvano.nateng.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hbsc.saitronsdk.base.BaseHolder;
import com.hbsc.saitronsdk.utils.Global;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.model.CircleInfoTopEntity;
import com.jalvano.nateng.circle.view.DoctorInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class CircleInfoAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * getItemViewType returns these values, and onCreateViewHolder uses them to choose the layout
     * and holder class.
     */
    private final int TYPE_TOP = 0;
    private final int TYPE_LIST = 1;
    private LayoutInflater _inflater;
    private CircleInfoTopEntity circleInfoTopEntity;
    private onLongClick longClick;
    private Context context;
    private List<String> testDatas;

    public CircleInfoAdapter(Context context) {
        this.context = context;
        _inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_TOP gets a row holder.
        if (viewType == TYPE_TOP) {
            return new TopViewHolder(R.layout.layout_doctor_top, parent, viewType);
        } else {
            return new ListViewHolder(R.layout.item_doctor_judge, parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Until an entity has been set, the header keeps its layout defaults. Rows receive
        // position - 1, so the first row after the header gets index 0.
        if (holder instanceof TopViewHolder) {
            if (circleInfoTopEntity != null) {
                ((TopViewHolder) holder).refreshData(circleInfoTopEntity, position);
            }
        } else if (holder instanceof ListViewHolder) {
            ((ListViewHolder) holder).refreshData("", position - 1);
        }

    }

    @Override
    public int getItemCount() {
        // A null list still leaves the header. For example, three strings give four items: the
        // header plus rows at positions 1 to 3.
        return testDatas == null ? 1 : testDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position is a row.
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_LIST;
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible holder, which is how the header picks up the new
     * entity.
     */
    public void setCircleInfoTopEntity(CircleInfoTopEntity circleInfoTopEntity) {
        this.circleInfoTopEntity = circleInfoTopEntity;
        notifyDataSetChanged();

    }

    /**
     * 长按事件
     */
    public interface onLongClick {
        /**
         * The position comes from getAdapterPosition and includes the header, so the first row
         * reports 1.
         */
        void onItemLongClick(View view, int position);
    }

    public void setLongClick(onLongClick longClick) {
        this.longClick = longClick;
    }

    class TopViewHolder extends BaseHolder<CircleInfoTopEntity> {
        @Bind(R.id.llyt_doctor_info)
        LinearLayout infoLayout;
        @Bind(R.id.tv_circle_name)
        TextView circleNameTv;
        @Bind(R.id.tv_member_count)
        TextView memberCountTv;
        @Bind(R.id.tv_guests_count)
        TextView guestsCountTv;
        @Bind(R.id.tv_headline_count)
        TextView headlineCountTv;
        @Bind(R.id.tv_praiserate)
        TextView praiseRateTv;
        @Bind(R.id.tv_quanbu)
        TextView quanbuTv;
        @Bind(R.id.tv_henmanyi)
        TextView henmanyiTv;
        @Bind(R.id.tv_manyi)
        TextView manyiTv;
        @Bind(R.id.tv_bumanyi)
        TextView bumanyiTv;
        @Bind(R.id.tv_info)
        TextView infoTv;
        @Bind(R.id.tv_doc_info)
        TextView docInfoTv;
        @Bind(R.id.llyt_shanchang)
        LinearLayout shanchangLayout;
        @Bind(R.id.iv_head)
        CircleImageView headIv;

        public TopViewHolder(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            // infoLayout must already be bound by the super constructor, or this line throws
            // NullPointerException. The tap opens DoctorInfoActivity with the stored avatar path.
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, DoctorInfoActivity.class)
                            .putExtra("HeadUrl", PreferencesUtils.getStringValues(context, "head")));
                }
            });
        }

        /**
         * Fills the header from data; the caller skips this when data is null. The avatar URL
         * comes from the "head" preference, the same source the row adapter and the click extra
         * use.
         */
        @Override
        public void refreshData(CircleInfoTopEntity data, int position) {
            super.refreshData(data, position);
            String head = PreferencesUtils.getStringValues(context,"head");
            String url = Global.CIRCLE_PHOTO_URL + head;
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_circle_list)
                            .error(R.mipmap.ic_circle_list)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .dontAnimate())
                    .into(headIv);
            // A null or empty department or title becomes "", and the two parts are joined by two
            // spaces. For example, only a department "A" gives "A  ".
            docInfoTv.setText((TextUtils.isEmpty(data.getDepartmentName()) ? "" : data.getDepartmentName()) + "  " +(TextUtils.isEmpty(data.getTitleName()) ? "" :data.getTitleName()));
            circleNameTv.setText(data.getName());
            memberCountTv.setText(String.valueOf(data.getMembersCount()));
            guestsCountTv.setText(String.valueOf(data.getGuestsDoctors()));
            headlineCountTv.setText(String.valueOf(data.getHeadlinesCount()));
            praiseRateTv.setText(data.getPraiseRate() + "%");
            quanbuTv.setText("全部评价(" + data.getAllEvaluateCount() + ")");
            henmanyiTv.setText("很满意(" + data.getVerySatisfiedCount() + ")");
            manyiTv.setText("满意(" + data.getSatisfiedCount() + ")");
            bumanyiTv.setText("不满意" + "(" + data.getNotSatisfiedCount() + ")");
            // An annual cost of exactly 0 picks the free-join text. Otherwise the float is
            // concatenated, so 99 prints as "99.0". A question limit of 0 appends no count, and 5
            // appends "5次".
            String text = (data.getAnnualCost() == 0.00f ? "新患者免费加入," : "新患者加入费用" + data.getAnnualCost() + "元/年,") +
                    "可以向专家免费提问" + ((data.getLimitQuestionTimes() == 0) ? "" : data.getLimitQuestionTimes() + "次");
            infoTv.setText(text);
            ArrayList<String> tags = data.getTags();
            if(tags != null){
                // Clearing first stops tags from an earlier bind of this recycled holder from
                // piling up.
                shanchangLayout.removeAllViews();
                for (int i = 0; i < tags.size(); i++) {
                    View view1 = _inflater.inflate(R.layout.layout_circleinfo_shanchang, null);
                    TextView textView = (TextView) view1.findViewById(R.id.tv_tagname);
                    textView.setText(tags.get(i));
                    // The padding values are pixels: 20 left and right, 5 top and bottom.
                    textView.setPadding(20,5,20,5);
                    shanchangLayout.addView(textView);
                    // Separators go only between tags, so n tags add n - 1 lines. For example,
                    // three tags give tag, line, tag, line, tag.
                    if(i != tags.size()-1){
                        View view2 = _inflater.inflate(R.layout.layout_circleinfo_vertical_line, null);
                        // This overload sets the separator's layout size to 3 pixels wide by 50
                        // pixels high.
                        shanchangLayout.addView(view2, 3, 50);
                    }

                }
            }
        }
    }

    class ListViewHolder extends BaseHolder<String> implements View.OnLongClickListener {
        public ListViewHolder(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
            // The listener is on the whole row view, so a long press anywhere on the row is
            // reported.
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void refreshData(String data, int position) {
            super.refreshData(data, position);
        }

        /**
         * Returning false leaves the long press unconsumed, even after the listener has run.
         */
        @Override
        public boolean onLongClick(View v) {
            if (longClick != null) {
                longClick.onItemLongClick(v, getAdapterPosition());
            }
            return false;
        }
    }
}
