/*
 * Runs drug code queries through a DianRemoteBusinessExt subclass against an MtopGateway fed from
 * a JSON data file on a local port. A static block registers an IMtopProvider whose only header is
 * the token field, so a test can change the token before querying. The listener stores whichever
 * arrives, success data or error response, in result, and query polls that field. Tests cover a
 * parsed answer, an unknown code, a rejected token and a gateway that has been stopped.
 */
package com.taobao.ecoupon.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.briretec.client.config.AHProviderContainer;
import com.briretec.client.config.provider.IMtopProvider;
import com.taobao.ecoupon.network.business.DianRemoteBusinessExt;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.selvodor.business.in.DrugDetailInData;
import com.taobao.selvodor.business.out.DrugDetailOutData;

import gateway.MtopGateway;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A drug code query through the app's RemoteBusiness against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteBusinessGatewayTest {
    /** The drugsessionid header, as MtopHeaderProvider sends the login token. */
    static String token;

    static {
        // Registered once, when the class loads. getCustomHeaders reads token on each call, so a
        // later assignment takes effect on the next request.
        AHProviderContainer.getInstance().register(IMtopProvider.class, new IMtopProvider() {
            public Map<String, String> getCustomHeaders(DianApiInData input) {
                return Collections.singletonMap("drugsessionid", token);
            }

            public String getCustomDomain(DianApiInData input) {
                return null;
            }

            public String getEnvDomain(int target) {
                return null;
            }
        });
    }

    private MtopGateway gateway;
    /**
     * Holds the out data on success or the MtopResponse on error; null means no answer yet.
     */
    private Object result;

    @Before
    public void startGateway() throws Exception {
        gateway = new MtopGateway(new File("stubs/gateway/data.json"));
        // Port 0 lets the system pick a free port, which getPort then reports for the property
        // below.
        gateway.start(0);
        System.setProperty("mtop.gateway", "localhost:" + gateway.getPort());
        // Reset before each test, because unknownCodeAndBadTokenReachOnError changes the static
        // token.
        token = "tok-xihu-001";
    }

    @After
    public void stopGateway() {
        // Null when a test has already stopped the gateway itself.
        if (gateway != null) {
            gateway.stop();
        }
    }

    /** The drug code query, as DrugDetailBusiness makes it. */
    class DrugQuery extends DianRemoteBusinessExt {
        DrugQuery() {
            super(RuntimeEnvironment.getApplication());
            setRemoteBusinessRequestListener(new IRemoteBusinessRequestListener() {
                public void onError(RemoteBusiness request, Object context, int what, MtopResponse response) {
                    result = response;
                }

                public void onSuccess(RemoteBusiness request, Object context, int what, Object data) {
                    result = data;
                }
            });
        }

        Object query(String code) throws InterruptedException {
            // Cleared first, so a previous query's result can't end the wait early.
            result = null;
            DrugDetailInData in = new DrugDetailInData();
            in.setAPI_NAME("mtop.briretec.code.drug.code.codequerywithlocationnew");
            in.setVERSION("1.0");
            in.code = code;
            startRequest(in, DrugDetailOutData.class, 1);
            // Waits at most 500 rounds of 10 ms (about 5 s), idling the main looper each round so
            // work queued there runs. Returns null if nothing arrived.
            for (int i = 0; i < 500 && result == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return result;
        }
    }

    @Test
    public void answerIsParsedIntoTheOutData() throws Exception {
        DrugDetailOutData drug = (DrugDetailOutData) new DrugQuery().query("81234560000000000001");
        assertEquals("阿莫西林胶囊", drug.drugInfo.drugName);
        assertEquals(2, drug.codeQueryFlows.size());
        assertEquals("示例大药房西湖店", drug.codeQueryFlows.get(1).toAssRefEntName);
    }

    @Test
    public void unknownCodeAndBadTokenReachOnError() throws Exception {
        // An unknown code is answered on the error path with the gateway's own ret code, not as a
        // network error.
        assertEquals("CODE_NOT_EXIST", ((MtopResponse) new DrugQuery().query("0000")).getRetCode());
        token = "no-such-token";
        // The same valid code, sent with an unrecognised session token, gets ret code 1010.
        assertEquals("1010", ((MtopResponse) new DrugQuery().query("81234560000000000001")).getRetCode());
    }

    @Test
    public void stoppedGatewayIsANetworkError() throws Exception {
        gateway.stop();
        // Cleared so stopGateway does not stop it a second time.
        gateway = null;
        // With nothing listening on the port, the response is flagged as a network error instead
        // of carrying a server ret code.
        assertTrue(((MtopResponse) new DrugQuery().query("81234560000000000001")).isNetworkError());
    }
}
