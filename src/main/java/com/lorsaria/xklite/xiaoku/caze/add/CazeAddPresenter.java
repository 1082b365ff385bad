/*
 * Loads case types for the picker and saves a new case, working through CazeRepository and
 * reporting to the view. Type loading splits the repository's list into first-level types and
 * records whether any second-level ones exist, which the view later checks through isSecondaryTag.
 * Saving builds a Caze from the view's getters. When the repository reports that everything is
 * cached, it joins the local image paths directly; otherwise it uploads them first and joins the
 * returned URLs.
 */
package com.lorsaria.xklite.xiaoku.caze.add;

import android.content.Context;

import com.lorsaria.xklite.data.model.Caze;
import com.lorsaria.xklite.data.model.CazeType;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.CazeRepository;
import com.lorsaria.xklite.util.AliyunOssUtil;
import com.lorsaria.xklite.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CazeAddPresenter implements CazeAddContract.Presenter {
    /**
     * Meaningful only after a type load has completed; false before that.
     */
    private boolean mIsSecondaryTag = false;

    private CazeRepository mRepository;
    private CazeAddContract.View mView;

    public CazeAddPresenter(CazeRepository repository, CazeAddContract.View view) {
        this.mRepository = repository;
        this.mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadTypesForPicker(final boolean forceUpdate, final boolean showLoadingUI) {
        if (forceUpdate) {
            mRepository.refresh();
        }

        if (showLoadingUI) {
            mView.showLoadingIndicator(true);
        }

        mRepository.getTypes(new DataSourceCallback.LoadListCallback<CazeType>() {
            @Override
            public void onListLoaded(List<CazeType> types) {
                // Callbacks that reach an inactive view are dropped, including dismissal of the
                // indicator.
                if (mView.isActive()) {
                    if (showLoadingUI) {
                        mView.showLoadingIndicator(false);
                    }

                    // 判断二级标签
                    mIsSecondaryTag = false;
                    // Only types with parentId 0 go to the picker; any other type just sets the
                    // flag. For example, [A(0), B(parent A), C(0)] yields [A, C] with the flag
                    // true, and the view reads B through A's children.
                    List<CazeType> firstLevelTypes = new ArrayList<CazeType>();
                    for (int i = 0; i < types.size(); i++) {
                        CazeType type = types.get(i);
                        if (type.getParentId() == 0) {
                            // 一级标签
                            firstLevelTypes.add(type);
                        } else {
                            // 二级标签
                            mIsSecondaryTag = true;
                        }
                    }

                    mView.showTypesPicker(firstLevelTypes);
                }
            }

            @Override
            public void onDataNotAvailable(Throwable e) {
                // Failure only hides the indicator; the view gets no message and no picker.
                if (mView.isActive()) {
                    if (showLoadingUI) {
                        mView.showLoadingIndicator(false);
                    }
                }

            }
        });
    }

    @Override
    public void saveCaze() {
        // 显示加载UI
        if (!mRepository.isAllInCache()) {
            mView.showLoadingIndicator(true);
        }

        final Caze caze = new Caze();
        caze.setName(mView.getName());
        caze.setTypeId(mView.getType());
        caze.setAlbum(mView.isAlbum());

        if (mRepository.isAllInCache()) {
            caze.setImgs(StringUtils.join(mView.getUrls(), ","));
            saveCaze(caze);
        } else {
            // 图片上传
            AliyunOssUtil ossUtil = new AliyunOssUtil((Context) mView);
            ossUtil.uploadFiles(mView.getUrls(), new AliyunOssUtil.OssMultiFileCallback() {
                @Override
                public void onSuccess(List<String> urls) {
                    // Uploaded URLs are joined with commas, e.g. [u1, u2] becomes u1,u2.
                    caze.setImgs(StringUtils.join(urls, ","));
                    saveCaze(caze);
                }

                @Override
                public void onFailure(Throwable e) {
                    // An upload failure ends the save here, and nothing is sent to the repository.
                    mView.addCazeFail("图片上传失败，请重试。");
                }
            });
        }
    }

    @Override
    public boolean isSecondaryTag() {
        return mIsSecondaryTag;
    }

    private void saveCaze(Caze caze) {
        // 保存案例
        mRepository.saveCaze(caze, new DataSourceCallback() {
            @Override
            public void onSuccess(int code, String desc, Map<String, Object> data) {
                mView.addCazeSuccess();
            }

            @Override
            public void onFailure(int code, String desc, Throwable tr) {
                mView.addCazeFail("案例添加失败，请稍候重试。");
            }
        });
    }
}
