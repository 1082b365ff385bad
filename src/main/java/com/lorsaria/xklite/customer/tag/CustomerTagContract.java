/*
 * Pairs the tag screen's view and presenter: the presenter loads tags and queues add, edit and
 * delete steps by list position until saveTagOperations sends them. The view shows the tags and
 * hears when saving is finished.
 */
package com.lorsaria.xklite.customer.tag;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.CustomerTag;

import java.util.List;

public interface CustomerTagContract {

    interface View extends BaseView<Presenter> {

        void showTags(List<CustomerTag> tags);

        void showLoadingIndicator(boolean active);

        void managerTagsFinished();
    }

    interface Presenter extends BasePresenter {

        void loadTags(boolean forceUpdate);

        void addTag(String tagName);

        void updateTag(int position, String tagName);

        void deleteTag(int position);

        void saveTagOperations();
    }
}
