/*
 * Fetches a paged list of the user's published technologies for one review status and shows each
 * one as a row with name, price, transfer modes, patent type, maturity, publish time and action
 * buttons. The status given at construction is sent to the server, and together with editMode it
 * also picks which buttons a row shows. Button taps go to a TecActionListener with the item id and
 * row position; the adapter itself does nothing else with them. setSelectedTec lets one locally
 * edited item replace the fields shown for the listed entry with the same id, until another item
 * is set.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.fentavik.protocol.data.GetMyTecListResponse;
import com.fentavik.protocol.data.mode.MyTecInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTecAdapter extends MyRefreshRecyclerBaseAdapter {
    private Context context;
    /**
     * Fixed for the adapter's life: sent as the status parameter and compared with 0, 1 and 2 when
     * editMode is false.
     */
    private int status;
    /**
     * When true, every row shows only edit and delete, whatever the status.
     */
    private boolean editMode;
    private LayoutInflater inflater;
    /**
     * Item whose name, price, transfer modes, type and maturity are shown in place of the listed
     * entry with the same id; null means nothing is replaced.
     */
    private MyTecInfo selectedTec;
    private TecActionListener listener;
    /**
     * Labels for transfer types, looked up by a transfer's name minus one, so name 1 maps to the
     * first label.
     */
    private String[] changeTypes;

    public MyTecAdapter(Context context, int status, boolean editMode) {
        super(context, context.getResources().getString(R.string.no_data_tip));
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.status = status;
        this.editMode = editMode;
        changeTypes = context.getResources().getStringArray(R.array.change_types);
    }

    public void setListener(TecActionListener listener) {
        this.listener = listener;
    }

    public void setSelectedTec(MyTecInfo tecInfo) {
        selectedTec = tecInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_width and layout_height set on the row's root
        // in XML are not applied.
        View v = inflater.inflate(R.layout.my_publish_tec_item_layout, null, false);
        return new TecViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TecViewHolder techolder = (TecViewHolder) holder;
        final MyTecInfo tec = (MyTecInfo) mDataList.get(position);
        if (tec != null) {
            String mode = "";
            // Cleared first, as an entry without transfers sets no price.
            techolder.tecPrice.setText("");
            // the locally edited item replaces the listed one with the same id
            if (selectedTec != null && selectedTec.id == tec.id) {
                if (!TextUtils.isEmpty(selectedTec.tecname)) {
                    techolder.tecName.setText(selectedTec.tecname);
                } else {
                    techolder.tecName.setText("");
                }
                // Only the first transfer sets the price: price 0 shows the negotiable text, and
                // 50 shows "50" followed by the unit string. Every transfer adds its label after
                // two spaces, so names 1 and 3 build "  first  third". A name of 0, or one above
                // the label count, falls outside changeTypes and throws.
                if (selectedTec.transfer != null && selectedTec.transfer.size() > 0) {
                    for (int i = 0; i < selectedTec.transfer.size(); i++) {
                        if (i == 0) {
                            if (selectedTec.transfer.get(i).price == 0) {
                                techolder.tecPrice.setText(context.getString(R.string.change_price_negotiable));
                            } else {
                                techolder.tecPrice.setText(
                                        selectedTec.transfer.get(i).price + context.getString(R.string.change_price_unit));
                            }
                        }
                        mode += "  " + changeTypes[selectedTec.transfer.get(i).name - 1];
                    }
                }
                // trim drops the leading two spaces, giving "first  third"; with no transfers mode
                // stays "" and the view is cleared.
                techolder.transferMode.setText(mode.trim());

                if (selectedTec.ispatent) {
                    techolder.tecType.setText(context.getString(R.string.patent_tec));
                } else {
                    techolder.tecType.setText(context.getString(R.string.no_patent_tec));
                }

                if (TextUtils.isEmpty(selectedTec.mature)) {
                    techolder.maturity.setText("");
                } else {
                    techolder.maturity.setText(selectedTec.mature);
                }
            } else {
                // Same rules as the branch above, applied to the listed entry itself.
                if (!TextUtils.isEmpty(tec.tecname)) {
                    techolder.tecName.setText(tec.tecname);
                } else {
                    techolder.tecName.setText("");
                }
                if (tec.transfer != null && tec.transfer.size() > 0) {
                    for (int i = 0; i < tec.transfer.size(); i++) {
                        if (i == 0) {
                            if (tec.transfer.get(i).price == 0) {
                                techolder.tecPrice.setText(context.getString(R.string.change_price_negotiable));
                            } else {
                                techolder.tecPrice.setText(
                                        tec.transfer.get(i).price + context.getString(R.string.change_price_unit));
                            }
                        }
                        mode += "  " + changeTypes[tec.transfer.get(i).name - 1];
                    }
                }
                techolder.transferMode.setText(mode.trim());

                if (tec.ispatent) {
                    techolder.tecType.setText(context.getString(R.string.patent_tec));
                } else {
                    techolder.tecType.setText(context.getString(R.string.no_patent_tec));
                }

                if (TextUtils.isEmpty(tec.mature)) {
                    techolder.maturity.setText("");
                } else {
                    techolder.maturity.setText(tec.mature);
                }
            }
            // Publish time always comes from the listed entry, even when selectedTec supplies the
            // other fields.
            if (!TextUtils.isEmpty(tec.addtime)) {
                techolder.publishTime.setText(tec.addtime);
            } else {
                techolder.publishTime.setText("");
            }
            // Each branch sets all five buttons, so a recycled row keeps none of its old
            // visibility; outside edit mode, status values other than 0, 1 and 2 set none of them.
            if (editMode) {
                techolder.lookButton.setVisibility(View.GONE);
                techolder.shareButton.setVisibility(View.GONE);
                techolder.modifySuccessButton.setVisibility(View.GONE);
                techolder.modifyButton.setVisibility(View.VISIBLE);
                techolder.modifyButton.setText(context.getString(R.string.common_edit));
                techolder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                // Status 1 shows the detail link and the modify-success button; modifyButton gets
                // its text even though it stays hidden.
                if (status == 1) {
                    techolder.lookButton.setVisibility(View.VISIBLE);
                    techolder.lookButton.setText(context.getString(R.string.look_detail));
                    techolder.shareButton.setVisibility(View.GONE);
                    techolder.modifySuccessButton.setVisibility(View.VISIBLE);
                    techolder.modifyButton.setVisibility(View.GONE);
                    techolder.modifyButton.setText(context.getString(R.string.common_modify));
                    techolder.deleteButton.setVisibility(View.GONE);
                } else if (status == 0) {
                    techolder.lookButton.setVisibility(View.GONE);
                    techolder.shareButton.setVisibility(View.GONE);
                    techolder.modifySuccessButton.setVisibility(View.GONE);
                    techolder.modifyButton.setVisibility(View.VISIBLE);
                    techolder.modifyButton.setText(context.getString(R.string.common_modify));
                    techolder.deleteButton.setVisibility(View.VISIBLE);
                } else if (status == 2) {
                    techolder.lookButton.setVisibility(View.VISIBLE);
                    techolder.lookButton.setText(context.getString(R.string.look_reason));
                    techolder.shareButton.setVisibility(View.GONE);
                    techolder.modifySuccessButton.setVisibility(View.GONE);
                    techolder.modifyButton.setVisibility(View.VISIBLE);
                    techolder.modifyButton.setText(context.getString(R.string.common_modify));
                    techolder.deleteButton.setVisibility(View.VISIBLE);
                }
            }

            // The listener is read at click time, so one set after binding still gets taps; with
            // none set, taps are ignored.
            techolder.lookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLookDetailClick(tec.id, tec.checklog);
                    }
                }
            });

            techolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Both modify buttons make the same call with the same arguments, so the listener
            // can't tell which one was tapped.
            techolder.modifySuccessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onModifyClick(tec.id, position);
                    }
                }
            });

            techolder.modifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onModifyClick(tec.id, position);
                    }
                }
            });

            // position is the row index captured when this row was bound.
            techolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(tec.id, position);
                    }
                }
            });
        }
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        GetMyTecListResponse getMyTecListResponse = (GetMyTecListResponse) response;
        if (getMyTecListResponse != null) {
            if (getMyTecListResponse.data != null) {
                return getMyTecListResponse.data;
            }
        }
        return null;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetMyTecListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().myTecListUrl;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        params.put("status", "" + status);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    /**
     * Holds row views looked up once at creation; the button fields are TextViews used as tappable
     * labels.
     */
    private class TecViewHolder extends RecyclerView.ViewHolder {
        public TextView tecName;
        public TextView tecPrice;
        public TextView transferMode;
        public TextView tecType;
        public TextView maturity;
        public TextView publishTime;
        public TextView lookButton;// 查看原因、查看详情
        public TextView shareButton;// 分享
        public TextView modifyButton;// 修改
        public TextView modifySuccessButton;// 修改成功
        public TextView deleteButton;// 删除

        public TecViewHolder(View itemView) {
            super(itemView);
            tecName = (TextView) itemView.findViewById(R.id.tv_tec_name);
            tecPrice = (TextView) itemView.findViewById(R.id.tv_tec_price);
            transferMode = (TextView) itemView.findViewById(R.id.tv_tran_mode);
            tecType = (TextView) itemView.findViewById(R.id.tv_tec_type);
            maturity = (TextView) itemView.findViewById(R.id.tv_maturity);
            publishTime = (TextView) itemView.findViewById(R.id.tv_publish_time);
            lookButton = (TextView) itemView.findViewById(R.id.tv_look);
            shareButton = (TextView) itemView.findViewById(R.id.tv_share);
            modifyButton = (TextView) itemView.findViewById(R.id.tv_modify);
            modifySuccessButton = (TextView) itemView.findViewById(R.id.tv_modify_success);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Callbacks for row actions: id is the entry's id, and position is its row index at bind time.
     */
    public interface TecActionListener {
        void onLookDetailClick(int id, String reason);

        void onModifyClick(int id, int position);

        void onDeleteClick(int id, int position);
    }
}
