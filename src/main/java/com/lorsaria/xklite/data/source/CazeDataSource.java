/*
 * Declares storage for cases and their types. Cases and types can be loaded by int id or as lists,
 * and cases can be saved, deleted one or several at a time by id, or reordered as a list. The
 * store can be refreshed, and the whole type set can be replaced from a list of maps. Reads answer
 * through the load callbacks and writes through DataSourceCallback.
 */
package com.lorsaria.xklite.data.source;

import com.lorsaria.xklite.data.model.Caze;
import com.lorsaria.xklite.data.model.CazeType;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadListCallback;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadObjectCallback;

import java.util.List;
import java.util.Map;

public interface CazeDataSource {

    void getType(int typeId, LoadObjectCallback<CazeType> callback);

    void getTypes(LoadListCallback<CazeType> callback);

    void getCaze(int cazeId, LoadObjectCallback<Caze> callback);

    void getCazes(LoadListCallback<Caze> callback);

    void saveCaze(Caze caze, DataSourceCallback callback);

    void deleteCaze(int cazeId, DataSourceCallback callback);

    void deleteCazes(int[] cazeIds, DataSourceCallback callback);

    void sortCazes(List<Caze> cazes, DataSourceCallback callback);

    void refresh();

    void syncTypes(List<Map<String, Object>> types, DataSourceCallback callback);

}
