/*
 * A selectable yearly plan row. setSkuDetail shows the SKU's formatted yearly price, then derives
 * a per-month figure: it takes the first number in that price string, divides it by 12 and writes
 * the result back into the string. setItemActive mirrors one selected flag onto all five text
 * views and the badge.
 */
package com.free.vpn.tunnel.secure.iap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;
import com.free.vpn.tunnel.secure.R;

import app.vpn.base.AppLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IapSkuItemYear extends LinearLayout {
    public TextView savingView;
    public TextView nameView;
    public TextView periodView;
    public TextView priceView;
    public TextView monthlyPriceView;
    public boolean selected;
    public View badgeView;
    public SkuDetails skuDetail;

    public IapSkuItemYear(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        AppLog.info("IapSkuYearItem setupViews");
        LayoutInflater.from(context).inflate(R.layout.view_iap_item_year, this);
        nameView = findViewById(R.id.sku_name);
        periodView = findViewById(R.id.sku_period);
        priceView = findViewById(R.id.sku_price);
        savingView = findViewById(R.id.sku_saving);
        monthlyPriceView = findViewById(R.id.sku_month);
        badgeView = findViewById(R.id.iap_best_offer);
    }

    public SkuDetails getSkuDetail() {
        return skuDetail;
    }

    public void setItemActive(boolean selected) {
        this.selected = selected;
        this.nameView.setSelected(selected);
        this.periodView.setSelected(selected);
        this.priceView.setSelected(selected);
        this.savingView.setSelected(selected);
        this.monthlyPriceView.setSelected(selected);
        this.badgeView.setSelected(selected);
    }

    public void setSkuDetail(SkuDetails skuDetail) {
        this.skuDetail = skuDetail;

        int cycle = 12;
        // The saving text is formatted with cycle * 3, which is 36 while cycle is 12.
        this.savingView.setText(getContext().getString(R.string.iap_year_month_saving, cycle * 3));

        //年订阅，金额显示：总金额 + 月均金额
        String yearPriceStr = skuDetail.getPrice();
        priceView.setText(yearPriceStr);
        AppLog.info("sku price = " + skuDetail.getPrice() + " priceAmountMicros = " + skuDetail.getPriceAmountMicros());
        //月均付费显示正常数字格式
        String regex = "([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])";
        if (yearPriceStr.contains(",")) {
            // Removes grouping commas so the number parses as one value: "$1,199.00" becomes
            // "$1199.00".
            yearPriceStr = yearPriceStr.replaceAll(",", "");
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(yearPriceStr);
        //monthly price
        String result = "";
        if (matcher.find()) {
            String resultStr = matcher.group();
            double yearAmount = Double.parseDouble(resultStr);
            double monthlyAmount = yearAmount / cycle;
            // Example: "$59.99" matches 59.99, and dividing by 12 gives 4.99916…, which is
            // truncated rather than rounded to 4.99, formatted as "4.99", and replaceAll then
            // yields "$4.99". "$1199.00" gives 99.91. replaceAll puts that figure in place of
            // every number in the string, and DecimalFormat uses the default locale's separators.
            result = matcher.replaceAll(new DecimalFormat("#,##0.00").format(new BigDecimal(monthlyAmount).setScale(2, RoundingMode.DOWN).doubleValue()));
        }
        // When no number matches, result stays empty and the tip is formatted with an empty
        // string.
        monthlyPriceView.setText(getContext().getString(R.string.iap_expert_tip, result));
    }
}
