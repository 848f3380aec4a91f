/*
 * Hosts a Vitamio VideoView inside this FrameLayout to play one audio or video item from a URL,
 * with a tap-controlled control bar that hides itself after a delay. startViewPlay replaces the
 * player, loads the URL, and reads the saved position. When the player is ready, onPrepared offers
 * to resume or restart, starts a 100 ms progress loop on myHandler, and starts a one-second timer
 * whose ticks on handler count study seconds and may open a study check popup. The host must be a
 * SimpleActivity. It must call onResume, onPause, onDestroy and onConfigurationChanged by hand,
 * and setCanClickable(true) before most controls respond.
 */
package com.pelvolix.mlds.common.base.model.media.vitamio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.axatp.mlds.business.main.R;
import com.pelvolix.mlds.business.course.controller.CourseStudyController;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.VedioDatasBean;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MySizeChangeLinstener;
import io.vov.vitamio.widget.VideoView;

import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Vitamio播放层
 */
public class VitamioPlayerLayout extends FrameLayout implements View.OnClickListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
	/** 播放的列表信息 */
	public  static LinkedList<MovieInfo> playList = new LinkedList<MovieInfo>();
	/**
	 * Read by onResume, onPrepared and onError. Nothing in this class assigns it, so it must be
	 * true for resume, prepared handling and the error dialog to run.
	 */
	public static boolean isPlayVedioNow;
	private static int position;
	public static final String MP3TYPE = "mp3";
	public static final String MP4TYPE = "mp4";
	/**
	 * Receives taps on the play overlay while clicks are disabled, and is asked for the next item
	 * when playback completes.
	 */
	public ClickPlayViewImpl clickPlayViewImpl;
	/** 网络是否连接 */
	public static final int CONNECT_NET = 1;
	/**
	 * Neither this constant nor CONNECT_NET is read in this class.
	 */
	public static final int DISCONNECT_NET = 0;

	
	/**
	 * Set only when the constructor's context is a SimpleActivity. Every view operation below
	 * depends on it.
	 */
	private SimpleActivity activity;
	private CenterPopupWindow timePup;
	private CenterPopupWindow studyPup;
	private LayoutInflater mInflater;
	private VideoView videoView;
	private GestureDetector mGestureDetector;
	private FrameLayout.LayoutParams videoViewParams;

	/** 竖屏时视频的宽高 */
	private int poritVideoWidth, poritVideoHeight;
	/** 控制栏是否显示 */
	private boolean isControllerShow = true;
	/** activity是否退出 */
	private boolean isExitActivity;
	/** 暂停标志 */
	private boolean isPaused;
	/** 是否全屏标志 */
	private boolean isFullScreen;
	/** 是否播放 */
	private boolean isPlay = true;
	/** 历史播放位置（毫秒） */
	private int playTime = 0;
	/** 播放历史时间 */
	private String mediaPlayTime;
	/**
	 * True while the resume prompt is open. Each progress tick then pauses the player, so playback
	 * cannot run until a prompt button or its dismissal clears it.
	 */
	private boolean isShowLastTime;
	/**
	 * True after a landscape configuration and false after a portrait one. It picks the branch in
	 * setVideoScale.
	 */
	private boolean isChangeScreen = false;
	/** 是否可点击 */
	private boolean isCanClickable;
	/** Activity是否处于暂停状态 */
	private boolean activityPause;
	private View mediaBackView;
	private View playViewImg;
	private ImageButton video_start_btn;
	private View controlView;
	private SeekBar seekbar;
	private TextView media_title;
	private TextView total_time;
	private View openFullScreenBtn;
	/** 播放状态，如播放了多少，总的播放多少 */
	private TextView play_time;
	private RelativeLayout mp3View;
	private GifView playLogo, playLogoStop;

	/**
	 * Message codes shared by myHandler and handler. HIDE_CONTROLER means "hide controls" on
	 * myHandler but "one-second tick" on handler.
	 */
	private static final int PROGRESS_CHANGED = 0;
	private static final int HIDE_CONTROLER = 1;
	/**
	 * Delay in milliseconds before the control bar is hidden.
	 */
	private static final int TIME = 6868;
	/**
	 * Created in onPrepared and cancelled by onDestroy, by getStudyProgress, or by a later
	 * onPrepared.
	 */
	private Timer timer;
	private TimerTask task;
	/**
	 * Subtracted from the display width when the video is scaled for landscape.
	 */
	private int virtualBarHeigh;
	/**
	 * Precondition: context must be a SimpleActivity. Otherwise the constructor returns before
	 * inflating, and no view field or activity is set.
	 */
	public VitamioPlayerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!(context instanceof SimpleActivity)) {
			return;
		}
		this.activity = (SimpleActivity)context;
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.media_palyview_mp4_new, this, true);
		virtualBarHeigh = PhoneUtils.getVirtualBarHeigh(activity);
		initView();
	}

	/**
	 * The VideoView is created in code and added at index 0, so it is drawn beneath the inflated
	 * overlays (MP3 logo, play image, control bar). Its initial height is 203 dp.
	 */
	private void initView() {
		ll_pop_view = (LinearLayout) findViewById(R.id.ll_pop_view);
		ll_pop_view_open = (LinearLayout)findViewById(R.id.ll_pop_view_open);
		videoView = new VideoView(activity);
		videoView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_bg_play_default));
		videoViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(activity, 203));
		videoViewParams.gravity=Gravity.CENTER;
		videoView.setLayoutParams(videoViewParams);
		addView(videoView, 0);
		mp3View = (RelativeLayout) findViewById(R.id.mp3View);
		playLogo = (GifView) findViewById(R.id.playLogo);
		playLogoStop = (GifView) findViewById(R.id.playLogoStop);
		playViewImg = findViewById(R.id.playViewImg);
		controlView = findViewById(R.id.controlView);
		mediaBackView = findViewById(R.id.mediaBackView);
		mediaBackView.findViewById(R.id.media_back).setOnClickListener(this);
		media_title = ((TextView) mediaBackView.findViewById(R.id.media_title));
		total_time = (TextView) controlView.findViewById(R.id.total_time);
		play_time = (TextView) controlView.findViewById(R.id.play_time);
		video_start_btn = (ImageButton) controlView.findViewById(R.id.video_start_btn);
		openFullScreenBtn = controlView.findViewById(R.id.video_fullscreen_btn);
		seekbar = (SeekBar) controlView.findViewById(R.id.seekbar);
		seekbar.setEnabled(false);
		playLogo.setGifImage(R.drawable.mp3logo_play);
		playLogoStop.setGifImage(R.drawable.mp3logo_stop);

		playViewImg.setOnClickListener(this);
		video_start_btn.setOnClickListener(this);
		openFullScreenBtn.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);
		

		/***
		 * 手势监听
		 */
		mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			// Double tap re-applies the current scale for the current orientation, and refreshes
			// the back bar if controls are showing.
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setVideoScale();
				if (isControllerShow) {
					showController();
				}
				return true;
			}
			
			// Single tap toggles the controls. Showing them also schedules the auto-hide, and
			// hiding them cancels any pending hide.
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (!isControllerShow) {
					showController();
					hideControllerDelay();
				} else {
					cancelDelayHide();
					hideController();
				}
				return true;
			}

			// Long press while controls are visible restarts the hide delay. Otherwise it shows
			// the controls with no auto-hide.
			@Override
			public void onLongPress(MotionEvent e) {
				if (isControllerShow) {
					cancelDelayHide();
					hideControllerDelay();
				} else {
					cancelDelayHide();
					showController();
				}
			}
		});

		// Portrait size defaults to screen width at 16:9. For example, 1080 px wide gives
		// 1080*9/16 = 607 px high (607.5 truncated).
		if (poritVideoWidth == 0 || poritVideoHeight == 0) {
			poritVideoWidth = PhoneUtils.getScreenWidth(activity);
			poritVideoHeight = (int) (poritVideoWidth * 9.0f / 16.0f);
		}
		// An empty listener makes the control bar clickable. Taps on it are consumed there and do
		// not reach this layout's gesture handling.
		controlView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		initVideoView();
		// The pop view is 5/7 of the screen width and as tall as the portrait video. For example,
		// 1080 px gives 5400/7 = 771 px.
		LayoutParams layoutParams = (LayoutParams)ll_pop_view.getLayoutParams();
		layoutParams.width = (PhoneUtils.getScreenWidth(activity)*5)/7;
		layoutParams.height = poritVideoHeight;
		ll_pop_view.setLayoutParams(layoutParams);
	}

	/**
	 * Listeners belong to one VideoView instance, so this must run again whenever a new VideoView
	 * is created, as startViewPlay does.
	 */
	private void initVideoView() {
		videoView.setOnErrorListener(this);
		videoView.setMySizeChangeLinstener(new MySizeChangeLinstener() {
			@Override
			public void doMyThings() {
				setVideoScale();
			}
		});
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setVideoScale(poritVideoWidth, poritVideoHeight);
	}

	/** 默认显示的图片类型 */
	private String imageType;
	/**
	 * Stores imgType for later fallbacks in startViewPlay and resetVedioView. An empty URL, or a
	 * failure loading it, gives a blurred built-in image: the course image when the type equals
	 * "course" ignoring case, the route image otherwise.
	 */
	public void setDefaultImg(String imgUrl,String imgType){
		imageType = imgType;
		if (StringUtils.isEmpty(imgUrl)) {
			Bitmap bmp = null;
			if ("course".equalsIgnoreCase(imageType)) {
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_course);
			} else {
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_route);
			}
			Drawable bitmapDrawable = ImageViewUtils.BoxBlurFilter(bmp);
			videoView.setBackgroundDrawable(bitmapDrawable);
		} else {
			try {
				videoView.setBackgroundDrawable(ImageViewUtils.setBackground(imgUrl));
			} catch (Exception e) {
				e.printStackTrace();
				Bitmap bmp = null;
				if ("course".equalsIgnoreCase(imageType)) {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_course);
				} else {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_route);
				}
				Drawable bitmapDrawable = ImageViewUtils.BoxBlurFilter(bmp);
				videoView.setBackgroundDrawable(bitmapDrawable);
			}
		}
	}
	
	/** 是否在线播放 */
	private boolean isOnline;
	/** 是否缓存加载，为true时不关闭加载框 */
	private boolean isCarchLoad;
	/** 当前播放媒体的信息 */
	private MediaPlayBean mediaPlayBean;
	/** 判断是否切换声音和视频 */
	private boolean isChangedVideo;
	/** 课程设置的学习时间 */
	private int timeTotal;
	/** 已经学习的时间 */
	private long studentTime;
	/** 是否显示学习验证 */
	private boolean isShowStudy;


	/**
	 * 请求网络播放
	 *
	 */
	@SuppressWarnings("deprecation")
	public void startViewPlay(VedioDatasBean vedioDatasBean, String mediaType,String imgUrl) {
		// Clears the paused-activity flag so onPrepared for this new item is not cut short.
		activityPause = false;
		controlView.setVisibility(View.VISIBLE);
		// Discards the old VideoView and builds a fresh one at index 0 with the same layout
		// params, so no previous player state carries over. initVideoView then re-attaches the
		// listeners.
		removeView(videoView);
		videoView = new VideoView(activity);
		videoView.setLayoutParams(videoViewParams);
		addView(videoView, 0);
		initVideoView();
		// Audio shows the cover image and the animated MP3 logo and hides the fullscreen button.
		// Video clears the background and shows the fullscreen button.
		if(mediaType.equals(MP3TYPE)){
			if (StringUtils.isEmpty(imgUrl)) {
				Bitmap bmp = null;
				if ("course".equalsIgnoreCase(imageType)) {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_course);
				} else {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_route);
				}
				Drawable bitmapDrawable = ImageViewUtils.BoxBlurFilter(bmp);
				videoView.setBackgroundDrawable(bitmapDrawable);
			} else {
				try {
					videoView.setBackgroundDrawable(ImageViewUtils.setBackground(imgUrl));
				} catch (Exception e) {
					e.printStackTrace();
					Bitmap bmp = null;
					if ("course".equalsIgnoreCase(imageType)) {
						bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_course);
					} else {
						bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_route);
					}
					Drawable bitmapDrawable = ImageViewUtils.BoxBlurFilter(bmp);
					videoView.setBackgroundDrawable(bitmapDrawable);
				}
			}
			mp3View.setVisibility(VISIBLE);
			playLogo.setVisibility(VISIBLE);
			playLogoStop.setVisibility(GONE);
			openFullScreenBtn.setVisibility(INVISIBLE);
		}else{
			videoView.setBackgroundColor(ResourceUtils.getColor(io.vov.vitamio.R.color.transparent));
			mp3View.setVisibility(GONE);
			openFullScreenBtn.setVisibility(VISIBLE);
		}
		mediaPlayBean = vedioDatasBean.getMediaPlayBean();
		media_title.setText(mediaPlayBean.getMediaTitle());

		//乘以1000
		String suspenddata = mediaPlayBean.getSuspenddata();
		try {
			// The saved position is in seconds and is turned into milliseconds. For example,
			// "12.5" becomes "12500". If parsing fails, the string is left unchanged, the next
			// parse fails too, and playTime becomes 0.
			suspenddata = (long) (Double.parseDouble(suspenddata)*1000)+"";
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The formatted saved time is shown in the resume prompt. onPrepared also compares it with
		// the formatted total duration.
		mediaPlayTime = TimeUtil.switchTime(suspenddata);
		try {
			playTime = (int) Double.parseDouble(suspenddata);
		} catch (Exception e) {
			e.printStackTrace();
			playTime = 0;
		}
		
		String url = mediaPlayBean.getMideaUrl();
		Uri playUrl = Uri.parse(url);
		if (playUrl != null) {
			// Extra request headers are attached when the helper returns a map. Otherwise the URI
			// is set without headers.
			Map<String, String> urlHeader = HttpURLConnectionUtils.addHeaderMediaPlay();
			if (urlHeader != null) {
				videoView.setVideoURI(playUrl, urlHeader);
			} else {
				videoView.setVideoURI(playUrl);
			}
			isOnline = true;
		} else {
			video_start_btn.setImageResource(R.drawable.player_play);
			playViewImg.setVisibility(View.VISIBLE);
		}
		// When true, onPrepared leaves the activity's loading dialog open.
		isCarchLoad = vedioDatasBean.isCarchLoad();
		//记录进入时间
		inTime = System.currentTimeMillis()/1000;
		// startPlay sets isFullScreen to false. The performClick below then always takes the
		// "request landscape" branch for video.
		startPlay();
		if (!mediaType.equals(MP3TYPE)) {
			openFullScreenBtn.performClick();
		}
	}

	/**
	 * Resumes from playedTime, which onPause saved. Does nothing beyond clearing isPaused unless
	 * isPlayVedioNow is set.
	 */
	public void onResume() {
		isPaused = false;
		if(!isPlayVedioNow){
			return;
		}
		if (!isChangedVideo) {
			videoView.seekTo(playedTime);
			videoView.resume();
			setMP3ViewStart();
		}else{
			isChangedVideo = false;
		}
		if (videoView.isPlaying()) {
			video_start_btn.setImageResource(R.drawable.player_off);
			hideControllerDelay();
		}
	}

	/**
	 * 开始播放视频
	 */
	private void startPlay() {
		// playedTime is 0 until onPause first records a position, so a first start begins at the
		// start of the media.
		isFullScreen = false;
		if (!isChangedVideo) {
			videoView.seekTo(playedTime);
			videoView.start();
			playViewImg.setVisibility(View.GONE);
			video_start_btn.setImageResource(R.drawable.player_off);
		}else{
			isChangedVideo = false;
		}
		if (videoView.isPlaying()) {
			video_start_btn.setImageResource(R.drawable.player_off);
			playViewImg.setVisibility(View.GONE);
			hideControllerDelay();
		}
	}

	/** 手势监听 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only while clicks are enabled are touches fed to the gesture detector. Events it does
		// not handle are passed to the activity's own onTouchEvent.
		if(isCanClickable){
			boolean res = mGestureDetector.onTouchEvent(event);
			if (!res) {
				return activity.onTouchEvent(event);
			} else {
				return res;
			}
		}else {
			return super.onTouchEvent(event);
		}
		
	}

	/** 屏幕旋转时调用 */
	public void onConfigurationChanged(int configNumber) {
		// isFullScreen is flipped, not derived from configNumber. The host must call this exactly
		// once per real rotation, or the flag and the orientation drift apart.
		if (configNumber == Configuration.ORIENTATION_PORTRAIT) {
			isChangeScreen = false;
		}

		if (configNumber == Configuration.ORIENTATION_LANDSCAPE) {
			isChangeScreen = true;
		}
		isFullScreen = isFullScreen ? false : true;
		setVideoScale();
		cancelDelayHide();
		showController();
		hideControllerDelay();
	}

	/** Activity生命周期，因为严格按照生命周期调用与具体Activity关联，所以手动调用 */
	public void onPause() {
		// Saves the current position for onResume and startPlay, and marks the activity paused so
		// a late onPrepared returns early.
		activityPause = true;
		playedTime = (int) videoView.getCurrentPosition();
		videoView.pause();
		video_start_btn.setImageResource(R.drawable.player_play);
		playViewImg.setVisibility(View.VISIBLE);
	}

	/** 手工控制的Activity生命周期除去，所以注意不能随意清空资源 */
	public void onDestroy() {
		// Removes pending messages so no queued tick touches views after exit. playList is static,
		// so clearing it empties the list for every instance.
		isExitActivity = true;
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);

		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		playList.clear();
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * PROGRESS_CHANGED reposts itself every 100 ms until the position reaches a known duration,
	 * then completion handling runs. HIDE_CONTROLER hides the controls.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		@SuppressLint("DefaultLocale")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// isPlay starts true and is only ever cleared, so this pause for a saved position
				// of at least 1000 ms happens at most once per instance. The resume prompt then
				// decides.
				if (isPlay && playTime >= 1000) {
					//有历史播放记录时暂停，显示播放按钮
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					playViewImg.setVisibility(View.VISIBLE);
					isPlay = false;
				}else if(isShowLastTime){
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					playViewImg.setVisibility(View.VISIBLE);
					isPlay = false;
				}else{
					if(videoView.isPlaying()){
						video_start_btn.setImageResource(R.drawable.player_off);
						playViewImg.setVisibility(View.GONE);
					}
				}
				int i = (int) videoView.getCurrentPosition();
				System.out.println("" + i);
				// Progress is in milliseconds, because onPrepared sets the seek bar maximum to the
				// duration in milliseconds.
				seekbar.setProgress(i);

				if (isOnline) {
					int j = videoView.getBufferPercentage();
					// Turns the buffer percentage into seek bar units. For example, 40% of a
					// 600000 max gives 240000.
					seekbar.setSecondaryProgress(j * seekbar.getMax() / 100);
				} else {
					seekbar.setSecondaryProgress(0);
				}

				/** 正在播放的视频时长 */
				int s = i / 1000;
				// For example, i = 3725000 ms gives s = 3725, m = 62, h = 1. After the modulo
				// steps s = 5 and m = 2, shown as "01:02:05".
				int m = s / 60;
				int h = m / 60;
				s %= 60;
				m %= 60;
				// Seeking is enabled only once the lesson status is completed or passed. Nothing
				// here disables it again afterwards.
				if(mediaPlayBean.getLesson_status().equals(CourseStudyController.completed)||mediaPlayBean.getLesson_status().equals(CourseStudyController.passed)){
					seekbar.setEnabled(true);
				}
				play_time.setText(String.format("%02d:%02d:%02d", h, m, s));

				// Completion is also detected by position, not only by onCompletion. The loop
				// stops here instead of rescheduling.
				if (videoView.getDuration() > 0 && videoView.getCurrentPosition() >= videoView.getDuration()) {
					compleContrl();
				} else {
					sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				}
				break;
			case HIDE_CONTROLER:
				hideController();
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Receives the timer's one-second ticks on the main thread. studentTime counts ticks while
	 * playing. The study check fires when the position in whole seconds equals timeTotal exactly,
	 * and isShowStudy keeps it to one check until a popup button clears it.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==HIDE_CONTROLER){
				int i = (int) videoView.getCurrentPosition()/1000;

				if(timeTotal != 0){
					if(i == timeTotal&&!isShowStudy){
						isShowStudy = true;
						// Clicking the start button pauses playback if it is running, before the
						// check popup appears.
						video_start_btn.performClick();
						showMediaPlayStudy();
					}
				}
				if(videoView.isPlaying()){
					studentTime++;
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * The back bar is shown only in fullscreen.
	 */
	private void showController() {
		controlView.setVisibility(View.VISIBLE);
		
		mediaBackView.setVisibility(this.isFullScreen ? View.VISIBLE : View.GONE);
		
		isControllerShow = true;
	}

	private void cancelDelayHide() {
		myHandler.removeMessages(HIDE_CONTROLER);
	}
	/**
	 * Each call queues another delayed hide. Callers cancel first when they want only one pending.
	 */
	private void hideControllerDelay() {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * Hides the control bar only in fullscreen with clicks enabled. In portrait it stays visible,
	 * and the back bar is always hidden.
	 */
	private void hideController() {
		if (isCanClickable) {
			if (this.isFullScreen) {
				controlView.setVisibility(View.GONE);
			}else{
				controlView.setVisibility(View.VISIBLE);
			}
		}
		mediaBackView.setVisibility(View.GONE);
		
		isControllerShow = false;
	}

	/**
	 * Landscape scales to the display minus the virtual bar. For example, a 2000 px display width
	 * with a 100 px bar gives 1900. Portrait returns to the 16:9 portrait size. The pop view
	 * follows the height in both cases.
	 */
	private void setVideoScale() {
		if (isChangeScreen) {
			changeFullScreen();
			int videoWidth = videoView.getVideoWidth();
			int videoHeight = videoView.getVideoHeight();
			Display display = activity.getWindowManager().getDefaultDisplay();
			int width = display.getWidth()-virtualBarHeigh;
			int height = display.getHeight();
			videoView.setVideoScale(width, height);
			LayoutParams layoutParams = (LayoutParams)ll_pop_view.getLayoutParams();
			layoutParams.width = (activity.getWindowManager().getDefaultDisplay().getWidth()*5)/7;
			layoutParams.height = height;
			ll_pop_view.setLayoutParams(layoutParams);
		} else {
			changeNoFullScreen();
			if (poritVideoWidth == 0 || poritVideoHeight == 0) {
				poritVideoWidth = PhoneUtils.getScreenWidth(activity);
				poritVideoHeight = (int) (poritVideoWidth * 9.0f / 16.0f);
			}
			videoView.setVideoScale(poritVideoWidth, poritVideoHeight);
			
			LayoutParams layoutParams = (LayoutParams)ll_pop_view.getLayoutParams();
			layoutParams.width = (PhoneUtils.getScreenWidth(activity)*5)/7;
			layoutParams.height = poritVideoHeight;
			ll_pop_view.setLayoutParams(layoutParams);
		
		}
	}
	private void setPopScale(int width,int height){
		LayoutParams layoutParams = (LayoutParams)ll_pop_view.getLayoutParams();
		layoutParams.width = width/2;
		layoutParams.height = height;
		ll_pop_view.setLayoutParams(layoutParams);
	}
	
	/** 全屏 */
	private void changeFullScreen() {
		// FLAG_FULLSCREEN hides the status bar. FLAG_LAYOUT_NO_LIMITS lets the window extend past
		// the screen decorations. changeNoFullScreen clears both.
		android.view.WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		activity.getWindow().setAttributes(attrs);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private void changeNoFullScreen() {
		android.view.WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(attrs);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * Taps on the play overlay are handled even while clicks are disabled, by passing them to the
	 * callback. Every other id is ignored until setCanClickable(true).
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playViewImg :
			if(!isCanClickable){
				if (clickPlayViewImpl != null) {
					clickPlayViewImpl.clickPlayView();
				}
			}else{
				setStopOrPlay();
			}
			break;
		}
		if(!isCanClickable){
			return;
		}
		switch (v.getId()) {
		case R.id.video_start_btn:
			cancelDelayHide();
			// Toggles between start and pause. Unlike setStopOrPlay, pausing here does not show
			// the controller.
			if (isPaused) {
				setMP3ViewStart();
				videoView.start();
				video_start_btn.setImageResource(R.drawable.player_off);
				playViewImg.setVisibility(View.GONE);
				hideControllerDelay();
			} else {
				setMP3ViewStop();
				videoView.pause();
				video_start_btn.setImageResource(R.drawable.player_play);
				playViewImg.setVisibility(View.VISIBLE);
			}
			isPaused = !isPaused;
			break;
		case R.id.video_fullscreen_btn:
			// Only requests an orientation. Scaling and the isFullScreen flip happen when the host
			// forwards onConfigurationChanged.
			if (!isFullScreen) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			break;
		case R.id.media_back:
			// In portrait, this marks the activity as exiting, so a later onPrepared stops before
			// the prompt and the progress loop.
			if(!isFullScreen){
				isExitActivity = true;
			}
			playBack();
			break;
		// The left button serves both popups. With the study check open, it resumes playback and
		// closes that popup. Otherwise it cancels the resume prompt and restarts from 0, then
		// restarts the progress loop.
		case R.id.leftBtn:
			if(isShowStudy){
				video_start_btn.performClick();
				isShowStudy = false;
				if(studyPup != null){
					studyPup.dismiss();
				}
				break;
			}
			isPressBackDiss = false;
			isShowLastTime = false;
			isPlay = false;
			playTime = 0;
			againPlay(0);
			myHandler.removeMessages(PROGRESS_CHANGED);
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);

			timePup.dismiss();
			break;
		// With the resume prompt open, this continues from the saved playTime. againPlay must run
		// before playTime is reset to 0.
		case R.id.rightBtn:
			if(isShowStudy){
				video_start_btn.performClick();
				isShowStudy = false;
				if(studyPup != null){
					studyPup.dismiss();
				}
				break;
			}
			isPressBackDiss = false;
			isShowLastTime = false;
			// Order matters: playTime is passed to againPlay before it is cleared.
			againPlay(playTime);
			isPlay = false;
			playTime = 0;
			myHandler.removeMessages(PROGRESS_CHANGED);
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);

			timePup.dismiss();
			break;
		default:
			break;
		}
	}
	
	/** 播放出错场景 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Marks playback as not online, which also stops the seek bar from seeking. The "try"
		// button only closes the dialog.
		videoView.stopPlayback();
		isOnline = false;
		//联网状态下点击播放，而且播放器在播放状态才去处理点击视频的响应信息
		if(isPlayVedioNow){
			new AlertDialog.Builder(activity).setTitle(ResourceUtils.getString(R.string.common_center_popup_title_txt)).setMessage(ResourceUtils.getString(R.string.offline_detail_course_play_fail_hint))
			    .setNegativeButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_try), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					
				}
			})
				.setPositiveButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_exit), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					videoView.stopPlayback();
					dialog.cancel();
				}
			}).setCancelable(false).show();
		}
		return false;
	}

	/** Prepares消息返回时执行 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		
		// The host's check time is in minutes. For example, "5" gives timeTotal = 300 seconds,
		// which the tick handler compares with the position.
		if (activity instanceof CourseDetailActivity) {
			timeTotal = Integer.valueOf(((CourseDetailActivity)activity).getCheckTime())*60;
		}
		if (activity instanceof PathDetailActivity) {
			timeTotal = Integer.valueOf(((PathDetailActivity)activity).getCheckTime())*60;
		}
		// Returns after timeTotal is set, but before any UI or timer work, when the activity is
		// paused or no playback is active.
		if(activityPause){
			return;
		}
		if(!isPlayVedioNow){
			return;
		}
		//准备完毕后LoadDialog消失
		if (!isCarchLoad) {
			activity.loadDialog.loadDialogDismiss();
		}
		
		if (isExitActivity) {
			return;
		}
		if (isControllerShow) {
			showController();
		}

		// Seek bar units are milliseconds, matching the progress values set by the loop.
		int duration = (int) videoView.getDuration();
		seekbar.setMax(duration);

		// The duration is stored on the bean in whole seconds. getStudyProgress later uses it as
		// the denominator.
		duration /= 1000;
		//记录视频时长秒
		mediaPlayBean.setVedioTime(duration+"");
		
		int m = duration / 60;
		int h = m / 60;
		duration %= 60;
		m %= 60;
		total_time.setText(String.format("%02d:%02d:%02d", h, m, duration));

		hideControllerDelay();
		// The resume prompt appears only when the saved position is at least 1000 ms and its
		// formatted text differs from the total duration. For example, a saved time equal to the
		// full length restarts from 0 instead.
		if (playTime >= 1000 && isExitActivity == false&&!total_time.getText().toString().equals(mediaPlayTime)){
			showMediaPlayTime();
		}else if(isExitActivity == false){
			isPlay = false;
			playTime = 0;
			againPlay(0);
		}
		if (isExitActivity) {
			return;
		}
		//开始读秒
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		// Study seconds count per prepared item.
		studentTime = 0;
		try {
			// A daemon timer ticks every 1000 ms starting at once. TimerTask runs off the main
			// thread, so it only posts a message to handler. A timer of an earlier item stops.
			if(timer != null){
				timer.cancel();
			}
			timer = new Timer(true);
			task = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = HIDE_CONTROLER;
					handler.sendMessage(msg);
				}
			};
			timer.schedule(task, 0, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 重新播放视频 */
	private void againPlay(int time) {
		// Seeks in milliseconds, starts playback, and shows the playing icon.
		videoView.seekTo(time);
		videoView.start(); 
		video_start_btn.setImageResource(R.drawable.player_off);
		playViewImg.setVisibility(View.GONE);
	}
	
	/** 视频播放完成 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		playList.size();
		compleContrl();
	}

	/**
	 * Disables clicks before asking the callback for the next item, then stops this player and
	 * requests portrait. Any exception is swallowed.
	 */
	private void compleContrl(){
		try {
			this.isOnline = false;
			//播放列表判断
			if(clickPlayViewImpl != null){
				isCanClickable = false;
				clickPlayViewImpl.nextPlayVedio();
			}
			
			stopPlaybackAndCanCoutinue();
			//播放完成后
			playBack();
		} catch (Exception e) {
		}
	}
	
	/** 释放当前视频View */
	@SuppressWarnings("deprecation")
	public void stopPlaybackAndCanCoutinue(){
		// Stops the current VideoView without removing it. startViewPlay can still replace it
		// later.
		videoView.stopPlayback();
	}


	/** 没有视频的时候，重置视频播放区域 */
	public void resetVedioView(String defaultImg) {
		// Stops playback and shows the background image, using the same fallback rules as
		// setDefaultImg. Only the play overlay stays visible.
		stopPlaybackAndCanCoutinue();
		if (StringUtils.isEmpty(defaultImg)) {
			Bitmap bmp = null;
			if ("course".equalsIgnoreCase(imageType)) {
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_course);
			} else {
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_route);
			}
			Drawable bitmapDrawable = ImageViewUtils.BoxBlurFilter(bmp);
			videoView.setBackgroundDrawable(bitmapDrawable);
		} else {
			try {
				videoView.setBackgroundDrawable(ImageViewUtils.setBackground(defaultImg));
			} catch (Exception e) {
				e.printStackTrace();
				Bitmap bmp = null;
				if ("course".equalsIgnoreCase(imageType)) {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_course);
				} else {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_route);
				}
				Drawable bitmapDrawable = ImageViewUtils.BoxBlurFilter(bmp);
				videoView.setBackgroundDrawable(bitmapDrawable);
			}
		}
		playLogo.setVisibility(GONE);
		playLogoStop.setVisibility(GONE);
		mp3View.setVisibility(GONE);
		controlView.setVisibility(GONE);
		playViewImg.setVisibility(View.VISIBLE);
	}
	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Seeks only on user drags while the stream is marked online. Progress values are
		// milliseconds.
		if (fromUser) {
			if (isOnline) {
				videoView.seekTo(progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Pauses the auto-hide while the user drags. onStopTrackingTouch schedules it again.
		if(isCanClickable){
			myHandler.removeMessages(HIDE_CONTROLER);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(isCanClickable){
			myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
			if (videoView.isPlaying()) {
				video_start_btn.setImageResource(R.drawable.player_off);
				playViewImg.setVisibility(View.GONE);
			}
		}
	}
	/** 记录时间 */
	private int playedTime;
	/** 是否点击返回键消失 */
	private boolean isPressBackDiss = true;
	/** 显示播放历史记录（重播或继续播放） */
	private void showMediaPlayTime() {
		// isPressBackDiss starts true, so dismissing the prompt any other way restarts from 0. The
		// prompt buttons set it false before they dismiss, so the dismiss callback then does
		// nothing.
		isShowLastTime =true;
		isPressBackDiss = true;

		if(timePup == null){
			timePup = new CenterPopupWindow(activity, true);
		}
		timePup.setDismissControll(new CenterPopupWindow.DismissControll() {
			@Override
			public void controllHandler() {
				if (isPressBackDiss) {
					isPressBackDiss = false;
					isShowLastTime =false;

					isPlay = false;
					playTime = 0;
					againPlay(0);
					myHandler.removeMessages(PROGRESS_CHANGED);
					myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				}
				
			}
		});
		timePup.showPopup(timePup.getContentView());
		timePup.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		// The "%s" in the hint text is replaced with the formatted saved time.
		timePup.getContent().setText(ResourceUtils.getString(R.string.offline_detail_course_play_continue_hint).replace("%s", mediaPlayTime));
		timePup.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		timePup.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_continue_txt));
		timePup.getLeftBtn().setOnClickListener(this);
		timePup.getRightBtn().setOnClickListener(this);
	}

	/**  播放验证 */
	private void showMediaPlayStudy(){
		// Only the right button is wired to onClick. It resumes playback through the isShowStudy
		// branch.
		if (studyPup == null) {
			studyPup = new CenterPopupWindow(activity,true,true);
		}
		studyPup.showPopup(studyPup.getContentView());
		studyPup.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		studyPup.getContent().setText(ResourceUtils.getString(R.string.offline_detail_course_play_continue_sure));
		studyPup.getRightBtn().setOnClickListener(this);
	}

	// get/set
	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	/**
	 * Gates touch gestures, most button handling, seek bar hide timing and control hiding.
	 */
	public void setCanClickable(boolean isCanClickable) {
		this.isCanClickable = isCanClickable;
	}

	/**
	 * Requests portrait. The host's rotation handling then leaves fullscreen.
	 */
	private void playBack(){
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**  记录进入时间 */
    private long inTime;
	/**
	 * Set by startViewPlay, in seconds since the epoch.
	 */
	public long getInTime() {
		return inTime;
	}
	
	/**
	 * Current position in whole seconds.
	 */
	public int getVideoViewCurrentPosition(){
		return (int) (videoView.getCurrentPosition()/1000);
	}

	public void setClickPlayViewImpl(ClickPlayViewImpl clickPlayViewImpl){
		this.clickPlayViewImpl = clickPlayViewImpl;
	}
	
	/** 点击播放区域及播放下一个视频的回调 */
	public interface ClickPlayViewImpl{
		void nextPlayVedio();
		void clickPlayView();
	}
	/**
	 * Element type of the static playList.
	 */
	public class MovieInfo {
		String displayName;
		String path;
	}
	
	/** 视频播放进度计算 */
	public float getVideoProgress(){
		// Fraction played, from the seek bar's progress and max. After preparation both are in
		// milliseconds.
		return (float)seekbar.getProgress()/(float)seekbar.getMax();
	}
	
	/**  学习进度计算 */
	public float getStudyProgress(){
		// Adds the study seconds counted this session to the bean's history seconds, then divides
		// by the video length in seconds. For example, (120 + 30) / 300 = 0.5. The timer is
		// stopped first, so studentTime stops growing. Any exception, such as an unparsable time,
		// returns 0.
		try {
			float videoTotalTime = Float.parseFloat(mediaPlayBean.getVedioTime());
			float studyHistoryTime = Float.parseFloat(mediaPlayBean.getTotalTime());
			timer.cancel();
			timer = null;
			return (studyHistoryTime+studentTime)/videoTotalTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	/**  学习时间 */
	public long getStudyTime(){
		return studentTime;
	}
	/**	开始或者停止 */
	public void setStopOrPlay(){
		// Same toggle as the start button, but pausing also shows the controller, and both
		// branches cancel pending hides first.
		if (isPaused) {
			setMP3ViewStart();
			videoView.start();
			video_start_btn.setImageResource(R.drawable.player_off);
			playViewImg.setVisibility(View.GONE);
			cancelDelayHide();
			hideControllerDelay();
		} else {
			setMP3ViewStop();
			videoView.pause();
			video_start_btn.setImageResource(R.drawable.player_play);
			playViewImg.setVisibility(View.VISIBLE);
			cancelDelayHide();
			showController();
		}
		isPaused = !isPaused;
	}
	
	/**
	 * Description: 音频文件播放时，设置播放动画
	 *
	 */
	private void setMP3ViewStart(){
		// Changes the logos only while the audio view is visible, so video playback is unaffected.
		if(mp3View.getVisibility() == View.VISIBLE){
			playLogo.setVisibility(View.VISIBLE);
			playLogoStop.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Description: 音频文件停止播放时，设置停止动画
	 *
	 */
	private void setMP3ViewStop(){
		if(mp3View.getVisibility() == View.VISIBLE){
			playLogo.setVisibility(View.GONE);
			playLogoStop.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sized in initView and setVideoScale. Exposed with ll_pop_view_open for the host to fill.
	 */
	private LinearLayout ll_pop_view;
	private LinearLayout ll_pop_view_open;
	public LinearLayout getPopView(){
		return ll_pop_view;
	}
	public LinearLayout getPopViewOpen(){
		return ll_pop_view_open;
	}
}
