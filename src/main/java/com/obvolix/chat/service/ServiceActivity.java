/*
 * Runs a question-and-answer help chat. A header shows the current time and a list of suggested
 * questions. Each typed question is echoed as a user row and sent through ServicePresenter, whose
 * callbacks append reply rows. All rows live in list, which the adapter displays; every insertion
 * appends to list and then notifies the adapter at list.size() to account for the single header.
 * The isFirstSend flag is shared by the send button, the keyboard send action and addData, and
 * puts one time row before the first user or picked-answer row. Tapping a child view of a row
 * opens ChatActivity with the im_id extra when the IM client is connected.
 */
package com.obvolix.chat.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.chat.EMClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.chat.service.adapter.ProblemAdapter;
import com.obvolix.chat.service.adapter.ServiceAdapter;
import com.obvolix.chat.service.bean.AhqListBean;
import com.obvolix.chat.service.bean.ServiceBean;
import com.obvolix.chat.ui.ChatActivity;
import com.obvolix.database.UserManager;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.WindowSoftModeAdjustResizeExecutor;
import com.obvolix.util.date.TimeUtil;
import com.obvolix.view.EmojiFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@Route(path = "/main/service")
public class ServiceActivity extends MvpUtilActivity<ServicePresenter> implements ServiceView {

    /**
     * Rows of the chat: position 0 marks a time row, 1 a reply and 2 the user's own message with
     * avatar. The adapter is given this list, and later code only appends to it and then notifies
     * the adapter.
     */
    private List<ServiceBean> list = new ArrayList<>();
    private ServiceAdapter adapter;
    private ProblemAdapter problemAdapter;

    private SmartRefreshLayout smartRefresh;
    private TextView tvSend;
    private TextView tvTime;

    private FrameLayout bgHeaderWhite;
    private TextView titleWhite;
    private RecyclerView reService;
    private EditText edContent;

    /**
     * Cleared by the first send or picked answer and never set again, so at most one time row is
     * inserted; the greeting from getGuessList leaves it untouched.
     */
    private boolean isFirstSend = true;

    private String userProfilePicture;
    private String imId;

    /**
     * Business scope passed to both presenter requests; the value "1" also selects the first
     * greeting text in getGuessList.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        //状态栏白色，字体深色
        UltimateBarUtils.statusBarLightMode(this);
        //解决(沉浸式标题)和(软键盘弹出)的冲突
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);

        // Hidden in the presenter's onFinish callbacks, so it stays up until the suggestion
        // request started below completes.
        showLoading();
        imId = getIntent().getStringExtra("im_id");
        type = getIntent().getStringExtra("type");
        // initView must run before smart_init and the list setup below, because they use the views
        // it looks up.
        initView();
        smart_init();
        userProfilePicture = UserManager.getUserProfilePicture();

        reService.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ServiceAdapter();
        reService.setAdapter(adapter);
        adapter.setNewInstance(list);
        View view = LayoutInflater.from(this).inflate(R.layout.header_welcome, null);
        // The header holds the welcome time and the suggestion section, so every adapter position
        // is one ahead of the matching list index.
        adapter.addHeaderView(view);
        tvTime = view.findViewById(R.id.tv_time);
        Calendar cal = Calendar.getInstance();
        // Hour without padding and minutes padded to two digits, for example 9:05 or 14:30.
        tvTime.setText(String.format(Locale.getDefault(), "%d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));

        tvSend = findViewById(R.id.tv_send);

        lGuessYou = view.findViewById(R.id.l_guess_you);
        reProblem = view.findViewById(R.id.re_problem);
        // The suggestion list sits inside the outer list's header, so it does not scroll on its
        // own and leaves drags to the outer list.
        reProblem.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        problemAdapter = new ProblemAdapter();
        reProblem.setAdapter(problemAdapter);

        // Picking a suggestion shows its stored answer locally, with no server request.
        problemAdapter.setOnItemClickListener((adapter, view1, position) -> {
            addData(problemAdapter.getItem(position));
        });
        // Items the adapter hands back also go through addData, so they get the same time-row
        // handling.
        adapter.setOnReturnDataListener(this::addData);
        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            // With no IM id, or with the Hyphenate client disconnected, the user sees the
            // busy-seats message and no chat screen opens.
            if (TextUtils.isEmpty(imId) || !EMClient.getInstance().isConnected()) {
                toastShow(getString(R.string.busy_seats));
                return;
            }
            Intent intent = new Intent(ServiceActivity.this, ChatActivity.class);
            intent.putExtra("userId", imId);
            startActivity(intent);
        });

        //进来猜你喜欢
        mvpPresenter.getGuessList(type);
        tvSend.setOnClickListener(view1 -> {
            // The check is on trimmed text, so input made only of spaces shows the hint toast
            // instead of sending.
            if (!TextUtils.isEmpty(edContent.getText().toString().trim())) {
                hideInput();
                if (isFirstSend) {
                    isFirstSend = false;
                    ServiceBean serviceBean = new ServiceBean();
                    serviceBean.setPosition(0);
                    Calendar cal1 = Calendar.getInstance();
                    serviceBean.setTime(String.format(Locale.getDefault(), "%d:%02d", cal1.get(Calendar.HOUR_OF_DAY), cal1.get(Calendar.MINUTE)));
                    list.add(serviceBean);
                    // After add, the new item's index is size-1; because of the header its adapter
                    // position is size. For example, a third item at index 2 sits at adapter
                    // position 3.
                    adapter.notifyItemInserted(list.size());
                }
                ServiceBean serviceBean = new ServiceBean();
                // The untrimmed text is shown, while initData sends the trimmed text. initData
                // must come after this read because it clears the field.
                serviceBean.setContent(edContent.getText().toString());
                serviceBean.setPosition(2);
                serviceBean.setHead_uel(userProfilePicture);
                list.add(serviceBean);
                adapter.notifyItemInserted(list.size());
                //发送请求 获取年回复数据
                initData();
            } else {
                Toast.makeText(ServiceActivity.this, getResources().getString(R.string.tips_search_content), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private LinearLayout lGuessYou;
    private RecyclerView reProblem;


    /**
     * 下拉刷新监听
     */
    private void smart_init() {
        // With refresh and load-more disabled, the user cannot pull to start a refresh.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setDragRate(.7f);
        smartRefresh.setReboundDuration(300);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //数据延迟加载
                smartRefresh.finishRefresh(1000);
                initData();
            }
        });

    }

    private void initData() {
        // The field is read before it is cleared; the reply arrives later through
        // getAhqList(List).
        mvpPresenter.getAhqList(edContent.getText().toString().trim(), type);
        edContent.getText().clear();
    }

    private void initView() {
        bgHeaderWhite = findViewById(R.id.f_header_white);
        // Pads the title bar by the status-bar height so it is not drawn under the status bar.
        bgHeaderWhite.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.im_close_white).setOnClickListener(v -> finish());
        titleWhite = findViewById(R.id.tv_title_white);
        titleWhite.setText(getTitle());

        smartRefresh = findViewById(R.id.smart_refresh);
        reService = findViewById(R.id.re_service);
        edContent = (EditText) findViewById(R.id.ed_content);
        InputFilter[] filters = {new EmojiFilter()};
        // setFilters replaces any filters from the layout, so EmojiFilter is the only filter on
        // this field.
        edContent.setFilters(filters);

        edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selected state follows any text at all, spaces included; the send handlers
                // trim before deciding.
                tvSend.setSelected(!TextUtils.isEmpty(s));
            }
        });
        edContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Follows the same steps as the send button, so the keyboard's send key posts a
                // question the same way. Returning true consumes the send action; any other action
                // returns false and falls through.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(edContent.getText().toString().trim())) {
                        hideInput();
                        if (isFirstSend) {
                            isFirstSend = false;
                            ServiceBean serviceBean = new ServiceBean();
                            serviceBean.setPosition(0);
                            Calendar cal = Calendar.getInstance();
                            serviceBean.setTime(String.format(Locale.getDefault(), "%d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
                            list.add(serviceBean);
                            adapter.notifyItemInserted(list.size());
                        }
                        ServiceBean serviceBean = new ServiceBean();
                        serviceBean.setContent(edContent.getText().toString());
                        serviceBean.setPosition(2);
                        serviceBean.setHead_uel(userProfilePicture);
                        list.add(serviceBean);
                        adapter.notifyItemInserted(list.size());
                        initData();
                    } else {
                        Toast.makeText(ServiceActivity.this, getResources().getString(R.string.tips_search_content), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 添加出来的一条数据
     */
    private void addData(AhqListBean.DataBean dataBean) {
        // A picked answer also counts as the first exchange, so the time row comes before it.
        if (isFirstSend) {
            isFirstSend = false;
            ServiceBean serviceBean = new ServiceBean();
            serviceBean.setPosition(0);
            Calendar cal = Calendar.getInstance();
            serviceBean.setTime(String.format(Locale.getDefault(), "%d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
            list.add(serviceBean);
            adapter.notifyItemInserted(list.size());
        }
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setPosition(1);
        // No answer list and artificial false, so the row carries only the chosen item's answer.
        serviceBean.setAnswer(null);
        serviceBean.setContent(dataBean.getAnswer());
        serviceBean.setArtificial(false);
        list.add(serviceBean);
        adapter.notifyItemInserted(list.size());
        // Because of the header, adapter position list.size() is the last row.
        reService.smoothScrollToPosition(list.size());
    }

    /**
     * 隐藏软件盘
     */
    @Override
    public void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        // peekDecorView does not create the decor view, so before it exists nothing is hidden.
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public ServicePresenter createPresenter() {
        return new ServicePresenter(this);
    }

    @Override
    public void getAhqList(List<AhqListBean.DataBean> dataArrange) {
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setPosition(1);
        // One match shows its answer directly and drops the list. Several matches show a prompt
        // with the matches as choices; three matches, for example, give the prompt plus three
        // items. No matches, or null, show a not-found text with the current suggestions as
        // choices.
        if (dataArrange != null && dataArrange.size() > 0) {
            if (dataArrange.size() == 1) {
                serviceBean.setContent(dataArrange.get(0).getAnswer());
                dataArrange = null;
            } else {
                serviceBean.setContent(getResources().getString(R.string.tips_keep_asking_questions));
            }
            serviceBean.setAnswer(dataArrange);
            serviceBean.setArtificial(false);
        } else {
            serviceBean.setContent(getResources().getString(R.string.tips_no_find_problem));
            serviceBean.setAnswer(problemAdapter.getData());
            // This is the only place in this class that sets artificial to true.
            serviceBean.setArtificial(true);
        }
        serviceBean.setHead_uel(userProfilePicture);
        list.add(serviceBean);
        adapter.notifyItemInserted(list.size());
        reService.smoothScrollToPosition(list.size());
    }


    @Override
    public void getGuessList(List<AhqListBean.DataBean> dataArrange) {
        // The suggestion section appears only for a non-empty list, but the greeting below is
        // appended in every case, null included.
        if (dataArrange != null && dataArrange.size() > 0) {
            problemAdapter.setList(dataArrange);
            lGuessYou.setVisibility(View.VISIBLE);
        }

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setPosition(1);
        serviceBean.setAnswer(null);
        // Any type other than "1", null included, picks the second greeting.
        if ("1".equals(type)) {
            serviceBean.setContent(TimeUtil.getNoon(this) + "好！购物遇到问题，输入问题向我提问吧～");
        } else {
            serviceBean.setContent(TimeUtil.getNoon(this) + "好！法务遇到问题，输入问题向我提问吧～");
        }
        serviceBean.setArtificial(false);
        list.add(serviceBean);
        adapter.notifyItemInserted(list.size());
        reService.smoothScrollToPosition(list.size());

    }

    @Override
    public void getMessageFail(String message) {
        // Reached for non-200 codes and for request failures from either request.
        toastShowCenter(message);
    }
}
