/*
 * Defines the contract between the product list screen and its presenter: the View renders
 * products, category tags, loading state and delete or move modes and opens the add and detail
 * screens, while the Presenter takes the user's actions on the list and decides what the view
 * shows.
 */
package com.lorsaria.xklite.xiaoku.product.list;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.Product;
import com.lorsaria.xklite.data.model.ProductType;

import java.util.List;

public interface ProductsContract {

    interface View extends BaseView<Presenter> {

        void showProducts(List<Product> products);

        void showTypes(List<ProductType> types);

        void showLoadingIndicator(boolean active);

        void showLoadingProductsError();

        void showDeleteProductMode(boolean enable);

        void showMoveProductMode(boolean enable);

        boolean isActive();

        void showAddProductUi();

        void showProductDetailUi(Product product);

        void showProductDeleteSuccess();

        void showProductSortSuccess();
    }

    interface Presenter extends BasePresenter {

        void loadProducts(boolean forceUpdate);

        void loadTypes(boolean forceUpdate);

        /**
         * Both indexes count a leading "all" tag as 0; a sub index above 0 picks a child of the
         * selected type.
         */
        void selectType(int parent, int sub);

        void selectProduct(int position);

        void checkProduct(int position, boolean isChecked);

        void clearChecked();

        void deleteProducts();

        void moveProduct(int fromPosition, int toPosition);

        void sortProducts();

        boolean isSecondaryTag();
    }
}
