/*
 * Fills a ListView with collected puja entries. Each row shows a rounded, center-cropped image, a
 * name and an introduction. It reuses recycled rows through a holder stored in the view tag.
 * Tapping a row's collect area posts a MyPujaEvent on the default EventBus with that entry's code,
 * type and category IDs, so the click is handled by whatever is subscribed to the event.
 */
package com.obvolix.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvolix.R;
import com.obvolix.event.MyPujaEvent;
import com.obvolix.mine.bean.MyPujaBean;
import com.obvolix.util.GlideRoundTransform;
import com.obvolix.util.logger.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyPujaCollectAdapter extends BaseAdapter{

	/**
	 * Keeps the list passed to the constructor; getCount, getItem and the click handlers all read
	 * this same reference.
	 */
	private List<MyPujaBean.ListBean> list;
	private Context context;
	public MyPujaCollectAdapter(List<MyPujaBean.ListBean> list,
              Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the row ID, so IDs are not stable if entries are inserted or
		// reordered.
		return position;
	}
	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
        // A new row is inflated only when there is no recycled view. Its child views are cached in
        // the tag so that reused rows skip findViewById.
        if(convertView == null){
            listItemView = new ListItemView();
            //利用LayoutInflater来将布局文件fragment_puja_collect转换为View对象
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_puja_collect, null);

            listItemView.ivPuja = (ImageView)convertView.findViewById(R.id.ivPuja);
            listItemView.llCollect = (LinearLayout) convertView.findViewById(R.id.llCollect);
            listItemView.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            listItemView.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            convertView.setTag(listItemView);
        }else{
            listItemView = (ListItemView)convertView.getTag();
        }
        // With an empty list, the view is returned without any binding.
        if(list == null || (list != null && list.size() <= 0)) {
        } else {
            //获取当前所需要的图片，并将其显示在控件中
            if(list.size() > 0) {
                try{
                    // CenterCrop runs before GlideRoundTransform, so the corners are rounded on
                    // the image after it has been cropped. The placeholder and error image are the
                    // same shop icon.
                    Glide.with(context)
                            .load(list.get(i).getImgUrl())
                            .placeholder(R.mipmap.dianpu_error_icon) // 占位图
                            .error(R.mipmap.dianpu_error_icon) // 失败时显示的图
                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 4))
                            .dontAnimate()
                            .into(listItemView.ivPuja);
                    listItemView.tvTitle.setText(list.get(i).getName());
                    listItemView.tvDesc.setText(list.get(i).getIntroduction());
                    // A new listener is set on every bind and captures this row's position, which
                    // replaces any listener left from the row's earlier use.
                    listItemView.llCollect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(list != null && list.size() > 0) {
                                EventBus.getDefault().post(new MyPujaEvent(list.get(i).getPujaCode(),
                                        list.get(i).getPujaType(), list.get(i).getBuddhismId(), list.get(i).getBuddhismTypeId()));
                            }
                        }
                    });
                } catch(NullPointerException e) {
                    // A NullPointerException during binding is only logged, so the row may be
                    // returned with only some of its views filled.
                    Logger.d(e.toString());
                }
            }
        }
        return convertView;
	}
	/**
	 * Holds one row's child views, looked up once and stored in the view tag.
	 */
	public final class ListItemView{
        public ImageView ivPuja;
		public LinearLayout llCollect;
		public TextView tvTitle;
        public TextView tvDesc;
    }

}
