/* Stand-in for mtopsdk's business layer (outside code): MtopBusiness on the default instance, with chained setters typed as RemoteBusiness. */
package com.taobao.tao.remotebusiness;

import java.util.Collections;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class RemoteBusiness extends MtopBusiness {

    protected RemoteBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject input) {
        return build(input, null);
    }

    public static RemoteBusiness build(IMTOPDataObject input, String ttid) {
        return new RemoteBusiness(Mtop.instance(null), Mtop.toRequest(input), ttid);
    }

    public static RemoteBusiness build(MtopRequest request) {
        return build(request, null);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.instance(null), request, ttid);
    }

    @Override
    public RemoteBusiness registeListener(MtopListener listener) {
        super.registeListener(listener);
        return this;
    }

    @Override
    public RemoteBusiness showLoginUI(boolean show) {
        super.showLoginUI(show);
        return this;
    }

    /** The page the call is made for, sent as the header x-page-url. */
    public RemoteBusiness setPageUrl(String pageUrl) {
        if (pageUrl != null) {
            headers(Collections.singletonMap("x-page-url", pageUrl));
        }
        return this;
    }

    /** Asks for cached answers; this stand-in keeps no cache, so every call goes to the gateway. */
    public RemoteBusiness useCache() {
        return this;
    }

    public RemoteBusiness useWua(int wuaFlag) {
        useWua();
        return this;
    }
}
