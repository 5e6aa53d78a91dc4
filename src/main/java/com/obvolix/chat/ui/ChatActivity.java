package com.obvolix.chat.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.chat.db.UserCacheManager;
import com.obvolix.chat.service.ServicePresenter;
import com.obvolix.chat.service.ServiceView;
import com.obvolix.chat.service.adapter.ServiceAdapter;
import com.obvolix.chat.service.bean.AhqListBean;
import com.obvolix.chat.service.bean.ServiceBean;
import com.obvolix.database.UserManager;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.EmojiFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 与客服 / 店铺的会话页。
 * 额外参数：userId 对方的 IM 账号（用于显示对方昵称），type 业务范围（"1" 购物，"2" 法务，可不传），
 * question 进入后直接提问的问题（可不传）。
 * 发出的消息显示在右侧，回复由服务器的问答接口给出，显示在左侧；
 * 回复里列出的相关问题可点选继续提问。
 */
public class ChatActivity extends MvpUtilActivity<ServicePresenter> implements ServiceView {

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_QUESTION = "question";

    /**
     * 与适配器共用的消息列表：position 0 时间，1 对方，2 自己
     */
    private final List<ServiceBean> list = new ArrayList<>();
    private ServiceAdapter adapter;

    private RecyclerView reChat;
    private EditText edContent;
    private TextView tvSend;

    private String userId;
    private String type;
    private String userProfilePicture;
    /**
     * 第一次发消息前先插入一条时间
     */
    private boolean isFirstSend = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        UltimateBarUtils.statusBarLightMode(this);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        type = getIntent().getStringExtra(EXTRA_TYPE);
        userProfilePicture = UserManager.getUserProfilePicture();
        initView();

        String question = getIntent().getStringExtra(EXTRA_QUESTION);
        if (!TextUtils.isEmpty(question)) {
            sendQuestion(question);
        } else {
            // 没有带问题进来时，先给出常见问题供点选
            showLoading();
            mvpPresenter.getGuessList(type);
        }
    }

    private void initView() {
        FrameLayout header = findViewById(R.id.f_header_white);
        header.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.im_close_white).setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_title_white);
        String nickName = UserCacheManager.getNickName(userId);
        tvTitle.setText(TextUtils.isEmpty(nickName) ? getString(R.string.chat_title_service) : nickName);

        reChat = findViewById(R.id.re_chat);
        reChat.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ServiceAdapter();
        adapter.setNewInstance(list);
        reChat.setAdapter(adapter);
        // 点选回复里的相关问题，直接作为下一条提问
        adapter.setOnReturnDataListener(data -> sendQuestion(data.getQuestion()));

        edContent = findViewById(R.id.ed_content);
        edContent.setFilters(new InputFilter[]{new EmojiFilter()});
        tvSend = findViewById(R.id.tv_send);
        edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvSend.setSelected(!TextUtils.isEmpty(s));
            }
        });
        tvSend.setOnClickListener(v -> sendInput());
        edContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                sendInput();
                return true;
            }
            return false;
        });
    }

    /**
     * 发送输入框里的内容，空白内容只提示
     */
    private void sendInput() {
        String content = edContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, getString(R.string.tips_search_content), Toast.LENGTH_SHORT).show();
            return;
        }
        hideInput();
        edContent.getText().clear();
        sendQuestion(content);
    }

    /**
     * 显示自己的消息并向服务器提问
     */
    private void sendQuestion(String question) {
        if (TextUtils.isEmpty(question)) {
            return;
        }
        if (isFirstSend) {
            isFirstSend = false;
            ServiceBean timeBean = new ServiceBean();
            timeBean.setPosition(0);
            timeBean.setTime(currentTime());
            addMessage(timeBean);
        }
        ServiceBean mine = new ServiceBean();
        mine.setPosition(2);
        mine.setContent(question);
        mine.setHead_uel(userProfilePicture);
        addMessage(mine);
        showLoading();
        mvpPresenter.getAhqList(question, type);
    }

    private void addMessage(ServiceBean bean) {
        list.add(bean);
        adapter.notifyItemInserted(list.size() - 1);
        reChat.scrollToPosition(list.size() - 1);
    }

    private String currentTime() {
        Calendar cal = Calendar.getInstance();
        return String.format(Locale.getDefault(), "%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    @Override
    public ServicePresenter createPresenter() {
        return new ServicePresenter(this);
    }

    @Override
    public void getAhqList(List<AhqListBean.DataBean> dataArrange) {
        ServiceBean reply = new ServiceBean();
        reply.setPosition(1);
        reply.setArtificial(false);
        if (dataArrange != null && dataArrange.size() == 1) {
            // 只有一条匹配时直接给出答案
            reply.setContent(dataArrange.get(0).getAnswer());
        } else if (dataArrange != null && dataArrange.size() > 1) {
            // 多条匹配时列出相关问题，点选继续问
            reply.setContent(getString(R.string.tips_keep_asking_questions));
            reply.setAnswer(dataArrange);
        } else {
            reply.setContent(getString(R.string.tips_no_find_problem));
        }
        addMessage(reply);
    }

    @Override
    public void getGuessList(List<AhqListBean.DataBean> dataArrange) {
        if (dataArrange == null || dataArrange.isEmpty()) {
            return;
        }
        ServiceBean reply = new ServiceBean();
        reply.setPosition(1);
        reply.setContent(getString(R.string.tips_keep_asking_questions));
        reply.setAnswer(dataArrange);
        reply.setArtificial(false);
        addMessage(reply);
    }

    @Override
    public void getMessageFail(String msg) {
        hideLoading();
        toastShowCenter(msg);
    }
}
