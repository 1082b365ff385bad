/*
 * Keeps an editable list of customer tags and records each change as a pending add, edit or
 * delete, then uploads the changes on save. loadTags fills the list from the repository and
 * empties all pending queues; addTag, updateTag and deleteTag take positions into that list.
 * saveTagOperations chains the uploads: adds, then edits, then deletes, each started from the
 * previous step's success callback. After the deletes it refreshes the repository, reloads the
 * tags and tells the view it is done. A failure stops the chain and leaves the queues not yet sent
 * for the next save.
 */
package com.lorsaria.xklite.customer.tag;

import com.lorsaria.xklite.data.model.CustomerTag;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.CustomerRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerTagPresenter implements CustomerTagContract.Presenter {

    private CustomerRepository mRepository;
    private CustomerTagContract.View mView;

    /**
     * Its indexes are the positions the view passes in, and it holds deepCopy results rather than
     * the instances handed to showTags.
     */
    private List<CustomerTag> mTags = new ArrayList<>();
    /**
     * Each tag sits in at most one queue: new tags in mAddTags, renamed loaded tags in mEditTags,
     * removed loaded tags in mDeleteTags.
     */
    private List<CustomerTag> mAddTags = new ArrayList<>();
    private List<CustomerTag> mEditTags = new ArrayList<>();
    private List<CustomerTag> mDeleteTags = new ArrayList<>();

    public CustomerTagPresenter(CustomerRepository repository, CustomerTagContract.View view) {
        this.mRepository = repository;
        this.mView = view;
    }

    @Override
    public void start() {
        loadTags(false);
    }

    @Override
    public void loadTags(final boolean forceUpdate) {
        if (forceUpdate) {
            mRepository.refresh();
            mView.showLoadingIndicator(true);
        }

        mRepository.getTags(new DataSourceCallback.LoadListCallback<CustomerTag>() {
            @Override
            public void onListLoaded(List<CustomerTag> tagList) {
                if (forceUpdate) {
                    mView.showLoadingIndicator(false);
                }

                // Clear old tags.
                mTags.clear();
                // Reloading drops every pending change, so a load while edits are queued loses
                // them.
                mAddTags.clear();
                mEditTags.clear();
                mDeleteTags.clear();

                // Cache all tags.
                for (int i = 0; i < tagList.size(); i++) {
                    mTags.add(tagList.get(i).deepCopy());
                }

                // The view gets the repository's list while the cache keeps the copies.
                mView.showTags(tagList);
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                if (forceUpdate) {
                    mView.showLoadingIndicator(false);
                }
            }
        });
    }

    @Override
    public void addTag(String tagName) {
        CustomerTag tag = new CustomerTag();
        tag.setName(tagName);

        // Appended at the end, so with 3 tags cached the new one has position 3.
        mTags.add(tag);
        mAddTags.add(tag);
    }

    @Override
    public void updateTag(int position, String tagName) {
        CustomerTag tag = mTags.get(position);
        // A tag queued for adding is uploaded with its latest name by the add step, and a loaded
        // tag enters the edit queue once however often it is renamed. For example, add "A" then
        // rename it "B": the add queue holds one tag named "B" and the edit queue stays empty.
        if (!mAddTags.contains(tag) && !mEditTags.contains(tag)) {
            mEditTags.add(tag);
        }

        tag.setName(tagName);
    }

    @Override
    public void deleteTag(int position) {
        CustomerTag tag = mTags.get(position);
        // A tag never sent is just dropped from the add queue; a loaded tag goes to the delete
        // queue whether or not it was edited. For example, with [x, y] loaded, addTag z then
        // deleteTag(2) removes z from the add queue and nothing is sent for it.
        if (mAddTags.contains(tag)) {
            mAddTags.remove(tag);
        } else if (mEditTags.contains(tag)) {
            mEditTags.remove(tag);
            mDeleteTags.add(tag);
        } else {
            mDeleteTags.add(tag);
        }

        // The index removal comes last; later tags then move down one position, matching the
        // adapter's list.
        mTags.remove(position);
    }

    @Override
    public void saveTagOperations() {
        // Only the add step starts here; edits and deletes run from the success callbacks, one
        // after another.
        mRepository.saveTags(mAddTags, addTagsCallback);
    }

    private DataSourceCallback addTagsCallback = new DataSourceCallback() {
        @Override
        public void onSuccess(int statusCode, String message, Map<String, Object> extra) {
            // Sent operations leave the queue, so a save pressed again after a later step failed
            // does not send them twice.
            mAddTags.clear();
            mRepository.updateTags(mEditTags, editTagsCallback);
        }

        @Override
        public void onFailure(int statusCode, String message, Throwable throwable) {

        }
    };

    private DataSourceCallback editTagsCallback = new DataSourceCallback() {
        @Override
        public void onSuccess(int statusCode, String message, Map<String, Object> extra) {
            // Cleared only after the server accepts it, like the add queue.
            mEditTags.clear();
            mRepository.deleteTags(mDeleteTags, deleteTagsCallback);
        }

        @Override
        public void onFailure(int statusCode, String message, Throwable throwable) {

        }
    };

    private DataSourceCallback deleteTagsCallback = new DataSourceCallback() {
        @Override
        public void onSuccess(int statusCode, String message, Map<String, Object> extra) {
            mDeleteTags.clear();
            // The reloaded list is not used; the load only triggers finishedCallback, which closes
            // the screen.
            mRepository.refresh();
            mRepository.getTags(finishedCallback);
        }

        @Override
        public void onFailure(int statusCode, String message, Throwable throwable) {

        }
    };

    /**
     * Ignores the list it receives. If the reload fails, managerTagsFinished is not called and the
     * screen stays open.
     */
    public DataSourceCallback.LoadListCallback finishedCallback = new DataSourceCallback.LoadListCallback() {
        @Override
        public void onListLoaded(List list) {
            mView.managerTagsFinished();
        }

        @Override
        public void onDataNotAvailable(Throwable throwable) {

        }
    };
}
