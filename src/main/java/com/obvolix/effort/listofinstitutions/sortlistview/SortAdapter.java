package com.obvolix.effort.listofinstitutions.sortlistview;

/**
 * 按首字母分组的城市列表的适配器：更换城市页只声明了这个类型的字段，没有建它，所以这里没有成员
 */
public class SortAdapter {
}
