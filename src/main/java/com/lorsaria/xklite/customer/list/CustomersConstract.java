/*
 * Pairs the customer list screen with its presenter: the presenter loads tags with their customers
 * and maps a group and child position, filtered by search text, to one customer. The view shows
 * the list, errors and the detail or add screens, and reports whether it is still active.
 */
package com.lorsaria.xklite.customer.list;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.Customer;
import com.lorsaria.xklite.data.model.CustomerTag;

import java.util.List;

/**
 * Customers contract
 */
public interface CustomersConstract {

    interface Presenter extends BasePresenter{

        void loadCustomers(boolean forceUpdate);

        void selectCustomer(String searchText, int group, int child);
    }

    interface View extends BaseView<Presenter>{

        void showLoadingIndicator(boolean active);

        void showCustomersAndTags(List<CustomerTag> tags);

        void showCustomerDetailUI(Customer customer);

        void showLoadingCustomersError();

        void showAddCustomerUI();

        boolean isActive();
    }
}
