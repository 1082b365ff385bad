/*
 * Pairs the product-add screen with its presenter: the view offers display callbacks plus getters
 * that the presenter reads while saving, and the presenter loads types for the picker, saves the
 * product, and reports whether types have a second level.
 */
package com.lorsaria.xklite.xiaoku.product.add;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.ProductType;

import java.util.List;

public interface ProductAddContract {
    interface View extends BaseView<Presenter> {
        void showLoadingIndicator(boolean active);
        void showTypesPicker(List<ProductType> types);
        void showManagerTypeUi();
        void showEditDetailUi();
        boolean isActive();

        String getName();
        int getType();
        boolean isAlbum();
        List<String> getUrls();
        double getPrice();
        String getDetail();

        void addProductSuccess();

        void addProductFail(String message);
    }

    interface Presenter extends BasePresenter {
        void loadTypesForPicker(boolean forceUpdate, boolean showLoadingUI);
        void saveProduct();
        boolean isSecondaryTag();
    }
}
