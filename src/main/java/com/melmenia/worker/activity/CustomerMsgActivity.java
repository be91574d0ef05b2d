/*
 * Shows a worker's profile (avatar, name, phone, address and work areas) fetched from the server,
 * and lets the worker change the address and the work areas. onCreate binds views and sets up the
 * top bar. initData then posts a request whose reply fills the labels and calls setArea. Changing
 * the address goes through a confirmation, an address picker and updateAddress. Picking areas
 * opens WorkingAreaSelectActivity, whose result updates the area label and reloads the profile.
 * The isNeedSelectArea flag is set when no work area exists or after a new address, and it blocks
 * leaving by the back key or the top bar's left button until areas are chosen.
 */
package com.melmenia.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnAddressSureListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.WorkerInfoBean;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.PublicSelectUtil;
import com.melmenia.worker.views.RectImageView;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;

public class CustomerMsgActivity extends BaseActivity {

    @Bind(R.id.header)
    RectImageView header;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.select_area)
    LinearLayout select_area;
    @Bind(R.id.select_address)
    LinearLayout select_address;
    @Bind(R.id.show_area)
    TextView show_area;
    @Bind(R.id.show_address)
    TextView show_address;
    /**
     * Last parsed profile reply, replaced on each reload. It is null until the first request
     * succeeds.
     */
    private WorkerInfoBean bean;
    /**
     * Work-area list returned by the area picker for request 102.
     */
    private ArrayList<WorkerInfoBean.DataBean.WorkerSpacesBean> json;
    /**
     * While true, back and the top-bar left button show a dialog instead of closing the screen.
     */
    private boolean isNeedSelectArea;
    private ImageView back_img;
	/**
	 * Province, city and county from the address picker, empty until it is used. setArea can also
	 * derive city from the profile address. Province and city go to the area picker in 'change'
	 * mode.
	 */
	private String province = "";
    private String city = "";
    private String county = "";
	private String areaCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_msg);
        // Views must be bound before initView and initData, because both use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }


    private void initData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Both callbacks close this loading dialog. Without network, no request is sent and no
            // dialog opens.
            CommonTools.getInstance().createLoadingDialog(this, "请稍候...").show();

            NetConnectTools.getInstance().postData(Global.WORKER_INFO, null, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("==CustomerMsgActivityonSuccess==", result);
                    bean = CommonTools.parseT(result, WorkerInfoBean.class);

                    Glide.with(CustomerMsgActivity.this).load(Global.PicBaseURL + bean.getData().getHeadImg()).error(R.mipmap.header_default).into(header);
                    name.setText(bean.getData().getName());
                    phone.setText(bean.getData().getPhone());
                    show_address.setText(bean.getData().getWorkerSpace());
                    // setArea reads bean, so it must run after the parse above.
                    setArea();
                    CommonTools.getInstance().cancelDialog();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("==CustomerMsgActivityonError==", ex.toString());
                    CommonTools.getInstance().cancelDialog();
                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            showToast("网络不可用");
        }
    }

    private void setArea() {
        String workArea = "";
        // Every area name gets a trailing separator, so areas A and B give 'A、B、'. A label shorter
        // than 14 characters is shown without its last separator. A longer one is cut to its first
        // 14 characters plus '...', so five 3-character names (20 characters) show as 14 plus
        // '...'.
        for (WorkerInfoBean.DataBean.WorkerSpacesBean s : bean.getData().getWorkerSpaces()) {
            workArea += s.getWorkerSpace() + "、";
        }
        // With no areas, the label shows a prompt in the highlight colour and a choice becomes
        // required. The city for the area picker is taken from the profile address.
        if (workArea.length() == 0) {
            show_area.setText("请选择工作区域");
            show_area.setTextColor(getResources().getColor(R.color.color_1f9a85));
            isNeedSelectArea = true;
            String workerSpace = bean.getData().getWorkerSpace();
            // i 指向省级名称的最后一个字，其后为城市部分
            int i;
            if (workerSpace.contains("省")) {
                i = workerSpace.indexOf("省");
            } else if (workerSpace.contains("自治区")) {
                i = workerSpace.indexOf("自治区") + "自治区".length() - 1;
            } else {
                i = workerSpace.indexOf("市");
            }
            // Keeps the text after the province part. If '自治区' starts at index 4, i is 6 and the
            // city starts at index 7. If no marker is found, indexOf gives -1, so i+1 is 0 and the
            // whole address is used.
            city = workerSpace.substring(i + 1, workerSpace.length());
        } else if (workArea.length() < 14)
            show_area.setText(workArea.substring(0, workArea.length() - 1));
        else
            show_area.setText(workArea.substring(0, 14) + "...");
    }

    private void initView() {
        // The left button mirrors onBackPressed. While an area choice is pending it only shows a
        // dialog, whose button just closes it.
        new TopBarBuilder(findViewById(R.id.title_customer_msg)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNeedSelectArea) {
                    CommonTools.getInstance().createSingleDialog(CustomerMsgActivity.this, "请选择工作区域!", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonTools.getInstance().cancelSingleDialog();
                        }
                    }).show();
                } else {
                    finish();
                }
            }
        }).setTitle("个人信息");
        // The top bar's back icon, which startScale pulses to guide the user out.
        back_img = (ImageView) findViewById(R.id.back_img);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while an area choice is pending. The dialog's button only dismisses
        // the dialog.
        if(isNeedSelectArea){
            CommonTools.getInstance().createSingleDialog(this, "请选择工作区域!", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonTools.getInstance().cancelSingleDialog();
                }
            }).show();
        }
        else{
            super.onBackPressed();
        }
    }

    @OnClick({R.id.select_address, R.id.select_area})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_address:
                // An empty area label means setArea never ran, so the profile did not load. The
                // user is told to leave, and the back icon pulses to show the way.
                if (show_area.getText().toString().trim().length() <= 0) {
                    showToast("数据获取失败，请退出该界面，重新进入");
                    startScale(back_img);
                } else {
                    // isCanChange '1' allows a change after confirmation, and '0' explains the
                    // 30-day wait. Any other value does nothing.
                    if ("1".equals(bean.getData().getIsCanChange())) {
                        CommonTools.getInstance().createAlertDialog(this, "确认修改后30天内将不能再次修改，是否继续?", "取消", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonTools.getInstance().cancelAlertDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonTools.getInstance().cancelAlertDialog();
                                PublicSelectUtil.getInstance().showAddressDialog(CustomerMsgActivity.this, new OnAddressSureListener() {
                                    @Override
                                    public void OnAddressSure(String p, String c, String a) {
                                        province = p;
                                        city = c;
                                        county = a;
                                        // Only a different province-plus-city clears the areas,
                                        // requires a new choice and uploads. Picking the same
                                        // address still updates the three fields but sends
                                        // nothing.
                                        if (!(p + c).equals(show_address.getText().toString().trim())) {
                                            show_address.setText(p + c);
                                            isNeedSelectArea = true;
                                            show_area.setText("请选择工作区域");

                                            show_area.setTextColor(getResources().getColor(R.color.color_1f9a85));
                                            updateAddress();//上传新的工作地点，重新开始计算30天
                                        }
                                    }
                                });
                            }
                        }).show();
                    } else if ("0".equals(bean.getData().getIsCanChange())) {
                        CommonTools.getInstance().createSingleDialog(this, "距离上次修改不足30天,不能修改!", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonTools.getInstance().cancelSingleDialog();
                            }
                        }).show();
                    }
                }
                break;
            case R.id.select_area:
                if (show_area.getText().toString().trim().length() <= 0) {
                    showToast("数据获取失败，请退出该界面，重新进入");
                    startScale(back_img);
                } else {
                    // With a choice pending (no areas, or a new address), the picker opens in
                    // 'change' mode with province and city as request 102. Otherwise it opens in
                    // 'workerinfo' mode with the current area data as request 101.
                    if (isNeedSelectArea) {
                        Intent intent = new Intent(CustomerMsgActivity.this, WorkingAreaSelectActivity.class);
                        intent.putExtra("where", "change");
                        intent.putExtra("province", province);
                        intent.putExtra("city", city);
                        startActivityForResult(intent, 102);
                    } else {
                        Intent intent = new Intent(CustomerMsgActivity.this, WorkingAreaSelectActivity.class);
                        intent.putExtra("where", "workerinfo");
                        intent.putExtra("area", bean.getData().getArea());
                        intent.putExtra("workerSpaces", bean.getData().getWorkerSpaces());
                        intent.putExtra("isCanChange", bean.getData().getIsCanChange());
                        startActivityForResult(intent, 101);
                    }
                }
                break;
        }
    }

    /**
     * Sends province, city and county. Success only shows a toast; failure shows a toast and
     * reloads worker info so the labels match the server again. The labels were already updated
     * before this call.
     */
    private void updateAddress() {//更改地点，直接上传，并重新开始计算30天
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "正在变更地址...").show();
            ArrayMap<String, String> netData = new ArrayMap<>();
            netData.put("province", province);
            netData.put("city", city);
            netData.put("county", county);
            NetConnectTools.getInstance().postData(Global.CHANGE_WORKER_ADDRESS, netData, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("==CustomerMsgActivityonSuccess==", result);
                    CommonTools.getInstance().cancelDialog();
                    showToast("地址变更成功");
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("==CustomerMsgActivityonError==", ex.toString());
                    CommonTools.getInstance().cancelDialog();
                    showToast("地址变更失败");
                    // Clearing the flag and greying the label before initData lets setArea decide
                    // again from the reloaded profile.
                    isNeedSelectArea = false;
                    show_area.setTextColor(getResources().getColor(R.color.color_gray));
                    initData();
                }

                @Override
                public void onFinished() {
                    Log.e("==CustomerMsgActivityonFinished==", "");
                }
            });

        } else {
            showToast("网络不可用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 only clears the flag. Result 102 also rebuilds the area label from the
        // returned list, using the same 14-character cut as setArea.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            isNeedSelectArea = false;
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            isNeedSelectArea = false;
            json = (ArrayList<WorkerInfoBean.DataBean.WorkerSpacesBean>) data.getSerializableExtra("json");

            String area="";
            for (WorkerInfoBean.DataBean.WorkerSpacesBean bean:json) {
                area+=bean.getWorkerSpace()+"、";
            }
            Log.e("=area=","=="+area);

            if (area.length() < 14)
                show_area.setText(area.substring(0, area.length() - 1));
            else
                show_area.setText(area.substring(0, 14) + "...");
            show_area.setTextColor(getResources().getColor(R.color.color_gray));
        }
         // Runs after every result, including cancelled ones, so the labels are reloaded from the
         // server. setArea may set isNeedSelectArea again if the server still lists no areas.
         initData();
    }

    /**
     * Pulses the view between 100% and 110% around its centre, 500 ms each way. It reverses and
     * repeats until the view's animation is replaced or cleared.
     */
    private void startScale(View view) {
        // 设置Animation
        ScaleAnimation sa = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(500);
        sa.setRepeatCount(Integer.MAX_VALUE);
        sa.setRepeatMode(Animation.REVERSE);
        // 开启Animation
        view.startAnimation(sa);
    }
}
