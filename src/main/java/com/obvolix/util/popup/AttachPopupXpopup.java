/*
 * Shows a drop-down list of classification types in a vertical RecyclerView under a partial
 * shadow. Tapping a row marks it as the only selected item, copies its id, name and image URL into
 * the public fields and dismisses the popup. On every dismissal a new ListBean built from those
 * three fields goes to the registered callback, if one is set. Dismissing without a tap therefore
 * reports whatever the fields already hold, which is null on the first showing.
 */
package com.obvolix.util.popup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.obvolix.R;
import com.obvolix.culturalandcreative.adapter.TypeListAdapter;
import com.obvolix.culturalandcreative.bean.ClassificationBean;

import java.util.List;

public class AttachPopupXpopup extends PartShadowPopupView {
    private RecyclerView recyclerView;
    private OnDataCallbackListener mOnDataCallbackListener;
    private List<ClassificationBean.ListBean> listTypes;
    public String typeId;
    public String name;
    public String imgUrl;

    /**
     * Instantiates a new Attach popup xpopup.
     *
     * @param context  the context
     * @param listTypes the list types
     */
    public AttachPopupXpopup(@NonNull Context context, List<ClassificationBean.ListBean> listTypes) {
        super(context);
        this.listTypes = listTypes;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_attch_view;
    }
    /*
     * 控件初始化
     * */
    public void initView() {
        // Looks the view up in the inflated layout, so it must run from onCreate and not from the
        // constructor.
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        TypeListAdapter listAdapter = new TypeListAdapter(listTypes);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new TypeListAdapter.OnItemClickListener() {
            @Override
            public void onClick(List<ClassificationBean.ListBean> listTypes, int position) {
                // Clears every flag before setting the tapped one, so at most one row stays
                // selected.
                for (int i = 0; listTypes.size() > i; i++) {
                    listTypes.get(i).setSelected(false);
                }
                name = listTypes.get(position).getName();
                typeId = listTypes.get(position).getId();
                imgUrl = listTypes.get(position).getImgUrl();
                listTypes.get(position).setSelected(true);
                // Redraws all rows, because the flag of any row may have changed, not only the
                // tapped one.
                listAdapter.notifyDataSetChanged();
                dismiss();
            }
        });
    }

    /*
     * popup消失后调用
     * */
    @Override
    public void onDismiss() {
        super.onDismiss();
        if (mOnDataCallbackListener != null) {
            // A fresh bean is built on each dismissal, so the listener never holds a reference to
            // a list item.
            mOnDataCallbackListener.onDataCallback(new ClassificationBean.ListBean(typeId,name,imgUrl));
        }
    }

    /*
     * 回传参数的一个类
     * */
    public static interface OnDataCallbackListener {
        /*
         * 回传参数的方法
         * */
        void onDataCallback(ClassificationBean.ListBean  data);
    }

    /*
     * 设置回传参数对象
     * 用于传递数据
     * */
    public void setOnDataCallbackListener(OnDataCallbackListener onDataCallbackListener) {
        mOnDataCallbackListener = onDataCallbackListener;
    }
}
