/*
 * Loads customer tags and then customers from a CustomerRepository, and passes the tag list to the
 * list view while keeping it for later selection. loadCustomers can refresh the repository first.
 * Results reach the view only while isActive returns true. selectCustomer resolves a group and
 * child position against the stored tags, so it needs a completed load first.
 */
package com.lorsaria.xklite.customer.list;

import com.lorsaria.xklite.data.model.Customer;
import com.lorsaria.xklite.data.model.CustomerTag;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.CustomerRepository;

import java.util.List;

/**
 * Customers presenter
 */
public class CustomersPresenter implements CustomersConstract.Presenter {

    private CustomerRepository mCustomerRepository;
    private CustomersConstract.View mCustomerView;

    /**
     * Starts true and loadCustomers sets it back to true after each call, so it is never false and
     * every load shows the loading indicator.
     */
    private boolean mFirstLoad = true;
    /**
     * Null until the first successful load that finds the view active; selectCustomer reads
     * positions from this list.
     */
    private List<CustomerTag> tags;

    public CustomersPresenter(CustomerRepository repository, CustomersConstract.View view) {
        mCustomerRepository = repository;
        mCustomerView = view;
    }

    @Override
    public void start() {
        // Starting the screen always forces a repository refresh.
        loadCustomers(true);
    }

    @Override
    public void loadCustomers(boolean forceUpdate) {
        loadCustomers(forceUpdate, mFirstLoad);
        mFirstLoad = true;
    }

    private void loadCustomers(boolean forceUpdate, final boolean showLoadingUI) {
        if (showLoadingUI) {
            mCustomerView.showLoadingIndicator(true);
        }
        if (forceUpdate) {
            mCustomerRepository.refresh();
        }

        mCustomerRepository.getTags(new DataSourceCallback.LoadListCallback<CustomerTag>() {
            @Override
            public void onListLoaded(final List<CustomerTag> tags) {
                mCustomerRepository.getCustomers(new DataSourceCallback.LoadListCallback<Customer>() {
                    @Override
                    public void onListLoaded(List<Customer> customers) {
                        // If the view is no longer active, the result is dropped: tags are not
                        // stored and the indicator is left on. The failure paths below do not
                        // check isActive.
                        if (mCustomerView.isActive()) {
                            if (showLoadingUI) {
                                mCustomerView.showLoadingIndicator(false);
                            }
                            CustomersPresenter.this.tags = tags;
                            mCustomerView.showCustomersAndTags(tags);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(Throwable error) {
                        mCustomerView.showLoadingIndicator(false);
                        mCustomerView.showLoadingCustomersError();
                    }
                });
            }

            @Override
            public void onDataNotAvailable(Throwable error) {
                mCustomerView.showLoadingIndicator(false);
                mCustomerView.showLoadingCustomersError();
            }
        });
    }

    @Override
    public void selectCustomer(String searchText, int group, int child) {
        // group indexes the stored tags, and child indexes that tag's customers matching
        // searchText. For example, group 1 and child 0 give the first matching customer of the
        // second tag. An out-of-range position throws IndexOutOfBoundsException, and calling this
        // before any load throws NullPointerException.
        CustomerTag tag = tags.get(group);
        Customer customer = tag.getCustomers(searchText).get(child);
        mCustomerView.showCustomerDetailUI(customer);
    }
}
