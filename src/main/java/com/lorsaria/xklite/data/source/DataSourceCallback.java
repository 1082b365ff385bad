/*
 * Defines the callback shapes used by every data source. Reads deliver one object or a list, or a
 * Throwable when nothing is found, while writes report a status code and message through onSuccess
 * or onFailure.
 */
package com.lorsaria.xklite.data.source;

import java.util.List;
import java.util.Map;

public interface DataSourceCallback {

    interface LoadListCallback<T> {
        void onListLoaded(List<T> list);
        void onDataNotAvailable(Throwable throwable);
    }

    interface LoadObjectCallback<T> {
        void onObjectLoaded(T object);
        void onDataNotAvailable(Throwable throwable);
    }

    void onSuccess(int code, String msg, Map<String, Object> map);

    void onFailure(int code, String msg, Throwable throwable);

}
