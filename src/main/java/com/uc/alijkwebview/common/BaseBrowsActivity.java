package com.uc.alijkwebview.common;

import com.briretec.client.base.AHBaseActivity;

/**
 * Base of the activities that host a browser page.
 */
public abstract class BaseBrowsActivity extends AHBaseActivity {
}
