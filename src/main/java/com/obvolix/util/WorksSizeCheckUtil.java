/*
 * Watches several EditTexts and after each edit reports whether every one has non-blank text, both
 * through an optional callback and through the activated state of a linked TextView. A callback is
 * attached by building textChangeListener and then calling the static setChangeListener, which
 * binds to the most recently built instance once and clears the reference.
 */
package com.obvolix.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.obvolix.interfaces.IEditTextChangeListener;

/**
 * 监听一组输入框是否都有内容。每次输入变化都回调 IEditTextChangeListener.textChange，
 * 参数为"全部输入框都有内容"；关联的按钮用 activated 状态表示同一结果（按钮仍可点击，
 * 由页面自己校验并提示）。
 */
public class WorksSizeCheckUtil {

    /** 最近建的一组，页面建好它就接着 setChangeListener，监听只交给这一组 */
    private static textChangeListener lastBuilt;

    public static void setChangeListener(IEditTextChangeListener changeListener) {
        if (lastBuilt != null) {
            // A second call with no new build in between does nothing, and a build never followed
            // by this call leaves that group without a callback.
            lastBuilt.changeListener = changeListener;
            lastBuilt = null;
        }
    }

    public static class textChangeListener {
        private final TextView button;
        private EditText[] editTexts;
        private IEditTextChangeListener changeListener;

        public textChangeListener(TextView button) {
            this.button = button;
            // Overwrites any earlier unbound instance, so building and binding must happen in that
            // order with no other build in between.
            lastBuilt = this;
        }

        public textChangeListener addAllEditText(EditText... editTexts) {
            this.editTexts = editTexts;
            // One watcher is shared by all fields, so a change in any field rechecks the whole
            // group.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    boolean allHaveContent = checkAllEdit();
                    if (button != null) {
                        // The button is updated only after an edit, so its initial activated state
                        // is whatever the layout set.
                        button.setActivated(allHaveContent);
                    }
                    if (changeListener != null) {
                        changeListener.textChange(allHaveContent);
                    }
                }
            };
            for (EditText editText : editTexts) {
                editText.addTextChangedListener(watcher);
            }
            return this;
        }

        private boolean checkAllEdit() {
            if (editTexts == null) {
                return false;
            }
            for (EditText editText : editTexts) {
                // Trimming makes whitespace-only input count as empty.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    return false;
                }
            }
            return true;
        }
    }
}
