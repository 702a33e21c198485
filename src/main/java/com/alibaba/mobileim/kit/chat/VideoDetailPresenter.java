/*
 * Shows a chat video on a detail page. It picks the video and cover source, downloads the video
 * when no local copy exists, and drives playback through a proxy over one of three video view
 * types. onCreate reads the bundle and resolves each source in order: the given local path, then a
 * cache file named by WXUtil.getMD5Value of that path, then the raw value. onCreateView then
 * chooses the view by SDK level and either wires listeners and calls initPlayer, or starts a
 * VideoLoader download whose LoadVideoImpl callback later runs those same two steps. The shared
 * flag isVideoReady, true only once a local file is known, gates listener setup, player setup and
 * starting playback. Other methods use the proxy created in onCreateView, so it must run first.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.alibaba.mobileim.channel.util.FileUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.mediaplayer.IMMediaController;
import com.alibaba.mobileim.kit.mediaplayer.MediaPlayer;
import com.alibaba.mobileim.kit.mediaplayer.MediaSource;
import com.alibaba.mobileim.kit.mediaplayer.MediaSourceUtils;
import com.alibaba.mobileim.kit.mediaplayer.RotateVideoView;
import com.alibaba.mobileim.kit.video.ILoadVideo;
import com.alibaba.mobileim.kit.video.VideoLoader;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.util.CommitManager;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.NetworkUtil;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * onShow and onHide come from the media controller's bar listener and only adjust the play button
 * while a video is playing.
 */
public class VideoDetailPresenter implements IMMediaController.ControllBarListener{

    /**
     * Every UI change and every context, activity and fragment lookup goes through this view.
     */
    private ImageDetailFragmentView mView;
    /**
     * Non-null only while registered; unregisterNetChange sets it back to null.
     */
    private BroadcastReceiver mNetChangeReceiver = null;

    private Uri mVideoUri;
    private MediaSource mMediaSource;
    private String mVideoUrl;
    private String mPicUrl;
    /**
     * Set by onCreate when a local or cached file exists, and by a finished download. Cleared by
     * playback errors and download errors, which blocks the start in videoPlayBtnClick.
     */
    private boolean isVideoReady = false;
    /**
     * Used only as the size field of the download success and failure events.
     */
    private long tSize;

    /**
     * When true, startVideoSelf and stopVideoSelf register and unregister the connectivity
     * receiver.
     */
    private boolean needCheckWifi = false; // 播放视频的时候，是否需要判断wifi环境

    /**
     * Used as the prefix of the download progress log tag.
     */
    private String TAG = "IMPlayVideoDetailActivity";
    /**
     * -1 means no message id; in that case neither direct playback nor the download path runs.
     */
    private long msgId = -1;

    /**
     * initPlayer applies these three after setting the source. With the defaults, playback starts
     * at 0 ms at normal speed and waits for the play button.
     */
    private int mVideoPosition=0;
    private float mVideoPlaybackSpeed=1.0f;
    private boolean mVideoPlaying=false;//视频是否自动播放
    /**
     * Created in onCreateView; onDestroy, onShow, onHide and the click handlers call it directly,
     * so they rely on that having happened.
     */
    private VideoViewProxy mVideoViewProxy;

    public VideoDetailPresenter(ImageDetailFragmentView view){
        mView = view;
    }

    /**
     * The bundle is the only input, and a null bundle throws at the first getString. Any exception
     * lands in the catch, which shows the failure state.
     */
    protected void onCreate(Bundle savedInstanceState){
        AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter",
                "init", "-105", "video init ready");
        try {
            Bundle bundle = savedInstanceState;
            String videoPath = bundle.getString("videoPath");
            tSize = bundle.getLong("videoSize");
            msgId = bundle.getLong("msgId");
            if(!TextUtils.isEmpty(videoPath) && new File(videoPath).isFile()){//优先使用本地缓存视频
                mVideoUrl = Uri.fromFile(new File(videoPath)).toString();
                isVideoReady = true;
            }else{//再次校验视频本地md5缓存
                // Cache location is the storage directory plus a file named from
                // WXUtil.getMD5Value of the original path. A file downloaded earlier for the same
                // path is therefore found here.
                String videoCache = StorageConstant.getFilePath() + File.separator + WXUtil.getMD5Value(videoPath);
                if (!TextUtils.isEmpty(videoCache) && new File(videoCache).isFile()) {
                    mVideoUrl = Uri.fromFile(new File(videoCache)).toString();
                    isVideoReady = true;
                }else{//最后使用网络视频
                    // Kept as the remote value with isVideoReady false, so onCreateView goes to
                    // loadVideoFromNet.
                    mVideoUrl = videoPath;
                    isVideoReady = false;
                }

            }

            String framePicPath = bundle.getString("framePicPath");
            // The cover uses the same three-step order but stores a plain path, not a file URI.
            if(!TextUtils.isEmpty(framePicPath) && new File(framePicPath).isFile()){//优先使用本地缓存视频封面
                mPicUrl = framePicPath;
            }else{//再次校验视频本地md5缓存
                String picCache = StorageConstant.getFilePath() + File.separator + WXUtil.getMD5Value(framePicPath);
                if (!TextUtils.isEmpty(picCache) && new File(picCache).isFile()) {
                    mPicUrl = picCache;
                }else{//最后使用网络视频封面
                    // May still be a remote address; setVideoCoverUrl receives it as is.
                    mPicUrl = framePicPath;
                }
            }
        }catch (Exception e){
            // Fields assigned before the exception keep their values; the others keep their
            // defaults.
            AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter",
                    "init", "-104", "video init fail");
            mView.showDownloadFailImageView();
            mView.hideDownloadingPro();
        }
    }

    /**
     * The SDK level decides which proxy field is non-null. That in turn decides which listener
     * overloads and source setter take effect later.
     */
    public void onCreateView(){
        mView.setVideoCoverUrl(mPicUrl);
        // SDK 21+ uses the kit VideoView, 16 to 20 uses RotateVideoView, and older levels use the
        // platform VideoView.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mVideoViewProxy = new VideoViewProxy(mView.getVideoView());
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            mVideoViewProxy = new VideoViewProxy(mView.getRotateVideoView());
        }else{
            mVideoViewProxy = new VideoViewProxy(mView.getVideoView2());
        }

        // A local file with msgId -1 falls to loadVideoFromNet, whose own check then skips it. In
        // that case nothing is played or downloaded.
        if(isVideoReady && msgId != -1){//视频已存在，直接播放
            setupVideoPlayListener(mVideoUrl);
            initPlayer(mVideoUrl);
        }else{//视频不存在，先从网站下载
            loadVideoFromNet();
        }
    }

    /**
     * Shows the progress bar before binding, so download callbacks update a visible bar.
     */
    private void loadVideoFromNet(){
        if(!isVideoReady && msgId != -1){
            mView.showDownloadingPro();
            LoadVideoImpl loader = new LoadVideoImpl(mView.getContext());
            // When bind returns false, notifyError runs at once with code 0. The view shows the
            // failure state without the 404 toast.
            if(!VideoLoader.getInstance().bind(loader, msgId, mVideoUrl)){//上层bind失败之后直接回调到presenter层
                loader.notifyError(0, null, mVideoUrl);
            }
        }

    }

    /**
     * Hides the controller before stopping, so it does not stay on screen over a stopped view.
     */
    public void onDestroy(){
        mView.hideMediaController();
        mVideoViewProxy.stopPlayback();
    }

    /**
     * The play button appears only for a ready local video. The cover is shown in every case until
     * playback starts.
     */
    public void startVideoSelf(){
        if(needCheckWifi){
            registerNetChange();
        }
        if(isVideoReady) {
            mView.showPlayBtn();
        }
        mView.showVideoCover();
    }

    /**
     * Rewinds to 0 before pausing, so the next start plays from the beginning; nothing happens if
     * the video is not playing.
     */
    public void stopVideoSelf(){
        if(needCheckWifi){
            unregisterNetChange();
        }
        mView.hideMediaController();
        if(mVideoViewProxy != null && mVideoViewProxy.isPlaying()){
            mVideoViewProxy.seekTo(0);
            mVideoViewProxy.pause();
        }
    }

    /**
     * These lifecycle callbacks do no work; playback state is handled by startVideoSelf,
     * stopVideoSelf and onDestroy.
     */
    public void onStart(){}

    public void onResume(){}

    public void onPause(){}

    public void onStop(){}

    /**
     * 监听准备、出错和播放完成
     */
    private void setupVideoPlayListener(String videoUrl){
        // Both listener sets are registered. The kit MediaPlayer overloads reach only videoView or
        // rotateVideoView, and the android.media overloads reach only videoView2. Whichever view
        // the proxy wraps therefore gets one prepared, one error and one completion listener.
        if(TextUtils.isEmpty(videoUrl) || !isVideoReady){
            return;
        }
        mVideoUrl = videoUrl;

        // Preparation enables the controller, so seeking is possible only once a source is
        // prepared.
        mVideoViewProxy.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mView.showPlayBtn();
                mView.hideDownloadingPro();
                mView.setMediaControllerEnabled(true);
            }
        });
        // Clears isVideoReady, so a later play tap hides the cover but does not call start. The
        // failure is reported with code -101 under "play".
        mVideoViewProxy.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                isVideoReady = false;
                AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter",
                        "play", "-101", "video play fail what="+what+",extra="+extra);
                WxLog.i("RotateVideoView", "video play fail what="+what+",extra="+extra);
                mView.showDownloadFailImageView();
                mView.hideDownloadingPro();
                mView.setMediaControllerEnabled(false);
                mView.hidePlayBtn();
                return true;
            }
        });
        // Resets the button to its paused look, so the next tap takes the start path in
        // videoPlayBtnClick.
        mVideoViewProxy.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mView.playBtnPauseStatus();
                mView.showPlayBtn();
                mView.hideDownloadingPro();
            }
        });
        // Platform VideoView variant, reached only below SDK 16.
        mVideoViewProxy.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mediaPlayer) {
                mView.playBtnPauseStatus();
                mView.showPlayBtn();
                mView.hideDownloadingPro();
                mView.hideDownloadingPro();
                mView.setMediaControllerEnabled(true);
            }
        });
        // Returning true marks the error as handled, which keeps android.media.MediaPlayer from
        // calling the completion listener. The report uses "play2" to tell it apart from the kit
        // player.
        mVideoViewProxy.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mediaPlayer, int what, int extra) {
                isVideoReady = false;
                AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter",
                        "play2", "-101", "video play fail what="+what+",extra="+extra);
                WxLog.i("RotateVideoView", "video play fail what="+what+",extra="+extra);
                mView.showDownloadFailImageView();
                mView.hideDownloadingPro();
                mView.setMediaControllerEnabled(false);
                mView.hidePlayBtn();
                return true;
            }
        });
        // After the video ends, the play button is shown again and the progress bar is hidden.
        mVideoViewProxy.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mediaPlayer) {
                mView.showPlayBtn();
                mView.hideDownloadingPro();
            }
        });
    }

    /**
     * 初始化播放器
     */
    private void initPlayer(String videoUrl){
        // Same guard as setupVideoPlayListener: nothing is loaded until a non-empty URL and a
        // local file are known.
        if(TextUtils.isEmpty(videoUrl) || !isVideoReady){
            return;
        }
        mVideoUrl = videoUrl;

        String videoPath = mVideoUrl;
        if (videoPath.startsWith("file:")) {
            videoPath = mVideoUrl.substring("file:".length());
            try {
                videoPath = URLDecoder.decode(videoPath, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter",
                        "init","-100", "URLDecoder fail");
                e.printStackTrace();
            }
        }
        // The URI is rebuilt from the decoded path; the kit views receive a MediaSource built from
        // it.
        mVideoUri = Uri.fromFile(new File(videoPath));
        mMediaSource = MediaSourceUtils.uriToMediaSource(mView.getContext(), mVideoUri);

        // This split matches onCreateView. SDK 16+ has videoView or rotateVideoView, which accept
        // a MediaSource, while older levels have videoView2, which only takes a Uri.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            mVideoViewProxy.setVideoSource(mMediaSource);
        }else{
            mVideoViewProxy.setVideoURI(mVideoUri);
        }
        // The seek must come after the source is set so that it targets the new video.
        mVideoViewProxy.seekTo(mVideoPosition);
        mVideoViewProxy.setPlaybackSpeed(mVideoPlaybackSpeed);
        if(mVideoPlaying){
            mVideoViewProxy.start();
        }
    }

    /**
     * 监听wifi环境的网络变化
     */
    private void registerNetChange(){
        // Reacts only when the network is no longer wifi and a video is playing. It shows a dialog
        // the user must answer: continue just closes it, while the other choice stops playback.
        mNetChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(!NetworkUtil.isWifi(mView.getContext())){
                    if(mVideoViewProxy != null && mVideoViewProxy.isPlaying()){
                        WxAlertDialog.Builder builder = new WxAlertDialog.Builder(context, 1000,null,null);
                        builder.setMessage("您的网络已切换为非wifi环境，是否继续播放视频？");
                        builder.setCancelable(false);
                        builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });
                        builder.setNegativeButton("稍后再来",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mVideoViewProxy.stopPlayback();
                                dialog.cancel();
                            }
                        });
                        WxAlertDialog wxAlertDialog=builder.create();
                        wxAlertDialog.show();
                        // The receiver unregisters itself once the dialog is shown, so each
                        // registration prompts at most once.
                        unregisterNetChange();
                    }
                }
            }
        };
        // CONNECTIVITY_ACTION is a sticky broadcast, so onReceive can fire right after
        // registration. The isPlaying check makes that a no-op before playback starts.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mView.registerReceiver(mNetChangeReceiver, filter);
    }

    /**
     * 反注册网络变化监听
     */
    private void unregisterNetChange(){
        // The null check lets stopVideoSelf run safely after the receiver has already unregistered
        // itself.
        if(mNetChangeReceiver != null){
            mView.unregisterReceiver(mNetChangeReceiver);
            mNetChangeReceiver = null;
        }
    }

    /**
     * 保存视频到本地
     */
    public void saveVideo(){
        // The copy and the media scan run on a pool thread instead of the caller's thread.
        UTWrapper.controlClick(ImageDetailFragment.PAGENAME, "Button_保存视频");
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // The target name comes from mVideoUrl, so saving the same video again writes to
                // the same file.
                String path = StorageConstant.getFilePath()+"/"+ WXUtil.getMD5FileName(mVideoUrl)+".mp4";
                File f = new File(path);
                // Any earlier copy is deleted first, so the copy below starts from an absent
                // target.
                if (!f.exists()){
                    //file not exist
                }else {
                    boolean result = f.delete();
                }
                String videoPath = mVideoUrl;
                // The scheme is stripped here and the path is URL decoded.
                if(mVideoUrl.startsWith("file:")){
                    videoPath = mVideoUrl.substring(5);
                    try {
                        videoPath = URLDecoder.decode(videoPath, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                boolean result = FileUtils.copyFile(new File(videoPath), new File(path));
                // The scan broadcast lets the media store index the new file; both outcomes end
                // with a toast.
                if (result){
                    //need scan
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(path));
                    intent.setData(uri);
                    mView.getActivity().sendBroadcast(intent);

                    IMNotificationUtils.getInstance().showToast(mView.getActivity(), "视频保存在\n"+path);
                }else {
                    IMNotificationUtils.getInstance().showToast(mView.getActivity(), "视频保存失败!");
                }
            }
        }, true);

    }

    /**
     * While playing, the button is switched to its playing look, so a tap on it pauses.
     */
    @Override
    public void onShow() {
        if(mVideoViewProxy.isPlaying()) {
            mView.playBtnPlayStatus();
            mView.showPlayBtn();
            mView.hideDownloadingPro();
        }
    }

    /**
     * While playing, the button is hidden when the controller hides, so only the video stays
     * visible.
     */
    @Override
    public void onHide() {
        if(mVideoViewProxy.isPlaying()) {
            mView.hidePlayBtn();
        }
    }

    /**
     * Returns false only when the controller is hidden and nothing is playing, leaving the tap to
     * the caller. A visible controller is hidden on tap only while paused.
     */
    public boolean videoPlayLayoutClick(View view){
        if(mView.IsShowingMediaController()){
            if(!mVideoViewProxy.isPlaying()){
                mView.hideMediaController();
            }
        }else{
            if(!mVideoViewProxy.isPlaying()){
                return false;
            }
            mView.showMediaController();
        }
        return true;
    }

    /**
     * Toggles playback: a tap while playing pauses. Otherwise storage read permission is requested
     * before starting.
     */
    public void videoPlayBtnClick(){
        if(TextUtils.isEmpty(mVideoUrl)){
            return;
        }
        if(mVideoViewProxy.isPlaying()){
            mVideoViewProxy.pause();
            mView.playBtnPauseStatus();
            return;
        }
        // The button is hidden before the permission request; the onError branch shows it again.
        mView.hidePlayBtn();
        RequestPermissionUtil.requestReadSdCardPermission(mView.getFragment(), new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The cover is hidden even when isVideoReady is false, but start runs only for a
                // ready video.
                if(isVideoReady){
                    mVideoViewProxy.start();
                }
                mView.hideVideCover();
            }

            @Override
            public void onError(int code, String info) {
                AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter",
                        "play", "-102", "request Permission fail,info="+info);
                mView.showPlayBtn();
                mView.hideDownloadingPro();
                mView.playBtnPauseStatus();
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Each constructor sets exactly one of the three fields, and the methods check them in the
     * order videoView, videoView2, rotateVideoView. A call a view type does not support does
     * nothing, and isPlaying returns false when no view is set.
     */
    private static class VideoViewProxy{
        RotateVideoView rotateVideoView;
        com.alibaba.mobileim.kit.mediaplayer.VideoView videoView;
        VideoView videoView2;

        public VideoViewProxy(RotateVideoView rotateVideoView){
            this.rotateVideoView = rotateVideoView;
        }

        public VideoViewProxy(com.alibaba.mobileim.kit.mediaplayer.VideoView videoView){
            this.videoView = videoView;
        }

        public VideoViewProxy(VideoView videoView){
            this.videoView2 = videoView;
        }

        //----------------------------------------
        public void setVideoSource(MediaSource source){
            if(videoView != null){
                videoView.setVideoSource(source);
            }else if(rotateVideoView != null){
                rotateVideoView.setVideoSource(source);
            }
        }

        /**
         * Only the platform VideoView takes a Uri; initPlayer calls this only below SDK 16.
         */
        public void setVideoURI(Uri uri){
            if(videoView2 != null) {
                videoView2.setVideoURI(uri);
            }
        }

        public void seekTo(int msec){
            if(videoView != null) {
                videoView.seekTo(msec);
            }else if(videoView2 != null) {
                videoView2.seekTo(msec);
            }else if(rotateVideoView != null){
                rotateVideoView.seekTo(msec);
            }
        }

        /**
         * Playback speed has no effect on the platform VideoView.
         */
        public void setPlaybackSpeed(float speed){
            if(videoView != null) {
                videoView.setPlaybackSpeed(speed);
            }else if(rotateVideoView != null){
                rotateVideoView.setPlaybackSpeed(speed);
            }
        }

        public void start(){
            if(videoView != null) {
                videoView.start();
            }else if(videoView2 != null) {
                videoView2.start();
            }else if(rotateVideoView != null){
                rotateVideoView.start();
            }
        }

        public boolean isPlaying(){
            boolean isPlaying = false;
            if(videoView != null) {
                isPlaying = videoView.isPlaying();
            }else if(videoView2 != null) {
                isPlaying = videoView2.isPlaying();
            }else if(rotateVideoView != null){
                isPlaying = rotateVideoView.isPlaying();
            }
            return isPlaying;
        }

        /**
         * The kit MediaPlayer listener overloads reach videoView or rotateVideoView; the
         * android.media overloads further down reach videoView2.
         */
        public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener){
            if(videoView != null) {
                videoView.setOnPreparedListener(listener);
            }else if(rotateVideoView != null) {
                rotateVideoView.setOnPreparedListener(listener);
            }

        }

        public void setOnErrorListener(MediaPlayer.OnErrorListener listener){
            if(videoView != null) {
                videoView.setOnErrorListener(listener);
            }else if(rotateVideoView != null){
                rotateVideoView.setOnErrorListener(listener);
            }
        }

        public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener){
            if(videoView != null) {
                videoView.setOnSeekCompleteListener(listener);
            }else if(rotateVideoView != null) {
                rotateVideoView.setOnSeekCompleteListener(listener);
            }
        }

        public void setOnSeekListener(MediaPlayer.OnSeekListener listener){
            if(videoView != null) {
                videoView.setOnSeekListener(listener);
            }else if(rotateVideoView != null){
                rotateVideoView.setOnSeekListener(listener);
            }
        }

        public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener){
            if(videoView != null) {
                videoView.setOnBufferingUpdateListener(listener);
            }else if(rotateVideoView != null) {
                rotateVideoView.setOnBufferingUpdateListener(listener);
            }
        }

        public void setOnInfoListener(MediaPlayer.OnInfoListener listener){
            if(videoView != null) {
                videoView.setOnInfoListener(listener);
            }else if(rotateVideoView != null) {
                rotateVideoView.setOnInfoListener(listener);
            }
        }

        public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener){
            if(videoView != null) {
                videoView.setOnCompletionListener(listener);
            }else if(rotateVideoView != null) {
                rotateVideoView.setOnCompletionListener(listener);
            }
        }

        public void setOnPreparedListener(android.media.MediaPlayer.OnPreparedListener listener){
            if(videoView2 != null) {
                videoView2.setOnPreparedListener(listener);
            }
        }

        public void setOnErrorListener(android.media.MediaPlayer.OnErrorListener listener){
            if(videoView2 != null) {
                videoView2.setOnErrorListener(listener);
            }
        }

        public void setOnSeekCompleteListener(android.media.MediaPlayer.OnSeekCompleteListener listener){

        }

        public void setOnBufferingUpdateListener(android.media.MediaPlayer.OnBufferingUpdateListener listener){

        }

        public void setOnInfoListener(android.media.MediaPlayer.OnInfoListener listener){

        }

        public void setOnCompletionListener(android.media.MediaPlayer.OnCompletionListener listener){
            if(videoView2 != null) {
                videoView2.setOnCompletionListener(listener);
            }
        }

        public void pause(){
            if(videoView != null) {
                videoView.pause();
            }else if(videoView2 != null) {
                videoView2.pause();
            }else if(rotateVideoView != null){
                rotateVideoView.pause();
            }
        }

        /**
         * Stops whichever view the proxy wraps; onDestroy and the wifi dialog's stop choice both
         * use it.
         */
        public void stopPlayback(){
            if(videoView != null) {
                videoView.stopPlayback();
            }else if(videoView2 != null) {
                videoView2.stopPlayback();
            }else if(rotateVideoView != null){
                rotateVideoView.stopPlayback();

            }
        }
    }

    /**
     * 视频下载回调
     */
    private class LoadVideoImpl implements ILoadVideo{
        /**
         * Used only for the toast shown on a 404 error.
         */
        private Context context;
        /**
         * Captured when the loader is created, just before bind. The reported durations are
         * elapsed milliseconds from then until the callback, and do not change with the wall
         * clock.
         */
        private final long startTime = SystemClock.elapsedRealtime();
        public LoadVideoImpl(Context context){
            this.context = context;
        }

        @Override
        public void onLoadImage(String path, String url) {
            // Must be set before the next two calls, because both return early while isVideoReady
            // is false.
            isVideoReady = true;
            setupVideoPlayListener(path);
            initPlayer(path);
            CommitManager.commitEvent("Video_Download_Success", "Page_WangXin_Chat",
                    SystemClock.elapsedRealtime() - startTime,"url", url, "size", Long.toString(tSize));
        }
        @Override
        public void notfiyProgress(int progress, String url) {
            // Only positive values are logged, but every value, including 0, reaches the progress
            // bar.
            if (progress > 0) {
                WxLog.d(TAG + "@ShortVideo", "notfiyProgress:" + progress);
            }
            mView.setDownloadingPro(progress);
        }
        @Override
        public void notifyError(int code, String path, String url) {
            isVideoReady = false;
            mView.showDownloadFailImageView();
            mView.hideDownloadingPro();
            CommitManager.commitEvent("Video_Download_Fail", "Page_WangXin_Chat",
                    SystemClock.elapsedRealtime() - startTime,"url", url, "size", Long.toString(tSize));
            // A 404 gets an extra toast saying the video is missing or expired. Other codes,
            // including the 0 from a failed bind, show only the failure state.
            if(code == 404){
                IMNotificationUtils.getInstance().showToast("视频不存在或已过期", context);
            }
        }
    }
}
