/*
 * Pairs the detail screen's view, which supplies the product id and displays the loaded product,
 * with a presenter whose only added duty is loading that product.
 */
package com.lorsaria.xklite.xiaoku.product.detail;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.Product;

public interface ProductDetailContract {

    interface View extends BaseView<Presenter> {

        int getProductId();

        void showProductInfo(Product product);

        void showGallery(int index);
    }

    interface Presenter extends BasePresenter {

        void loadProduct();
    }

}
