/*
 * One AHBaseActivity, reached by launching the splash screen under ConsentGivenApp, is taken
 * through its display states: action bar, loading dialog, empty and network error views, a message
 * dialog, and a toast. Each state is checked by finding its text on screen, with
 * screens.describe() as the failure message. Other base classes get the same treatment. A
 * GroupList is attached to check that pull-down and footer taps reach its presenter.
 * AHMaxHeightContainer is measured with and without a maximum. A LoadingController is driven with
 * a proxy config. Mvvm and a Part inside a FragmentActivity are recreated to check that their view
 * models survive. The nested classes are the smallest subclasses those checks need.
 */
package com.briretec.client.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.briretec.client.base.mvp.view.BaseGroupListFragmentView;
import com.briretec.client.global.PageStack;
import com.briretec.client.uicore.R;
import com.briretec.client.view.AHMaxHeightContainer;
import com.briretec.client.view.loading.LoadingConfigInterface;
import com.briretec.client.view.loading.LoadingController;
import com.briretec.client.uitils.MessageUtils;
import com.briretec.client.view.dialog.AHDialogFragment;
import com.briretec.debug_tools.databinding.AhDebugToolsActivityDevSimpleSettingsBinding;
import com.briretec.inspect.launch.SplashActivity;
import com.handmark.pulltorefresh.library.TMPullToRefreshExpandableListView;
import com.taobao.ecoupon.network.DianApiInData;
import com.selvodor.inspection.Screens;
import com.selvodor.inspection.StartWithConsentTest;
import com.taobao.selvodor.business.BaseRemoteBusiness;
import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.taobao.selvodor.mvvm.model.MVVMBaseModel;
import com.taobao.selvodor.mvvm.view.MVVMBaseActivityView;
import com.taobao.selvodor.mvvm.view.MVVMBaseFragmentView;
import com.taobao.selvodor.mvvm.viewmodel.MVVMBaseViewModel;
import com.taobao.selvodor.view.CustomActionBar;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The login choice, a base screen, is the page stack's top; it shows its action bar, its loading, the
 * empty and network error views, a dialog whose action answers, and a toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartWithConsentTest.ConsentGivenApp.class)
public class BaseScreensTest {

    @Test
    public void baseScreenShowsItsStates() {
        // The splash screen is launched directly rather than through StartedApp, so the consent
        // comes from ConsentGivenApp.
        Screens screens = new Screens();
        screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AHBaseActivity page = (AHBaseActivity) screens.top();
        // The page stack must track the very instance that Screens reports as top.
        assertSame(page, PageStack.getInstance().getTopActivity());

        page.showActionBar("稽查记录");
        // If the find fails, the description of the current screen becomes the assertion message.
        assertNotNull(screens.describe(), Screens.find(screens.screen(), "稽查记录"));
        page.showLoading();
        // Loading is a ProgressDialog, and after dismissLoading no dialog remains.
        assertTrue(screens.dialog() instanceof ProgressDialog);
        page.dismissLoading();
        assertNull(screens.dialog());
        page.showEmptyView("暂无稽查记录");
        assertNotNull(screens.describe(), Screens.find(screens.screen(), "暂无稽查记录"));
        // Clearing the empty view first means the next find sees only the network error view.
        page.hideAllExceptionView();
        page.showNetErrorView();
        // "网络不给力" is not passed in; it is the text the network error view brings itself.
        assertNotNull(screens.describe(), Screens.find(screens.screen(), "网络不给力"));
        page.hideAllExceptionView();

        // The one-element array lets the lambdas write a result; -1 means no action has run.
        int[] answered = {-1};
        // Actions are numbered in the order they are added: "取消" is 0 and "确定" is 1.
        new AHDialogFragment.MessageDialogBuilder(page).setTitle("提示").setMessage("确认提交稽查结果？")
                .addAction("取消", (dialog, index) -> answered[0] = index)
                .addAction("确定", (dialog, index) -> answered[0] = index)
                .show(page.getSupportFragmentManager());
        // settle lets the dialog fragment's transaction run so its text is on screen.
        screens.settle();
        assertNotNull(screens.describe(), Screens.find(screens.screen(), "确认提交稽查结果？"));
        screens.tap("确定");
        // Tapping the second action passes index 1 to its listener.
        assertEquals(1, answered[0]);

        MessageUtils.showToast("已保存");
        // The toast may be posted rather than shown at once, so the looper is settled before the
        // check.
        screens.settle();
        assertTrue(ShadowToast.showedToast("已保存"));

        // A group list fragment: a pull down asks for the data again, a tap on the footer for the next page.
        GroupList groups = new GroupList();
        // commitNow attaches the fragment synchronously, so getContentView has already set
        // groups.list.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, groups).commitNow();
        // Starting a refresh calls the presenter's requestData once, so asked[0] goes from 0 to 1.
        groups.list.setRefreshing();
        assertEquals(1, groups.asked[0]);
        // The footer is marked as having more pages, so a tap on it asks for the next page instead
        // of doing nothing.
        groups.list.getRefreshableView().loadMoreOnSuccessWithMore();
        groups.list.getRefreshableView().getLoadMoreFooterView().findViewById(R.id.list_getmore_foot).performClick();
        // The footer tap reaches loadMoreData, so asked[1] is 1.
        assertEquals(1, groups.asked[1]);

        // The max height container keeps its child's height before a max is set, and takes the max in a scroll view.
        AHMaxHeightContainer box = new AHMaxHeightContainer(page);
        box.addView(new View(page), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300));
        // The width is exactly 500 and the height at most 800. The 300-pixel child fits, so the
        // container measures 300.
        box.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        // With no maximum set, the container keeps its child's height.
        assertEquals(300, box.getMeasuredHeight());
        box.setMaxHeight(200);
        box.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, box.getMeasuredHeight());

        // A loading controller for a view with no parent yet shows its loading in the page's content, then the view.
        View content = page.findViewById(android.R.id.content);
        TextView target = new TextView(page);
        // The proxy answers getLoadingLayoutId with a platform list-item layout and every other
        // call with 0.
        LoadingController loading = LoadingController.create(target, (LoadingConfigInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LoadingConfigInterface.class},
                (proxy, method, args) -> method.getName().equals("getLoadingLayoutId") ? android.R.layout.simple_list_item_1 : 0));
        loading.showLoading();
        // While loading shows, the target is hidden.
        assertEquals(View.GONE, target.getVisibility());
        loading.showTarget();
        // The target had no parent, so showTarget places it in the page's content.
        assertSame(content, target.getParent());
        assertEquals(View.VISIBLE, target.getVisibility());

        // An MVVM page, and an MVVM fragment in a page that keeps its fragments, recreated by a rotation get
        // their view models back, and those models still answer: the second load's answer is 2.
        assertEquals(2, Robolectric.buildActivity(Mvvm.class).setup().recreate().get().arrived);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The tag "part" is how the fragment is found again after the host is recreated and the
        // fragment manager restores it.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Part(), "part").commitNow();
        // As with the activity, 2 means the restored fragment reused its view model rather than
        // getting a fresh one.
        assertEquals(2, ((Part) host.recreate().get().getSupportFragmentManager().findFragmentByTag("part")).arrived);
    }

    public static class Part extends MVVMBaseFragmentView<AhDebugToolsActivityDevSimpleSettingsBinding, Mvvm.Model> {
        /**
         * The last data passed to onRequestDataArrived is kept here; for this model it is a boxed
         * Integer.
         */
        Object arrived;

        @Override
        protected int getLayoutId() {
            return com.briretec.debug_tools.R.layout.ah_debug_tools_activity_dev_simple_settings;
        }

        @Override
        protected boolean requireLogin() {
            // With no login needed, loading goes ahead in a test with no signed-in user.
            return false;
        }

        @Override
        protected boolean requireNetWorkAtLoaing() {
            return true;
        }

        @Override
        protected void onRequestDataArrived(Object data) {
            arrived = data;
        }
    }

    public static class Mvvm extends MVVMBaseActivityView<AhDebugToolsActivityDevSimpleSettingsBinding, Mvvm.Model> {
        /**
         * The same field as Part's, read after recreate to see which load arrived.
         */
        Object arrived;

        @Override
        protected int getLayoutId() {
            return com.briretec.debug_tools.R.layout.ah_debug_tools_activity_dev_simple_settings;
        }

        @Override
        protected String getActionBarTitle() {
            return "稽查记录";
        }

        @Override
        protected CustomActionBar.Style getActionBarType() {
            return CustomActionBar.Style.WHITE;
        }

        @Override
        protected boolean requireLogin() {
            return false;
        }

        @Override
        protected boolean requireNetWorkAtLoaing() {
            return true;
        }

        @Override
        protected void onRequestDataArrived(Object data) {
            arrived = data;
        }

        public static class Model extends MVVMBaseViewModel<Requests> {
            /**
             * The arguments bundle goes straight to the base view model.
             */
            public Model(Application application, Bundle arguments) {
                super(application, arguments);
            }

            @Override
            protected Requests produceModel() {
                // Each model makes its own Requests, so the count lives and dies with the model
                // instance.
                return new Requests();
            }
        }

        /** A mock model whose answer is the number of requests so far. */
        static class Requests extends MVVMBaseModel<BaseRemoteBusiness, Model, Model, DianApiInData> {
            /**
             * The number of mock answers given by this instance so far.
             */
            int asked;

            Requests() {
                super(null, null, null);
            }

            @Override
            protected BaseRemoteBusiness produceBussiness() {
                return new BaseRemoteBusiness();
            }

            @Override
            protected DianApiInData produceApiInData() {
                return new DianApiInData();
            }

            @Override
            protected int makeRequest(BaseRemoteBusiness business, DianApiInData apiInData) {
                // No request is sent; with openMock returning true, the answer comes from
                // mockData.
                return 0;
            }

            @Override
            protected boolean openMock() {
                return true;
            }

            @Override
            protected Object mockData() {
                // Pre-increment makes the first answer 1 and the second 2.
                return ++asked;
            }
        }
    }

    public static class GroupList extends BaseGroupListFragmentView<BaseListContract.IListPresenter, TMPullToRefreshExpandableListView> {
        /**
         * asked[0] counts requestData calls and asked[1] counts loadMoreData calls.
         */
        final int[] asked = new int[2];
        TMPullToRefreshExpandableListView list;

        @Override
        protected View getContentView() {
            // getActivity is available here because the fragment is already attached. The list is
            // kept so getListView and the test use the same view.
            list = new TMPullToRefreshExpandableListView(getActivity());
            return list;
        }

        @Override
        protected TMPullToRefreshExpandableListView getListView() {
            return list;
        }

        @Override
        protected BaseListContract.IListPresenter producePresenter() {
            return new BaseListContract.IListPresenter() {
                @Override
                public void requestData() {
                    asked[0]++;
                }

                @Override
                public void loadMoreData() {
                    asked[1]++;
                }

                @Override
                public void onDestroy() {
                }

                @Override
                public void parseBundleArguments(Bundle arguments) {
                }
            };
        }

        @Override
        protected boolean requireLogin() {
            return false;
        }

        @Override
        protected boolean requireNetWorkAtLoaing() {
            return false;
        }

        @Override
        public boolean openLoadMore() {
            // Load-more must be on for the footer, and its click, to reach the presenter.
            return true;
        }
    }
}
