/*
 * Builds a bottom sheet that lists InvoiceReissueBean rows and lets the user pick one available
 * row, reporting its title. All setup, including the content view, happens in the constructor, so
 * the list is bound before show. A tap marks only that row as selected, refreshes the list, passes
 * the title to the OnDataCallbackListener and dismisses.
 */
package com.obvolix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obvolix.R;
import com.obvolix.culturalandcreative.adapter.InvoiceReissueAdapter;
import com.obvolix.culturalandcreative.bean.InvoiceReissueBean;

import java.util.List;

public class InvoiceReissueDialog extends Dialog {

    private InvoiceReissueAdapter adapter;
    private OnDataCallbackListener onDataCallbackListener;

    public InvoiceReissueDialog(@NonNull Activity context, String title, List<InvoiceReissueBean> infos) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.dialog_invoice_reissue);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.windowAnimations = R.style.PopUpBottomAnimation;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Height is 48% of the screen height, truncated. For example, a 2000-pixel-tall display
        // gives 960 pixels.
        wl.height = (int) (height * 0.48);
        window.setAttributes(wl);
        // With null or empty infos, the title, close icon and list stay as the layout defines
        // them, and no click handling is attached.
        if (infos != null && infos.size() > 0) {
            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(title);
            findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            RecyclerView re_data = findViewById(R.id.re_data);
            re_data.setLayoutManager(new LinearLayoutManager(context));
            adapter = new InvoiceReissueAdapter();
            re_data.setAdapter(adapter);
            adapter.setNewInstance(infos);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // The callback's adapter parameter shadows the field, so the field is reached
                    // through InvoiceReissueDialog.this. Rows whose isAvailable is false ignore
                    // taps.
                    boolean available = InvoiceReissueDialog.this.adapter.getItem(position).isAvailable();
                    if (!available)
                        return;
                    // With no callback set, tapping an available row changes nothing: there is no
                    // selection and no dismiss.
                    if (onDataCallbackListener != null) {
                        // Every row is cleared before the tapped one is marked, so at most one is
                        // selected. setSelect changes the bean objects the caller passed in.
                        for (InvoiceReissueBean i : InvoiceReissueDialog.this.adapter.getData()) {
                            i.setSelect(false);
                        }
                        InvoiceReissueDialog.this.adapter.getItem(position).setSelect(true);
                        InvoiceReissueDialog.this.adapter.notifyDataSetChanged();
                        onDataCallbackListener.onDataCallback(InvoiceReissueDialog.this.adapter.getItem(position).getTitle());
                        dismiss();
                    }
                }
            });
        }
    }

    public interface OnDataCallbackListener {
        void onDataCallback(String infos);
    }

    public void setOnItemClickListener(OnDataCallbackListener onItemClickListener) {
        this.onDataCallbackListener = onItemClickListener;
    }
}
