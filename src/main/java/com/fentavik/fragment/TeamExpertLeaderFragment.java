/*
 * Fills a profile card for the team leader. The layout is inflated, then initViews looks up the
 * photo and ten text views. onCanLoad reads the expert from the arguments and binds every field in
 * one pass, and most optional fields fall back to an empty string so a missing value clears its
 * view.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.image.ImageLoader;
import com.fentavik.R;
import com.fentavik.protocol.data.mode.TalentExpertDetailInfo;

/**
 * Profile card of the team leader, filled once from the expert passed under "com.fentavik.object".
 */
public class TeamExpertLeaderFragment extends LazyBaseFragment{

    //头像
    private CircleImageView facePhoto;
    //姓名
    private TextView nameView;
    //从业年限
    private TextView experienceView;
    //现所在城市
    private TextView cityView;
    //现所在单位
    private TextView unitView;
    //职位
    private TextView postView;
    //从事领域
    private TextView fieldView;
    //毕业院校
    private TextView educationView;
    //学历
    private TextView degreeView;
    //研究专长
    private TextView subjectView;
    //主要业绩
    private TextView achievementView;

    private TalentExpertDetailInfo expertInfo;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.team_expert_leader, container, false);
    }

    @Override
    protected void initViews() {
        facePhoto = (CircleImageView) rootView.findViewById(R.id.iv_facephoto);
        nameView = (TextView) rootView.findViewById(R.id.tv_showname);
        experienceView = (TextView) rootView.findViewById(R.id.tv_experience);
        cityView = (TextView) rootView.findViewById(R.id.tv_city);
        unitView = (TextView) rootView.findViewById(R.id.tv_unit);
        postView = (TextView) rootView.findViewById(R.id.tv_post);
        fieldView = (TextView) rootView.findViewById(R.id.tv_field);
        educationView = (TextView) rootView.findViewById(R.id.tv_education);
        degreeView = (TextView) rootView.findViewById(R.id.tv_degree);
        subjectView = (TextView) rootView.findViewById(R.id.tv_subject);
        achievementView = (TextView) rootView.findViewById(R.id.tv_achievement);
    }

    @Override
    protected void onCanLoad() {
        expertInfo = (TalentExpertDetailInfo) getArguments().getSerializable("com.fentavik.object");
        bindData();
    }

    /**
     * A null expert leaves every view untouched. Otherwise each view is assigned on both branches
     * of its check, so binding again with different data replaces all values.
     */
    private void bindData() {
        if(expertInfo == null)
            return;

        // Missing photo URLs show the bundled default face image rather than keeping the previous
        // image.
        if(!TextUtils.isEmpty(expertInfo.facephoto)) {
            ImageLoader.getInstance().displayImage(expertInfo.facephoto, facePhoto);
        } else {
            facePhoto.setImageResource(R.drawable.face_default_img);
        }

        // Falls back to the user name when the real name is empty; the user name is shown as is,
        // without a check of its own.
        if(!TextUtils.isEmpty(expertInfo.truename)) {
            nameView.setText(expertInfo.truename);
        } else {
            nameView.setText(expertInfo.username);
        }

        // String concatenation turns the experience value into text, so 5 is shown as 5 followed
        // by the fixed suffix, with no check for an empty value.
        experienceView.setText(expertInfo.experience+"年经验");

        if(!TextUtils.isEmpty(expertInfo.place)) {
            cityView.setText(expertInfo.place);
        } else {
            cityView.setText("");
        }

        // The company name is prefixed with a colored label and passed through Html.fromHtml, so
        // any markup characters in the name are parsed as HTML too.
        if(!TextUtils.isEmpty(expertInfo.companyname)) {
            String content = "<font color=\"#0868b7\">任职</font>" + expertInfo.companyname;
            unitView.setText(Html.fromHtml(content));
        } else {
            unitView.setText("");
        }

        // Post and title are joined with a slash once either is non-empty, and a null side becomes
        // an empty string. Post "Engineer" with a null title gives "Engineer/", and a null post
        // with title "Professor" gives "/Professor".
        if(TextUtils.isEmpty(expertInfo.post) && TextUtils.isEmpty(expertInfo.title)) {
            postView.setText("");
        } else {
            postView.setText((expertInfo.post == null ? "" : expertInfo.post) +"/"+(expertInfo.title == null ? "" : expertInfo.title));
        }

        // Same colored-label pattern as the unit line, here for the subject field.
        if(!TextUtils.isEmpty(expertInfo.subject)) {
            String content = "<font color=\"#0868b7\">从事</font>" + expertInfo.subject;
            fieldView.setText(Html.fromHtml(content));
        } else {
            fieldView.setText("");
        }

        if(!TextUtils.isEmpty(expertInfo.university)) {
            educationView.setText(expertInfo.university);
        } else {
            educationView.setText("");
        }

        if(!TextUtils.isEmpty(expertInfo.education)) {
            degreeView.setText(expertInfo.education);
        } else {
            degreeView.setText("");
        }

        if(!TextUtils.isEmpty(expertInfo.research)) {
            subjectView.setText(expertInfo.research);
        } else {
            subjectView.setText("");
        }

        if(!TextUtils.isEmpty(expertInfo.achievement)) {
            achievementView.setText(expertInfo.achievement);
        } else {
            achievementView.setText("");
        }
    }
}
