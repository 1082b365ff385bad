/*
 * Loads one product for the detail screen: start runs loadProduct, which asks the repository for
 * the id the view reports and hands the result straight to showProductInfo.
 */
package com.lorsaria.xklite.xiaoku.product.detail;

import com.lorsaria.xklite.data.model.Product;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.ProductRepository;

public class ProductDetailPresenter implements ProductDetailContract.Presenter {

    private ProductRepository mRepository;
    private ProductDetailContract.View mView;

    public ProductDetailPresenter(ProductRepository repository, ProductDetailContract.View view) {
        this.mRepository = repository;
        this.mView = view;
    }

    @Override
    public void start() {
        loadProduct();
    }

    @Override
    public void loadProduct() {
        mRepository.getProduct(mView.getProductId(), new DataSourceCallback.LoadObjectCallback<Product>() {
            @Override
            public void onObjectLoaded(Product product) {
                mView.showProductInfo(product);
            }

            // When the product cannot be loaded, the view gets no call and is left unchanged.
            @Override
            public void onDataNotAvailable(Throwable throwable) {

            }
        });
    }
}
