package platform.seller.global.order.module;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.service.nav.Nav;

/**
 * The order search's form: the order number, the product's name, the buyer's name and the
 * tracking number; searching opens the search result page with what was typed, once anything is.
 */
public class OrderSearchInputFragment extends Fragment {
    private EditText orderNumEdit;
    private EditText productNameEdit;
    private EditText buyerNameEdit;
    private EditText logisticsEdit;
    private View searchButton;

    public static OrderSearchInputFragment newInstance() {
        return new OrderSearchInputFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_search_input, container, false);
        orderNumEdit = view.findViewById(R.id.order_search_order_id);
        productNameEdit = view.findViewById(R.id.order_search_product_name);
        buyerNameEdit = view.findViewById(R.id.order_search_buyer_name);
        logisticsEdit = view.findViewById(R.id.order_search_logistics_num);
        searchButton = view.findViewById(R.id.order_search_button);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchButton.setEnabled(hasInput());
            }
        };
        for (EditText edit : new EditText[]{orderNumEdit, productNameEdit, buyerNameEdit, logisticsEdit}) {
            edit.addTextChangedListener(watcher);
        }
        searchButton.setEnabled(false);
        searchButton.setOnClickListener(v -> navigateToResult());
        return view;
    }

    private boolean hasInput() {
        return !TextUtils.isEmpty(text(orderNumEdit)) || !TextUtils.isEmpty(text(productNameEdit))
                || !TextUtils.isEmpty(text(buyerNameEdit)) || !TextUtils.isEmpty(text(logisticsEdit));
    }

    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    /** The result page reads the four fields back by these names. */
    private void navigateToResult() {
        Uri uri = Uri.parse("https://m.aliexpress.seller.com/ae/order/searchresult").buildUpon()
                .appendQueryParameter("orderId", text(orderNumEdit))
                .appendQueryParameter("productName", text(productNameEdit))
                .appendQueryParameter("buyerName", text(buyerNameEdit))
                .appendQueryParameter("logisticsNum", text(logisticsEdit))
                .build();
        Nav.from(getActivity()).toUri(uri);
    }

    /** Empties the form. */
    public void clearSearch() {
        if (orderNumEdit == null) {
            return;
        }
        orderNumEdit.setText("");
        productNameEdit.setText("");
        buyerNameEdit.setText("");
        logisticsEdit.setText("");
    }
}
