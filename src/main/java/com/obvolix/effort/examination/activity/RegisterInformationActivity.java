/*
 * Shows a paged list of records for the id passed in the launching intent, with pull-to-refresh
 * and load-more. Every page request carries that id. Refresh clears flag and resets curNo so the
 * result replaces the rows, and load-more sets flag so the result is appended. The callback works
 * out from the server's total whether more pages remain. Tapping a row opens
 * RegisterInformationDetailActivity and passes the row's bean as a Serializable extra.
 */
package com.obvolix.effort.examination.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.adapter.RegisterInformationAdapter;
import com.obvolix.effort.examination.bean.RegisterInformationBean;
import com.obvolix.effort.examination.presenter.RegisterInformationPresenter;
import com.obvolix.effort.examination.view.RegisterInformationView;
import com.obvolix.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter can open this screen by its path. The string extra "id" is read in onCreate and sent
 * with every page request.
 */
@Route(path = "/main/RegisterInformation")
public class RegisterInformationActivity extends MvpUtilActivity<RegisterInformationPresenter> implements RegisterInformationView , AdapterView.OnItemClickListener {
    private ImageView ivClose;
    private TextView tvTitleName;
    private RegisterInformationAdapter resultInquiryAdapter;
    private List<RegisterInformationBean.ListBean> list;
    private SmartRefreshLayout smartRefresh;
    private ListView lvOrderList;
    private TextView tvTextTip;

    /**
     * Scope id for every request. It is null when the intent carries no "id" extra.
     */
    private String strId;

    /**
     * 上啦刷新支持
     */
    private boolean isEmpty = false;
    private boolean flag = false;
    private int curNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_information);
        // Must be read before the first getOrderList, because every request sends it.
        strId = getIntent().getStringExtra("id");
        initView();
        getOrderList(1);
    }



    private void getOrderList(int pageNo) {
        mvpPresenter.getListOfInstitutions(strId,pageNo,10);
    }


    private void initView() {
        FrameLayout fl=findViewById(R.id.top);
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        fl.setPadding(0, getStatusBarHeight(), 0, 0);//配合此标签 文字 区域不会顶到头
        ivClose= findViewById(R.id.im_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.mine_information));
        smartRefresh = findViewById(R.id.smart_refresh);
        lvOrderList = findViewById(R.id.list_myorder);
        lvOrderList.setOnItemClickListener(this);
        tvTextTip = findViewById(R.id.text_tip);
        tvTextTip.setText(getString(R.string.no_registration_information));
        smart_init();

    }

    private void smart_init() {

        //刷新
        smartRefresh.setDragRate(0.7f);
        smartRefresh.setReboundDuration(300);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                flag = false;
                curNo = 1;

                getOrderList(curNo);
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isEmpty){
                    // The last page is already loaded, so the footer ends after 300 ms as
                    // succeeded with no more data and nothing is requested.
                    smartRefresh.finishLoadMore(300,true,true);
                }else {
                    flag = true;
                    // Appends the page that curNo points to, which is one past the last page the
                    // server reported.
                    getOrderList(curNo);
                }
            }
        });
    }

    @Override
    public RegisterInformationPresenter createPresenter() {

        return new RegisterInformationPresenter(this);
    }

    @Override
    public void getListOfInstitutions(BaseBean<RegisterInformationBean> baseBean) {
        //结束刷新和加载
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        List<RegisterInformationBean.ListBean> dataList = new ArrayList<>();
        if (baseBean.getCode() == 200){
            // The server result counts as empty when the total is 0 or the rows are null or empty.
            // The "no registration" tip then takes the list's place.
            if (baseBean.getData().getTotal() == 0 || baseBean.getData().getData() == null || baseBean.getData().getData().size() == 0){
                tvTextTip.setVisibility(View.VISIBLE);
                smartRefresh.setVisibility(View.GONE);
            }else {
                smartRefresh.setVisibility(View.VISIBLE);
                tvTextTip.setVisibility(View.GONE);
                //isEmpty为true表示已没有更多数据
                int Cur = Integer.parseInt(baseBean.getData().getCurrentPage());
                // Page count is the ceiling of total / 10, matching the page size of 10 in
                // getOrderList. For example, 31 records give 3 + 1 = 4 pages.
                int sum = baseBean.getData().getTotal()/10+(baseBean.getData().getTotal()%10!=0?1:0);
                isEmpty = Cur < sum ? false : true ;
                dataList.addAll(baseBean.getData().getData());

                if (null == list){
                    list = new ArrayList<>();
                }
                // On the first load or a refresh the old rows are dropped before the new page is
                // added.
                if (!flag){
                    list.clear();
                }
                list.addAll(dataList);

                // After current page 2, the next load-more asks for page 3.
                curNo = Integer.parseInt(baseBean.getData().getCurrentPage())+1;

                if (resultInquiryAdapter == null){
                    resultInquiryAdapter = new RegisterInformationAdapter(list,this);
                    lvOrderList.setAdapter(resultInquiryAdapter);
                }else {
                    resultInquiryAdapter.notifyDataSetChanged();
                    // Keeps the view near the join point. With 10 old rows and 5 new ones, size is
                    // 15 and it scrolls to 15 - 5 - 1 = 9.
                    lvOrderList.smoothScrollToPosition(list.size()-dataList.size()-1);
                }
            }
        }else {
            // On a code other than 200 only the message is shown. The rows and paging fields stay
            // unchanged.
            toastShow(baseBean.getMsg());
        }
    }

    @Override
    public void getMessageFail(String message) {
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        toastShow(message);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            // Returns early when no rows have been loaded yet.
            if (list == null || list.size() == 0 || list.size()<position)return;
            RegisterInformationBean.ListBean listBean = list.get(position);
            Intent detailIntent = new Intent(this,RegisterInformationDetailActivity.class);
            Bundle bundle = new Bundle();
            // The key "list" must match the key that RegisterInformationDetailActivity reads with
            // getSerializableExtra. putSerializable needs ListBean to be Serializable.
            bundle.putSerializable("list", listBean);
            detailIntent.putExtras(bundle);
            startActivity(detailIntent);
        }catch (IllegalArgumentException e){
            Logger.d("RegisterInformationActivity", e.toString());
        }
    }
}
