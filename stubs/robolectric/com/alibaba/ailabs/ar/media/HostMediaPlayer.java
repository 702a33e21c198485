/*
 * The Robolectric host's stand-in for the device's media player (a device: the host has no audio): every source,
 * such as the AR page's sound clips, plays as a clip of 100 ms. Declared for every run in robolectric.properties.
 */
package com.alibaba.ailabs.ar.media;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
    @Override
    public void doSetDataSource(DataSource dataSource) {
        if (getMediaInfo(dataSource) == null) {
            addMediaInfo(dataSource, new MediaInfo(100, 0));
        }
        super.doSetDataSource(dataSource);
    }
}
