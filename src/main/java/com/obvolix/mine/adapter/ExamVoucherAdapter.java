/*
 * Shows exam vouchers as RecyclerView rows, one row per entry in the adapter's list. The caller
 * fills the list through setNewData, which also redraws every row. Each row is built by ViewHolder
 * from the item layout. Each bind then writes the level name, proof code, creation time, a note
 * and a used or unused icon into that row.
 */
package com.obvolix.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.mine.bean.ExamVoucherBean;

import java.util.ArrayList;
import java.util.List;

public class ExamVoucherAdapter extends RecyclerView.Adapter<ExamVoucherAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Starts as an empty list, so the adapter shows nothing until setNewData is called.
     */
    private List<ExamVoucherBean.DataBean> list = new ArrayList<>();

    public ExamVoucherAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so setNewData(null) empties the view rather than
        // failing here.
        return list != null && list.size() > 0 ? list.size() : 0;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ExamVoucherBean.DataBean dataBean = list.get(position);

        // The title is the level name followed by the voucher string, for example a level name
        // plus that suffix with no space between them.
        holder.tv_title.setText(dataBean.getLevelName() + mContext.getString(R.string.voucher));

        holder.tv_number.setText(mContext.getString(R.string.document_number) + "：" + dataBean.getExamProofCode());

        holder.tv_time.setText(mContext.getString(R.string.generation_time) + "：" + dataBean.getCreateTime());

        // The note puts the level name between two string resources, so the same level appears in
        // both the title and the note.
        holder.tv_explain.setText(mContext.getString(R.string.str_note) + dataBean.getLevelName() + mContext.getString(R.string.str_make_up_exam));

        int useState = dataBean.getUseState();

        // Only a use state of 0 shows the not-used icon; any other value, such as 1 or -1, shows
        // the already-used icon.
        holder.im_use.setImageResource(useState == 0 ? R.mipmap.icon_voucher_not : R.mipmap.icon_voucher_already);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_voucher, parent, false);

        return new ViewHolder(inflate);
    }

    public void setNewData(List<ExamVoucherBean.DataBean> list) {

        // Keeps the caller's list itself, so later changes to that list reach the adapter only
        // after another setNewData or notify call.
        this.list = list;

        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once when the holder is created, so binds only set values on fields
     * that are already known.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_explain;
        public TextView tv_time;
        public TextView tv_number;
        public ImageView im_use;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_explain = (TextView) itemView.findViewById(R.id.tv_explain);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            im_use = (ImageView) itemView.findViewById(R.id.im_use);
        }
    }

}
