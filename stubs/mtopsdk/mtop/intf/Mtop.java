/*
 * Stand-in for mtopsdk (outside code): one gateway client per instance id ("INNER" unless named:
 * the instance that the start sets up).
 * Its calls go over HTTP to the address that SDKConfig gives for the current environment.
 */
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.util.ReflectUtil;

public class Mtop {
    public static final String DEFAULT_INSTANCE_ID = "INNER";
    private static final Map<String, Mtop> INSTANCES = new HashMap<String, Mtop>();

    private final String instanceId;
    private volatile Context context;
    private volatile String ttid;
    private volatile String deviceId;
    private volatile boolean inited = true;

    private Mtop(String instanceId) {
        this.instanceId = instanceId;
    }

    public static Mtop instance(Context context) {
        return instance(null, context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        return instance(null, context, ttid);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null ? DEFAULT_INSTANCE_ID : instanceId;
        Mtop mtop;
        synchronized (INSTANCES) {
            mtop = INSTANCES.get(id);
            if (mtop == null) {
                mtop = new Mtop(id);
                INSTANCES.put(id, mtop);
            }
        }
        if (context != null) {
            mtop.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SDKConfig.getInstance().setGlobalContext(mtop.context);
        }
        if (ttid != null) {
            mtop.ttid = ttid;
        }
        mtop.inited = true;
        return mtop;
    }

    /** The instance made under this id, or null. */
    public static Mtop getInstance(String instanceId) {
        synchronized (INSTANCES) {
            return INSTANCES.get(instanceId == null ? DEFAULT_INSTANCE_ID : instanceId);
        }
    }

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        MtopSetting.setAppKeyIndex(onlineIndex, dailyIndex);
    }

    public MtopBuilder build(IMTOPDataObject input, String ttid) {
        return new MtopBuilder(this, toRequest(input), ttid);
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    /** A request object's API settings and its other fields as parameters. */
    public static MtopRequest toRequest(IMTOPDataObject input) {
        if (input instanceof MtopRequest) {
            return (MtopRequest) input;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(String.valueOf(readField(input, "API_NAME")));
        request.setVersion(String.valueOf(readField(input, "VERSION")));
        request.setNeedEcode(Boolean.TRUE.equals(readField(input, "NEED_ECODE")));
        request.setNeedSession(Boolean.TRUE.equals(readField(input, "NEED_SESSION")));
        request.dataParams = ReflectUtil.convertToMap(input);
        request.setData(ReflectUtil.converMapToDataStr(request.dataParams));
        return request;
    }

    private static Object readField(Object input, String name) {
        for (Class<?> c = input.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(input);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        SDKConfig.getInstance().setGlobalEnvMode(envMode);
        return this;
    }

    public Mtop registerTtid(String ttid) {
        this.ttid = ttid;
        return this;
    }

    public Mtop registerDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public boolean checkMtopSDKInit() {
        return inited;
    }

    public boolean isInited() {
        return inited;
    }

    public void unInit() {
        inited = false;
    }

    public Context getContext() {
        return context;
    }

    public String getTtid() {
        return ttid;
    }
}
