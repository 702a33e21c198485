/*
 * Looks up a typed trace code on the native home as a drug inspector. A 20-digit code that starts
 * with 9 gets a dialog asking for a code that starts with 8, and no detail page opens. A code that
 * starts with 8 opens DrugDetailActivity, whose list shows a header, the flow records and a
 * footer, and the drug's name goes into the scan history. The test then rewrites Rig.DATA so that
 * "tok-xihu-001" reads "tok-revoked". Reopening the code from the history now ends at the login
 * choice, with a toast and no stored token.
 */
package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.activity.DrugDetailActivity;
import com.taobao.selvodor.activity.LoginSelectActivity;
import com.taobao.selvodor.activity.PortalActivity;
import com.taobao.selvodor.login.LoginManager;
import com.taobao.selvodor.utils.InspectionDataManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A typed trace code on the native home, the drug and its flow records, then rights revoked (1010). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.DrugInspector.class)
public class DrugJobTest {

    @Test
    public void typedCodeShowsTheDrugAndItsFlowThenRevokedRightsLogOut() throws Exception {
        Screens screens = Rig.start();
        screens.launch(PortalActivity.class, new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.taobao.selvodor.activity.PortalActivity"));
        // The input field is looked up only after the input button has been clicked and settle has
        // run, so the home is in its typing state.
        screens.top().findViewById(R.id.selvodor_inspection_home_input_btn).performClick();
        screens.settle();
        EditText code = screens.top().findViewById(R.id.selvodor_inspection_home_input_et);

        // Twenty digits with a leading 9 fail the format rule the dialog names. The dialog must be
        // dismissed so the next tap reaches the home.
        code.setText("91234560000000000001");
        screens.tap("查询");
        assertNotNull(screens.describe(), Screens.find(screens.screen(), "无法识别的追溯码，请输入以8开头的20位追溯码"));
        screens.dialog().dismiss();

        code.setText("81234560000000000001");
        screens.tap("查询");
        // The lookup is done once the drug's name appears; only then is the top activity cast to
        // DrugDetailActivity.
        Rig.await(screens, () -> Screens.find(screens.screen(), "阿莫西林胶囊") != null);
        DrugDetailActivity detail = (DrugDetailActivity) screens.top();
        ListView flows = detail.findViewById(R.id.selvodor_inspection_drug_detail_listview);
        // the header, two flow records with the latest first, the footer
        assertEquals(4, flows.getAdapter().getCount());
        // Position 0 is the header, so position 1 is the first flow record, the latest one. Its
        // region view joins the enterprise type in brackets with the full region name.
        assertEquals("[批发企业] 浙江省杭州市西湖区", ((TextView) flows.getAdapter().getView(1, null, flows)
                .findViewById(R.id.selvodor_inspection_drug_detail_item_region)).getText().toString());
        // Entry 0 of the scan history is the code just looked up, stored with its drug name.
        assertEquals("阿莫西林胶囊", InspectionDataManager.getInstance().getScanCodeHistory().get(0).name);

        Rig.back(screens);
        // Every occurrence of the token in Rig.DATA is replaced in place and written back as UTF-8
        // before the next lookup. The session the app still holds is unchanged.
        Files.write(Rig.DATA.toPath(), new String(Files.readAllBytes(Rig.DATA.toPath()), StandardCharsets.UTF_8)
                .replace("tok-xihu-001", "tok-revoked").getBytes(StandardCharsets.UTF_8));
        // The history row for the code starts the same lookup again, this time under the rewritten
        // data.
        Rig.tapRow(screens, "81234560000000000001");
        Rig.await(screens, () -> screens.top() instanceof LoginSelectActivity);
        assertEquals(screens.describe(), LoginSelectActivity.class, screens.top().getClass());
        assertEquals("该用户没有稽查权限，请重新登录", ShadowToast.getTextOfLatestToast());
        // The refused call logs the user out, so no login token is left afterwards.
        assertNull(LoginManager.getInstance().getLoginToken());
    }
}
