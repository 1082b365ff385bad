/*
 * Pairs the brand edit screen's View and Presenter. The presenter pushes results to the view
 * through the show methods and pulls form values through the getters. isActive gates view updates
 * that arrive after an asynchronous call.
 */
package com.lorsaria.xklite.brand.addedit;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.Brand;

import java.util.List;

/**
 * @description This specifies the contract between the view and the presenter.
 */
public interface BrandAddEditContract {

    interface View extends BaseView<Presenter> {

        void showBrandInfo(Brand brand);

        void showLoadingIndicator(boolean active);

        void showLoadingBrandError();

        void saveBrandSuccess();

        void showEditBannerUi(List<String> urls);

        void showEditIntroUi(String content);

        String getLogo();

        List<String> getBannerUrls();

        String getName();

        String getMobile();

        String getAddress();

        String getIntroduction();

        boolean isActive();

    }

    interface Presenter extends BasePresenter {

        /**
         * forceUpdate refreshes the repository before reading, and showLoadingUI wraps the load in
         * the spinner.
         */
        void loadBrand(boolean forceUpdate, boolean showLoadingUI);

        void saveBrand();

    }

}
