/*
 * Extends the base presenter for list screens. It builds one adapter from the provider classes in
 * getProviderArray, gives that adapter to the view, and maps model callbacks onto list-specific
 * view state such as pull-to-refresh and the load-more footer. The adapter reads counts and items
 * directly from the model, so notifyListDataChange only has to re-bind once the model's data has
 * changed. First loads go through requestData and further pages through loadMoreData. The
 * full-page failure callbacks also stop refreshing.
 */
package com.briretec.client.base.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.selvodor.mvp.contract.BaseContract;
import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.taobao.selvodor.adapter.provider.IItemBean;
import com.taobao.selvodor.adapter.provider.IViewProvider;
import com.taobao.diandian.util.AHLog;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseListPresenter<T extends BaseListContract.IListView, V extends BaseListContract.IListModel>
        extends BasePresenter<T, V>
        implements BaseContract.ISessionListener, BaseListContract.IListDataListener, BaseListContract.IListPresenter {

    private BaseListAdapter listAdapter;

    public BaseListPresenter(T view, Bundle bundle) {
        super(view, bundle);
        // The superclass constructor has already run produceModel, so the adapter can call
        // getModel(). getProviderArray runs before a subclass's own field initializers, so it must
        // not depend on them.
        listAdapter = new BaseListAdapter(view.getContext(), getProviderArray());
        getView().setAdapter(listAdapter);
    }

    @Override
    public void notifyListDataChange(boolean hasMore) {
        AHLog.Logi("[MVP]|[Presenter]|"+getClass().getSimpleName(),"notifyListDataChange|hasMore:"+hasMore);
        // Loading, exception views and refreshing are all cleared before re-binding, so a page
        // that arrives after an error replaces the error view with the list.
        getView().showContent(true);
        getView().dismissLoading();
        getView().hideAllExceptionView();

        getView().stopRefreshing();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        // Footer state is set only when the view enables load more. hasMore=false selects the
        // finished footer instead of the one offering more.
        if (getView().openLoadMore()) {
            if (hasMore) {
                getView().loadMoreSuccessWithMore();
            } else {
                getView().loadMoreSuccessFinish();
            }
        }
    }

    public BaseListAdapter getDefaultAdapater() {
        return listAdapter;
    }

    protected abstract List<Class<? extends IViewProvider>> getProviderArray();

    @Override
    public void notifyDataEmpty() {
        // Keeps the base empty-view handling and adds stopRefreshing so a pull-to-refresh spinner
        // does not stay up. The two error callbacks below follow the same pattern.
        super.notifyDataEmpty();

        getView().stopRefreshing();
    }

    @Override
    public void notifyDataOnError(MtopResponse response) {
        super.notifyDataOnError(response);

        getView().stopRefreshing();
    }

    @Override
    public void notifyNetError() {
        super.notifyNetError();

        getView().stopRefreshing();
    }

    @Override
    public void notifyLoadMoreFailByNetError() {
        AHLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(),"notifyLoadMoreFailByNetError");
        // A failed next page keeps the loaded list visible and reports the failure only in the
        // load-more footer, unlike notifyNetError, which shows the full-page error view.
        getView().showContent(true);
        getView().dismissLoading();
        getView().hideAllExceptionView();

        if (getView().openLoadMore()) {
            getView().loadMoreFailByNetError();
        }
    }

    @Override
    public void notifyLoadMoreFailByError(MtopResponse response) {
        AHLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(),"notifyLoadMoreFailByError");
        getView().showContent(true);
        getView().dismissLoading();
        getView().hideAllExceptionView();

        if (getView().openLoadMore()) {
            getView().loadMoreFailByError(response);
        }
    }

    @Override
    public void loadMoreData() {
        AHLog.Logi("[MVP]|[Presenter]|"+getClass().getSimpleName(),"loadMoreData");
        getModel().requestMoreData();
    }

    @Override
    public void requestData() {
        AHLog.Logi("[MVP]|[Presenter]|"+getClass().getSimpleName(),"requestData");
        getModel().request();
    }

    /**
     * Final and empty, because list screens re-bind in notifyListDataChange. The base
     * notifyDataChanged still calls this hook after showing content.
     */
    @Override
    public final void requestDataArrived() {

    }

    /**
     * A non-static inner class, so it can read count and items from the presenter's model. It owns
     * only the provider instances, one per class in getProviderArray order, and that order defines
     * the view type numbers.
     */
    public class BaseListAdapter extends BaseAdapter {

        private Context mContext;
        // 数据该类管理，关联也在本类中处理
        private List<IViewProvider> mProviders;

        public BaseListAdapter(Context mContext, List<Class<? extends IViewProvider>> providers) {
            AHLog.Logi("[MVP]|[Presenter]|"+getClass().getSimpleName(),"BaseListAdapter Init | provider size:"+providers.size());

            this.mContext = mContext;
            this.mProviders = new ArrayList<>();
            if (providers == null || providers.size() <= 0) {
                throw new IllegalArgumentException("providers must not null or size < 1");
            }
            // Each provider class is created through its public no-argument constructor. A
            // constructor that throws is printed and then turned into IllegalArgumentException, so
            // one bad entry stops adapter creation.
            for (Class clz : providers) {
                IViewProvider viewProvider = null;
                try {
                    viewProvider = (IViewProvider) (clz.newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (viewProvider == null) {
                    throw new IllegalArgumentException(clz.getName() + "not add this provider");
                }
                mProviders.add(viewProvider);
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
        public int getItemViewType(int position) {
            // Missing data or an out-of-range position falls back to type 0, the first provider.
            if (getModel().getListData() == null || position < 0 || position >= getModel().getListData().size()) {
                return 0;
            }
            IItemBean itemBean = (IItemBean) getModel().getListData().get(position);
            if (itemBean.getViewProviderClass() == null) {
                throw new IllegalArgumentException("ItemBean implements method getViewProvider() return not null");
            }
            Class<? extends IViewProvider> type = itemBean.getViewProviderClass();
            if (mProviders != null) {
                int size = mProviders.size();
                // The view type is the index of the first provider that is an instance of the
                // item's class. With providers [A, B], an item naming B gives 1. Because
                // isInstance is used, a provider subclassing the named class also matches. An
                // unmatched class gives 0.
                for (int i = 0; i < size; i++) {
                    if (type.isInstance(mProviders.get(i))) {
                        return i;
                    }
                }
            }

            return 0;
        }

        @Override
        public int getViewTypeCount() {
            if (mProviders != null) {
                int size = mProviders.size();
                // ListView needs a type count of at least one, hence the floor of 1.
                return size > 0 ? size : 1;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return getModel().getItem(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids do not follow an item when the data shifts.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IItemBean itemVo = (IItemBean) getItem(position);
            if (itemVo.getViewProviderClass() == null) {
                throw new IllegalArgumentException(itemVo + " getViewProviderClass() return not null");
            }
            // Uses the same first-instance match as getItemViewType, so a convertView recycled for
            // that type came from this same provider.
            IViewProvider viewProvider = getProvider(itemVo.getViewProviderClass());

            if (viewProvider == null) {
                throw new IllegalArgumentException(itemVo.getViewProviderClass().getName() + " provider not exist");
            }

            return viewProvider.getItemView(mContext, convertView,
                    LayoutInflater.from(mContext), itemVo, position);
        }

        public IViewProvider getProvider(Class<? extends IViewProvider> type) {
            //根据传入type类型的类，寻找在Adpter中原先注册进来的实例
            if (mProviders != null && !mProviders.isEmpty()) {
                for (IViewProvider item : mProviders) {
                    if (type.isInstance(item)) {
                        return item;
                    }
                }
            }
            // A null result makes getView throw with the class name.
            return null;
        }

    }

}
