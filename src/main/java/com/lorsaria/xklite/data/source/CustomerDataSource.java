/*
 * Declares storage for customers and customer tags. Single and list loads answer through
 * LoadObjectCallback and LoadListCallback, while adds, updates and deletes report through
 * DataSourceCallback. Tags are saved, updated and deleted as lists, and customers one at a time.
 * deleteCustomer takes only an id, while deleteTags takes the tag objects themselves.
 */
package com.lorsaria.xklite.data.source;

import com.lorsaria.xklite.data.model.Customer;
import com.lorsaria.xklite.data.model.CustomerTag;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadListCallback;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadObjectCallback;

import java.util.List;

public interface CustomerDataSource {

    void getTag(int tagId, LoadObjectCallback<CustomerTag> callback);

    void getTags(LoadListCallback<CustomerTag> callback);

    void saveTags(List<CustomerTag> tags, DataSourceCallback callback);

    void updateTags(List<CustomerTag> tags, DataSourceCallback callback);

    void deleteTags(List<CustomerTag> tags, DataSourceCallback callback);

    void getCustomer(int customerId, LoadObjectCallback<Customer> callback);

    void getCustomers(LoadListCallback<Customer> callback);

    void saveCustomer(Customer customer, DataSourceCallback callback);

    void updateCustomer(Customer customer, DataSourceCallback callback);

    void deleteCustomer(int customerId, DataSourceCallback callback);

    void refresh();
}
