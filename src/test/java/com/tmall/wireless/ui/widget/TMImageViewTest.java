package com.tmall.wireless.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The image view's CDN rewrite: OSS hosts go to the OSS gateway, CDN hosts to the image gateway, black-listed paths stay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMImageViewTest {

    private static String loaded(TMImageView view, String url) {
        view.setImageUrl(url);
        return ReflectionHelpers.getField(view.getImageLoadFeature(), "mUrl");
    }

    @Test
    public void rewritesToTheGateways() {
        TMImageView view = new TMImageView(RuntimeEnvironment.getApplication());
        assertEquals("https://ossgw.imgcdn.example/x/a.png", loaded(view, "https://oss.aliyuncs.com/x/a.png"));
        assertEquals("https://ossgw.imgcdn.example/o2ooss/b.png", loaded(view, "https://foo.aliyuncs.com/o2ooss/b.png"));
        assertEquals("https://foo.aliyuncs.com/other/c.png", loaded(view, "https://foo.aliyuncs.com/other/c.png"));
        assertEquals("https://gw.imgcdn.example/d.png", loaded(view, "https://img01.shopcdn.example/d.png"));
        assertEquals("https://m.imgcdn.example/e.png", loaded(view, "https://m.imgcdn.example/e.png"));
    }
}
