/*
 * Shows a tech company's address, staff count, nature, registration time and summary. The company
 * can arrive through setCompany at any time and is rendered at once. onCanLoad renders it again,
 * so whichever of the two runs later, after the views exist, shows the data.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.mode.TecCompany;

public class TecCompanyIntroFragment extends LazyBaseFragment {

    //地址
    private TextView addressView;
    //员工人数
    private TextView memberNumView;
    //企业性质
    private TextView identifyView;
    //注册时间
    private TextView registTimeView;
    //介绍
    private TextView introView;

    /**
     * Stays null until setCompany is called, and while it is null bindData does nothing.
     */
    private TecCompany company;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tec_company_intro,null,false);
    }

    @Override
    protected void initViews() {
        addressView = (TextView) rootView.findViewById(R.id.tv_address);
        memberNumView = (TextView) rootView.findViewById(R.id.tv_member_num);
        identifyView = (TextView) rootView.findViewById(R.id.tv_identify);
        registTimeView = (TextView) rootView.findViewById(R.id.tv_regist_time);
        introView = (TextView) rootView.findViewById(R.id.tv_intro);
    }

    @Override
    protected void onCanLoad() {
        bindData();
    }

    /**
     * Stores the company and binds it at once, so the views from initViews must already exist when
     * a non-null company is passed.
     */
    public void setCompany(TecCompany company) {
        this.company = company;
        bindData();
    }

    private void bindData() {
        if(company == null)
            return;

        // Province, city and area are joined with single spaces, so A, B and C give "A B C". The
        // parts are not checked for empty values.
        addressView.setText(company.province+" "+company.city+" "+company.area);
        identifyView.setText(company.nature);
        // Scale is followed by a count suffix, so 50 is shown as 50 plus the suffix.
        memberNumView.setText(company.scale+"人");
        registTimeView.setText(company.regTime);
        introView.setText(company.summary);
    }
}
