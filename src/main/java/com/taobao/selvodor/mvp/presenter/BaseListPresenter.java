/*
 * Base presenter for a single-level list whose rows come from pluggable view providers. After the
 * shared presenter setup, the constructor builds a BaseListAdapter from the provider classes the
 * subclass returns and gives it to the view. The adapter reads its count and items from the model.
 * Each item names its provider class, and the adapter maps that class to a view type and asks the
 * matching provider to build the row. The list callbacks refresh the adapter, end pull-to-refresh
 * and update the load-more footer, but the footer is touched only when the view reports load-more
 * as open.
 */
package com.taobao.selvodor.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.selvodor.adapter.provider.IItemBean;
import com.taobao.selvodor.adapter.provider.IViewProvider;
import com.taobao.selvodor.mvp.contract.BaseContract;
import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.taobao.diandian.util.TaoLog;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseListPresenter<T extends BaseListContract.IListView,V extends BaseListContract.IListModel>
        extends BasePresenter<T,V>
        implements BaseContract.ISessionListener, BaseListContract.IListDataListener,BaseListContract.IListPresenter {

    /**
     * The adapter made once in the constructor, exposed through getDefaultAdapater and refreshed
     * in notifyListDataChange.
     */
    private BaseListAdapter listAdapter;

    public BaseListPresenter(T view, Bundle arguments) {
        super(view, arguments);
        // super must run first so the model exists before the adapter asks it for counts;
        // getProviderArray runs before the subclass's field initializers.
        listAdapter = new BaseListAdapter(view.getContext(), getProviderArray());
        getView().setAdapter(listAdapter);
    }

    public BaseListAdapter getDefaultAdapater(){
        return listAdapter;
    }

    /**
     * request数据返回时的处理
     */
    @Override
    public final void requestDataArrived(){

    }

    /**
     * Each class is instantiated with newInstance, so it needs an accessible no-argument
     * constructor; list order fixes the view type numbers, for example the first class is type 0.
     */
    protected abstract List<Class<? extends IViewProvider>> getProviderArray();

    @Override
    public void notifyListDataChange(boolean haveMore) {
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "notifyListDataChange|hasMore:"+haveMore);
        getView().showContent(true);
        getView().dismissLoading();
        getView().hideAllExceptionView();
        getView().stopRefreshing();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        // When the view has load-more turned off, the footer state calls are skipped, but the data
        // refresh above still happens.
        if (getView().openLoadMore()) {
            if (haveMore) {
                getView().loadMoreSuccessWithMore();
            } else {
                getView().loadMoreSuccessFinish();
            }
        }
    }

    @Override
    public void notifyDataEmpty() {
        super.notifyDataEmpty();
        // Adds ending pull-to-refresh to the base empty-state handling; the error and net-error
        // overrides below do the same.
        getView().stopRefreshing();
    }

    @Override
    public void notifyDataOnError(MtopResponse r) {
        super.notifyDataOnError(r);
        getView().stopRefreshing();
    }

    @Override
    public void notifyNetError() {
        super.notifyNetError();
        getView().stopRefreshing();
    }

    /**
     * 加载更多失败，网络错误
     */
    @Override
    public void notifyLoadMoreFailByNetError() {
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "notifyLoadMoreFailByNetError");
        getView().showContent(true);
        getView().dismissLoading();
        getView().hideAllExceptionView();
        // The footer failure is shown only when load-more is open; the content stays visible in
        // either case.
        if (getView().openLoadMore()) {
            getView().loadMoreFailByNetError();
        }
    }

    @Override
    public void notifyLoadMoreFailByError(MtopResponse r) {
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "notifyLoadMoreFailByError");
        getView().showContent(true);
        getView().dismissLoading();
        getView().hideAllExceptionView();
        if (getView().openLoadMore()) {
            getView().loadMoreFailByError(r);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMoreData() {
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "loadMoreData");
        getModel().requestMoreData();
    }

    @Override
    public void requestData() {
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "requestData");
        getModel().request();
    }

    /**
     * Turns model items into rows by looking up the provider named by each item's
     * getViewProviderClass.
     */
    public class BaseListAdapter extends BaseAdapter {

        private List<IViewProvider> mProviders;
        private Context mContext;

        public BaseListAdapter(Context context, List<Class<? extends IViewProvider>> providers){
            TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "BaseListAdapter Init | provider size:"+(providers == null ? 0 : providers.size()));
            mContext = context;
            mProviders = new ArrayList<>();
            // A null or empty provider list is rejected, so every built adapter has at least one
            // provider.
            if (providers != null && providers.size() > 0) {
                for (Class<? extends IViewProvider> provider : providers) {
                    IViewProvider p = null;
                    try {
                        p = provider.newInstance();
                    }catch (Exception e){
                        // A failed instantiation leaves p null, which triggers the throw below, so
                        // construction stops at the first class that cannot be created.
                        e.printStackTrace();
                    }
                    if (p != null) {
                        mProviders.add(p);
                    } else {
                        throw new IllegalArgumentException(provider.getName() + "not add this provider");
                    }
                }
            } else {
                throw new IllegalArgumentException("providers must not null or size < 1");
            }
        }

        public List<IViewProvider> getProviders() {
            return mProviders;
        }

        @Override
        public int getCount() {
            return getModel().getCount();
        }

        @Override
        public int getViewTypeCount() {
            // Returns the provider count, with a floor of 1; three providers give types 0 to 2.
            if (mProviders != null) {
                int count = mProviders.size();
                return count > 0 ? count : 1;
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions outside the model's list fall through to type 0 instead of throwing.
            if (getModel().getListData() != null && position >= 0 && position < getModel().getListData().size()) {
                IItemBean itemBean = (IItemBean) getModel().getListData().get(position);
                if (itemBean.getViewProviderClass() != null) {
                    Class<? extends IViewProvider> providerClass = itemBean.getViewProviderClass();
                    int size = mProviders == null ? 0 : mProviders.size();
                    for (int index = 0; index < size; index++) {
                        // Matching uses isInstance and takes the first hit, so with providers [A,
                        // B] where B extends A, an item naming A gets type 0 even if B also
                        // matches.
                        if (providerClass.isInstance(mProviders.get(index))) {
                            return index;
                        }
                    }
                } else {
                    // An item in range whose provider class is null is rejected instead of being
                    // given a default type.
                    throw new IllegalArgumentException("ItemBean implements method getViewProvider() return not null");
                }
            }
            // Type 0 is also returned when no provider matches the item's class.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return getModel().getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every model item must implement IItemBean, or this cast fails.
            IItemBean itemBean = (IItemBean) getItem(position);
            if (itemBean.getViewProviderClass() != null) {
                IViewProvider provider = getProvider(itemBean.getViewProviderClass());
                if (provider != null) {
                    // The provider gets the recycled convertView and a LayoutInflater for
                    // mContext, and its return value becomes the row.
                    convertView = provider.getItemView(mContext, convertView, LayoutInflater.from(mContext), itemBean, position);
                } else {
                    throw new IllegalArgumentException(itemBean.getViewProviderClass().getName() + " provider not exist");
                }
            } else {
                throw new IllegalArgumentException(itemBean + " getViewProviderClass() return not null");
            }
            return convertView;
        }

        /**
         * 只用于一种itemBean 一个ViewProvider 的情况
         */
        public IViewProvider getProvider(Class<? extends IViewProvider> c) {
            // Returns the first provider that is an instance of c, or null when none matches;
            // getView turns that null into an exception.
            if (mProviders != null && !mProviders.isEmpty()) {
                for (IViewProvider p : mProviders) {
                    if (c.isInstance(p)) {
                        return p;
                    }
                }
            }
            return null;
        }
    }

}
