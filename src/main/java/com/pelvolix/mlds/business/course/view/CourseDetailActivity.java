/*
 * initEvent reads the ScormCategoryBean, titles the bar with its name, and hands the
 * VitamioPlayerLayout a VedioDatasBean that wraps a MediaPlayBean built from the bean, with the
 * cover as placeholder image. The lifecycle callbacks forward pause, resume, rotation and destroy
 * to the same player. The static isPlayVedioNow flag is raised before playback starts and lowered
 * in onDestroy. cover() and imageType() are protected, so a subclass can override the placeholder
 * image and its type.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.res.Configuration;
import android.view.View;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.VedioDatasBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * Plays the media of the course it is handed under "serializeEntity".
 */
public class CourseDetailActivity extends SimpleActivity {
	/**
	 * Set in initEvent; cover(), getCheckTime and the title all read it, so they rely on initEvent
	 * having run first.
	 */
	protected ScormCategoryBean bean;
	private TitleView title;
	private VitamioPlayerLayout player;

	@Override
	public int getLayout() {
		return R.layout.course_activity_detail;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	protected String cover() {
		return bean.getCover();
	}

	protected String imageType() {
		return "course";
	}

	@Override
	protected void initEvent() {
		bean = (ScormCategoryBean) getIntent().getSerializableExtra("serializeEntity");
		title = (TitleView) findViewById(R.id.title_bar_layout);
		title.setTitleAndBackEvent(bean.getName());
		player = (VitamioPlayerLayout) findViewById(R.id.detail_player);
		player.setCanClickable(true);
		player.setDefaultImg(cover(), imageType());
		MediaPlayBean media = new MediaPlayBean();
		media.setMediaTitle(bean.getName());
		media.setMideaUrl(bean.getMedia_url());
		// A null or empty status becomes "", so the player is never given a null status from here.
		media.setLesson_status(StringUtils.isEmpty(bean.getLesson_status()) ? "" : bean.getLesson_status());
		media.setSuspenddata(bean.getSuspend_data());
		media.setTotalTime(bean.getTotal_time());
		VedioDatasBean data = new VedioDatasBean();
		data.setMediaPlayBean(media);
		// Raised before startViewPlay and lowered in onDestroy, so it stays true for this screen's
		// lifetime after setup.
		VitamioPlayerLayout.isPlayVedioNow = true;
		// An empty media_type falls back to VitamioPlayerLayout.MP4TYPE.
		player.startViewPlay(data, StringUtils.isEmpty(bean.getMedia_type()) ? VitamioPlayerLayout.MP4TYPE
				: bean.getMedia_type(), cover());
	}

	public String getCheckTime() {
		// An empty check time reads as "0".
		return StringUtils.isEmpty(bean.getCheck_time()) ? "0" : bean.getCheck_time();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the title bar and portrait shows it again; the player is then told the
		// new orientation as well.
		title.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
		player.onConfigurationChanged(newConfig.orientation);
	}

	@Override
	protected void onPause() {
		super.onPause();
		player.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		player.onResume();
	}

	@Override
	protected void onDestroy() {
		// Logs progress and study time before player.onDestroy, while the player can still report
		// them.
		LogUtils.getLogger().i("study " + player.getStudyProgress() + " / " + player.getStudyTime() + "s");
		player.onDestroy();
		// Lowered before super.onDestroy, so the flag is false once this screen is gone.
		VitamioPlayerLayout.isPlayVedioNow = false;
		super.onDestroy();
	}
}
