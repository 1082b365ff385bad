/*
 * Declares brand access: load the one brand, refresh it, or save it, with each result delivered
 * through a callback.
 */
package com.lorsaria.xklite.data.source;

import com.lorsaria.xklite.data.model.Brand;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadObjectCallback;

public interface BrandDataSource {
    void getBrand(LoadObjectCallback<Brand> callback);

    void refreshBrand();

    void saveBrand(Brand brand, DataSourceCallback callback);
}
