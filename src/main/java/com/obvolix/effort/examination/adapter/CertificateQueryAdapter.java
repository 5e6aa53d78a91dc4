/*
 * Backs a ListView of certificate entries. Each row shows the certificate image, a description
 * built from the level name, and the formatted creation time. Tapping either the image or the
 * view-detail text opens the certificate image query screen with that row's certificate URL.
 * setList swaps the whole backing list and refreshes the view. Rows are recycled through a view
 * holder kept in the view's tag.
 */
package com.obvolix.effort.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.effort.examination.bean.CertificateQueryBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.date.TimeUtil;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.ArrayList;
import java.util.List;

public class CertificateQueryAdapter extends BaseAdapter {

    private List<CertificateQueryBean.ListBean> list = new ArrayList<>();
    private Context context;

    public CertificateQueryAdapter(List<CertificateQueryBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so the ListView asks getView to
        // bind nothing in either case.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // Child views are inflated and looked up only when there is no recycled row. Otherwise the
        // holder stored in the tag is reused.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_resu_itinquiry, null);

            listItemView.ivCertificate = (ImageView) convertView.findViewById(R.id.ivCertificate);
            listItemView.tvCertificateDesc = (TextView) convertView.findViewById(R.id.ivCertificateDesc);
            listItemView.tvCertificateTime = (TextView) convertView.findViewById(R.id.ivCertificateTime);
            listItemView.tvLookDetail = (TextView) convertView.findViewById(R.id.tvLookDetail);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        if (list != null && list.size() > 0) {

            GlideImgManager.glideLoader5(context, list.get(position).getCertificateUrl(),
                    listItemView.ivCertificate, 1);
            // The description is the section prefix, the level name and the certificate suffix
            // joined with no separator.
            listItemView.tvCertificateDesc.setText(context.getString(R.string.section_quality) + list.get(position).getLevelName() + context.getString(R.string.certificate));
            // The creation time goes through TimeUtil.formatDateChina and follows the label and a
            // spaced colon.
            listItemView.tvCertificateTime.setText(context.getString(R.string.authorization_time) + " :  " + TimeUtil.formatDateChina(list.get(position).getCreateTime()));


            // Both click listeners are reassigned on every bind. That way a recycled row opens the
            // URL for its current position, not the position it was first built for.
            listItemView.tvLookDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     ActivitySkipUtils.gotoCertificateImageQuery(list.get(position).getCertificateUrl(), 1);
                }
            });

            listItemView.ivCertificate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     ActivitySkipUtils.gotoCertificateImageQuery(list.get(position).getCertificateUrl(), 1);
                }
            });


        }
        return convertView;
    }

    public final class ListItemView {

        public ImageView ivCertificate;
        public TextView tvCertificateDesc;
        public TextView tvCertificateTime;
        public TextView tvLookDetail;
    }

    /**
     * This replaces the list reference rather than copying into it. Later changes to the passed
     * list therefore appear on the next refresh.
     */
    public void setList(List<CertificateQueryBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
