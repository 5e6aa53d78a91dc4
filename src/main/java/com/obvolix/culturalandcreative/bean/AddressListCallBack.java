/*
 * Pairs a list of address entries with an int position; the generated constructor takes (list,
 * position).
 */
package com.obvolix.culturalandcreative.bean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AddressListCallBack {
    private List<AddressListBean.ListBean> list;
    private int position;

    public boolean canEqual(Object o) {
        return o instanceof AddressListCallBack;
    }

}
