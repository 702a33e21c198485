package gateway;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

/**
 * The stand-in gateway for one test: on a free loopback port, over a temp copy of stubs/gateway/data.json that the
 * test may change.
 */
public class GatewayRule extends ExternalResource {
    public File data;
    public MtopGateway gateway;

    @Override
    protected void before() throws Exception {
        data = File.createTempFile("gateway", ".json");
        Files.copy(new File("stubs/gateway/data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        gateway = new MtopGateway(data);
        gateway.start(0);
        System.setProperty("mtop.gateway", host());
    }

    @Override
    protected void after() {
        gateway.stop();
        data.delete();
    }

    public String host() {
        return "localhost:" + gateway.getPort();
    }

    /** Runs the main looper until done holds, for at most about 5 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
