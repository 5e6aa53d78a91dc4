/*
 * Shows one row per goods attribute, each with a FlowTagLayout holding that attribute's values,
 * and keeps the current choice for each attribute in two TreeMaps keyed by the numeric attribute
 * id. On bind, a row selects index 0, then any value listed in indexs and any value already stored
 * in attrIds, and reports whatever ends up selected; later tag taps update the maps. Every update
 * calls FlagLayoutClick.itemClick with both maps, so setFlagLayoutClick must be called before rows
 * are bound.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;
import com.obvolix.util.flow.BaseTagAdapter;
import com.obvolix.util.flow.FlowTagLayout;
import com.obvolix.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 选择属性
 *
 */
public class AttrAdapter extends RecyclerView.Adapter<AttrAdapter.ViewHolder> {

    private List<GoodsInfoBean.AttrBeanX> attrBean;
    private Context context;
    private boolean isShow;
    /**
     * Maps each attribute id to the chosen value id; as a TreeMap, it gives callers its entries
     * ordered by attribute id.
     */
    private TreeMap<Integer, String> attrIds = new TreeMap<>();
    /**
     * Maps each attribute id to a label for the same choice, and is put and removed together with
     * attrIds.
     */
    private TreeMap<Integer, String> attrNames = new TreeMap<>();
    /**
     * Value ids to preselect; used only when isShow is true and the list has exactly one entry per
     * attribute.
     */
    private List<String> indexs = new ArrayList<>();

    public AttrAdapter(Context context, List<GoodsInfoBean.AttrBeanX> attr) {
        this.context = context;
        this.attrBean = attr;
    }

    public AttrAdapter(Context context, List<GoodsInfoBean.AttrBeanX> attr,List<String> indexs,boolean isShow) {
        this.context = context;
        this.attrBean = attr;
        this.indexs = indexs;
        this.isShow = isShow;
    }

    public AttrAdapter(Context context, List<GoodsInfoBean.AttrBeanX> attr, TreeMap<Integer, String> attrIds, TreeMap<Integer, String> attrNames) {
        this.context = context;
        this.attrBean = attr;
        // The maps are taken only when both are given, so the pair is never half shared; the
        // caller's maps are then updated in place as choices change.
        if (attrIds!=null&&attrNames!=null){
            this.attrIds = attrIds;
            this.attrNames = attrNames;
        }
    }

    @Override
    public int getItemCount() {
        return attrBean.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tab_name.setText(attrBean.get(position).getAttr().getName());
        // A new tag adapter is built on each bind, so a recycled row never keeps another
        // attribute's tags.
        BaseTagAdapter<GoodsInfoBean.AttrBeanX.ValueBean, TextView> adapter = new FlowTag1Adapter(context);
        holder.flag_layout.setAdapter(adapter);
        // single-selection mode
        holder.flag_layout.setTagCheckedMode(1);
        adapter.addTags(attrBean.get(position).getValue());
        holder.flag_layout.setSelectedPositions(0);
        // The size check ties indexs to this attribute list; e.g. three attributes need three ids,
        // and each value id of this row is tested against all of them.
        if (isShow&&indexs.size()>0&&attrBean.size() == indexs.size()){
            for (int i = 0; i < attrBean.get(position).getValue().size(); i++) {
                if (indexs.contains(attrBean.get(position).getValue().get(i).getId())){
                    holder.flag_layout.setSelectedPositions(i);
                }
            }
        }
        // Restores a choice stored earlier for this attribute; the int key is compared as text, so
        // key 12 matches attribute id "12".
        for (Map.Entry<Integer, String> entry : attrIds.entrySet()) {
            Integer key = entry.getKey();
            if (attrBean.get(position).getAttr().getId().equals(String.valueOf(key))){
                String value = entry.getValue();
                for (int i = 0; i < attrBean.get(position).getValue().size(); i++) {
                    Logger.e("value = " + value + "-- " + attrBean.get(position).getValue().get(i).getId());
                    if (attrBean.get(position).getValue().get(i).getId().equals(value)){
                        holder.flag_layout.setSelectedPositions(i);
                    }
                }
            }
        }
        holder.flag_layout.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                // An empty selection means the tag was unchecked, so the attribute is removed from
                // both maps and no callback is made.
                if (selectedList != null && selectedList.size() > 0) {
                    int selectedPosition = holder.flag_layout.getSelectedIndex();
                    // getAdapterPosition is read at tap time instead of the bound position, so the
                    // row's current place in the list is used.
                    String key = attrBean.get(holder.getAdapterPosition()).getAttr().getId();
                    Log.e("XXX","----"+key);
                    String keyName = attrBean.get(holder.getAdapterPosition()).getAttr().getName();
                    String value = attrBean.get(holder.getAdapterPosition()).getValue().get(selectedPosition).getId();
                    String valueName = attrBean.get(holder.getAdapterPosition()).getValue().get(selectedPosition).getName();
                    if (!TextUtils.isEmpty(key)){
                        // Integer.valueOf throws NumberFormatException for an id that is not a
                        // decimal integer; e.g. attribute "12" with value "34" stores 12 -> "34".
                        attrIds.put(Integer.valueOf(key),value);
                        // This path joins with an ASCII ": ", as does the bind path below.
                        attrNames.put(Integer.valueOf(key),keyName+": "+valueName);
                        flagLayoutClick.itemClick(attrIds,attrNames,holder.getAdapterPosition(),selectedPosition);
                    }
                }else {
                    String key = attrBean.get(holder.getAdapterPosition()).getAttr().getId();
                    if (!TextUtils.isEmpty(key)) {
                        attrIds.remove(Integer.valueOf(key));
                        attrNames.remove(Integer.valueOf(key));
                    }
                }
            }
        });
        // Reports whatever the steps above left selected (-1 means nothing), so a row reports its
        // choice without a tap; because this runs on every bind, scrolling a row back into view
        // calls itemClick again.
        int selectedPosition = holder.flag_layout.getSelectedIndex();
        if (selectedPosition != -1) {
            String key = attrBean.get(holder.getAdapterPosition()).getAttr().getId();
            String keyName = attrBean.get(holder.getAdapterPosition()).getAttr().getName();
            String value = attrBean.get(holder.getAdapterPosition()).getValue().get(selectedPosition).getId();
            String valueName = attrBean.get(holder.getAdapterPosition()).getValue().get(selectedPosition).getName();
            if (!TextUtils.isEmpty(key)){
                attrIds.put(Integer.valueOf(key),value);
                attrNames.put(Integer.valueOf(key),keyName+": "+valueName);
                flagLayoutClick.itemClick(attrIds,attrNames,holder.getAdapterPosition(),selectedPosition);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_attr_layout, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public FlowTagLayout flag_layout;
        public TextView tab_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            flag_layout = itemView.findViewById(R.id.xpop_flowlayout);
            tab_name = itemView.findViewById(R.id.xpop_type_txt);
        }
    }

    private FlagLayoutClick flagLayoutClick;

    public void setFlagLayoutClick(FlagLayoutClick flagLayoutClick) {
        this.flagLayoutClick = flagLayoutClick;
    }

    public interface FlagLayoutClick{
        void itemClick(TreeMap<Integer, String> attrIds, TreeMap<Integer, String> attrNames,int position, int pos);
    }

}
