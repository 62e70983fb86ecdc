/*
 * Shows a full-screen popup with low and high price fields for filtering goods. The constructor
 * inflates the layout, wires reset and confirm buttons and the back key, then sets the window's
 * size, background and focus. Confirm passes both fields' raw text to the listener given at
 * construction, and showFilterPopup toggles the popup below an anchor view.
 */
package com.view.ppw;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;

/**
 * 商品过滤属性 popup
 */
public class FilterPricePopupWindow extends PopupWindow {

    private Context context;

    private View contentView;

    private TextView priceSure, priceClean;
    private EditText minPrice, maxPrice;

    private OnPriceSelectListener priceSelectListener;
    
    /**
     * Receives both prices as typed, so either string may be empty or not numeric.
     */
    public interface OnPriceSelectListener{
    	void onPriceSelect(String lowPrice, String highPrice);
    }

    public FilterPricePopupWindow(Activity context
    		,OnPriceSelectListener priceSelectListener) {
    	this.priceSelectListener = priceSelectListener;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        contentView = inflater.inflate(R.layout.popup_goods_details, null);
        
        priceClean = (TextView)contentView.findViewById(R.id.filter_reset);
        priceSure = (TextView)contentView.findViewById(R.id.filter_sure);
        minPrice = (EditText)contentView.findViewById(R.id.et_price_low);
        maxPrice = (EditText)contentView.findViewById(R.id.et_price_high);
        
        // Returns true for every key, consuming all of them, but only a back-key press dismisses.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        
        priceClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset only clears the fields and does not notify the listener.
				minPrice.setText(null);
				maxPrice.setText(null);
			}
		});
        
        priceSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener makes confirm do nothing, and confirm never dismisses the popup.
				if(priceSelectListener != null){
					priceSelectListener.onPriceSelect(minPrice.getText().toString()
							, maxPrice.getText().toString());
				}
			}
		});

        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // Colour 0 gives a fully transparent background drawable for the popup.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        // Focusable lets the EditTexts take keyboard input and key events reach the content view.
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.update();

    }

    /**
     * Mirrors the content view's back-key handling for callers that forward key events, and also
     * replaces the stored context.
     */
    public boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
        this.context = context;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return true;
    }

    /**
     * <p>
     * Title: CancelOnClickListener
     * </p>
     * <p>
     * Description: 点击取消 事件
     * </p>
     */
    public class CancelOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    /**
     * 显示filter部分
     * 
     * @param view
     */
    public void showFilterPopup(View view) {
        // Toggles the popup, so a second call on the same anchor hides it.
        if (!this.isShowing()) {
            this.showAsDropDown(view);
        } else {
            this.dismiss();
        }
    }
}
