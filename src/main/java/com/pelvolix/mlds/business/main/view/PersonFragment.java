/*
 * Personal center screen. It shows the stored user's name, organisation and head photo, the
 * learning figures (credit, course hours, integral, level) and a horizontal row of shortcuts to
 * study modules. setUI reads the last saved UserBean. The figures come from PersonController's
 * cached PersonBean when one exists; otherwise a user/personalInfo request answers through
 * mHandler, and the reply is parsed, stored in place of any earlier PersonBean and shown by
 * setData. The shortcut row is built from three parallel string arrays. Tapping a shortcut sets a
 * static fragmentPosition on the target activity before starting it by class name.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.ask.view.AskTabActivity;
import com.pelvolix.mlds.business.community.view.CommunityTabActivity;
import com.pelvolix.mlds.business.course.view.CourseActivity;
import com.pelvolix.mlds.business.doc.view.DocActivity;
import com.pelvolix.mlds.business.exam.view.ExamActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.adapter.PersonStudyAdapter;
import com.pelvolix.mlds.business.main.bean.PersonStudyBean;
import com.pelvolix.mlds.business.maket.view.firstpage.MaketActivity;
import com.pelvolix.mlds.business.offline.view.OfflineActivity;
import com.pelvolix.mlds.business.path.view.PathActivity;
import com.pelvolix.mlds.business.person.bean.PersonBean;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.business.person.view.PersonCollectActivity;
import com.pelvolix.mlds.business.person.view.PersonEditActivity;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.myview.listview.HorizontalListView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 个人中心界面
 */
public class PersonFragment extends SimpleFragment implements
		NetWorkReceiverImpl, AdapterView.OnItemClickListener, View.OnClickListener {

	private PersonHeadView head_img;
	private TextView person_text_name, levelName, studyScore, courseHour,
			levelScore, partMentName;
	private LinearLayout offlineLayout, collectLayout;
	private HorizontalListView hozl_list;

	/**
	 * titles, images and activitys are read as parallel arrays, so entry i of each forms one
	 * PersonStudyBean. activitys and images must be at least as long as titles.
	 */
	private String[] titles;
	private String[] images;
	private String[] activitys;
	private PersonStudyAdapter adapter;
	/**
	 * The list is built only while it is null. After that it is reused each time setListView runs,
	 * and only the adapter is recreated.
	 */
	private List<PersonStudyBean> list;
	private PersonController controller;

	/**
	 * Receives the user/personalInfo response. Only what 3 is handled, with the body as a String
	 * in obj; an empty or unreadable body shows a request-error toast.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case 3:
				String results = (String) msg.obj;
				// An empty body skips parsing entirely. A parse failure also yields null, because
				// parsePersonBean catches the exception.
				PersonBean iBean = StringUtils.isEmpty(results) ? null : parsePersonBean(results);
				if (iBean == null) {
					ToastUtils.show(
							getActivity(),
							ResourceUtils
									.getString(R.string.common_request_exception));
				} else {
					setData(iBean);
				}
				break;
			default:

				break;
			}

			// Returning true marks every message as handled, including ones with an unmatched
			// what.
			return true;
		}
	});

	@Override
	protected void initEvent() {
		head_img = (PersonHeadView) baseView.findViewById(R.id.head_img);
		person_text_name = (TextView) baseView
				.findViewById(R.id.person_text_name);
		levelName = (TextView) baseView.findViewById(R.id.levelName);
		partMentName = (TextView) baseView.findViewById(R.id.partMentName);
		studyScore = (TextView) baseView.findViewById(R.id.studyScore);
		courseHour = (TextView) baseView.findViewById(R.id.courseHour);
		levelScore = (TextView) baseView.findViewById(R.id.levelScore);
		collectLayout = (LinearLayout) baseView
				.findViewById(R.id.collectLayout);
		offlineLayout = (LinearLayout) baseView
				.findViewById(R.id.offlineLayout);
		hozl_list = (HorizontalListView) baseView.findViewById(R.id.hozl_list);
		head_img.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		offlineLayout.setOnClickListener(this);
		hozl_list.setOnItemClickListener(this);

		// 进入超市
		baseView.findViewById(R.id.toMaket).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								MaketActivity.class);
						getActivity().startActivity(intent);
					}
				});
		// setUI runs before setListView, so the info request may already be in flight while the
		// shortcut row is still being built.
		setUI();
		setListView();
	}

	/**
	 * 设置listView
	 */
	private void setListView() {
		// These arrays come from resources, so the labels, icons and target class names of the
		// shortcut row are changed there rather than in code.
		titles = ResourceUtils
				.getStringArray(R.array.my_study_item_title);
		images = ResourceUtils
				.getStringArray(R.array.my_study_item_icon);
		activitys = ResourceUtils.getStringArray(R.array.my_study_item_class);
		if (list == null) {
			list = new ArrayList<PersonStudyBean>();
			// The loop is bounded by titles.length, so a shorter activitys or images array would
			// throw ArrayIndexOutOfBoundsException.
			for (int i = 0; i < titles.length; i++) {
				list.add(new PersonStudyBean(titles[i], activitys[i], images[i]));
			}
		}
		adapter = new PersonStudyAdapter(getActivity(), list);
		// The position passed to onItemClick is an index into this list, in resource array order.
		hozl_list.setAdapter(adapter);

	}

	/**
	 * 设置UI
	 */
	private void setUI() {
		controller = new PersonController();
		// findLast returns the most recently saved UserBean row. Login elsewhere replaces that
		// row, so it holds the current user.
		UserBean person = DataSupport.findLast(UserBean.class);
		String name = person.getName();
		String org = person.getOrg_name();
		// With an empty name the placeholder text is shown and the organisation line is left as it
		// is in the layout.
		if (StringUtils.isEmpty(name)) {
			person_text_name.setText(ResourceUtils
					.getString(R.string.person_centrality_none));
		} else {
			person_text_name.setText(name);

			// 如果org_name为common_pause_no，置为 ""
			if (null != partMentName) {
				// An org_name equal to the common_pause_no string is shown as blank. Any other
				// value, null included, is passed to setText unchanged.
				if (ResourceUtils.getString(R.string.common_pause_no).equals(org)) {
					partMentName.setText("");
				} else {
					partMentName.setText(org);
				}
			}
		}
		if (null != head_img)
			head_img.showHead(DataSupport.findLast(UserBean.class)
					.getHead_photo(), true);
		// A cached PersonBean avoids the network round trip. Without one, the reply shows up later
		// through mHandler's what 3.
		if (null != controller.getCarchPersonBean()) {
			setData(controller.getCarchPersonBean());
		} else {
			RequestParams reParams = RequestParams.get_USER_TOTALROWINFO();
			RequestTask.task(RequestTask.getUrl("user/personalInfo"),
					reParams, mHandler);
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param iBean
	 */
	private void setData(PersonBean iBean) {
		// The pattern keeps at least one integer digit and always two decimals, and a trailing
		// ".00" is then cut off. For example, 12.5 becomes "12.50" and stays that way, while 3.0
		// becomes "3.00" and then "3".
		DecimalFormat df = new DecimalFormat("######0.00");
		String scoreS = df.format(iBean.getCredit());
		if (scoreS.endsWith(".00")) {
			scoreS = scoreS.substring(0, scoreS.length() - 3);
		}
		String timeS = df.format(iBean.getCourse_hour());
		if (timeS.endsWith(".00")) {
			timeS = timeS.substring(0, timeS.length() - 3);
		}
		String levelsS = df.format(iBean.getIntegral());
		if (levelsS.endsWith(".00")) {
			levelsS = levelsS.substring(0, levelsS.length() - 3);
		}
		studyScore.setText(scoreS);
		courseHour.setText(timeS);
		levelScore.setText(levelsS);
		// The level string contains a literal "%s" that is replaced by plain string substitution,
		// not String.format.
		levelName.setText(getString(R.string.person_centrality_levelName)
				.replace("%s", iBean.getLevel()));
	}

	@Override
	public int getLayout() {
		return R.layout.main_fragment_person;
	}

	@Override
	public void netWorkConnected() {
		LogUtils.getLogger().i("联网");
	}

	@Override
	public void netWorkDisConnected() {
		LogUtils.getLogger().i("断网");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 to 6 preset a static fragmentPosition on the activity about to open, so it
		// starts on a chosen tab. Any other position just starts the activity.
		switch (position) {
		case 0:
			// 课程组件切换值
			CourseActivity.fragmentPosition = 1;
			break;
		case 1:
			DocActivity.fragmentPosition = 2;
			break;
		case 2:
			TrainTabActivity.fragmentPosition = 1;
			break;
		case 3:
			ExamActivity.fragmentPosition = 2;
			break;
		case 4:
			AskTabActivity.fragmentPosition = 3;
			break;
		case 5:
			CommunityTabActivity.fragmentPosition = 1;
			break;
		case 6:
			PathActivity.fragmentPosition = 1;
			break;
		default:

			break;
		}

		// The target comes from the activitys array entry for this row, so the switch above must
		// stay in step with that array's order.
		ActivityUtils.startActivityByClassName(getActivity(),
				list.get(position).getClassName());
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.head_img) {
			Intent intent = new Intent(getActivity(), PersonEditActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("serializeEntity",
					DataSupport.findLast(UserBean.class));
			intent.putExtras(bundle);
			// Because startActivityForResult is called on the host activity, the result is
			// delivered to the host activity's onActivityResult, not to this fragment.
			getActivity().startActivityForResult(intent, 50011);
		} else if (id == R.id.collectLayout) {
			// 跳转收藏界面
			if (!PhoneUtils.isNetworkOk(getActivity())) {
				ToastUtils.show(getActivity(),
						ResourceUtils
								.getString(R.string.common_network_wrong));
			} else {
				ActivityUtils.startActivity(getActivity(),
						PersonCollectActivity.class);
			}
		} else if (id == R.id.offlineLayout) {
			// 跳转离线管理界面
			ActivityUtils.startActivity(getActivity(),
					OfflineActivity.class);
		}

	}

	public PersonHeadView getHead_img() {
		return head_img;
	}

	/**
	 * 解析个人数据
	 * 
	 * @param results
	 * @return
	 */
	public PersonBean parsePersonBean(String results) {
		// A bean is only stored when parsing succeeded. deleteAll runs first, so after save this
		// reply is the only stored PersonBean.
		try {
			PersonBean iBean = JsonUtils.parseToObjectBean(results,
					PersonBean.class);
			if (null != iBean) {
				DataSupport.deleteAll(PersonBean.class);
				iBean.save();
			}
			return iBean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
