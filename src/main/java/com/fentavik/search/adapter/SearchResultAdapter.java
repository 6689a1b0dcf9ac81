/*
 * Shows search results of one kind in a paged RecyclerView and opens a detail screen when a row is
 * tapped. The search kind given to the constructor fixes one view type for every row. That type
 * picks the layout in onCreateViewHolder and the binding branch in onBindViewHolder. The request
 * hooks give the base adapter the search URL, the SearchResponse class, the "pageIndex" key and
 * the keyword, kind and page size, and onRefreshData hands back the parsed list. Each row binds a
 * SearchInfo, and its click listener copies selected fields into a new model object that travels
 * in an Intent to the matching activity.
 */
package com.fentavik.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.TecServiceCompanyActivity;
import com.fentavik.holder.AchievementViewHolder;
import com.fentavik.holder.CollegeViewHolder;
import com.fentavik.holder.DemandViewHolder;
import com.fentavik.holder.TecServiceViewHolder;
import com.fentavik.protocol.data.SearchResponse;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.protocol.data.mode.CollegeInfo;
import com.fentavik.protocol.data.mode.DemandInfo;
import com.fentavik.protocol.data.mode.SearchInfo;
import com.fentavik.utils.AppLog;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultAdapter extends MyRefreshRecyclerBaseAdapter {
	/**
	 * Set once in the constructor. It both chooses the row layout and is sent as the "searchType"
	 * request parameter, so the rows shown always match the kind that was searched.
	 */
	private String searchType;
    public SearchResultAdapter(Context context, String type){
        // The base adapter receives the search_no_data_tip text. For rows to get a holder, type
        // should be one of the four kinds tested in getItemViewType.
        super(context, context.getResources().getString(R.string.search_no_data_tip));
        searchType = type;
    }

    @Override
    public int getItemViewType(int position) {
        // The result depends only on searchType and never on position, so every row in one adapter
        // has the same type. For example "college" gives 1, and every row then uses
        // CollegeViewHolder; any other kind falls through to the base class.
        if ("tec".equals(searchType)) {
        	return 0;
        } else if ("college".equals(searchType)) {
        	return 1;
        } else if ("demand".equals(searchType)) {
        	return 2;
        } else if ("provider".equals(searchType)) {
        	return 3;
        } 
        return super.getItemViewType(position);
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        // The cast matches onGetResponseType, which names SearchResponse as the class to parse
        // into. A null response or a missing data list yields null instead of a list.
        SearchResponse res = (SearchResponse) response;
        if (res != null && res.data != null) {
            return  res.data;
        }
        return null;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().searchUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return SearchResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int currentPage) {
    	// searchKey is an inherited field, and it is the value placed in the request; the log
    	// prints it beside getKeyWord() for comparison.
    	AppLog.log("searchKey", "searchKey:" + searchKey + "===getKeyWord:" + getKeyWord());
        // Only the keyword, the kind and a fixed page size of 10 are set here. The page number is
        // not added in this method, even though currentPage is passed in.
        params.put("keyword", searchKey);
        params.put("searchType",searchType);
        params.put("pageSize", "10");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onRefreshData supplying SearchInfo items. info is final so that the
        // click listeners created below can capture it.
        final SearchInfo info = (SearchInfo) mDataList.get(position);

        // This is the same value onCreateViewHolder switched on, so the holder cast in each case
        // matches the holder that was built for it.
        switch (getItemViewType(position)) {
            case 0:
            	AchievementViewHolder achiHolder = (AchievementViewHolder) holder;
                if (null == info) {
                    return;
                }
                // Each text is set in both branches so that a recycled holder never keeps text
                // from the row it showed before.
                if (!TextUtils.isEmpty(info.title)) {
                	achiHolder.titleView.setText(info.title);
                } else {
                	achiHolder.titleView.setText("");
                }

                if (!TextUtils.isEmpty(info.maturityDesc)) {
                	achiHolder.maturityView.setText(info.maturityDesc);
                } else {
                	achiHolder.maturityView.setText("");
                }
                if (!TextUtils.isEmpty(info.patentTypeDesc)) {
                	achiHolder.patentTypeView.setText(info.patentTypeDesc);
                } else {
                	achiHolder.patentTypeView.setText("");
                }
                
                if (!TextUtils.isEmpty(info.province)) {
                	achiHolder.provinceView.setText(info.province);
                } else {
                	achiHolder.provinceView.setText("");
                }
                
                if (!TextUtils.isEmpty(info.city)) {
                	achiHolder.cityView.setText(info.city);
                } else {
                	achiHolder.cityView.setText("");
                }
                
                // A new listener is attached on every bind, replacing the one left from the
                // holder's previous row.
                achiHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						openAchievementDetail(info);
					}
				});
                
                
                break;
            case 1:
            	CollegeViewHolder collHolder = (CollegeViewHolder) holder;
                if (null == info) {
                    return;
                }
                // Unlike the other branches, the college fields are set without empty checks.
                // expertNum and labNum are turned into text by concatenation, so 12 becomes "12".
                ImageLoader.getInstance().displayImage(info.facePhoto, collHolder.photoView);
                collHolder.collegeNameView.setText(info.collegeName);
                collHolder.subjectView.setText(info.subject);
                collHolder.tecNumView.setText(info.tecNum);
                collHolder.expertNumView.setText(""+info.expertNum);
                collHolder.labNumView.setText(""+info.labNum);
                collHolder.provinceView.setText(info.province);
                collHolder.cityView.setText(info.city);
                collHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openCollegeDetail(info);
                    }
                });
                break;
            case 2:
            	DemandViewHolder demandHolder = (DemandViewHolder) holder;
                if (null == info) {
                    return;
                }
                // A missing province or city is concatenated as it is, so the text reads the
                // province, a space, then the city.
                demandHolder.locationView.setText(info.province + " " + info.city);
                demandHolder.titleView.setText(info.title);
                // Only this exact price text is shown unchanged. Any other price gets a ¥ prefix,
                // so "300" shows as "¥300".
                if("面议".equals(info.price)){
                    demandHolder.priceView.setText(info.price);
                }else{
                	demandHolder.priceView.setText("¥" + info.price);
                }
                Drawable drawable = null;
                // demandType values 1 to 5 each pick an icon. Any other value leaves drawable
                // null, and the title then shows no icon.
                switch (info.demandType){
                    case 2:
                        drawable = mContext.getResources().getDrawable(R.drawable.ic_investment_require);//投融资
                        break;
                    case 1:
                        drawable = mContext.getResources().getDrawable(R.drawable.ic_problem_require);//技术问题
                        break;
                    case 4:
                        drawable = mContext.getResources().getDrawable(R.drawable.ic_patent_require);//求购技术
                        break;
                    case 3:
                        drawable = mContext.getResources().getDrawable(R.drawable.ic_consultation_require);//技术咨询
                        break;
                    case 5:
                        drawable = mContext.getResources().getDrawable(R.drawable.ic_special_staff);//特聘专家
                        break;
                }
                if(null != drawable){
                    // setCompoundDrawables draws with the bounds already set on the drawable, so
                    // the bounds are first set to its minimum size. The padding of 10 is in
                    // pixels.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    demandHolder.titleView.setCompoundDrawables(drawable, null, null, null);
                    demandHolder.titleView.setCompoundDrawablePadding(10);
                }else{
                    // Clearing here removes an icon left on a recycled holder by its earlier row.
                    demandHolder.titleView.setCompoundDrawables(null, null, null, null);
                }
                demandHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDemandDetail(info, 1);
                    }
                });
                break;
            case 3:
            	TecServiceViewHolder serHolder = (TecServiceViewHolder) holder;
                if (null == info) {
                    return;
                }
                serHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the id and the recommendation text are passed; the company screen
                        // gets nothing else from this row.
                        openServiceCompany(info.id,info.serviceRecom);
                    }
                });
                if (!TextUtils.isEmpty(info.facePhoto)) {
                	ImageLoader.getInstance().displayImage(info.facePhoto, serHolder.photoView);
                } else {
                	// Resource 0 clears the image, so a recycled holder shows no photo from an
                	// earlier row.
                	serHolder.photoView.setImageResource(0);
                }
                if (!TextUtils.isEmpty(info.companyName)) {
                	serHolder.companyNameView.setText(info.companyName);
                } else {
                	serHolder.companyNameView.setText("");
                }

                if (!TextUtils.isEmpty(info.serviceRecom)) {
                	serHolder.serviceRecomView.setText(info.serviceRecom);
                } else {
                	serHolder.serviceRecomView.setText("");
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    	
    	View view = null;
        // Each case matches a value returned by getItemViewType and builds the holder that
        // onBindViewHolder casts to for that value.
        switch (viewType) {
            case 0:
            	view = mInflater.inflate(R.layout.res_achievement_item_layout,viewGroup, false);
                return new AchievementViewHolder(view);
            case 1:
            	view = mInflater.inflate(R.layout.res_college_item_layout,viewGroup, false);
                return new CollegeViewHolder(view);
            case 2:
            	view = mInflater.inflate(R.layout.demands_list_item,viewGroup, false);
                return new DemandViewHolder(view);
            case 3:
            	view = mInflater.inflate(R.layout.technology_services_item_layout,
                        null, false);
            	return new TecServiceViewHolder(view);
        }
		return null;
    }

    /**
     * The company id travels under the extra key "com.fentavik.int", and the recommendation text is
     * passed alongside it.
     */
    private void openServiceCompany(int id, String serviceRecom) {
        Intent intent = new Intent();
        intent.setClass(mContext, TecServiceCompanyActivity.class);
        intent.putExtra("com.fentavik.int", id);
        intent.putExtra("serviceRecom", serviceRecom);
        mContext.startActivity(intent);
    }

    /**
     * Passes collegeUserId as "id" and ID as "ID", plus a CollegeInfo copy of the listed fields
     * under "com.fentavik.content". Putting it in the Intent requires CollegeInfo to be
     * Serializable or Parcelable.
     */
    private void openCollegeDetail(SearchInfo collegeInfo){
        Intent intent = new Intent(mContext, CollegeDetailActivity.class);
        intent.putExtra("id", collegeInfo.collegeUserId);
        CollegeInfo info = new CollegeInfo();
        info.province = collegeInfo.province;
        info.city = collegeInfo.city;
        info.facePhoto = collegeInfo.facePhoto;
        info.collegeName = collegeInfo.collegeName;
        info.expertNum = collegeInfo.expertNum;
        info.labNum = collegeInfo.labNum;
        info.subject = collegeInfo.subject;
        info.tecNum = collegeInfo.tecNum;
        info.collegeUserId = collegeInfo.collegeUserId;
        info.ID = collegeInfo.ID;
        intent.putExtra("com.fentavik.content", info);
        intent.putExtra("ID", collegeInfo.ID);
        mContext.startActivity(intent);
    }

    /**
     * Sends the demand to the same detail activity as achievements, and the "type" extra tells the
     * two apart: 1 here, 0 in openAchievementDetail. The id is sent as a string, so 57 becomes
     * "57".
     */
    private void openDemandDetail(SearchInfo demandInfo, int type){
        Intent intent = new Intent(mContext, ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", demandInfo.id + "");
        intent.putExtra("type", type);
        
        // Only the title, location, id, demand type and price are copied into the DemandInfo sent
        // under "com.fentavik.content"; its other fields keep their defaults.
        DemandInfo info = new DemandInfo();
        info.title = demandInfo.title;
        info.province = demandInfo.province;
        info.city = demandInfo.city;
        
        info.id = demandInfo.id;
        info.demandType = demandInfo.demandType;
        info.price = demandInfo.price;
        intent.putExtra("com.fentavik.content", info);

        mContext.startActivity(intent);
    }
    
    /**
     * Only the fields copied here reach the detail screen through "com.fentavik.content". Any other
     * AchievementInfo fields stay at their defaults.
     */
    private void openAchievementDetail(SearchInfo detailInfo) {
    	
    	Intent intent = new Intent(mContext, ResultsAndDemandsDetailActivity.class);
    	
    	int id = detailInfo.id;
    	// The id travels twice: once as a string extra and once as the int inside the
    	// AchievementInfo.
    	intent.putExtra("id", id + "");
    	intent.putExtra("type", 0);
    	
    	AchievementInfo mAchievementInfo = new AchievementInfo();
    	mAchievementInfo.id = id;
    	mAchievementInfo.title = detailInfo.title;
    	mAchievementInfo.patentTypeDesc = detailInfo.patentTypeDesc;
    	mAchievementInfo.maturityDesc = detailInfo.maturityDesc;
    	mAchievementInfo.transferTypeDesc = detailInfo.transferTypeDesc;
    	mAchievementInfo.province = detailInfo.province;
    	mAchievementInfo.city = detailInfo.city;
    	intent.putExtra("com.fentavik.content",mAchievementInfo);

    	mContext.startActivity(intent);
    	
	}
}
