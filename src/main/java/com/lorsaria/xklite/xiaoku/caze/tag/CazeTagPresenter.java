/*
 * Loads case types from the CazeRepository and gives the view only the top-level ones, those with
 * parent id 0. On save it rebuilds a nested request from the view's flat tag list and then runs a
 * chain: syncTypes, then refresh and getTypes again. Only when that reload succeeds does it hide
 * the HUD and tell the view to finish. A failure at either step only hides the HUD, so the screen
 * stays open.
 */
package com.lorsaria.xklite.xiaoku.caze.tag;

import com.lorsaria.xklite.data.entity.SecondaryTag;
import com.lorsaria.xklite.data.model.CazeType;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.CazeRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CazeTagPresenter implements CazeTagContract.Presenter {

    private CazeRepository mRepository;

    private CazeTagContract.View mView;

    /**
     * Set to true once any loaded type has a nonzero parent id; it is never reset, so it stays
     * true across later loads.
     */
    private boolean mIsSecondaryTag = false;

    private List<CazeType> types;

    public CazeTagPresenter(CazeRepository repository, CazeTagContract.View view) {
        this.mRepository = repository;
        this.mView = view;
    }

    @Override
    public void start() {
        loadTags(false);
    }

    @Override
    public void loadTags(final boolean forceUpdate) {
        // The HUD is shown and hidden only for forced loads, so a plain load never toggles it.
        if (forceUpdate) {
            mRepository.refresh();
            mView.showLoadingIndicator(true);
        }

        mRepository.getTypes(new DataSourceCallback.LoadListCallback<CazeType>() {
            @Override
            public void onListLoaded(List<CazeType> list) {
                List<CazeType> datas = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    CazeType type = list.get(i);
                    // Child types are left out here; the view reaches them through each parent's
                    // getChildren.
                    if (type.getParentId() == 0) {
                        datas.add(type);
                    } else {
                        mIsSecondaryTag = true;
                    }
                }
                types = datas;
                mView.showTags(datas);
                if (forceUpdate) {
                    mView.showLoadingIndicator(false);
                }
            }

            @Override
            public void onDataNotAvailable(Throwable t) {
                if (forceUpdate) {
                    mView.showLoadingIndicator(false);
                }
            }
        });
    }

    @Override
    public boolean isSecondaryTag() {
        return mIsSecondaryTag;
    }

    @Override
    public void saveTagOperations(List<SecondaryTag> tags) {
        // Non-root tags are collected as "subs" of the root tag preceding them
        List<Map<String, Object>> datas = new ArrayList<>();
        List<Map<String, Object>> subs = new ArrayList<>();
        // For [R1, s1, s2, R2, R3, s3], reaching R2 puts subs [s1, s2] on R1; R2 gets no subs; s3
        // is last, so R3 gets [s3]. With only non-root tags, datas is empty at the last one and
        // get(-1) throws IndexOutOfBoundsException.
        for (int i = 0; i < tags.size(); i++) {
            SecondaryTag tag = tags.get(i);
            if (tag.isRoot()) {
                if (datas.size() > 0 && subs.size() > 0) {
                    // subs is copied because it is cleared and refilled for the next root.
                    datas.get(datas.size() - 1).put("subs", new ArrayList<>(subs));
                    subs.clear();
                }
                datas.add(tag.toParams());
            } else {
                subs.add(tag.toParams());
                if (i == tags.size() - 1) {
                    datas.get(datas.size() - 1).put("subs", new ArrayList<>(subs));
                    subs.clear();
                }
            }
        }
        // This HUD stays up through the sync and the reload that follows; only a failure or
        // loadTypesForSync hides it.
        mView.showLoadingIndicator(true);
        mRepository.syncTypes(datas, new DataSourceCallback() {
            @Override
            public void onSuccess(int statusCode, String message, Map<String, Object> extra) {
                // The repository is refreshed before the reload so its types match what was just
                // synced.
                mRepository.refresh();
                loadTypesForSync();
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                mView.showLoadingIndicator(false);
            }
        });

    }

    /**
     * The loaded list is ignored; only a successful reload leads the view to finish, and an empty
     * list counts as success.
     */
    private void loadTypesForSync() {
        mRepository.getTypes(new DataSourceCallback.LoadListCallback<CazeType>() {
            @Override
            public void onListLoaded(List<CazeType> list) {
                mView.showLoadingIndicator(false);
                mView.managerTagsFinished();
            }

            @Override
            public void onDataNotAvailable(Throwable t) {
                mView.showLoadingIndicator(false);
            }
        });
    }
}
