package com.view.ppw;

import android.widget.PopupWindow;

/**
 * 商品筛选弹窗(旧)。FragmentGoods 只声明了这个类型的字段，现用 FilterPopupNewWindow。
 */
public class FilterPopupWindow extends PopupWindow {
}
