package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.ExamVoucherBean;

/**
 * @Description: 考试凭条接口
 */
public interface ExamVoucherView extends BaseView {

    /**
     * 获取考试凭条数据
     *
     * @param bean
     */
    void getExamVoucherBean(BaseBean<ExamVoucherBean> bean);

}
