/*
 * Shows a bottom sheet with a WheelView over a caller-supplied string array and reports the chosen
 * index and text to a PriorityListener when submit is tapped. The default index must be set
 * through setSeletion before the first show, because Android calls onCreate once at that point,
 * and onCreate reads position to seed the wheel and the reported values. The reset button, the
 * delete icon and an outside touch only dismiss, without a callback.
 */
package com.obvolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.view.WheelView;

import java.util.Arrays;

public class GenderDialog extends AlertDialog {
    private TextView btn_dialog_reset, btn_dialog_submit ,tvTitle;
    private ImageView ivDelete;
    private WheelView wheelView;
    private PriorityListener listener;
    private String[] options = null;
    /**
     * onCreate sets these from the initial position; the wheel's onSelected updates them.
     */
    private int selectedIndexs = 1;
    private Context context;
    /**
     * Default option index, read only by onCreate. It must lie within the options array, or
     * options[position] throws.
     */
    private int position = 0;
    private String sTitle;

    public GenderDialog(Context context, String[] options, String title, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.options = options;
        this.listener = listener;
        this.context = context;
        sTitle = title;
    }

    private String items;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gender);
        wheelView = findViewById(R.id.wvWheelView);
        tvTitle = findViewById(R.id.tvTitle);
        ivDelete = findViewById(R.id.ivDelete);
        btn_dialog_reset = findViewById(R.id.btn_dialog_reset);
        btn_dialog_submit = findViewById(R.id.btn_dialog_submit);

        wheelView.setOffset(1);
        // The options array must not be null, because Arrays.asList throws on a null array.
        wheelView.setItems(Arrays.asList(options));
        wheelView.setSeletion(position);
        items = options[position];
        // Seeds the reported index one above the array index. With the default position 0 and no
        // wheel movement, submit reports 1 with options[0]. Once the wheel moves, the value comes
        // from the wheel's own selectedIndex.
        selectedIndexs = position + 1;
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedIndexs = selectedIndex;
                items = item;
            }
        });

        tvTitle.setText(sTitle);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_dialog_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback. The listener receives the values already captured
                // in selectedIndexs and items.
                dismiss();
                listener.refreshPriorityUI(selectedIndexs, items);
            }
        });


    }

    /**
     * @param position 默认选项
     */
    public void setSeletion(int position) {
        this.position = position;
    }

    @Override
    public void show() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogstyle); //添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 0;//设置Dialog距离底部的距离
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置窗口宽度占满

        // 将属性设置给窗体
        lp.dimAmount = 0.5f; //设置遮盖层为半透明黑色
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.show();
        //以下代码实现Dialog填满屏幕宽度
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // These settings are applied after super.show has created the window. Clearing the decor
        // padding lets the full-width sheet reach both screen edges.
        params.gravity = Gravity.BOTTOM;//参照相对父容器的位置gravity
        params.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度为屏幕宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度为自适应
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);//上下左右与相邻控件的间隔
        this.getWindow().setAttributes(params);
    }

    public interface PriorityListener {

        void refreshPriorityUI(int position, String item);


    }

}
