/*
 * Fills a ListView with puja orders. Each row shows a thumbnail, a name, an introduction and the
 * amount paid. The rows reuse recycled views through a holder kept in the view tag, like the
 * collect list. Tapping "look detail" opens the puja information screen for that row's order code.
 */
package com.obvolix.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvolix.R;
import com.obvolix.mine.bean.MyPujaBeans;
import com.obvolix.util.GlideRoundTransform;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.List;

public class MyPujaTypeAdapter extends BaseAdapter{


	private List<MyPujaBeans.ListBean> list;
	private Context context;

	public MyPujaTypeAdapter(List<MyPujaBeans.ListBean> list,
                             Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	
	@Override
	public int getCount() {
		// The count comes straight from the list given to the constructor; the adapter keeps no
		// copy of it.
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
	public View getView(final int i, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
        // Inflates and caches the child views only for a new row; a recycled row gets its holder
        // back from the tag.
        if(convertView == null){
            listItemView = new ListItemView();
            //利用LayoutInflater来将布局文件item_my_puja_type转换为View对象
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_puja_type, null);

            listItemView.ivPuja = (ImageView)convertView.findViewById(R.id.ivPuja);
            listItemView.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            listItemView.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            listItemView.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            listItemView.tvLookDetail = (TextView) convertView.findViewById(R.id.tvLookDetail);
            convertView.setTag(listItemView);
        }else{
            listItemView = (ListItemView)convertView.getTag();
        }
        if(list == null || (list != null && list.size() <= 0)) {
        } else {
            if(list.size() > 0) {
                // Crops before rounding the corners, and uses the shop icon as both the
                // placeholder and the error image.
                Glide.with(context)
                        .load(list.get(i).getThumbnailUrl())
                        .placeholder(R.mipmap.dianpu_error_icon) // 占位图
                        .error(R.mipmap.dianpu_error_icon) // 失败时显示的图
                        .transform(new CenterCrop(context), new GlideRoundTransform(context, 4))
                        .dontAnimate()
                        .into(listItemView.ivPuja);
                listItemView.tvTitle.setText(list.get(i).getPujaName());
                listItemView.tvDesc.setText(list.get(i).getIntroduction());
                // The price is the paid amount as returned, after the yuan sign, for example "￥"
                // followed by 9.9 gives "￥9.9". No decimal formatting is applied.
                listItemView.tvPrice.setText("￥" + list.get(i).getActuallyPaidMoney());
                // The listener is set again on each bind, so it always uses the order code for
                // this row's current position.
                listItemView.tvLookDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivitySkipUtils.gotoPujaInformation(list.get(i).getOrderCode());
                    }
                });
            }
        }
        return convertView;
	}
	public final class ListItemView{
        public ImageView ivPuja;
		public TextView tvTitle;
        public TextView tvDesc;
        public TextView tvPrice;
        public TextView tvLookDetail;
    }
}
