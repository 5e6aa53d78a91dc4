/*
 * Bottom-anchored wheel picker dialog. The constructor stores the options, title and listener, and
 * setSeletion stores a 1-based preselection that onCreate reads when the dialog is first shown.
 * Turning the wheel updates selectedIndexs and items. tvSure passes them to PriorityListener and
 * closes the dialog, while ivDelete closes it without reporting. show() sets the animation and dim
 * before super.show(), then pins the window to the bottom at full width.
 */
package com.obvolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.view.WheelView;

import java.util.Arrays;

/**
 * 底部选择对话框
 */
public class BottomDialog extends AlertDialog {
    private Context context;
    private TextView tvTitle, tvSure;
    private ImageView ivDelete;

    private String[] options = null;
    /**
     * selectedIndexs starts at index + 1 in onCreate and is then overwritten by whatever index the
     * wheel reports. position is the 1-based preselection from setSeletion.
     */
    private int selectedIndexs = 1, position = 0;
    private String items;

    private String sTitle;
    private PriorityListener listener;
    private WheelView wheelView;

    /**
     * options must hold at least one entry, because onCreate reads the preselected entry as the
     * initial item.
     */
    public BottomDialog(Context context, String[] options, String sTitle, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.options = options;
        this.listener = listener;
        this.context = context;
        this.sTitle = sTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buttom);

        // Callers pass back the 1-based index the listener gave them, or 0 when nothing is chosen.
        int index = Math.max(position - 1, 0);
        // Worked example: position 3 gives index 2, items = options[2] and selectedIndexs = 3. A
        // position of 0 or 1 both select options[0].
        items = options[index];
        selectedIndexs = index + 1;
        wheelView = findViewById(R.id.wvWheelView);
        tvTitle = findViewById(R.id.tvTitle);
        ivDelete = findViewById(R.id.ivDelete);
        tvSure = findViewById(R.id.tvSure);

        wheelView.setOffset(1);
        wheelView.setItems(Arrays.asList(options));
        wheelView.setSeletion(index);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.e("XXX", "---" + selectedIndex);
                // Stores the wheel's own index, which replaces the initial index + 1 and is the
                // value tvSure passes to the listener.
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
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null. The dialog closes only after the listener has
                // been given the values.
                listener.refreshPriorityUI(selectedIndexs, items);
                dismiss();
            }
        });
    }

    /**
     * Call this before the first show(), because onCreate reads position only when the content is
     * created.
     */
    public void setSeletion(int position) {
        this.position = position;
    }

    public interface PriorityListener {
        public void refreshPriorityUI(int pos, String item);
    }


    /**
     * The first block (animation, full width, 50% dim) is applied before super.show(). The second
     * runs after super.show(), once onCreate has set the content, and sets bottom gravity, wrap
     * height and zero decor padding so the sheet sits flush with the screen edges.
     */
    @Override
    public void show() {
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogstyle);  //添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.dimAmount = 0.5f;    //背景变暗程度
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }


}
