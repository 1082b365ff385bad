/*
 * Pairs the add/edit screen with its presenter. The view exposes form values and display
 * callbacks, and the presenter loads the customer and tags and saves the form.
 */
package com.lorsaria.xklite.customer.addedit;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.Customer;
import com.lorsaria.xklite.data.model.CustomerTag;

import java.util.List;

public interface CustomerAddEditContract {

    interface View extends BaseView<Presenter> {
        boolean isActive();
        boolean isEdit();
        int getCustomerId();
        String getName();
        String getMobile();
        CustomerTag getTag();
        String getAddress();
        String getRemark();
        List<String> getImageUrls();

        void showCustomerInfo(Customer customer);
        void showTagsPicker(List<CustomerTag> tags);
        void showLoadingIndicator(boolean active);
        void showTagsManagerUi();
        void showLoadFail();
        void addCustomerSuccess();
        void addCustomerFail(String message);
    }

    interface Presenter extends BasePresenter {
        void loadCustomer();
        /**
         * forceUpdate refreshes the repository before the tags are read, and showLoadingUI wraps
         * the load in the loading indicator.
         */
        void loadTagsForPicker(boolean forceUpdate, boolean showLoadingUI);
        void saveOrUpdateCustomer();
    }
}
