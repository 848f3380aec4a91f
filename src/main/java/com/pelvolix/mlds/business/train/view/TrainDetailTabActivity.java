/*
 * Shows a training class as a tabbed screen: a radio group swaps among a guide, schedule,
 * questionnaire and classmate fragment, and the class data passed in the launch intent feeds the
 * title, the share dialog and the classmate community. The classmate tab is built on first use and
 * only opens when the class has a community id; otherwise the previous tab is checked again. A
 * scan button starts a QR capture screen, and its comma-separated result decides whether to
 * request exam status, an exam or assessment permission check, or exam info. Replies to those
 * requests reach onSuccess by tag, and some of them rely on exam_id stored while the scan result
 * was handled.
 */
package com.pelvolix.mlds.business.train.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.axatp.mlds.business.main.R;
import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.view.ClassmateListActivity;
import com.pelvolix.mlds.business.community.view.CommunityByDynamicTalkFragment;
import com.pelvolix.mlds.business.community.view.SendTalkActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.IsCanQuestionnaire;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.layout.HiddenKeyBookLayout;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.AnimUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;

import java.util.HashMap;
import java.util.Map;

public class TrainDetailTabActivity extends BaseActivity implements View.OnClickListener, LoadRequesHandlerCallBack {

    public static final String UN_SIGNED = "2";
    public static final String SIGNED = "1";

    /**
     * Static, so one value is shared by every instance of this screen; when true, pressBack opens
     * MainActivity before finishing and then resets it to false.
     */
    public static boolean isShare;
    private View baseView;
    private TrainClassDetail classDetailBean;
    private ImageView sendBtn, edit, friend;
    private TextView actionbarTitle;
    private View view_space;
    public CommunityBean communityBean;
    private RadioGroupFragmentManager manager;
    private RadioGroup mRgHost;
    /**
     * Radio button id of the last guide, schedule or questionnaire tab shown, starting at 0; the
     * classmate case never writes it, so a refused classmate tab can check this id to go back.
     */
    private int index = 0;
    private Fragment guideFragment; // 指南
    private Fragment scheduleFragment; // 日程
    private Fragment questionnaireFragment; // 问卷
    private Fragment classmateFragment; // 同学
    /**
     * Fragment shown now; the keyboard listener reads it to decide whether to touch the tab bar.
     */
    private Fragment currentFragment;

    private BaseLoadRequestHandler requestHandler;
    private ExamPagerController pagerController;

    private JudgeIdentityBean judgeIdentityBean;
    /**
     * Exam id taken from the scan result in onActivityResult; onSuccess reads it for tags 1 and 4,
     * so it must be set before those replies arrive.
     */
    private String exam_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The class detail is read first because initUi needs it for the title and the share data.
        getIntentData();
        // The layout is inflated into baseView before super.onCreate runs, and only afterwards set
        // as the content view.
        baseView = InflaterUtils.inflater(this, R.layout.train_fragment_detail_by_sign_up);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        initUi();
    }

    private void getIntentData() {
        classDetailBean = (TrainClassDetail) getIntent().getSerializableExtra("train_class_detail");
    }

    private void initUi() {
        // This screen is both host and callback, so replies to requests sent through
        // requestHandler arrive in onSuccess.
        requestHandler = new BaseLoadRequestHandler(this, this);
        pagerController = new ExamPagerController((BaseActivity) mActivity, "train_exam");
        baseView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressBack();
            }
        });
        actionbarTitle = ((TextView) baseView.findViewById(android.support.design.R.id.action_bar_title));
        sendBtn = ((ImageView) baseView.findViewById(R.id.btn_sgin));
        edit = ((ImageView) baseView.findViewById(R.id.iv_edit));
        friend = ((ImageView) baseView.findViewById(R.id.iv_friend));
        view_space = baseView.findViewById(R.id.view_space);
        edit.setOnClickListener(this);
        friend.setOnClickListener(this);
        // Tab fragments are swapped into the train_tab_content container through this manager.
        manager = new RadioGroupFragmentManager(getSupportFragmentManager(), R.id.train_tab_content);
        mRgHost = ((RadioGroup) baseView.findViewById(R.id.rgHost));
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(mActivity, MipcaActivityCapture.class);
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 1 is the one onActivityResult checks for the scanned result.
                startActivityForResult(openCameraIntent, 1);
            }
        });
        mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        if (ZXYApplication.isHideShare) {
                            findViewById(R.id.common_activity_share).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
                        }
                        // Each tab fragment is created on first selection and reused afterwards.
                        if (guideFragment == null)
                            guideFragment = new GuideTabFragment();
                        manager.switchFragments(guideFragment);
                        index = R.id.rb1;
                        currentFragment = guideFragment;
                        baseView.findViewById(R.id.send_btn).setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb2:
                        if (ZXYApplication.isHideShare) {
                            findViewById(R.id.common_activity_share).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
                        }
                        if (scheduleFragment == null)
                            scheduleFragment = new ScheduleTabFragment();
                        manager.switchFragments(scheduleFragment);
                        index = R.id.rb2;
                        currentFragment = scheduleFragment;
                        baseView.findViewById(R.id.send_btn).setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb3:
                        if (ZXYApplication.isHideShare) {
                            findViewById(R.id.common_activity_share).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
                        }
                        if (questionnaireFragment == null)
                            questionnaireFragment = new QuestionnaireTabFragment();
                        manager.switchFragments(questionnaireFragment);
                        index = R.id.rb3;
                        currentFragment = questionnaireFragment;
                        baseView.findViewById(R.id.send_btn).setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb4:
                        // The classmate tab hides send_btn and the share button. The other tabs
                        // show send_btn again and restore the share button from isHideShare.
                        baseView.findViewById(R.id.send_btn).setVisibility(View.GONE);
                        findViewById(R.id.common_activity_share).setVisibility(View.GONE);
                        // When the class has no community id, a toast is shown and the previous
                        // tab is checked again, which re-runs this listener for that tab and so
                        // shows send_btn and restores the share button that were just hidden.
                        if (disabledCommunity()) {
                            setCommunityData();
                            manager.switchFragments(classmateFragment);
                            currentFragment = classmateFragment;
                        } else {
                            mRgHost.check(index);
                        }
                        break;
                }
            }
        });
        // Clicking the first radio child selects it, so the listener above runs and a tab is shown
        // at start.
        mRgHost.getChildAt(0).performClick();

        ((HiddenKeyBookLayout) findViewById(R.id.HiddenKeyBookLayout)).setOnResizeListener(new HiddenKeyBookLayout.InputListener() {
            @Override
            public void OnInputListener(boolean isOpen) {
                // Only fragments of the community talk type carry an optLayout, so on every other
                // tab the keyboard leaves the tab bar alone.
                if (!(currentFragment instanceof BaseCommunityTalkFragment)) {
                    return;
                }
                // With the keyboard open the tab bar shows and optLayout hides; with it closed the
                // tab bar shows only while optLayout is not visible.
                if (isOpen) {
                    mRgHost.setVisibility(View.VISIBLE);
                    if (((BaseCommunityTalkFragment) currentFragment).optLayout != null)
                        ((BaseCommunityTalkFragment) currentFragment).optLayout.setVisibility(View.GONE);
                } else {
                    if (((BaseCommunityTalkFragment) currentFragment).optLayout == null) {
                        return;
                    }
                    if (((BaseCommunityTalkFragment) currentFragment).optLayout.getVisibility() == View.VISIBLE) {
                        mRgHost.setVisibility(View.GONE);
                    } else {
                        mRgHost.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Applies the same isHideShare rule the tab cases use, after the first tab has been shown.
        if (ZXYApplication.isHideShare) {
            findViewById(R.id.common_activity_share).setVisibility(View.GONE);
        } else {
            findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.common_activity_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share data is read from classDetailBean at click time, so a bean set later
                // through setClassDetailBean is the one shared.
                ShareBean shareBean = new ShareBean();
                shareBean.setTitle(classDetailBean.getName());
                shareBean.setBd_text(classDetailBean.getTrain_introduction());
                shareBean.setResource(R.drawable.default_class);
                shareBean.setUrl(ThirdContants.getUrl("4", classDetailBean.getMy_id()));
                shareBean.setShareType("4");
                shareBean.setBd_pic(classDetailBean.getCover());
                shareBean.setId(classDetailBean.getMy_id());
                shareBean.setTypeName(ResourceUtils.getString(R.string.main_menu_train));
                ShareDialog dialog = new ShareDialog(TrainDetailTabActivity.this, shareBean);
                if (!dialog.isShowing()){
                    dialog.show();
                }
            }
        });
        actionbarTitle.setText(classDetailBean.getName());
    }

    /**
     * 检查班级是否有社区，没有时提示并返回 false
     */
    private boolean disabledCommunity() {
        if (StringUtils.isEmpty(classDetailBean.getCommunity_id())) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.train_not_community));
            return false;
        }
        return true;
    }

    private void setCommunityData() {
        // The community beans and the classmate fragment are built once; later selections of the
        // classmate tab reuse them, so changes to classDetailBean after that are not picked up
        // here.
        if (classmateFragment == null) {
            communityBean = new CommunityBean();
            communityBean.setMy_id(classDetailBean.getCommunity_id());
            communityBean.setName(classDetailBean.getName());
            communityBean.setCommunity_type("2");

            judgeIdentityBean = new JudgeIdentityBean();
            judgeIdentityBean.setIs_company("1");
            judgeIdentityBean.setCommunity_type("2");
            judgeIdentityBean.setIdentity(classDetailBean.getIdentity());
            // The fragment receives the community, the identity and the value 1 before
            // switchFragments attaches it.
            classmateFragment = new CommunityByDynamicTalkFragment();
            ((CommunityByDynamicTalkFragment) classmateFragment).setDatas(communityBean, judgeIdentityBean, 1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:// 发布说说
                HashMap<String, Object> map = new HashMap<>();
                if (null != communityBean) {
                    map.put("serializeEntity", communityBean);
                }
                // Starting through classmateFragment with request code 20 delivers the result to
                // that fragment rather than to this screen.
                classmateFragment.startActivityForResult(ActivityUtils.setIntent(this, SendTalkActivity.class, map), 20);
                AnimUtils.inAnim(this);
                break;
            case R.id.iv_friend:// 同学
                Map<String, Object> dates = new HashMap<String, Object>();
                // Both beans stay null until the classmate tab has been opened once; they are put
                // in the map as they are.
                dates.put("serializeEntity", communityBean);
                dates.put("judge_identity", judgeIdentityBean);
                ActivityUtils.startActivity(this, ClassmateListActivity.class, dates);
                break;
            default:
                break;
        }

    }

    public TrainClassDetail getClassDetailBean() {
        return classDetailBean;
    }

    public void setClassDetailBean(TrainClassDetail classDetailBean) {
        this.classDetailBean = classDetailBean;
    }

    public ImageView getSendBtn() {
        return sendBtn;
    }

    public void setSendBtn(ImageView sendBtn) {
        this.sendBtn = sendBtn;
    }

    public ImageView getEdit() {
        return edit;
    }

    public void setEdit(ImageView edit) {
        this.edit = edit;
    }

    public ImageView getFriend() {
        return friend;
    }


    public void setFriend(ImageView friend) {
        this.friend = friend;
    }

    public View getSpaceView() {
        return view_space;
    }

    public void setActionbarTitle(TextView actionbarTitle) {
        this.actionbarTitle = actionbarTitle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press reaches here; only the back key calls pressBack, and false is returned
        // for all keys without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressBack();
        }
        return false;
    }

    private void pressBack() {
        // When isShare is set, MainActivity is started before this screen finishes, and the flag
        // is cleared so later back presses only finish.
        if (isShare) {
            ActivityUtils.startActivity(this, MainActivity.class);
            isShare = false;
        }
        ActivityUtils.finishActivity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result ignores every request.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 1) {
            // When isSignUp returns true for the class status, only a toast is shown and the
            // scanned result is not used.
            if (TrianClassStatesManage.isSignUp(classDetailBean.getClass_status())) {
                ToastUtils.show(mActivity, ResourceUtils.getString(R.string.trian_not_can_activity));
            } else {
                if (data != null && data.getExtras() != null ) {
                    // The result is split with a comma separator; the first piece picks the
                    // branch, 1 leading to the exam requests, 0 to the assessment check, anything
                    // else to an error toast.
                    String[] results = StringUtils.formatString(data.getExtras().getString("result"), ",");
                    if (results != null && "1".equals(results[0])) {
                        // The exam branch needs at least four pieces and piece 1 equal to 1; piece
                        // 2 is the exam id and piece 3 the exam type. For example pieces 1,1,55,2
                        // set type 2 and exam_id 55 and, having no fifth piece, go on to the
                        // identity check.
                        if(results.length >= 4 && results[1].equals("1")) {  //可以参与
                            pagerController.setExamType(results[3]);
                            exam_id = results[2];
                            // A fifth piece of 1 sends the exam status request tagged 4 instead of
                            // starting the exam; onSuccess handles its reply.
                            if (results.length >= 5 && results[4].equals("1")) { //查看成绩权限
                                requestHandler.sendRequest(RequestTask.getUrl("train/paper/viewExamStatus"), TrianRequestParams.canViewExamStatus(exam_id), MapParamsUtils.callbackTag(4));
                            } else if (CurrentUserRoleManage.isStudent(classDetailBean.getIdentity())) {
                                IsCanQuestionnaire.requestCanExam(requestHandler, results[2], results[3], 1, null);
                            } else {
                                pagerController.requesExamInfo(results[2], classDetailBean.getIdentity());
                            }
                        } else {
                            ToastUtils.show(mActivity, ResourceUtils.getString(R.string.exam_participate));
                        }
                    } else if(results != null && results.length >= 5 && "0".equals(results[0])) {
                        if(results[1].equals("1")) { //可以参与
                            IsCanQuestionnaire.requestCanAssessment(requestHandler, results[2], results[3], results[4], 2, null);
                        } else {
                            ToastUtils.show(mActivity, ResourceUtils.getString(R.string.participate));
                        }
                    } else {
                        ToastUtils.show(mActivity, ResourceUtils.getString(R.string.train_sgin_up_errer_re));
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(Map<String, Object> params, String data) {
        // The tag picks the handler: 1 follows the exam permission check, 2 the questionnaire
        // check, 4 the exam status request.
        switch (MapParamsUtils.getTag(params)) {
            case 1: //可否参与考试
                // When allowed, exam info is requested for the exam_id saved from the scan;
                // otherwise the parsed reply goes to requestPrompt with 3 as its last argument.
                if(IsCanQuestionnaire.isCanQuestionnaire(IsCanQuestionnaire.parseResultJson(data))) {
                    pagerController.requesExamInfo(exam_id, classDetailBean.getIdentity());
                } else {
                    IsCanQuestionnaire.requestPrompt(mActivity, IsCanQuestionnaire.parseResultJson(data), 3);
                }
                break;
            case 2: //调查问卷
                if(IsCanQuestionnaire.isCanQuestionnaire(IsCanQuestionnaire.parseResultJson(data))) {
                    // When allowed, the reply's url and name fields open BaseHTMLActivity;
                    // otherwise the parsed reply goes to requestPrompt with 2.
                    ActivityUtils.startActivity(mActivity, BaseHTMLActivity.class, new HTMLParamsBean(JsonUtils.getKeyResult(data, "url"), JsonUtils.getKeyResult(data, "name")));
                } else {
                    IsCanQuestionnaire.requestPrompt(mActivity, IsCanQuestionnaire.parseResultJson(data), 2);
                }
                break;
            case 4:
                // An exam_status of 2 shows the train_wait_cannot_look toast; any other status
                // requests the exam result for the saved exam_id.
                if(JsonUtils.getKeyResult(data, "exam_status").equals("2")) {
                    ToastUtils.show(mActivity, ResourceUtils.getString(R.string.train_wait_cannot_look));
                } else {
                    pagerController.requestViewExamResult(exam_id, 3, false);
                }
                break;
        }
    }
}
