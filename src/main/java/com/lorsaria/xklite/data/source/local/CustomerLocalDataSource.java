/*
 * Keeps customers and customer tags in the default Realm. Each method opens the default instance
 * itself and reports through the callback before returning. Reads find a row by id or load all
 * rows, and a missing row or an empty table goes to onDataNotAvailable. Adds give new rows
 * negative ids that are always below every stored id, updates write the given objects back with
 * copyToRealmOrUpdate, and deletes look rows up by id inside a transaction.
 */
package com.lorsaria.xklite.data.source.local;

import com.lorsaria.xklite.data.model.Customer;
import com.lorsaria.xklite.data.model.CustomerTag;
import com.lorsaria.xklite.data.source.CustomerDataSource;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadListCallback;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadObjectCallback;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class CustomerLocalDataSource implements CustomerDataSource {

    @Override
    public void getTag(int tagId, LoadObjectCallback<CustomerTag> callback) {
        Realm realm = Realm.getDefaultInstance();
        // A miss builds a Throwable naming the requested id and passes it to onDataNotAvailable
        // instead of throwing.
        CustomerTag tag = realm.where(CustomerTag.class).equalTo("id", tagId).findFirst();
        if (tag == null) {
            Throwable throwable = new Throwable("Can't find customer tag id=" + tagId);
            callback.onDataNotAvailable(throwable);
        } else {
            callback.onObjectLoaded(tag);
        }
    }

    @Override
    public void getTags(LoadListCallback<CustomerTag> callback) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<CustomerTag> tags = realm.where(CustomerTag.class).findAll();
        // An empty tag table counts as unavailable, so onListLoaded never receives an empty list;
        // a non-empty result is passed on without copying.
        if (tags == null || tags.size() == 0) {
            Throwable throwable = new Throwable("Can't find customer tag list");
            callback.onDataNotAvailable(throwable);
        } else {
            callback.onListLoaded(tags);
        }
    }

    @Override
    public void saveTags(List<CustomerTag> tags, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<CustomerTag> originTags = realm.where(CustomerTag.class).findAllSorted("id");

        // The id base is -1, or one below the smallest stored id when that id is -1 or lower. The
        // tag at list position i then takes base minus i. For example, a smallest stored id of -2
        // and three tags give -3, -4 and -5.
        int tId = -1;
        if (originTags.size() > 0 && tId >= originTags.get(0).getId()) {
            tId = originTags.get(0).getId() - 1;
        }

        realm.beginTransaction();
        for (int i = 0; i < tags.size(); i++) {
            CustomerTag tag = tags.get(i);
            // The caller's tag objects have their ids overwritten in place before they are
            // written, so any ids they already carried are discarded.
            tag.setId(tId - i);
            realm.copyToRealmOrUpdate(tag);
        }
        realm.commitTransaction();
        // An empty list still opens and commits an empty transaction and reports success.
        callback.onSuccess(1000, "Add customer tags success.", null);
    }

    @Override
    public void updateTags(List<CustomerTag> tags, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The whole list is written in one call. Tags are matched by their primary key, and ones
        // not yet stored are inserted.
        realm.copyToRealmOrUpdate(tags);
        realm.commitTransaction();
        callback.onSuccess(1000, "Update customer tags success.", null);
    }

    @Override
    public void deleteTags(List<CustomerTag> tags, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Each tag is looked up again by its id so that a managed row is deleted. Ids with no
        // stored tag are skipped, and success is still reported.
        for (int i = 0; i < tags.size(); i++) {
            CustomerTag tmp = realm.where(CustomerTag.class).equalTo("id", tags.get(i).getId()).findFirst();
            if (tmp != null) {
                tmp.deleteFromRealm();
            }
        }
        realm.commitTransaction();
        callback.onSuccess(1000, "Delete customer tags success.", null);
    }

    @Override
    public void getCustomer(int customerId, LoadObjectCallback<Customer> callback) {
        Realm realm = Realm.getDefaultInstance();
        Customer cm = realm.where(Customer.class).equalTo("id", customerId).findFirst();
        if (cm == null) {
            Throwable throwable = new Throwable("Can't find customer id=" + customerId);
            callback.onDataNotAvailable(throwable);
        } else {
            callback.onObjectLoaded(cm);
        }
    }

    @Override
    public void getCustomers(LoadListCallback<Customer> callback) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Customer> cms = realm.where(Customer.class).findAll();
        // As with tags, an empty customer table is reported through onDataNotAvailable rather than
        // as an empty list.
        if (cms == null || cms.size() == 0) {
            Throwable throwable = new Throwable("Can't find customer list");
            callback.onDataNotAvailable(throwable);
        } else {
            callback.onListLoaded(cms);
        }
    }

    @Override
    public void saveCustomer(Customer customer, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Customer> customers = realm.where(Customer.class).findAllSorted("id");

        // This uses the same id rule as saveTags: stored ids 3 and 8 give -1, while stored ids -5
        // and 3 give -6. The caller's customer has its id replaced in place.
        int pId = -1;
        if (customers.size() > 0 && pId >= customers.get(0).getId()) {
            pId = customers.get(0).getId() - 1;
        }

        customer.setId(pId);

        realm.beginTransaction();
        // Because the id was just chosen below every stored id, this write inserts a new row.
        realm.copyToRealmOrUpdate(customer);
        realm.commitTransaction();

        callback.onSuccess(1000, "customer added.", null);
    }

    @Override
    public void updateCustomer(Customer customer, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // An existing row with the same primary key is overwritten; otherwise a new row is
        // inserted.
        realm.copyToRealmOrUpdate(customer);
        realm.commitTransaction();
        callback.onSuccess(1000, "Update customer info success.", null);
    }

    @Override
    public void deleteCustomer(int customerId, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        // A missing customer is reported as failure code 500 with no throwable. Otherwise the row
        // is deleted in its own transaction before success code 1000 is reported.
        Customer customer = realm.where(Customer.class).equalTo("id", customerId).findFirst();
        if (customer == null) {
            callback.onFailure(500, "Can't find the customer where customer id = " + customerId, null);
        } else {
            realm.beginTransaction();
            customer.deleteFromRealm();
            realm.commitTransaction();
            callback.onSuccess(1000, "Delete customer success.", null);
        }
    }

    @Override
    public void refresh() {

    }
}
