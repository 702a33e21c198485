package com.uc.alijkwebview.taobao.webview;

import android.taobao.windvane.extra.uc.n;

public interface WebClientProvider {
    n createClient();
}
