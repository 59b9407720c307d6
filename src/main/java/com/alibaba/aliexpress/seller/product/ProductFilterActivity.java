/*
 * Shows a filter form where the user picks a category, a stock state and a promotion state, then
 * returns them to the caller as an activity result. onCreate restores the caller's previous
 * choices from the launching intent into the radio groups and the path text. Tapping the category
 * row pushes a ProductFilterFragment for the top level. A fragment calls gotoNextPage to go one
 * level deeper, or onCategorySelected for a leaf, which records the choice and pops every pushed
 * fragment. Confirm returns categoryId, categoryPath, hasStock and promo with RESULT_OK, where
 * stock and promo use 1 for yes, -1 for no and 0 for no choice.
 */
package com.alibaba.aliexpress.seller.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import lib.seller.app.core.util.log.LogUtil;
import lib.product.resource.app.module.bundle.res.AppResources;
import lib.system.ui.StatusBarUtil;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import java.util.List;

/**
 * 描述:产品过滤页
 */
public class ProductFilterActivity extends AbsBaseActivity {
    // 当前tag
    private static final String TAG = ProductFilterActivity.class.getSimpleName();

    private ViewGroup titleBar;
    private ImageView closeBtn;
    private ViewGroup selectCategoryContainer;
    private TextView categoryNamePath;
    private TextView confirmBtn;
    private RadioGroup stockGroup;
    private RadioButton stockYes;
    private RadioButton stockNo;
    private RadioGroup promoGroup;
    /**
     * Public because ProductFilterFragment reads it through the host activity to mark the
     * currently chosen leaf row.
     */
    public long categoryId;
    private String categoryPath;
    /**
     * Only used in onCreate to restore the stock radio buttons; onConfirmClick reads the stock
     * state again from the radio group.
     */
    private int hasStock;

    @Override
    public String getPageName() {
        return "ProductFilter";
    }

    @Override
    public String getUTPageName() {
        return "Page_ProductFilter";
    }

    /**
     * Leaves without setting a result, so the caller keeps its previous filter.
     */
    private void onCloseClick(View v) {
        finish();
    }

    private void onSelectCategoryClick(View v) {
        gotoNextPage(0);
    }

    /**
     * getCheckedRadioButtonId gives -1 when nothing is checked, which matches neither id, so an
     * unanswered group is returned as 0.
     */
    private void onConfirmClick(View v) {
        int stockId = stockGroup.getCheckedRadioButtonId();
        int hasStock = 0;
        if (stockId == AppResources.IdResources.stock_yes) {
            hasStock = 1;
        } else if (stockId == AppResources.IdResources.stock_no) {
            hasStock = -1;
        }

        int promoId = promoGroup.getCheckedRadioButtonId();
        int promo = 0;
        if (promoId == AppResources.IdResources.promotion_yes) {
            promo = 1;
        } else if (promoId == AppResources.IdResources.promotion_no) {
            promo = -1;
        }

        // The extra keys must match those read in ProductManagementActivity.onActivityResult;
        // categoryId and categoryPath come from the last onCategorySelected call or from the
        // launching intent.
        Intent intent = new Intent();
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryPath", categoryPath);
        intent.putExtra("hasStock", hasStock);
        intent.putExtra("promo", promo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Called by a fragment when a leaf is tapped; the id is stored even when the path is null or
     * empty, and only the text is cleared.
     */
    public void onCategorySelected(List<String> namePath, long categoryId) {
        this.categoryId = categoryId;

        if (namePath != null && namePath.size() > 0) {
            int size = namePath.size();
            StringBuilder builder = new StringBuilder();
            int i = 0;
            // Joins all names but the last with "-", then appends the last, so ["A", "B", "C"]
            // gives "A-B-C" and a single name stays as it is.
            while (i < size - 1) {
                builder.append(namePath.get(i));
                builder.append("-");
                i++;
            }
            builder.append(namePath.get(size - 1));
            categoryPath = builder.toString();
            categoryNamePath.setText(categoryPath);
        } else {
            categoryPath = null;
            categoryNamePath.setText("");
        }
        // Pops every entry added by gotoNextPage at once, however deep the user went, so the form
        // is shown again.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void finish() {
        super.finish();
        // Slides the page out downward, matching the enter_from_bottom animation the management
        // page plays when opening it.
        overridePendingTransition(AppResources.AnimResources.anim_no, AppResources.AnimResources.exit_to_bottom);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTransparentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.product_filter_layout);
        titleBar = findViewById(AppResources.IdResources.title_bar);
        // Padding by the status bar height keeps the title bar content below the transparent
        // status bar.
        titleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        closeBtn = findViewById(AppResources.IdResources.close_btn);
        selectCategoryContainer = findViewById(AppResources.IdResources.select_category_container);
        categoryNamePath = findViewById(AppResources.IdResources.category_name_path);
        confirmBtn = findViewById(AppResources.IdResources.confirm_btn);
        stockGroup = findViewById(AppResources.IdResources.stock_group);
        stockYes = findViewById(AppResources.IdResources.stock_yes);
        stockNo = findViewById(AppResources.IdResources.stock_no);
        promoGroup = findViewById(AppResources.IdResources.promo_group);

        Intent intent = getIntent();
        // A missing extra gives 0 for the id and the two states and null for the path, the same
        // values that mean "no filter".
        categoryId = intent.getLongExtra("categoryId", 0);
        categoryPath = intent.getStringExtra("categoryPath");
        hasStock = intent.getIntExtra("hasStock", 0);
        int promo = intent.getIntExtra("promo", 0);
        if (promo == 1) {
            promoGroup.check(AppResources.IdResources.promotion_yes);
        } else if (promo == -1) {
            promoGroup.check(AppResources.IdResources.promotion_no);
        }

        closeBtn.setOnClickListener(v -> onCloseClick(v));

        // A stored categoryId with an empty path leaves the text as laid out.
        if (!TextUtils.isEmpty(categoryPath)) {
            categoryNamePath.setText(categoryPath);
        }

        if (hasStock == 1) {
            stockYes.setChecked(true);
        } else if (hasStock == -1) {
            stockNo.setChecked(true);
        }
        selectCategoryContainer.setOnClickListener(v -> onSelectCategoryClick(v));
        confirmBtn.setOnClickListener(v -> onConfirmClick(v));
    }

    /**
     * An id of 0 makes the fragment request the top level. Each call adds its own back stack
     * entry, so Back returns to the parent level and the reverse animations play on pop.
     */
    public void gotoNextPage(long categoryId) {
        LogUtil.log(TAG, "gotoNextPage(), categoryId = " + categoryId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(AppResources.AnimResources.enter_from_right, AppResources.AnimResources.exit_to_left
            , AppResources.AnimResources.enter_from_left, AppResources.AnimResources.exit_to_right);
        ft.replace(AppResources.IdResources.fragment_container, new ProductFilterFragment(categoryId));
        ft.addToBackStack(null);
        ft.commit();
    }
}
