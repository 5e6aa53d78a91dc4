/*
 * Lists AddressBean places in a RecyclerView with sticky letter headers from the timehop library,
 * grouping rows by the first pinyin letter of each name. getHeaderId turns a name's first
 * character into a group key, and onBindHeaderViewHolder renders the letter for that key. Names
 * containing '#' share one group and are shown without their first character. Taps hand the whole
 * list and the tapped position to the listener set by setOnItemClickListener.
 */
package com.obvolix.culturalandcreative.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.AddressBean;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private List<AddressBean> addressBeans;
    private OnItemClickListener onItemClickListener;

    public StateAdapter(List<AddressBean> addressBeans) {
        this.addressBeans = addressBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header holders reuse the row ViewHolder type; the header binding looks up the header's
        // own views from itemView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        TextView textView = (TextView) view.findViewById(R.id.text_name);
        View line_view = view.findViewById(R.id.line_view);
        // Position 0 always shows this fixed label, whatever its name. Other positions show '#'
        // for names containing it, and otherwise the uppercased first pinyin letter: 上海 gives
        // shang4, then S.
        String cname = "中";
        if (position != 0 && addressBeans.get(position).getCname().contains("#")) {
            cname = "#";
        } else if (position != 0) {
            char chineseId = addressBeans.get(position).getCname().charAt(0);
            // pinyin4j returns one reading per pronunciation. Only the first is used, so a
            // character with several readings is grouped by its first one.
            String[] strPinyin = PinyinHelper.toHanyuPinyinStringArray(chineseId);
            cname = String.valueOf(strPinyin[0].charAt(0));
            cname = cname.toUpperCase();
        }
        textView.setText(cname);
        textView.setVisibility(View.VISIBLE);
        line_view.setVisibility(View.VISIBLE);
    }

    @Override
    public long getHeaderId(int position) {
        long chineseId;
        // The key is the char code of the first pinyin letter, for example 98 for 'b' when a name
        // starts with 北. Adjacent rows with equal keys share one header. Every name containing '#'
        // gets the fixed key 35.
        if (!addressBeans.get(position).getCname().contains("#") ) {
            String[] strPinyin = PinyinHelper.toHanyuPinyinStringArray(addressBeans.get(position).getCname().charAt(0));
            chineseId = strPinyin[0].charAt(0);
        }else {
            chineseId = 35;

        }

        return chineseId;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        //判断该项是否被选中
        if (addressBeans.get(position).isStatus()) {
            holder.dui_v.setVisibility(View.VISIBLE);
        } else {
            holder.dui_v.setVisibility(View.GONE);
        }
            // '#' names drop their first character from the shown text, so "#Abc" displays as Abc;
            // other names are shown whole.
            if (addressBeans.get(position).getCname().contains("#") ){
                holder.address_txt.setText(addressBeans.get(position).getCname().substring(1));
            }else {
                holder.address_txt.setText(addressBeans.get(position).getCname());
            }


        // The listener must be set before the first tap, because the click calls it directly. The
        // position is the one captured at bind time.
        holder.location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(addressBeans, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return addressBeans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout location_layout;
        public TextView address_txt;
        public ImageView dui_v;

        public ViewHolder(View itemView) {
            super(itemView);
            dui_v = (ImageView) itemView.findViewById(R.id.dui_v);
            address_txt = (TextView) itemView.findViewById(R.id.location_name);
            location_layout = (LinearLayout) itemView.findViewById(R.id.location_layout);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter's full list along with the tapped index, so the handler can read or
     * update other entries, such as the status flags.
     */
    public interface OnItemClickListener {
        void onClick(List<AddressBean> addressBeans, int position);
    }
}
