package com.uc.alijkwebview.pha;

import java.util.concurrent.ExecutorService;

public final class ExecutorHolder {
    static ExecutorService executorService = null;
}
