/*
 * Binds each RoomBean of a caller-owned list into a room row showing the owner's avatar, name and
 * coloured level, the roll end time, item count, price and participant count, a row of coloured
 * tag labels, up to four item thumbnails and a status overlay. onCreateViewHolder inflates the
 * row, and ViewHolder looks up its child views once. onBindViewHolder then sets every part of the
 * row again from the bean at that position, because RecyclerView reuses holders across positions.
 * Clicks go to the listener given to setOnItemClickLitener. The tag list field is shared scratch
 * state that is rebuilt on each bind.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.niugame.ngps.model.RoomBean;

import java.util.ArrayList;

public class MinaParticipateinAdapter extends RecyclerView.Adapter<MinaParticipateinAdapter.ViewHolder> {
    /**
     * Held by reference and not copied, so after changing it the caller must notify the adapter,
     * because getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<RoomBean> datas;
    private Context context;
    /**
     * Read only at bind time, so rows bound before a listener is set get no click handler until
     * they are bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Scratch list of the tag labels made during the current bind; it is cleared at the start of
     * each bind and only used to set their margins, so it never holds views from another row.
     */
    private ArrayList<TextView> mTagImageviews = new ArrayList<>();

    public MinaParticipateinAdapter(ArrayList<RoomBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MinaParticipateinAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_room_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * context.getDrawable, used in the status block, needs API 21, which this annotation declares
     * for the whole method.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        RoomBean bean = datas.get(position);
        if (mOnItemClickLitener != null) {
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the holder's position when the click happens, so a
                    // row that moved after binding reports its current index; it is
                    // RecyclerView.NO_POSITION (-1) while the holder is being removed.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            });
        }

        ApplicationHelper.showImage(bean.getHead_image(), holder.ivPhoto, ApplicationHelper.getInstance().loadOptions);
        holder.tvName.setText(bean.getUsername());

        // The level colour is parsed exactly as given, so it must already include its '#', unlike
        // the tag colours below; Color.parseColor throws IllegalArgumentException on a string it
        // cannot read, and an empty or null value falls back to the level_bg resource colour.
        if (!TextUtils.isEmpty(bean.getColor())) {
            holder.tvLvl.setTextColor(Color.parseColor(bean.getColor()));
        } else {
            holder.tvLvl.setTextColor(context.getResources().getColor(R.color.level_bg));
        }

        holder.tvLvl.setText("LV." + bean.getUser_lever());
        holder.tvTime.setText("ROLL时间：" + Utils.strParseDate1(bean.getEnd_time()));
        holder.tvNumber.setText(bean.getCount() + "件");
        holder.tvPrice.setText(bean.getPrice() + " ¥");
        holder.tvPerson.setText(bean.getApply_total() + "人参与");
        // Cleared before the loop so the margin pass below only touches labels created for this
        // row.
        mTagImageviews.clear();
        // Old labels are removed only when new tags exist; with no tags the container is hidden
        // instead, so stale children remain but are not shown.
        if (bean.getTags().size() > 0) {
            holder.llTag.removeAllViews();
            holder.llTag.setVisibility(View.VISIBLE);
        } else {
            holder.llTag.setVisibility(View.GONE);
        }
        for (int i = 0; i < bean.getTags().size(); i++) {
            final TextView img = new TextView(context);
            img.setBackgroundResource(R.drawable.tag_shape_bg);
            img.setGravity(Gravity.CENTER);
            img.setPadding(Utils.dp2px(2), 0, Utils.dp2px(2), 0);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dp2px(17)));
            img.setTextSize(11);
            img.setText(bean.getTags().get(i).getTag_name());
            // The cast assumes tag_shape_bg inflates to a shape drawable; mutate gives this label
            // its own drawable state, so setting its fill colour does not recolour other views
            // using the same resource.
            GradientDrawable mGrad = (GradientDrawable) img.getBackground().mutate();
            // Tag colours arrive without '#', which is prepended here, e.g. a background_app of
            // "FF8800" becomes "#FF8800"; an empty value leaves the shape's default fill or the
            // default text colour.
            if (!TextUtils.isEmpty(bean.getTags().get(i).getBackground_app())) {
                mGrad.setColor(Color.parseColor("#" + bean.getTags().get(i).getBackground_app()));
            }
            if (!TextUtils.isEmpty(bean.getTags().get(i).getColor_app())) {
                img.setTextColor(Color.parseColor("#" + bean.getTags().get(i).getColor_app()));
            }
            holder.llTag.addView(img);
            mTagImageviews.add(img);
        }
        // The first tag gets no left margin and each later tag a 5dp left gap, with 1px on the
        // other sides, so the labels start flush with the container. The cast to
        // LinearLayout.LayoutParams works because addView into the LinearLayout replaced each
        // label's plain ViewGroup.LayoutParams with LinearLayout params.
        if (mTagImageviews.size() > 0) {
            for (int i = 0; i < mTagImageviews.size(); i++) {
                if (i == 0) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTagImageviews.get(i).getLayoutParams();
                    lp.setMargins(0, 1, 1, 1);
                    TextView img = mTagImageviews.get(i);
                    img.setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTagImageviews.get(i).getLayoutParams();
                    lp.setMargins(Utils.dp2px(5), 1, 1, 1);
                    TextView img = mTagImageviews.get(i);
                    img.setLayoutParams(lp);
                }
            }
        }

        // With at least four items and a count above four, the four slots show the first four
        // icons and tvCount shows the total, e.g. count "7" gives "共7件". The && short-circuits, so
        // getCount is only parsed when there are four or more items, and then it must be an
        // integer string or Integer.parseInt throws NumberFormatException.
        if (bean.getItems().size() >= 4 && Integer.parseInt(bean.getCount()) > 4) {
            holder.ivProps1.setVisibility(View.VISIBLE);
            holder.rlEnd2.setVisibility(View.VISIBLE);
            holder.rlEnd3.setVisibility(View.VISIBLE);
            holder.rlEnd.setVisibility(View.VISIBLE);
            ApplicationHelper.showImage(bean.getItems().get(0).getIcon_url(), holder.ivProps1, ApplicationHelper.getInstance().options);
            ApplicationHelper.showImage(bean.getItems().get(1).getIcon_url(), holder.ivProps2, ApplicationHelper.getInstance().options);
            ApplicationHelper.showImage(bean.getItems().get(2).getIcon_url(), holder.ivProps3, ApplicationHelper.getInstance().options);
            ApplicationHelper.showImage(bean.getItems().get(3).getIcon_url(), holder.ivProps4, ApplicationHelper.getInstance().options);
            holder.tvCount.setText("共" + bean.getCount() + "件");
        }else {
            // Unused slots are set INVISIBLE, not GONE, so the thumbnail row keeps its width. More
            // than 4 items with a count of 4 or less matches no case and leaves the
            // slots as the recycled row had them.
            switch (bean.getItems().size()) {
                case 0:
                    holder.ivProps1.setVisibility(View.INVISIBLE);
                    holder.rlEnd2.setVisibility(View.INVISIBLE);
                    holder.rlEnd3.setVisibility(View.INVISIBLE);
                    holder.rlEnd.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    holder.ivProps1.setVisibility(View.VISIBLE);
                    holder.rlEnd2.setVisibility(View.INVISIBLE);
                    holder.rlEnd3.setVisibility(View.INVISIBLE);
                    holder.rlEnd.setVisibility(View.INVISIBLE);
                    ApplicationHelper.showImage(bean.getItems().get(0).getIcon_url(), holder.ivProps1, ApplicationHelper.getInstance().options);
                    break;
                case 2:
                    holder.ivProps1.setVisibility(View.VISIBLE);
                    holder.rlEnd2.setVisibility(View.VISIBLE);
                    holder.rlEnd3.setVisibility(View.INVISIBLE);
                    holder.rlEnd.setVisibility(View.INVISIBLE);
                    ApplicationHelper.showImage(bean.getItems().get(0).getIcon_url(), holder.ivProps1, ApplicationHelper.getInstance().options);
                    ApplicationHelper.showImage(bean.getItems().get(1).getIcon_url(), holder.ivProps2, ApplicationHelper.getInstance().options);
                    break;
                case 3:
                    holder.ivProps1.setVisibility(View.VISIBLE);
                    holder.rlEnd2.setVisibility(View.VISIBLE);
                    holder.rlEnd3.setVisibility(View.VISIBLE);
                    holder.rlEnd.setVisibility(View.INVISIBLE);
                    ApplicationHelper.showImage(bean.getItems().get(0).getIcon_url(), holder.ivProps1, ApplicationHelper.getInstance().options);
                    ApplicationHelper.showImage(bean.getItems().get(1).getIcon_url(), holder.ivProps2, ApplicationHelper.getInstance().options);
                    ApplicationHelper.showImage(bean.getItems().get(2).getIcon_url(), holder.ivProps3, ApplicationHelper.getInstance().options);
                    break;
                // Exactly four items with a count of four or less also shows the total label, and
                // makes it visible here.
                case 4:
                    holder.ivProps1.setVisibility(View.VISIBLE);
                    holder.rlEnd2.setVisibility(View.VISIBLE);
                    holder.rlEnd3.setVisibility(View.VISIBLE);
                    holder.rlEnd.setVisibility(View.VISIBLE);
                    holder.tvCount.setVisibility(View.VISIBLE);
                    holder.tvCount.setText("共" + bean.getCount() + "件");
                    ApplicationHelper.showImage(bean.getItems().get(0).getIcon_url(), holder.ivProps1, ApplicationHelper.getInstance().options);
                    ApplicationHelper.showImage(bean.getItems().get(1).getIcon_url(), holder.ivProps2, ApplicationHelper.getInstance().options);
                    ApplicationHelper.showImage(bean.getItems().get(2).getIcon_url(), holder.ivProps3, ApplicationHelper.getInstance().options);
                    ApplicationHelper.showImage(bean.getItems().get(3).getIcon_url(), holder.ivProps4, ApplicationHelper.getInstance().options);
                    break;
            }
        }
        // is_end is checked first. An ended room always shows the overlay, and is_del picks
        // between the cancelled text with its icon and the plain ended text with no icon; is_hide
        // is ignored for ended rooms.
        if ("1".equals(bean.getIs_end())) {
            holder.isCancelDelte.setVisibility(View.VISIBLE);
            if ("1".equals(bean.getIs_del())) {
                holder.ivStatus.setTextColor(context.getResources().getColor(R.color.red_point));
                holder.ivStatus.setText("此房间已取消");
                Drawable leftDrawable = context.getDrawable(R.mipmap.ic_room_cancel);
                // setCompoundDrawables draws the drawable with its current bounds, which start
                // empty, so they are set to its minimum size first or the icon would be drawn with
                // zero size.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                holder.ivStatus.setCompoundDrawables(leftDrawable, null, null, null);
            } else {
                holder.ivStatus.setText("此房间活动已结束");
                holder.ivStatus.setTextColor(context.getResources().getColor(R.color.textcolor_dark));
                holder.ivStatus.setCompoundDrawables(null, null, null, null);
            }
        } else {
            // A room still running always gets red_point text; cancellation is checked before
            // locking, so a room that is both cancelled and hidden shows as cancelled.
            holder.ivStatus.setTextColor(context.getResources().getColor(R.color.red_point));
            if ("1".equals(bean.getIs_del())) {
                holder.isCancelDelte.setVisibility(View.VISIBLE);
                holder.ivStatus.setText("此房间已取消");
                Drawable leftDrawable = context.getDrawable(R.mipmap.ic_room_cancel);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                holder.ivStatus.setCompoundDrawables(leftDrawable, null, null, null);
            } else if ("1".equals(bean.getIs_hide())) {
                holder.isCancelDelte.setVisibility(View.VISIBLE);
                holder.ivStatus.setText("此房间已锁定");
                Drawable leftDrawable = context.getDrawable(R.mipmap.ic_room_lock);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                holder.ivStatus.setCompoundDrawables(leftDrawable, null, null, null);
            } else {
                // An active, unlocked room hides the overlay and clears the text, but still sets
                // the ic_lock icon on the status view.
                holder.isCancelDelte.setVisibility(View.GONE);
                holder.ivStatus.setText("");
                Drawable leftDrawable = context.getDrawable(R.mipmap.ic_lock);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                holder.ivStatus.setCompoundDrawables(leftDrawable, null, null, null);
            }
        }


        // Stores the bound position on the row view; the tag is not updated if the row moves
        // without being rebound.
        holder.item.setTag(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * item is the inflated row itself, the same view as itemView, so the click listener covers the
     * whole row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public RelativeLayout rlEnd, rlEnd2, rlEnd3, rlStatus;
        public ImageView ivPhoto;
        public View isCancelDelte;
        public LinearLayout llContent,llTag;
        public TextView ivStatus, tvName, tvLvl, tvTime, tvCount, tvPrice, tvNumber, tvPerson;
        public ImageView ivRoom, ivProps1, ivProps2, ivProps3, ivProps4;

        public ViewHolder(View view) {
            super(view);
            this.item = view;
            this.llContent = (LinearLayout) itemView.findViewById(R.id.ll_room_content);
            this.llTag = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            this.rlEnd = (RelativeLayout) itemView.findViewById(R.id.rl_end);
            this.rlEnd = (RelativeLayout) itemView.findViewById(R.id.rl_end);
            this.rlEnd2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            this.rlEnd3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
            this.rlStatus = (RelativeLayout) itemView.findViewById(R.id.rl_status);
            this.ivPhoto = (ImageView) itemView.findViewById(R.id.iv_account_photo);
            this.ivStatus = (TextView) itemView.findViewById(R.id.iv_room_status);
            this.ivProps1 = (ImageView) itemView.findViewById(R.id.iv_props1);
            this.ivProps2 = (ImageView) itemView.findViewById(R.id.iv_props2);
            this.ivProps3 = (ImageView) itemView.findViewById(R.id.iv_props3);
            this.ivProps4 = (ImageView) itemView.findViewById(R.id.iv_props4);
            this.ivRoom = (ImageView) itemView.findViewById(R.id.iv_status_room);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_room_account_name);
            this.tvLvl = (TextView) itemView.findViewById(R.id.tv_account_level);
            this.tvTime = (TextView) itemView.findViewById(R.id.tv_roll_time);
            this.tvCount = (TextView) itemView.findViewById(R.id.tv_props_count);
            this.tvPrice = (TextView) itemView.findViewById(R.id.tv_props_price);
            this.tvNumber = (TextView) itemView.findViewById(R.id.tv_props_number);
            this.tvPerson = (TextView) itemView.findViewById(R.id.tv_person_number);
            this.isCancelDelte = (View) itemView.findViewById(R.id.view_cancel_or_delete);
        }
    }
}
