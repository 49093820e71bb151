/*
 * Binds a list of member records to RecyclerView rows, each showing an avatar, a nickname, an
 * optional tag and a selection mark. setmDataList replaces the whole list and triggers a full
 * refresh, and the count, view type and binding all read that same list. A row's layout depends on
 * whether its record is flagged as self. The selection mark compares each row's id with the
 * "member_id" value read through SPUtils.
 */
package com.galmevex.ozo.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.ui.home.bean.MemberManagerBean;
import com.galmevex.ozo.util.ImageLoaderUtils;
import com.galmevex.ozo.util.LogUtils;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.util.StringUtils;
import com.galmevex.ozo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MemberManagerAdapter extends BaseAdapter<MemberManagerAdapter.ViewHolder>{
    /**
     * Backing list. setmDataList may set it to null, and getItemCount and getItemData both allow
     * for that.
     */
    private List<MemberManagerBean> mDataList = new ArrayList<>();
    public MemberManagerAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the live list, not a copy, so edits made through it show only after a notify call.
     */
    public List<MemberManagerBean> getmDataList() {
        return mDataList;
    }

    /**
     * Returns null only when the list itself is null. An index outside the list still throws from
     * List.get.
     */
    public MemberManagerBean getItemData(int pos){
        return mDataList == null ? null :mDataList.get(pos);
    }
    /**
     * Keeps the caller's list by reference instead of copying it, then redraws every row.
     */
    public void setmDataList(List<MemberManagerBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged(List<String> dataList) {

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and the view-type and bind methods never
        // index a null list.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * The own member's row is type 0, which gets no swipe menu; the others are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).isIsSelf() ? 0 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("LJ","mDataList.get(position)"+viewType);
        // Every view type inflates the same layout. The type only keeps self rows and other rows
        // in separate recycling pools.
        return new ViewHolder(getInflater().inflate(R.layout.item_member_maneger,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.e("LJ","mDataList.get(position)"+mDataList.get(position)+"position="+position);
        // Concatenating with an empty string turns a null nickname into the text "null" rather
        // than passing null.
        holder.setData(mDataList.get(position).getNickName()+"");
        // Both branches build fresh layout params and set the tag's visibility, because a recycled
        // holder may still carry the other branch's state. A self row places the name beside the
        // avatar with a 12dp top margin and shows the tag. Other rows centre the name vertically
        // with no top margin and hide the tag.
        if (mDataList.get(position).isIsSelf()){
            RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.item_member_head_iv);
            layoutParams.setMargins(Utils.dip2px(getInflater().getContext(),12),Utils.dip2px(getInflater().getContext(),12),0,0);
            holder.tvTitle.setLayoutParams(layoutParams);
            holder.tagTv.setVisibility(View.VISIBLE);
        }else{
            RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.item_member_head_iv);
            layoutParams.setMargins(Utils.dip2px(getInflater().getContext(),12),0,0,0);
            holder.tvTitle.setLayoutParams(layoutParams);
            holder.tagTv.setVisibility(View.GONE);
        }
        // A null or empty avatar falls back to the bundled default image. Otherwise the avatar is
        // loaded through displayCircle.
        if (!StringUtils.isEmpty(mDataList.get(position).getAvatar())){
            ImageLoaderUtils.displayCircle(getInflater().getContext(),holder.mHeadImg,mDataList.get(position).getAvatar());
        }else{
            holder.mHeadImg.setImageResource(R.mipmap.ic_default_avatar);
        }
        // With the empty default, no id is stored and the mark is hidden on every row. Otherwise
        // only the row whose id equals the stored id shows it.
        String userId = (String) SPUtils.get(getInflater().getContext(),"member_id","");
        if(!StringUtils.isEmpty(userId)){
            LogUtils.loge("  userid  " + userId +"    " +mDataList.get(position).getId());
            if(userId.equals(mDataList.get(position).getId())){
                holder.mSeleteImg.setVisibility(View.VISIBLE);
            }else {
                holder.mSeleteImg.setVisibility(View.GONE);
            }
        }else{
            holder.mSeleteImg.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the four child views, looked up once per inflated row, so binding does no further
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tagTv;
        ImageView mHeadImg;
        ImageView mSeleteImg;
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_member_name_tv);
            tagTv = itemView.findViewById(R.id.item_member_tag_tv);
            mHeadImg = itemView.findViewById(R.id.item_member_head_iv);
            mSeleteImg = itemView.findViewById(R.id.item_member_sele_tv);
        }

        public void setData(String title) {
            tvTitle.setText(title);
        }
    }
}
