/*
 * Loads the user's list of required items into a pull-to-refresh list and opens the detail for a
 * tapped item. The constructor configures the shared dao with the bean class, the list endpoint
 * and a status filter chosen from the tag. The screen then hands in its list, adapter and view
 * through setUIDao, and requestData builds the list view and starts the first load. toDetails maps
 * the tapped item's type to a detail request sent through the caller's handler. When a course is
 * tapped with no network, it opens a locally stored copy instead.
 */
package com.pelvolix.mlds.business.main.controller;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.bean.HomeMoreObliBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObligatoryController implements SimpleActivity.SimpleControllerImpl{
	/**
	 * Shared configuration: the constructor sets the bean class, URL and params, and setUIDao adds
	 * the list, adapter and view that the loaded rows fill.
	 */
	private SimpleFragmentDao dao;
	private Fragment fragment;
	private BasePullToRefreshListView baseListView;
	/**
	 * Used only in toDetails, to look up an offline course by id when the network is down.
	 */
	private CourseListController courseListController = new CourseListController(null,"");

	public ObligatoryController(Fragment fragment,String msgTag) {
		this.fragment = fragment;
		dao = new SimpleFragmentDao();
		dao.setJsonBean(HomeMoreObliBean.class);
		dao.setRequestUrl(RequestTask.getUrl("sys/findMoreMyRequiredList"));
		// The tag is compared with two string resources to pick the status filter for page 1: the
		// study tag sends "0" and the finish tag sends "1". Any other tag leaves params unset, and
		// a null tag throws here.
		if(msgTag.equals(ResourceUtils.getString(R.string.obligatory_fragment_tag_study))){
			dao.setParams(RequestParams.getObligatoryParams(1, "0"));
		}else if(msgTag.equals(ResourceUtils.getString(R.string.obligatory_fragment_tag_finish))){
			dao.setParams(RequestParams.getObligatoryParams(1, "1"));
		}

	}

	@Override
	public void setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
	}

	@Override
	public void requestData(SimpleFragmentDao dao) {
		baseListView = new BasePullToRefreshListView(fragment.getActivity(), new SimpleFragmentController(dao),PullToRefreshBase.Mode.BOTH);
		baseListView.fristLoadRequest();
	}

	@Override
	public SimpleFragmentDao getDao() {
		return dao;
	}

	public void toDetails(int position, List<Object> list, BaseLoadRequestHandler handler) {

		// position must be a valid index into list, and the element there must be a
		// HomeMoreObliBean, or the get or the cast throws.
		HomeMoreObliBean bean=(HomeMoreObliBean)list.get(position);
		String my_id=bean.getMy_id();
		String type=bean.getType();
		int typeIndex = -1;
		// A null type throws here. An unrecognised type keeps typeIndex at -1 and reaches the
		// default, so the tap does nothing.
		switch(type){
			case "train":
				typeIndex = 0;
				break;
			case "gensee":
				typeIndex = 1;
				break;
			case "exam":
				typeIndex = 2;
				break;
			case "survey":
				typeIndex = 3;
				break;
			case "course":
				typeIndex = 4;
				break;
			case "path":
				typeIndex = 5;
				break;
		}
		// Second step of the dispatch: each index picks an endpoint and its params, all keyed by
		// my_id. For example, type "exam" becomes index 2, which sends exam/examDetail with
		// get_Exam_Detail(my_id).
		switch (typeIndex) {
			case 0:
				handler.sendRequest(RequestTask.getUrl("train/class/classDetail"),
						TrianRequestParams.trianDetail(my_id));
				break;
			case 1:
				// Sends my_id with the request a second time, in a tag map under the key
				// "train_class".
				Map<String,Object> tagMap = new HashMap<String ,Object>();
				tagMap.put("train_class", my_id);
				handler.sendRequest(
						RequestTask.getUrl("gensee/getGenseeDetail"),
						TrianRequestParams.liveDetail(my_id),tagMap);
				break;
			case 2:
				handler.sendRequest(RequestTask.getUrl("exam/examDetail"), RequestParams.get_Exam_Detail(my_id));
				break;
			case 3:
				handler.sendRequest(RequestTask.getUrl("survey/surveyBrief"), RequestParams.get_IsCan_SURVEY(my_id));
				break;
			case 4:
				// Courses depend on connectivity. Online, the SCORM category list is requested.
				// Offline, the id is looked up among stored courses.
				if(PhoneUtils.isNetworkOk(fragment.getContext())){
					handler.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"), RequestParams.getCourseScormCategory(my_id));
				}else{
					//无网络状态下，根据课程ID查询离线课程
					OfflineCourseInfoBean offlineBean = courseListController.searchOfflineCourse(my_id);
					if(offlineBean != null){
						Intent intent = new Intent(fragment.getContext(), OfflineCourseListActivity.class);
						intent.putExtra("course_id",offlineBean.getCourse_id());
						intent.putExtra("course_name",offlineBean.getName());
						// Started from the hosting activity, so the result comes back to that
						// activity's onActivityResult under this request code.
						fragment.getActivity().startActivityForResult(intent, 50009);
					}else{
						// With no network and no stored copy of the course, only the network error
						// toast is shown.
						ToastUtils.show(fragment.getContext(),ResourceUtils.getString(R.string.common_network_wrong));
					}
				}
				break;
			case 5:
				handler.sendRequest(RequestTask.getUrl("path/pathDetail"), RequestParams.getPathScormCategory(my_id));
				break;
			default:
				break;
		}



	}
}
