/*
 * Moves customer detail data from a CustomerRepository to a detail view. loadCustomer fetches one
 * customer and hands it to showCustomerInfo or showLoadFail. deleteCustomer reports
 * deleteCustomerSuccess, or showLoadFail on failure. loadCustomers can refresh the repository,
 * then loads the tags and all customers before reloading the view's current customer, and it turns
 * the loading indicator off on each outcome.
 */
package com.lorsaria.xklite.customer.detail;

import com.lorsaria.xklite.data.model.Customer;
import com.lorsaria.xklite.data.model.CustomerTag;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.CustomerRepository;

import java.util.List;
import java.util.Map;

/**
 * CustomerDetail presenter
 */
public class CustomerDetailPresenter implements CustomerDetailContract.Presenter {

    private CustomerDetailContract.View mCustomerView;
    private CustomerRepository mCustomerRepository;

    public CustomerDetailPresenter(CustomerRepository repository, CustomerDetailContract.View view) {
        mCustomerRepository = repository;
        mCustomerView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadCustomers(boolean forceUpdate, final boolean showLoadingUI) {
        // The indicator is switched on only when requested, but every callback path below switches
        // it off regardless.
        if (showLoadingUI) {
            mCustomerView.showLoadingIndicator(true);
        }
        if (forceUpdate) {
            mCustomerRepository.refresh();
        }

        // The tag and customer lists loaded here are not used; only completing both loads leads to
        // loadCustomer, and a failure in either stops the reload.
        mCustomerRepository.getTags(new DataSourceCallback.LoadListCallback<CustomerTag>() {
            @Override
            public void onListLoaded(List<CustomerTag> tags) {
                mCustomerRepository.getCustomers(new DataSourceCallback.LoadListCallback<Customer>() {
                    @Override
                    public void onListLoaded(List<Customer> customers) {
                        // The id is asked from the view, not passed in, so the reload shows
                        // whichever customer the view currently holds.
                        loadCustomer(mCustomerView.getCustomerId());
                        // This runs right after loadCustomer starts, so the indicator may go off
                        // before the customer's details arrive.
                        mCustomerView.showLoadingIndicator(false);
                    }

                    @Override
                    public void onDataNotAvailable(Throwable error) {
                        mCustomerView.showLoadingIndicator(false);
                    }
                });
            }

            @Override
            public void onDataNotAvailable(Throwable error) {
                mCustomerView.showLoadingIndicator(false);
            }
        });
    }

    @Override
    public void loadCustomer(int customerId) {
        mCustomerRepository.getCustomer(customerId, new DataSourceCallback.LoadObjectCallback<Customer>() {
            @Override
            public void onObjectLoaded(Customer object) {
                mCustomerView.showCustomerInfo(object);
            }

            @Override
            public void onDataNotAvailable(Throwable error) {
                mCustomerView.showLoadFail();
            }
        });
    }

    @Override
    public void deleteCustomer(int customerId) {
        mCustomerRepository.deleteCustomer(customerId, new DataSourceCallback() {
            @Override
            public void onSuccess(int code, String message, Map<String, Object> data) {
                mCustomerView.deleteCustomerSuccess();
            }

            @Override
            public void onFailure(int code, String message, Throwable error) {
                // A failed delete is reported through the same showLoadFail as a failed load, and
                // the screen stays open.
                mCustomerView.showLoadFail();
            }
        });
    }
}
