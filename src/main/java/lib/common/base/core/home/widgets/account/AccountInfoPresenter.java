package lib.common.base.core.home.widgets.account;

import android.os.Handler;
import android.os.Looper;

import base.seller.center.common.framework.mvp.core.presenter.BasePresenter;

import com.global.seller.center.home.widgets.account_info.AccountInfoContract;
import com.global.seller.center.home.widgets.account_info.AccountInfoEntity;
import com.global.seller.center.home.widgets.account_info.AccountInfoModel;

/**
 * The account widget's presenter: its model asks the widget's API for the account's figures, which
 * go to the view on the main thread.
 */
public class AccountInfoPresenter extends BasePresenter implements AccountInfoContract.Presenter {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AccountInfoContract.View view;

    public AccountInfoPresenter(AccountInfoContract.View view) {
        this.view = view;
        model = new AccountInfoModel(this);
    }

    @Override
    public void onGetData(AccountInfoEntity entity) {
        MAIN.post(() -> view.updateView(entity));
    }
}
