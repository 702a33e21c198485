/* Stand-in for the AliUser sign-in SDK (outside code): the base of its pages. */
package com.ali.user.mobile.base;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
