// Stand-in for Android-PickerView's wheel (com.contrarywind:wheelview, not served): called when a
// WheelView settles on an item after being scrolled.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
