/*
 * Stores cases and case types in the default Realm and answers each call through the
 * DataSourceCallback interfaces before returning. Every method opens the default Realm instance
 * itself, so no state is kept in fields, and every write runs inside beginTransaction and
 * commitTransaction. saveCaze gives new cases an id below every stored id and a sort value.
 * sortCazes rewrites the sort values so that getCazes, which orders by sort descending, returns
 * cases in the caller's order. syncTypes replaces the whole type table from a list of maps.
 */
package com.lorsaria.xklite.data.source.local;

import com.lorsaria.xklite.data.model.Caze;
import com.lorsaria.xklite.data.model.CazeType;
import com.lorsaria.xklite.data.source.CazeDataSource;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadListCallback;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadObjectCallback;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CazeLocalDataSource implements CazeDataSource {

    @Override
    public void getType(int typeId, LoadObjectCallback<CazeType> callback) {
        Realm realm = Realm.getDefaultInstance();
        // The first type with a matching id is delivered; a miss goes to onDataNotAvailable with a
        // new Throwable instead of an exception.
        CazeType type = realm.where(CazeType.class).equalTo("id", typeId).findFirst();
        if (type == null) {
            Throwable throwable = new Throwable("Can find product");
            callback.onDataNotAvailable(throwable);
        } else {
            callback.onObjectLoaded(type);
        }
    }

    @Override
    public void getTypes(LoadListCallback<CazeType> callback) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<CazeType> types = realm.where(CazeType.class).findAll();
        // An empty result counts as unavailable here, so this method never hands an empty type
        // list to onListLoaded.
        if (types == null || types.size() == 0) {
            Throwable throwable = new Throwable("Can find product type list");
            callback.onDataNotAvailable(throwable);
        } else {
            // The query result itself is passed on without copying, unlike in getCazes.
            callback.onListLoaded(types);
        }
    }

    @Override
    public void getCaze(int cazeId, LoadObjectCallback<Caze> callback) {
        Realm realm = Realm.getDefaultInstance();
        Caze caze = realm.where(Caze.class).equalTo("id", cazeId).findFirst();
        if (caze == null) {
            Throwable throwable = new Throwable("Can find case id=" + cazeId);
            callback.onDataNotAvailable(throwable);
        } else {
            callback.onObjectLoaded(caze);
        }
    }

    @Override
    public void getCazes(LoadListCallback<Caze> callback) {
        Realm realm = Realm.getDefaultInstance();
        // Highest sort value comes first. sortCazes gives the first list item the largest value,
        // so this order matches the last saved arrangement.
        RealmResults<Caze> cazes = realm.where(Caze.class).findAllSorted("sort", Sort.DESCENDING);
        if (cazes == null) {
            Throwable throwable = new Throwable("Can find case result");
            callback.onDataNotAvailable(throwable);
        } else {
            // The results are copied into a plain ArrayList. An empty store yields an empty list,
            // not onDataNotAvailable.
            callback.onListLoaded(new ArrayList<>(cazes));
        }
    }

    @Override
    public void saveCaze(Caze caze, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Caze> cazes = realm.where(Caze.class).findAllSorted("id");

        // The sort value is the count of stored cases before this insert; for example, 4 existing
        // cases give sort 4.
        caze.setSort(cazes.size());

        // New ids are negative. The id starts at -1, and if the smallest stored id, which comes
        // first in ascending order, is -1 or lower, it goes one below that. For example, stored
        // ids -3, 2 and 7 give -4, while stored ids 2 and 7 give -1.
        int cId = -1;
        if (cazes.size() > 0 && cId >= cazes.get(0).getId()) {
            cId = cazes.get(0).getId() - 1;
        }

        caze.setId(cId);

        realm.beginTransaction();
        // The caller's caze object has already had its id and sort set in place before it is
        // copied in.
        realm.copyToRealm(caze);
        realm.commitTransaction();

        callback.onSuccess(1000, "caze added.", null);
    }

    @Override
    public void deleteCaze(int cazeId, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        Caze caze = realm.where(Caze.class).equalTo("id", cazeId).findFirst();
        // A matching case is deleted and gives success code 1000, and no match gives failure code
        // 500 with a null throwable.
        if (caze == null) {
            callback.onFailure(500, "can't find case id=" + cazeId, null);
        } else {
            realm.beginTransaction();
            caze.deleteFromRealm();
            realm.commitTransaction();
            callback.onSuccess(1000, "delete case success", null);
        }
    }

    @Override
    public void deleteCazes(int[] cazeIds, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        // All deletions share one transaction. Ids with no stored case are skipped without notice,
        // so success is reported even when none matched.
        realm.beginTransaction();
        for (int i = 0; i < cazeIds.length; i++) {
            Caze caze = realm.where(Caze.class).equalTo("id", cazeIds[i]).findFirst();
            if (caze != null) {
                caze.deleteFromRealm();
            }
        }
        realm.commitTransaction();
        callback.onSuccess(1000, "Delete caze success!", null);
    }

    @Override
    public void sortCazes(List<Caze> cazes, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (int i = 0; i < cazes.size(); i++) {
            Caze caze = cazes.get(i);
            // Sort values descend from the list size to 1; for example, three cases get 3, 2 and
            // 1, so getCazes returns them in this list's order.
            caze.setSort(cazes.size() - i);
            realm.copyToRealmOrUpdate(caze);
        }
        realm.commitTransaction();
        callback.onSuccess(1000, "Sort caze success!", null);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void syncTypes(List<Map<String, Object>> types, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<CazeType> origins = realm.where(CazeType.class).findAll();

        // Removing all old types is committed on its own before any new type is written, so
        // afterwards the table holds only types built from this list.
        realm.beginTransaction();
        origins.deleteAllFromRealm();
        realm.commitTransaction();

        Random random = new Random();

        realm.beginTransaction();
        for (Map<String, Object> t : types) {
            CazeType type = new CazeType(t);
            // An id of 0 from the map is replaced with a random int, so the type has a key before
            // it is written and its subtypes can refer to it.
            if (type.getId() == 0) {
                type.setId(random.nextInt());
            }
            realm.copyToRealmOrUpdate(type);

            // A non-null "subs" entry is cast to a list of maps. Each map becomes a child type
            // whose parentId is the parent's id, read after any random id was assigned.
            if (t.get("subs") != null) {
                List<Map<String, Object>> subTypes = (List<Map<String, Object>>) t.get("subs");
                for (Map<String, Object> st: subTypes) {
                    CazeType subType = new CazeType(st);
                    subType.setParentId(type.getId());
                    if (subType.getId() == 0) {
                        subType.setId(random.nextInt());
                    }
                    realm.copyToRealmOrUpdate(subType);
                }
            }
        }
        realm.commitTransaction();

        // Success carries code 1000 with a null message and map.
        callback.onSuccess(1000, null, null);
    }
}
