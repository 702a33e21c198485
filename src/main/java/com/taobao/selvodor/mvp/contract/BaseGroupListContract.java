/*
 * Extends the list contracts to two-level data: each group item exposes its own child list, and
 * the group model addresses items by group position, then by child position within that group.
 */
package com.taobao.selvodor.mvp.contract;

import java.util.List;

/**
 * Description: 用于描述 两层级 结构的 数据模型
 */
public interface BaseGroupListContract {

    interface IListApiOutGroupData<Y> {
        List<Y> getChildListData();
    }


    /**
     * X must be a group whose children are Y, tying getGroupItem and getChildItem to matching
     * types; the listener must be the paging IListDataListener.
     */
    interface IGroupListModel<X extends IListApiOutGroupData<Y>, Y, T extends BaseListContract.IListDataListener, V extends BaseContract.ISessionListener>
            extends BaseContract.IModel<T, V> {

        /**
         * 分类群组总数
         */
        int getGroupCount();

        /**
         * 每个组中的子数目
         */
        int getChildCount(int groupPosition);

        /**
         * 群组组位置的对象
         */
        X getGroupItem(int groupPosition);

        /**
         * 子选项位置的数据
         */
        Y getChildItem(int groupPosition, int childPosition);

        /**
         * MTop 请求的数据
         */
        List<X> getGroupListData();

        List<Y> getChildListData(int groupPosition);

        void requestMoreData();
    }


    /**
     * Group-level counterpart of IListApiOutData: the response yields groups rather than flat
     * items, plus a total count.
     */
    interface IGroupListApiOutData<X extends IListApiOutGroupData> {

        List<X> getGroupListData();

        int getTotalCount();

    }


    /**
     * Adds no members; grouped screens reuse the full list view and presenter behaviour.
     */
    interface IGroupListView<T> extends BaseListContract.IListView<T> {
    }

    interface IGroupListPresenter extends BaseListContract.IListPresenter {
    }
}
