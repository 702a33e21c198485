/*
 * Config provider that uses the library defaults unchanged, adding no overrides.
 */
package com.uc.alijkwebview.pha;

import com.taobao.pha.core.IConfigProvider;

public final class PHAConfigProvider extends IConfigProvider.DefaultConfigProvider {
}
