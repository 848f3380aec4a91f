/*
 * Shows a pull-to-refresh list of mixed content items and opens the detail screen that matches the
 * tapped item. initEvent creates one list that is shared by the adapter and ObligatoryController,
 * and the controller fills that list and makes the first request. On a tap, onItemClick has the
 * controller fetch the item's details through requestHandle. It also stores the item's type, and
 * its cover if the item is a path. onSuccess then reads that stored type to pick the bean class
 * the response is parsed into and the activity that is started, so it depends on onItemClick
 * having run first for the same item.
 */
package com.pelvolix.mlds.business.main.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.adapter.MoreContentAdapter;
import com.pelvolix.mlds.business.main.bean.HomeMoreObliBean;
import com.pelvolix.mlds.business.main.controller.ObligatoryController;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * More主界面
 */
public class ObligatoryBFragment extends SimpleFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

	private PullToRefreshListView rListView;
	private MoreObligatoryActivity activity;
	/**
	 * The list is shared by reference. The controller fills it, the adapter draws it, and
	 * onItemClick reads its entries as HomeMoreObliBean.
	 */
	private List<Object> homeMoreObliBeans;
	private MoreContentAdapter adapter;
	private ListView mListView;
	private ObligatoryController controller;
	private BaseLoadRequestHandler requestHandle;
	/**
	 * Holds the cover of the last tapped path item. onSuccess copies it onto the parsed
	 * PathDetailBean.
	 */
	private String path_cover;
	/**
	 * Holds the type string of the last tapped item. onSuccess maps it to a detail screen.
	 */
	private String currentType;

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		// Item clicks are taken from the inner ListView. Its positions include the row that
		// onItemClick skips at position 0.
		mListView = rListView.getRefreshableView();

	}

	@Override
	protected void initEvent() {
		// The cast requires this fragment to be hosted by MoreObligatoryActivity.
		activity = (MoreObligatoryActivity) getActivity();
		homeMoreObliBeans = new ArrayList<Object>();
		adapter = new MoreContentAdapter(activity, homeMoreObliBeans);
		// The controller must get the shared list and adapter through setUIDao before requestData,
		// so that loaded items land in what the adapter shows.
		controller = new ObligatoryController(this, getFragTag());
		controller.setUIDao(homeMoreObliBeans, adapter, baseView);
		controller.requestData(controller.getDao());
		mListView.setOnItemClickListener(this);
		// Passing this as the callback routes detail responses to onSuccess.
		requestHandle = new BaseLoadRequestHandler(activity, this);

	}

	@Override
	public int getLayout() {
		return R.layout.activity_msg_list;
	}

	@Override
	public void onSuccess(Map<String, Object> param, String results) {
		// The type string is mapped to a switch index, and an unrecognised type stays at -1 and
		// falls to default. For example, "exam" gives 2, so the body is parsed as ExamDetailBean
		// and ExamDetailActivity is started.
		int type = -1;

		if (currentType.equals("train"))
			type = 0;
		else if (currentType.equals("gensee"))
			type = 1;
		else if (currentType.equals("exam"))
			type = 2;
		else if (currentType.equals("survey"))
			type = 3;
		else if (currentType.equals("course"))
			type = 4;
		else if (currentType.equals("path"))
			type = 5;
		switch (type) {
		case 0:
			CurrentUserRoleManage.intoDetail(activity,
					TrainParseJsonHandler.parseJson(results));
			break;
		case 1:
			LiveBean liveBeans = JsonUtils.parseToObjectBean(results,
					LiveBean.class);
			IntoLiveDetail.intoDetail(activity, liveBeans, "live");
			break;
		case 2:
			ExamDetailBean examDetailBeans = JsonUtils.parseToObjectBean(
					results, ExamDetailBean.class);
			ActivityUtils.startExamActivity(activity, examDetailBeans,
					ExamDetailActivity.class);
			break;
		case 3:
			SurveyDetailBean surveyBeans = JSON.parseObject(results,
					SurveyDetailBean.class);
			ActivityUtils.startActivity(activity,
					SurveyDetailTwoActivity.class, surveyBeans);
			break;
		case 4:
			ScormCategoryBean courseBeans = JsonUtils.parseToObjectBean(
					results, ScormCategoryBean.class);
			if (null != courseBeans) {
				// Only courses whose client_type is "2" are opened. Any other value shows the
				// can_view_course_detail toast instead.
				if (courseBeans.getClient_type().equals("2")) {
					ActivityUtils

					.startCourseActivity(getActivity(), courseBeans, 0);
				} else {
					ToastUtils.show(getContext(),
							ResourceUtils.getString(R.string.can_view_course_detail));
				}
			} else {
				ToastUtils.show(getContext(), R.string.common_request_exception);
			}

			break;
		case 5:
			PathDetailBean beans = JsonUtils.parseToObjectBean(results,
					PathDetailBean.class);
			if (null != beans) {
				// The cover is taken from the list item captured at tap time and set on the detail
				// bean before the path screen starts.
				beans.setCover_url(path_cover);
				ActivityUtils.startPathDetailActivity(activity, beans);
			} else
				ToastUtils.show(activity, R.string.common_request_exception);
			break;

		default:
			break;
		}
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored and the others are shifted down by one. Tapping list position 3
		// therefore uses homeMoreObliBeans index 2.
		if (position == 0)
			return;
		// The detail request is sent with the same index that is used for the type lookup below.
		controller.toDetails(position - 1, homeMoreObliBeans, requestHandle);
		currentType = ((HomeMoreObliBean) homeMoreObliBeans.get(position - 1))
				.getType();
		if (StringUtils.isEquals(currentType, "path")) {
			path_cover = ((HomeMoreObliBean) homeMoreObliBeans
					.get(position - 1)).getCover();
		}

	}

}
