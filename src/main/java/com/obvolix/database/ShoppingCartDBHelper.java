/*
 * Keeps two pieces of cart state in SharedPreferences: the cart item count, through
 * SharePrefsHelper, and the selected goods, stored as JSON under SP_GOODS_ID_KEY in the SP_KEY
 * file through SPUtils. Each selected entry is a string of the form goodsId:attrId, with an attrId
 * of 0 when the goods has no attribute. Every add or remove loads the stored list, changes it and
 * writes it back as a HashSet, so duplicates collapse and order is not kept.
 * getCheckGoodsIds(String) parses an entry back into its two ints.
 */
package com.obvolix.database;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.obvolix.util.FastJSONHelper;
import com.obvolix.util.SharePrefsHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShoppingCartDBHelper {
    public static final String SP_KEY = "shop_car_sp";
    public static final String SP_SHOPPING_CART_KEY = "cart_count";//购物车数量 默认值为0
    public static final String SP_GOODS_ID_KEY = "sp_goods_id_key";//添加订单的商品id

    private static ShoppingCartDBHelper instance;

    /**
     * Backs the cart count only; the selected goods are stored through SPUtils.
     */
    private SharePrefsHelper mSharePrefsHelper;

    private ShoppingCartDBHelper() {
        mSharePrefsHelper = new SharePrefsHelper();
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads from each creating one.
     */
    public static ShoppingCartDBHelper getInstance() {
        if (instance == null) {
            synchronized (ShoppingCartDBHelper.class) {
                if (instance == null) {
                    instance = new ShoppingCartDBHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Converting to a HashSet drops duplicate entries before serialising. A failure, including a
     * null list, is only printed and nothing new is written.
     */
    private void saveCheckGoodsIds(List<String> ids) {
        try {
            Set<String> set = new HashSet<>(ids);
            String json = FastJSONHelper.objectToJson(set);
            SPUtils.getInstance(SP_KEY).put(SP_GOODS_ID_KEY, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置立即购买
     * 默认时.则商品id:数字
     * 规格时.则商品id:规格id
     */
    public void addCheckGoods(int id) {
        List<String> goodsIds = getCheckGoodsIds();
        StringBuffer buffer = new StringBuffer();
        buffer.append(id);
        buffer.append(":");
        buffer.append(0);
        // Example: an id of 15 produces "15:0", the form used for goods without an attribute.
        String checkGoodsId = buffer.toString();
        goodsIds.add(checkGoodsId);
        saveCheckGoodsIds(goodsIds);
    }

    /**
     * Stores goodsId:goodsAttrId, so 15 and 3 give "15:3"; adding an entry that is already present
     * still leaves one copy after the set conversion.
     */
    public void addCheckGoods(int goodsId, int goodsAttrId) {
        List<String> goodsIds = getCheckGoodsIds();
        StringBuffer buffer = new StringBuffer();
        buffer.append(goodsId);
        buffer.append(":");
        buffer.append(goodsAttrId);
        String checkGoodsId = buffer.toString();
        goodsIds.add(checkGoodsId);
        saveCheckGoodsIds(goodsIds);
    }

    /**
     * The string attribute id is appended as given, so a null becomes the text "null" in the
     * entry.
     */
    public void addCheckGoods(int id, String goodsAttrId) {
        List<String> goodsIds = getCheckGoodsIds();
        StringBuffer buffer = new StringBuffer();
        buffer.append(id);
        buffer.append(":");
        buffer.append(goodsAttrId);
        String checkGoodsId = buffer.toString();
        goodsIds.add(checkGoodsId);
        saveCheckGoodsIds(goodsIds);
    }

    /**
     * Both parts are appended as given, so a null goods id or attribute id becomes "null" and will
     * not match an entry built from ints.
     */
    public void addCheckGoods(String goodsId, String goodsAttrId) {
        List<String> goodsIds = getCheckGoodsIds();
        StringBuffer buffer = new StringBuffer();
        buffer.append(goodsId);
        buffer.append(":");
        buffer.append(goodsAttrId);
        String checkGoodsId = buffer.toString();
        goodsIds.add(checkGoodsId);
        saveCheckGoodsIds(goodsIds);
    }

    /**
     * 增加购物车数量+1
     */
    public void addShoppingCartOne() {
        // Reads the stored count, adds one and writes the result back.
        int cartCount = getShoppingCartCount();
        setShoppingCartCount(cartCount + 1);
    }

    /**
     * Returns a new mutable list that callers may add to or remove from; if the stored JSON cannot
     * be parsed, the failure is printed and the list comes back empty.
     */
    public List<String> getCheckGoodsIds() {
        String json = SPUtils.getInstance(SP_KEY).getString(SP_GOODS_ID_KEY);
        List<String> goodsIds = new ArrayList<>();
        try {
            List<String> temp = FastJSONHelper.getPersons(json, String.class);
            if (temp != null) {
                goodsIds.addAll(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsIds;
    }

    /**
     * Parses "goodsId:attrId" into a two-element array in which missing or unparsable parts stay
     * 0. Example: "15:3" gives {15, 3}, "15" gives {15, 0}, "15:x" gives {15, 0}, and "x:3" gives
     * {0, 0} because parsing stops at the first failure.
     */
    public int[] getCheckGoodsIds(String checkGoodsId) {
        int[] ids = new int[2];
        if (!TextUtils.isEmpty(checkGoodsId)) {
            String[] split = checkGoodsId.split(":");
            try {
                if (split.length > 0) {
                    ids[0] = Integer.parseInt(split[0]);
                }
                if (split.length > 1) {
                    ids[1] = Integer.parseInt(split[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ids;
    }

    /**
     * 获取购物车数量
     */
    public int getShoppingCartCount() {
        // Returns 0 when no count has been stored.
        if (mSharePrefsHelper != null) {
            return mSharePrefsHelper.getInt(SP_SHOPPING_CART_KEY, 0);
        }
        return 0;
    }

    /**
     * 删除选中购物车商品
     */
    public void removeCheckGoods(int id) {
        // Removes only the no-attribute entry for this id; an entry with a non-zero attribute,
        // such as "15:3", is not matched.
        List<String> goodsIds = getCheckGoodsIds();
        StringBuffer buffer = new StringBuffer();
        buffer.append(id);
        buffer.append(":");
        // With no attribute the entry ends in 0, matching an entry such as "15:0".
        buffer.append(0);
        String s = buffer.toString();
        try {
            // List.remove(Object) removes only the first equal entry and returns false when there
            // is none, so a missing entry is not an error.
            goodsIds.remove(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveCheckGoodsIds(goodsIds);
    }

    /**
     * Delegates to the string form, so 15 and 3 remove "15:3".
     */
    public void removeCheckGoods(int id, int attrId) {
        removeCheckGoods(String.valueOf(id), String.valueOf(attrId));
    }

    public void removeCheckGoods(String goodsId, String goodsAttrId) {
        List<String> goodsIds = getCheckGoodsIds();
        StringBuffer buffer = new StringBuffer();
        buffer.append(goodsId);
        buffer.append(":");
        buffer.append(goodsAttrId);
        String checkGoodsId = buffer.toString();
        try {
            goodsIds.remove(checkGoodsId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveCheckGoodsIds(goodsIds);
    }

    /**
     * Pairs the two comma-separated lists by position and removes each pair; goods ids with no
     * attribute id at the same position are skipped. Example: "1,2,3" with "0,5" removes "1:0" and
     * "2:5" and leaves any entry for goods 3.
     */
    public void removeCheckGoodsList(String goodsIds, String goodsAttrIds) {
        if (TextUtils.isEmpty(goodsIds)||TextUtils.isEmpty(goodsAttrIds)){
            return;
        }
        String[] split = goodsIds.split(",");
        String[] split1 = goodsAttrIds.split(",");
        for (int i = 0; i < split.length; i++) {
            // Each call reloads and rewrites the stored set, so every pair costs a full read and
            // write.
            if (i<split1.length)
            removeCheckGoods(split[i], split1[i]);
        }
    }

    /**
     * 设置购物车数量
     */
    public void setShoppingCartCount(int count) {
        // Stores the value as given; unlike subtractionShoppingCartCount it does not clamp
        // negative values.
        mSharePrefsHelper.putInt(SP_SHOPPING_CART_KEY, count);
    }


    /**
     * 购物车数量减少
     */
    public void subtractionShoppingCartCount(int value) {
        // Subtracts the value and clamps the result at 0. Example: a count of 2 minus 5 stores 0.
        int cartCount = getShoppingCartCount();
        cartCount -= value;
        cartCount = Math.max(cartCount, 0);
        setShoppingCartCount(cartCount);
    }

}
