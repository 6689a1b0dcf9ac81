/*
 * Shows a company's contact name, phone number, scale, registration time, subject and summary in a
 * set of text views. initViews only looks the views up. setCompanyDetail stores the detail and
 * calls bindViews, which looks the views up again, hides the phone row and fills in the text.
 * Because bindViews reads rootView, setCompanyDetail must come after inflateView; a null detail
 * stops bindViews before any text is set.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.mode.TecServerCompanyDetail;

public class ServerCompanyIntroFragment extends LazyBaseFragment {
    private TecServerCompanyDetail companyDetail;
    private TextView contactText;
    private TextView phoneText;
    private TextView scaleText;
    private TextView registTimeText;
    private TextView goodAtText;
    private TextView introText;

    /**
     * Dereferences rootView, so setCompanyDetail must come after inflateView.
     */
    private void bindViews() {


        contactText = (TextView) rootView.findViewById(R.id.tv_contact);
        // The phone row is hidden on every bind, even though the phone text is still filled in
        // below.
        rootView.findViewById(R.id.ll_phone).setVisibility(View.GONE);

        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        scaleText = (TextView) rootView.findViewById(R.id.tv_scale);
        registTimeText = (TextView) rootView.findViewById(R.id.tv_regist_time);
        goodAtText = (TextView) rootView.findViewById(R.id.tv_good_at);
        introText = (TextView) rootView.findViewById(R.id.tv_intro);
        // With a null detail, the views keep their layout text and the phone row stays hidden.
        if (null == companyDetail) {
            return;
        }
        contactText.setText(companyDetail.contactName);
        phoneText.setText(companyDetail.contactMobile);
        // The scale is shown with a fixed suffix added after it, so a scale of 50 shows as 50
        // followed by that suffix.
        scaleText.setText(companyDetail.scale + "人");
        registTimeText.setText(companyDetail.regTime);
        goodAtText.setText(companyDetail.subject);
        introText.setText(companyDetail.summary);
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.server_company_intro_layout, null, false);
    }

    public void setCompanyDetail(TecServerCompanyDetail detail) {
        this.companyDetail = detail;
        bindViews();
    }

    @Override
    protected void initViews() {

        // This repeats the lookups done in bindViews but sets no text, so it neither clears nor
        // fills in a detail that was bound earlier.
        contactText = (TextView) rootView.findViewById(R.id.tv_contact);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        scaleText = (TextView) rootView.findViewById(R.id.tv_scale);
        registTimeText = (TextView) rootView.findViewById(R.id.tv_regist_time);
        goodAtText = (TextView) rootView.findViewById(R.id.tv_good_at);
        introText = (TextView) rootView.findViewById(R.id.tv_intro);
    }

    @Override
    protected void onCanLoad() {
    }
}
