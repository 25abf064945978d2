/*
 * Feeds a RecyclerView with one row per CommCircleEntity post, all of one view type, and fills
 * each row in ItemViewHolder.refreshData. A row shows the publisher's avatar, name and
 * attribution, a follow toggle, a delete action for the user's own posts, an optional link that
 * opens WebViewActivity, expandable text, the publish time and one inflated row per comment. User
 * actions are not carried out here; they go to the ItemClickListener passed to the constructor.
 * The expandData list is shared with the caller and indexed by the same positions as data, so the
 * two lists must be kept the same length and in step.
 */
package com.jalvano.nateng.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hbsc.saitronsdk.base.BaseHolder;
import com.hbsc.saitronsdk.utils.DateUtils;
import com.hbsc.saitronsdk.utils.Global;
import com.hbsc.saitronsdk.widget.popup.EasyPopup;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.callback.ItemClickListener;
import com.jalvano.nateng.circle.model.commoncircle.CommCircleEntity;
import com.jalvano.nateng.circle.model.commoncircle.DiscussionEntity;
import com.jalvano.nateng.circle.model.commoncircle.PublistherEntity;
import com.jalvano.nateng.circle.model.commoncircle.QuotationEntity;
import com.jalvano.nateng.widget.ExpandTextView;
import com.jalvano.nateng.widget.WebCongigEntity;
import com.jalvano.nateng.widget.WebViewActivity;
import com.jalvano.nateng.widget.ninegrid.MyNineGridLayout;

import java.util.List;

/**
 * 社会圈 Adapter
 *
 */
public class CommCircleAdapter extends RecyclerView.Adapter<BaseHolder> {
  /**
   * The only type that getItemViewType returns, so onCreateViewHolder always takes its
   * ItemViewHolder branch.
   */
  private static final int TYPE_ITEM = 0;
  private Context context;
  private List<CommCircleEntity> data;
  /**
   * Holds one expand flag per post. Index i belongs to data item i. The flag is read when the row
   * binds and flipped by the full-text/collapse label, so a recycled row comes back in the state
   * the user left it.
   */
  private List<Boolean> expandData; //展开内容
  private ItemClickListener itemClickListener;
  /**
   * Holds the delete-comment popup opened most recently. Each long press on an owned comment
   * replaces it, and the popup's delete label dismisses whichever popup is stored here.
   */
  private EasyPopup mCirclePop;

  /**
   * Both lists are kept by reference, not copied, so the caller's later changes show up once the
   * adapter is notified. The raw data list must contain only CommCircleEntity items, or the
   * binding fails on the cast.
   */
  public CommCircleAdapter(Context context, List data, List<Boolean> expandData,
      ItemClickListener itemClickListener) {
    this.context = context;
    this.data = data;
    this.expandData = expandData;
    this.itemClickListener = itemClickListener;
  }

  @Override public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return viewType == TYPE_ITEM ? new ItemViewHolder(R.layout.item_commcircle, parent, viewType)
        : null;

  }

  @Override public void onBindViewHolder(BaseHolder holder, int position) {
    if (holder instanceof ItemViewHolder) {
      ((ItemViewHolder) holder).refreshData(data.get(position), position);
    }
  }

  @Override public int getItemViewType(int position) {
    return TYPE_ITEM;
  }

  /**
   * Returns null instead of throwing when the list is null or pos falls outside 0 to size minus 1,
   * for example -1, or pos equal to size.
   */
  public CommCircleEntity getItem(int pos) {
    if (data == null) {
      return null;
    }
    if (pos < 0 || pos >= data.size()) {
      return null;
    }
    return data.get(pos);
  }

  @Override public int getItemCount() {
    return data.size() == 0 ? 0 : data.size();
  }

  class ItemViewHolder extends BaseHolder<CommCircleEntity> {
    @Bind(R.id.layout_nine_grid) MyNineGridLayout layout;
    @Bind(R.id.iv_circle_avatar) ImageView avatarIv;
    @Bind(R.id.tv_name) TextView tvName;
    @Bind(R.id.tv_attribution) TextView attributionTv;
    @Bind(R.id.tv_content) ExpandTextView contentTv;
    @Bind(R.id.tv_publishtime) TextView timeTv;
    @Bind(R.id.llayout_comment) LinearLayout llayoutComment;
    @Bind(R.id.iv_comment) ImageView ivComment;
    @Bind(R.id.llyt_lianjie) LinearLayout lianjieLayout;
    @Bind(R.id.tv_lianjie) TextView lianjieTv;
    @Bind(R.id.tv_quanwen) TextView quanwenTv;
    @Bind(R.id.iv_follow) ImageView ivFollow;
    @Bind(R.id.tv_del) TextView tvDel;

    public ItemViewHolder(int viewId, ViewGroup parent, int viewType) {
      super(viewId, parent, viewType);
    }

    /**
     * Runs on every bind, including on recycled holders. That is why each section below sets its
     * views in both the present and the absent case, so nothing from the previously bound post
     * stays visible.
     */
    @Override public void refreshData(CommCircleEntity data, int position) {
      super.refreshData(data, position);
      layout.setIsShowAll(true);
      layout.setUrlList(data.getPhotographs());

     // 联系人订阅状态(包含自己)
      PublistherEntity pulisher = data.getPublisher();
      if (pulisher != null){
        // The avatar URL is Global.CIRCLE_PHOTO_URL with the publisher's picture appended. The
        // list placeholder is shown while the image loads and also if the load fails.
        Glide.with(context).load(Global.CIRCLE_PHOTO_URL + pulisher.getPicture())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_circle_list)
                        .error(R.mipmap.ic_circle_list)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate())
                .into(avatarIv);
        tvName.setText(pulisher.getSignature());
        attributionTv.setText(data.getPublisher().getAttribution());
      } else {
        // Clearing cancels any load still pending from the post this recycled holder showed
        // before, so it cannot replace the placeholder later.
        Glide.with(context).clear(avatarIv);
        avatarIv.setImageResource(R.mipmap.ic_circle_list);
        tvName.setText("");
        attributionTv.setText("");
      }

      // Own posts, and posts without a publisher to follow, keep the follow icon's space with
      // INVISIBLE, while the delete label below is removed with GONE.
      boolean owned = data.isOwned();
      if (owned || pulisher == null) {
        ivFollow.setVisibility(View.INVISIBLE);
      } else {
        ivFollow.setVisibility(View.VISIBLE);
        // A subscribed publisher shows the followed icon, and its click sends false (unfollow).
        // Otherwise the click sends true (follow). Either way it passes the publisher's id.
        if (pulisher != null && pulisher.getSubscribed()) {
          ivFollow.setImageResource(R.mipmap.ic_followed);
          ivFollow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              itemClickListener.followItemClick(pulisher.getId(), false);
            }
          });
        } else {
          ivFollow.setImageResource(R.mipmap.ic_follow);
          ivFollow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              itemClickListener.followItemClick(pulisher.getId(), true);
            }
          });
        }
      }

      //删除
      if (owned) {
        tvDel.setVisibility(View.VISIBLE);
        tvDel.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            itemClickListener.delItemPost(position, data.getId());
          }
        });
      } else {
        tvDel.setVisibility(View.GONE);
      }

      //分享
      QuotationEntity quotationEntity = data.getQuotation();
      if (quotationEntity != null) {
        final String url = quotationEntity.getUrl();
        // TextUtils.isEmpty treats both null and "" as empty, so a quotation without a URL hides
        // the link row just as a missing quotation does.
        if (!TextUtils.isEmpty(url)) {
          lianjieLayout.setVisibility(View.VISIBLE);
          lianjieTv.setText(url);
          lianjieLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              WebViewActivity.jumpToMeWithTitleUrl(context,
                  new WebCongigEntity.Builder().title("详情").hodeTitle(true).url(url).build());
            }
          });
        } else {
          lianjieLayout.setVisibility(View.GONE);

        }
      } else {
        lianjieLayout.setVisibility(View.GONE);
      }

      //内容
      String content = data.getSubject();
      // The saved flag decides the starting state. onExpand relabels the toggle "收起" (collapse),
      // onCollapse relabels it "全文" (full text), and onLoss hides the toggle entirely.
      contentTv.setText(content, expandData.get(position), new ExpandTextView.Callback() {
        @Override public void onExpand() {
          quanwenTv.setVisibility(View.VISIBLE);
          quanwenTv.setText("收起");
        }

        @Override public void onCollapse() {
          quanwenTv.setVisibility(View.VISIBLE);
          quanwenTv.setText("全文");
        }

        @Override public void onLoss() {
          quanwenTv.setVisibility(View.GONE);
        }
      });
      quanwenTv.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Flips the stored flag first and then passes the new value to the text view. For
          // example, false becomes true and the text expands. Storing the flag keeps the state
          // when the row is rebound.
          expandData.set(position, !expandData.get(position));
          contentTv.setChanged(expandData.get(position));
        }
      });

      //时间
      timeTv.setText(DateUtils.getTimeFormatText(data.getPublishTime()));

      // 评论
      llayoutComment.removeAllViews();
      if (data.getDiscussions() != null && data.getDiscussions() != null
          && data.getDiscussions().size() > 0) {
        genComments(data.getId(), llayoutComment, data.getDiscussions());
      }
      ivComment.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Opening a comment is left to the listener, which gets the post id and the bound
          // position.
          itemClickListener.commentItemClick(data.getId(), position);
        }
      });
    }

    //评论列表动态添加控件
    private void genComments(final String postId, LinearLayout llayoutComment,
        List<DiscussionEntity> discussions) {
      llayoutComment.removeAllViews();
      if (discussions == null || discussions.size() <= 0) {
        return;
      }
      // Adds one inflated reply row per discussion, in list order. Each row shows the discusser's
      // name followed by ": " and then the opinion text.
      for (final DiscussionEntity discussionEntity : discussions) {
        // Because no parent is passed, the layout_* attributes on the reply layout's root are not
        // applied. addView then gives the row default LinearLayout parameters.
        final LinearLayout comment =
            (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_commcircle_reply,
                null);

        TextView replyAuthor = (TextView) comment.findViewById(R.id.reply_author);
        replyAuthor.setText(discussionEntity.getDiscusserName() + ": ");
        TextView replyContent = (TextView) comment.findViewById(R.id.reply_content);
        replyContent.setText(discussionEntity.getOpinion());

        comment.setOnLongClickListener(new View.OnLongClickListener() {
          @Override public boolean onLongClick(View v) {
            // Only comments marked as owned open the delete popup, which is placed above the
            // comment row and centered on it. Returning false leaves the long press unconsumed.
            if (discussionEntity.getOwned()) {
              mCirclePop = new EasyPopup(context).setContentView(R.layout.pop_del_comment)
                  //是否允许点击PopupWindow之外的地方消失
                  .setFocusAndOutsideEnable(true)
                  .createPopup();
              mCirclePop.showAtAnchorView(comment, EasyPopup.VerticalGravity.ABOVE,
                  EasyPopup.HorizontalGravity.CENTER);

              TextView tvDel = (TextView) mCirclePop.getView(R.id.tv_del);
              tvDel.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                  // Deletion receives the postId handed to genComments together with the
                  // discussion's own id, and then closes the popup.
                  itemClickListener.delItemComment(postId, discussionEntity.getId());
                  mCirclePop.dismiss();
                }
              });
            }

            return false;
          }
        });
        llayoutComment.addView(comment);
      }
    }
  }
}
