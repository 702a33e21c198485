/*
 * Drives a two-level expandable list of groups and their children. The constructor gets a
 * GroupAdapterBuilder from the subclass, builds a BaseGroupListAdapter from it and gives that
 * adapter to the view. The adapter reads group and child counts and items from the model on every
 * call, and hands row building to the abstract getGroupItemView and getChildItemView. The
 * list-data callbacks switch the view between loading, content and footer states and refresh the
 * adapter. loadMoreData forwards paging requests to the model.
 */
package com.taobao.selvodor.mvp.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.briretec.client.base.mvp.presenter.BasePresenter;
import com.taobao.selvodor.mvp.contract.BaseContract;
import com.taobao.selvodor.mvp.contract.BaseGroupListContract;
import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.taobao.diandian.util.TaoLog;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseGroupListPresenter <T extends BaseGroupListContract.IGroupListView,V extends BaseGroupListContract.IGroupListModel>
        extends BasePresenter<T,V>
        implements BaseContract.ISessionListener, BaseGroupListContract.IGroupListPresenter, BaseListContract.IListDataListener {

    /**
     * The one adapter built in the constructor and shared with the view; notifyListDataChange
     * refreshes it.
     */
    private BaseGroupListAdapter listAdapter;

    public BaseGroupListPresenter(T view, Bundle arguments) {
        super(view,arguments);
        // produceDefaultAdapterBuilder is called while this constructor runs, before the
        // subclass's own field initializers, so the subclass must not rely on its fields there;
        // the adapter has to exist before it is passed to setAdapter.
        listAdapter = produceDefaultAdapterBuilder().Build();
        getView().setAdapter(listAdapter);
    }

    /**
     * GroupAdapterBuilder is an inner class, so it is created from an instance context; its
     * defaults are stable ids true, child selectable false and all items enabled true.
     */
    protected abstract GroupAdapterBuilder produceDefaultAdapterBuilder();

    /**
     * Receives the adapter's getChildView arguments unchanged; the view argument may be a recycled
     * row to reuse.
     */
    protected abstract View getChildItemView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent);

    protected abstract View getGroupItemView(int groupPosition, boolean b, View view, ViewGroup parent);

    /**
     * request数据返回时的处理
     */
    @Override
    public final void requestDataArrived(){

    }

    @Override
    public void notifyListDataChange(boolean haveMore) {
        // The adapter is refreshed after the state views change so the list queries the model
        // counts again; haveMore then picks the footer state, for example true keeps load-more
        // available.
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "notifyListDataChange|hasMore:"+haveMore);
        getView().showContent(true);
        getView().dismissLoading();
        getView().hideAllExceptionView();
        getView().stopRefreshing();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (haveMore) {
            getView().loadMoreSuccessWithMore();
        } else {
            getView().loadMoreSuccessFinish();
        }
    }

    @Override
    public void notifyLoadMoreFailByNetError() {
        // A failed extra page leaves content visible because earlier pages are still shown; only
        // the footer reports the network failure.
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "notifyLoadMoreFailByNetError");
        getView().showContent(true);
        getView().dismissLoading();
        getView().hideAllExceptionView();
        getView().loadMoreFailByNetError();
    }

    @Override
    public void notifyLoadMoreFailByError(MtopResponse r) {
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "notifyLoadMoreFailByError");
        getView().showContent(true);
        getView().dismissLoading();
        getView().hideAllExceptionView();
        getView().loadMoreFailByError(r);
    }

    @Override
    public void loadMoreData() {
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "loadMoreData");
        // Paging state lives in the model; this presenter keeps no page counter.
        getModel().requestMoreData();
    }

    /**
     * Each count and item is read from the model at call time, so notifyDataSetChanged is what
     * makes new model data appear.
     */
    public class BaseGroupListAdapter extends BaseExpandableListAdapter {

        private boolean hasStableIds;
        private boolean isChildSelectable;
        private boolean areAllItemsEnabled;

        public BaseGroupListAdapter(boolean hasStableIds,boolean isChildSelectable, boolean areAllItemsEnabled) {
            this.hasStableIds = hasStableIds;
            this.isChildSelectable = isChildSelectable;
            this.areAllItemsEnabled = areAllItemsEnabled;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return areAllItemsEnabled;
        }

        @Override
        public int getGroupCount() {
            return getModel().getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getModel().getChildCount(groupPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getModel().getGroupItem(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getModel().getChildItem(groupPosition,childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are the positions themselves; a child's id is its position within its group, so
            // child 0 of every group has id 0.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return hasStableIds;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return getGroupItemView(groupPosition, isExpanded, convertView, parent);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getChildItemView(groupPosition,childPosition, isLastChild, convertView, parent);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // One flag covers every child, whatever its group or position.
            return isChildSelectable;
        }
    }

    /**
     * Holds adapter options in public fields with chainable setters; Build passes their current
     * values to a new adapter.
     */
    public class GroupAdapterBuilder{

        public boolean hasStableIds = true;
        public boolean isChildSelectable = false;
        public boolean areAllItemsEnabled = true;

        public GroupAdapterBuilder setHasStableIds(boolean hasStableIds){
            this.hasStableIds = hasStableIds;
            return this;
        }

        public GroupAdapterBuilder setChildSelectable(boolean isChildSelectable){
            this.isChildSelectable = isChildSelectable;
            return this;
        }

        public GroupAdapterBuilder setAllItemEnabled(boolean areAllItemsEnabled){
            this.areAllItemsEnabled = areAllItemsEnabled;
            return this;
        }

        public BaseGroupListAdapter Build(){
            return new BaseGroupListAdapter(hasStableIds,isChildSelectable,areAllItemsEnabled);
        }
    }
}
