/*
 * Backs a ListView of exam sessions, one row per ExaminationBean.ListBean. Each row shows the
 * organizer image, a status label, the activity name, admission card number, contact name and
 * phone, the theory and skill exam start and end times, and the exam location. Rows are recycled
 * through a ListItemView holder kept in the view tag. The status label depends only on
 * getResultsApplication: 2 shows the in-progress text in the theme color, and any other value
 * shows the finished text in light black.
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
import com.obvolix.effort.examination.bean.ExaminationBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.date.TimeUtil;

import java.util.List;

/**
 * 考试管理
 */

public class ExaminationAdapter extends BaseAdapter {

    private List<ExaminationBean.ListBean> list;
    private Context context;


    public ExaminationAdapter(List<ExaminationBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The size is read straight from the list, so the list passed to the constructor must not
        // be null.
        return list.size();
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
        // Views are inflated and looked up only for a new row. Recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_examination, null);

            listItemView.ivExamination = (ImageView) convertView.findViewById(R.id.ivExamination);
            listItemView.tvState = (TextView) convertView.findViewById(R.id.tvState);
            listItemView.tvName = (TextView) convertView.findViewById(R.id.tvName);
            listItemView.tvIdCard = (TextView) convertView.findViewById(R.id.tvIdCard);
            listItemView.tvContact = (TextView) convertView.findViewById(R.id.tvContact);
            listItemView.tvTelephone = (TextView) convertView.findViewById(R.id.tvTelephone);
            listItemView.tvTheoryStartTime = (TextView) convertView.findViewById(R.id.tvTheoryStartTime);
            listItemView.tvTheoryEndTime = (TextView) convertView.findViewById(R.id.tvTheoryEndTime);
            listItemView.tvTechnologyStartTime = (TextView) convertView.findViewById(R.id.tvTechnologyStartTime);
            listItemView.tvTechnologyEndTime = (TextView) convertView.findViewById(R.id.tvTechnologyEndTime);
            listItemView.tvPlace = (TextView) convertView.findViewById(R.id.tvPlace);

            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        if (list != null && list.size() > 0) {

            // The image is loaded with GlideImgManager.glideLoader from the row's mechanism image
            // URL.
            GlideImgManager.glideLoader(context, this.list.get(position).getMechanismImg(),
                    listItemView.ivExamination, 1);
            // Only the value 2 counts as in progress; 0, 1, 3 or any other value all show as
            // finished.
            if (this.list.get(position).getResultsApplication() == 2) {
                listItemView.tvState.setText(context.getString(R.string.time_in_progress));
                listItemView.tvState.setTextColor(context.getResources().getColor(R.color.color_theme));
            } else {
                listItemView.tvState.setText(context.getString(R.string.time_finished));
                listItemView.tvState.setTextColor(context.getResources().getColor(R.color.color_light_black));
            }
            listItemView.tvName.setText(context.getString(R.string.activity_name) + ":  " + this.list.get(position).getActivityName());
            listItemView.tvIdCard.setText(context.getString(R.string.admission_card_no) + ":  " + this.list.get(position).getAccurateNumber());
            // The contact name is appended directly after its resource string, with no added
            // colon.
            listItemView.tvContact.setText(context.getString(R.string.linkman) + this.list.get(position).getContacts());
            listItemView.tvTelephone.setText(context.getString(R.string.contact_information) + ":  " + this.list.get(position).getPhone());
            // All four times pass through TimeUtil.formatDatesSecond. Each line then reads as the
            // label text, a colon, two spaces and the formatted time.
            listItemView.tvTheoryStartTime.setText(context.getString(R.string.theoretical_start_time) + ":  " + TimeUtil.formatDatesSecond(this.list.get(position).getWriteExamStartTime()));
            listItemView.tvTheoryEndTime.setText(context.getString(R.string.theoretical_end_time) + ":  " + TimeUtil.formatDatesSecond(this.list.get(position).getWriteExamEndTime()));
            listItemView.tvTechnologyStartTime.setText(context.getString(R.string.technology_start_time) + ":  " + TimeUtil.formatDatesSecond(this.list.get(position).getSkillExamStartTime()));
            listItemView.tvTechnologyEndTime.setText(context.getString(R.string.technology_end_time) + ":  " + TimeUtil.formatDatesSecond(this.list.get(position).getSkillExamEndTime()));
            listItemView.tvPlace.setText(context.getString(R.string.place_of_examination) + ":  " + this.list.get(position).getAddressName());

        }
        return convertView;
    }

    /**
     * Holds the eleven child views of one row so that getView skips findViewById on recycled rows.
     */
    public final class ListItemView {

        public ImageView ivExamination;
        public TextView tvState;
        public TextView tvName;
        public TextView tvIdCard;
        public TextView tvContact;
        public TextView tvTelephone;
        public TextView tvTheoryStartTime;
        public TextView tvTheoryEndTime;
        public TextView tvTechnologyStartTime;
        public TextView tvTechnologyEndTime;
        public TextView tvPlace;
    }
}
