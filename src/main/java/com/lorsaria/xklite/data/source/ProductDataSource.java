/*
 * Declares product and product-type storage, shaped like CazeDataSource: loads by id or as lists,
 * saving, deleting one or many, reordering, refreshing, and syncing types from maps. deleteProduct
 * takes its id as a String, while getProduct and deleteProducts use int ids.
 */
package com.lorsaria.xklite.data.source;

import com.lorsaria.xklite.data.model.Product;
import com.lorsaria.xklite.data.model.ProductType;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadListCallback;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadObjectCallback;

import java.util.List;
import java.util.Map;

public interface ProductDataSource {

    void getType(int typeId, LoadObjectCallback<ProductType> callback);

    void getTypes(LoadListCallback<ProductType> callback);

    void getProduct(int productId, LoadObjectCallback<Product> callback);

    void getProducts(LoadListCallback<Product> callback);

    void saveProduct(Product product, DataSourceCallback callback);

    void deleteProduct(String productId, DataSourceCallback callback);

    void deleteProducts(int[] productIds, DataSourceCallback callback);

    void sortProducts(List<Product> products, DataSourceCallback callback);

    void refresh();

    void syncTypes(List<Map<String, Object>> types, DataSourceCallback callback);

}
