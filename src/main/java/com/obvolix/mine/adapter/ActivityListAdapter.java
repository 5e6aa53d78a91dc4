/*
 * Fills ListView rows for a list of activity entries, reusing each inflated row through a holder
 * object stored in the view's tag. getView reads the entry at the row position and sets the cover
 * image, title, address, rank, formatted time and a status label chosen by stateType. It also sets
 * a sign-in area chosen by signInState, by typeId, and by whether systemTime is still before
 * activityEndTime. The detail link opens an H5 page by activity code, and the sign-in text starts
 * the scan screen. The list is kept by reference, so callers change it and then call
 * notifyDataSetChanged.
 */
package com.obvolix.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvolix.R;
import com.obvolix.mine.bean.MyActivitiesBean;
import com.obvolix.util.GlideRoundTransform;
import com.obvolix.util.date.TimeUtil;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.web.H5Manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *活动列表页adapter
 *
 */
public class ActivityListAdapter extends BaseAdapter {


    private Context context;
    private List<MyActivitiesBean.ListBean> list;
    /**
     * Only the value 1 is tested. While sign-in is still open, 1 shows the tvSignIn button and any
     * other value shows the not-checked-in icon instead.
     */
    private int typeId;


    public ActivityListAdapter(List<MyActivitiesBean.ListBean> list, Context context,int typeId) {

        this.list = list;
        this.context = context;
        this.typeId=typeId;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so an id follows the position, not the entry,
        // when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ListItemView listItemView;

        // A new row is inflated and its child views are looked up once. Recycled rows get the same
        // holder back from the tag, so each branch below has to set every view it relies on.
        if (convertView == null) {
            listItemView = new ListItemView();

            convertView = LayoutInflater.from(context).inflate(R.layout.activity_list_adapter, null);
            listItemView.ivExamination = (ImageView) convertView.findViewById(R.id.ivExamination);
            listItemView.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            listItemView.tvStartTime = (TextView) convertView.findViewById(R.id.tvStartTime);
            listItemView.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            listItemView.tvLevel = (TextView) convertView.findViewById(R.id.tvLevel);
            listItemView.tvLookDetail = (TextView) convertView.findViewById(R.id.tvLookDetail);
            listItemView.tvState = (TextView) convertView.findViewById(R.id.tvState);
            listItemView.tvSignTime = (TextView) convertView.findViewById(R.id.tvSignTime);
            listItemView.tvSignIn = (TextView) convertView.findViewById(R.id.tvSignIn);
            listItemView.ivSignIn = (ImageView) convertView.findViewById(R.id.ivSignIn);
            convertView.setTag(listItemView);

        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        if (list!=null&&list.size()>0){

            // 加载图片路径
            String path = list.get(position).getMechanismImage();

            // The banner serves as both the placeholder and the error image. The crop and the
            // rounding are applied in the order given, so the corners are rounded on the already
            // cropped bitmap.
            Glide.with(context).load(path).placeholder(R.mipmap.banner).error(R.mipmap.banner)
                    .transform(new CenterCrop(context), new GlideRoundTransform(context, 6))
                    .dontAnimate().into(listItemView.ivExamination);

            listItemView.tvTitle.setText(list.get(position).getActivityName());
            listItemView.tvAddress.setText(Html.fromHtml(context.getString(R.string.address) + "  " + list.get(position).getExamAddress()));
            listItemView.tvLevel.setText(context.getString(R.string.belonging_ranks) + "  " + list.get(position).getIntervalName());
            // createTime is parsed with the full date-time pattern and reformatted with
            // TimeUtil.dateFormat. This value, not activityEndTime, is what appears as the
            // activity time.
            String beginDate = TimeUtil.getStringByFormat(TimeUtil.getDateByFormat(list.get(position).getCreateTime(), TimeUtil.dateFormatYMDHMS), TimeUtil.dateFormat);
            listItemView.tvStartTime.setText(context.getString(R.string.activity_time) + "  " + beginDate);
            // The listener is set on every bind so it captures the current position. Otherwise a
            // recycled row would keep opening the entry it showed before.
            listItemView.tvLookDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    H5Manager.getInstance().openEffortActivityDetailH5(context,list.get(position).getActivityCode());

                }
            });

            String startDay = "";
            //活动状态
            if (list.get(position).getStateType() == 2) {
                startDay = context.getString(R.string.gave_to_sign_up) + " <font color=\"#E63032\">" + list.get(position).getApplicationNumber() + "</font> " + context.getString(R.string.peoples);
                listItemView.tvState.setText(Html.fromHtml(startDay));

            } else if (list.get(position).getStateType() == 1) {
                listItemView.tvState.setText("已成功");
                listItemView.tvState.setTextColor(context.getResources().getColor(R.color.color_light_black));
            } else if (list.get(position).getStateType() == 3) {
                listItemView.tvState.setText("进行中");
                listItemView.tvState.setTextColor(context.getResources().getColor(R.color.color_light_black));
            } else if (list.get(position).getStateType() == 4) {
                listItemView.tvState.setText("已结束");
                listItemView.tvState.setTextColor(context.getResources().getColor(R.color.color_light_black));
            } else if (list.get(position).getStateType() == 0) {
                listItemView.tvState.setText("考试失败");
                listItemView.tvState.setTextColor(context.getResources().getColor(R.color.color_light_black));
            }
            //签到状态（1：已签到）
            if (list.get(position).getSignInState()==1){
                listItemView.tvSignTime.setVisibility(View.VISIBLE);
                listItemView.ivSignIn.setVisibility(View.VISIBLE);
                listItemView.tvSignIn.setVisibility(View.GONE);
                listItemView.ivSignIn.setBackgroundResource(R.mipmap.checked_in);
                String signInTime = TimeUtil.formatDatesSecond(list.get(position).getSignInTime());
                listItemView.tvSignTime.setText(context.getString(R.string.signTime) + "  " + signInTime);

            }else {
                //当前时间小于活动结束的话，那么就正在签到
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Both start as null. If either string fails to parse, the catch leaves one of
                // them null and the row falls through to the closed-sign-in branch below.
                Date dateSystem = null;
                Date dateEndSign = null;
                try {
                    dateSystem = sdf.parse(list.get(position).getSystemTime());
                    dateEndSign = sdf.parse(list.get(position).getActivityEndTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Sign-in counts as open only when both times parsed and the system time is
                // strictly earlier. For example, a system time of 10:00:00 against an end of
                // 12:00:00 on the same day is open, while equal times count as closed.
                if (dateSystem != null && dateEndSign != null && dateSystem.getTime() < dateEndSign.getTime()){
                    if (typeId==1){
                        listItemView.tvSignTime.setVisibility(View.GONE);
                        listItemView.ivSignIn.setVisibility(View.GONE);
                        listItemView.tvSignIn.setVisibility(View.VISIBLE);
                    }else {
                        listItemView.tvSignTime.setVisibility(View.GONE);
                        listItemView.ivSignIn.setVisibility(View.VISIBLE);
                        listItemView.tvSignIn.setVisibility(View.GONE);
                        listItemView.ivSignIn.setBackgroundResource(R.mipmap.not_checked_in);
                    }

                }else {
                    // After the end time, or when either time is missing or unparseable, only the
                    // not-checked-in icon shows.
                    listItemView.tvSignTime.setVisibility(View.GONE);
                    listItemView.tvSignIn.setVisibility(View.GONE);
                    listItemView.ivSignIn.setVisibility(View.VISIBLE);
                    listItemView.ivSignIn.setBackgroundResource(R.mipmap.not_checked_in);
                }

            }
            // This is set on every bind, even when tvSignIn is hidden; a view set to GONE receives
            // no clicks.
            listItemView.tvSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivitySkipUtils.gotoScanAct();
                }
            });
        }
        return convertView;
    }
    /**
     * Holder kept in each row's tag, so findViewById runs only when the row is first inflated.
     */
    public final class ListItemView {
        public ImageView ivExamination;
        public TextView tvTitle;
        public TextView tvStartTime;
        public TextView tvAddress;
        public TextView tvLevel;
        public TextView tvLookDetail;
        public TextView tvState;
        public TextView tvSignTime;
        public TextView tvSignIn;
        public ImageView ivSignIn;
    }
}
