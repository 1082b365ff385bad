/*
 * Pairs the brand info screen with its presenter: the presenter loads a brand, optionally forcing
 * a refresh, and drives the view's loading indicator, brand display and error display.
 */
package com.lorsaria.xklite.brand.info;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.Brand;

public interface BrandInfoConstract {

    interface View extends BaseView<Presenter> {

        void showLoadingIndicator(boolean active);

        void showEditBrandUi();

        boolean isActive();

        void showLoadingBrandError();

        void showBrandInfo(Brand brand);
    }

    interface Presenter extends BasePresenter {

        void loadBrand(boolean forceUpdate);
    }
}
