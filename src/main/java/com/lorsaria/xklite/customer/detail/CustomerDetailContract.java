/*
 * Pairs the customer detail screen with its presenter: the presenter loads, reloads and deletes
 * one customer through the repository and reports back through the view methods, which also supply
 * the current customer id.
 */
package com.lorsaria.xklite.customer.detail;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.Customer;

/**
 * CustomerDetail contract
 */
public interface CustomerDetailContract {

    interface Presenter extends BasePresenter {

        void loadCustomers(boolean forceUpdate, boolean showLoadingUI);

        void loadCustomer(int customerId);

        void deleteCustomer(int customerId);
    }

    interface View extends BaseView<Presenter> {

        void showLoadingIndicator(boolean active);

        void showCustomerInfo(Customer customer);

        void showLoadFail();

        void showCustomerEditUi();

        void deleteCustomerSuccess();

        int getCustomerId();
    }
}
