/*
 * Declares both sides of the tag screen: the presenter loads types, reports whether any have a
 * parent, and saves edited tags; the view shows root types, a loading indicator and the end of a
 * save.
 */
package com.lorsaria.xklite.xiaoku.product.tag;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.entity.SecondaryTag;
import com.lorsaria.xklite.data.model.ProductType;

import java.util.List;

public interface ProductTagContract {

    interface View extends BaseView<Presenter> {

        void showTags(List<ProductType> tags);

        void showLoadingIndicator(boolean active);

        void managerTagsFinished();
    }

    interface Presenter extends BasePresenter {

        void loadTags(boolean forceUpdate);

        boolean isSecondaryTag();

        void saveTagOperations(List<SecondaryTag> datas);
    }
}
