/*
 * Shows the goods of one accepted installation order and guides the worker through completing it.
 * onCreate reads the order from the intent, and getData loads its goods into datas, which the list
 * adapter displays. Tapping a row opens a preview screen, and a result code of 201 from it reloads
 * the list. Completing the order requires every good to have an install photo, then runs in order:
 * confirm dialog, getAuthCode, showAuthCodeDialog, notificationNet. All three network replies go
 * through handleMessage, which branches on a type code and works with the shared fields datas,
 * adapter, authCode and alertDialog.
 */
package com.melmenia.worker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.HasGetInstallOrderDescAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnLookDescClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.model.RoomDesc;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HasGetInstallOrderGoodsDetailActivity extends BaseActivity {

    /**
     * Read from the intent and passed on to PreviewRoomDescActivity when a type 0 row is opened.
     */
    private boolean showUpImg=false;
    private ListView listView;
    private TextView confirm;
    private TextView extra;
    /**
     * The same list instance backs the adapter, so handleMessage clears and refills it in place
     * rather than replacing it; a new list would leave the adapter showing stale rows.
     */
    private List<RoomDesc.DataBean> datas;
    private HasGetInstallOrderDescAdapter adapter;
    private Order.DataBean dataBean;
    /**
     * Holds the code-entry dialog from showAuthCodeDialog; handleMessage type 2 checks it, so it
     * must be created before an order-completion reply arrives.
     */
    private Dialog alertDialog;
    /**
     * Set from the "data" field of a successful send-code reply and compared with what the worker
     * types.
     */
    private String authCode;
    private String phone;
    private int indentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showUpImg=getIntent().getBooleanExtra("showUpImg",false);
        // The order is required: phone and indentId are read from it at once, so starting this
        // screen without a "data" extra fails here.
        dataBean= (Order.DataBean) getIntent().getSerializableExtra("data");
        phone=dataBean.getPhone();
        indentId=dataBean.getIndentId();

        setContentView(R.layout.activity_has_get_install_order_goods_detail);
        initView();
        // Only called after initView, because handleMessage type 0 fills datas and notifies the
        // adapter that initView creates.
        getData();
    }

    private void initView() {

        TopBarBuilder topBar=new TopBarBuilder(findViewById(R.id.title_can_get_install_desc));
        topBar.setTitle("商品内容").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView=(ListView)findViewById(R.id.listView);
        confirm=(TextView)findViewById(R.id.confirm);
        extra=(TextView)findViewById(R.id.extra);
        // Builds the extras summary from the three counts, joined by "/" and skipping zero counts;
        // for example, 2 wall hooks, 0 four-claw hooks and 1 motor give "壁钩2对/电机1台".
        StringBuffer stringBuffer=new StringBuffer();
        if (dataBean.getBigouNum()!=0)
            stringBuffer.append("壁钩"+dataBean.getBigouNum()+"对");
        if (dataBean.getBigouNum()!=0&&dataBean.getSizhuagouNum()!=0)
            stringBuffer.append("/");
        if (dataBean.getSizhuagouNum()!=0)
            stringBuffer.append("四爪钩"+dataBean.getSizhuagouNum()+"套");
        // Uses the buffer length rather than the two hook counts, so the motor part gets a
        // separator whenever either hook part was written.
        if (dataBean.getMotorNum()!=0&&stringBuffer.length()>0)
            stringBuffer.append("/");
        if (dataBean.getMotorNum()!=0)
            stringBuffer.append("电机"+dataBean.getMotorNum()+"台");
        // Every count was zero, so "无" is shown instead of a blank field.
        if (stringBuffer.toString().equals(""))
            extra.setText("无");
        else
            extra.setText(stringBuffer.toString());

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any good with isInstallImg equal to 0 blocks completion. An empty list passes
                // the check and still opens the confirm dialog.
                boolean noCamera=false;
                for (int i=0;i<datas.size();i++){
                    if (datas.get(i).getIsInstallImg()==0){
                        noCamera=true;
                        break;
                    }
                }
                if (!noCamera){
                    showAlertDialog();
                }else{
                    CommonTools.showToast(HasGetInstallOrderGoodsDetailActivity.this,"所有商品必须上传完成照片才能完成");
                }

            }
        });


        // initView runs once per onCreate, so datas is always null here and the adapter is created
        // only in this branch.
        if (datas == null){
            datas=new ArrayList<>();
            adapter=new HasGetInstallOrderDescAdapter(datas,HasGetInstallOrderGoodsDetailActivity.this);
        }

        adapter.setOnLookDescClick(new OnLookDescClickListener() {
            @Override
            public void OnLookDescClick(int position) {

                // The row type picks the preview screen. Type 0 opens the room description in
                // photo-upload mode, type 1 opens the finished-install preview, and any other type
                // does nothing. Both screens use request code 101.
                if (datas.get(position).getType() == 0) {
                    Intent intent = new Intent(HasGetInstallOrderGoodsDetailActivity.this, PreviewRoomDescActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", datas.get(position).getGoodsId() + "");
                    bundle.putBoolean("showUpImg",showUpImg);
                    bundle.putBoolean("shouldUp", false);
                    bundle.putBoolean("upLoadImg", true);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 101);
                } else if (datas.get(position).getType() == 1) {
                    Intent previewRoomDesc =new Intent(HasGetInstallOrderGoodsDetailActivity.this, PreviewHasGetInstallFinishActivity.class);
                    previewRoomDesc.putExtra("isInstallImg",datas.get(position).getIsInstallImg());
                    previewRoomDesc.putExtra("goodsId",datas.get(position).getGoodsId());
                    startActivityForResult(previewRoomDesc,101);
                }
            }
        });

        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with result 201 reloads. Other results, including a plain back press,
        // leave the list as it is.
        if (requestCode==101&&resultCode==201){
            getData();
        }
    }

    private void showAlertDialog(){
        CommonTools.getInstance().createAlertDialog(HasGetInstallOrderGoodsDetailActivity.this, "你确定该订单已完成吗?", "取消", "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTools.getInstance().cancelAlertDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog is closed before the code request starts, so the
                        // loading dialog that getAuthCode shows does not sit under it.
                        CommonTools.getInstance().cancelAlertDialog();
                        getAuthCode();
                    }
                }).show();

    }

    private void getAuthCode(){
        // Without a network connection only a toast is shown and no code is requested.
        if (NetworkUtils.isNetworkAvailable(HasGetInstallOrderGoodsDetailActivity.this)) {
            CommonTools.getInstance().createLoadingDialog(this, "正在发送...").show();

            String url = Global.baseURL + "bulu/upload/sendMaByPhone";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("phone",phone);
            // Sends the order's phone number with sendType "1"; a successful reply is handled as
            // type 3.
            netDatas.put("sendType","1");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    // 返回内容含验证码，不写入日志
                    Log.e("getVerification", "==received");
                    handleMessage(result,3);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                    CommonTools.showToast(HasGetInstallOrderGoodsDetailActivity.this, "验证码发送失败，请重新发送!");
                }

                @Override
                public void onFinished() {
                    // onFinished closes the loading dialog whether the request succeeded or
                    // failed.
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {

            CommonTools.showToast(HasGetInstallOrderGoodsDetailActivity.this, "网络不可用");
        }
    }

    //获取订单的商品详情
    private void getData() {
        if (NetworkUtils.isNetworkAvailable(HasGetInstallOrderGoodsDetailActivity.this)) {
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();

            String url = Global.baseURL + "bulu/worker/selectXiangqing";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("indentId", String.valueOf(indentId));
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getData=", "=result=" + result);
                    // For type 0, handleMessage also closes the loading dialog itself; onFinished
                    // closes it again.
                    handleMessage(result,0);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=", "=onError=");
                    // The loading dialog is closed here as well as in onFinished.
                    CommonTools.getInstance().cancelDialog();
                    CommonTools.showToast(getBaseContext(), "获取数据失败");

                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {

            CommonTools.showToast(HasGetInstallOrderGoodsDetailActivity.this, "网络不可用");
        }
    }

    /**
     * 方法描述：handleMessage方法, 对从服务器获取到的json串 进行处理
     *
     * @param result 服务器返回的json串
     * @param type   0 商品详情, 2 完成订单, 3 发送验证码
     */

    private void handleMessage(String result,int type) {
        try {
            // Every reply is read as JSON with an integer "status". Status 0 means success and
            // status 1 means failure. Any other status, and any JSON error, leaves the screen
            // unchanged apart from the printed stack trace.
            JSONObject object=new JSONObject(result);
            int status=object.getInt("status");
            if (status==0){
                // Replaces the whole list with the parsed RoomDesc data and then refreshes the
                // adapter, which shares this list.
                if (type==0){
                    datas.clear();
                    Gson gson = new Gson();
                    RoomDesc roomDesc = gson.fromJson(result, RoomDesc.class);
                    datas.addAll(roomDesc.getData());

                    adapter.notifyDataSetChanged();
                    CommonTools.getInstance().cancelDialog();
                }else if (type==2){
                    // Completion finishes the screen only while the code dialog is still open. The
                    // sure button does not close that dialog, so it is normally still showing
                    // here. RESULT_OK tells the caller that the order was completed.
                    if (alertDialog.isShowing()){
                        alertDialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                }else if (type==3){
                    showToast("验证码发送成功!");
                    // The stored code must be set before showAuthCodeDialog, because the sure
                    // button compares the typed text against it.
                    authCode=object.getString("data");
                    showAuthCodeDialog();
                }
            }else if (status==1){
                if (type==3){
                    showToast("验证码发送失败，请重新发送!");
                }else if (type==2){
                    showToast("订单完成失败，请重试!");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void showAuthCodeDialog(){
        // Each successful code request builds a new dialog and replaces the field. It cannot be
        // dismissed by back or an outside tap, only by its own buttons.
        alertDialog = new Dialog(this, R.style.textDialogStyle);
        alertDialog.setCancelable(false);

        View view = LayoutInflater.from(this).inflate(
                R.layout.layout_make_sure_complete, null);
        final EditText code=(EditText)view.findViewById(R.id.code);
        Button cancel=(Button)view.findViewById(R.id.cancel);
        Button sure=(Button)view.findViewById(R.id.sure);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leading and trailing spaces are trimmed before the text is compared with the
                // stored code; only an exact match goes on to complete the order.
                if (code.getText().toString().trim().equals(authCode)){
                    notificationNet();
                }else{
                    showToast("验证失败，请确认验证码是否正确！");
                }
            }
        });


        alertDialog.setContentView(view);
        alertDialog.show();
    }



    private void notificationNet() {
        if (NetworkUtils.isNetworkAvailable(HasGetInstallOrderGoodsDetailActivity.this)) {
            CommonTools.getInstance().createLoadingDialog(this, "验证成功，请稍等...").show();

            // Posts only the order id to mark the order complete; a successful reply is handled as
            // type 2, which finishes the screen.
            String url = Global.baseURL + "bulu/worker/updateIndent";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("indentId", "" + indentId);
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=notificationNet=", "=result=" + result);
                    handleMessage(result,2);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=", "=onError=");
                    CommonTools.getInstance().cancelDialog();
                    // The failure message here is the same one getData uses for a failed load.
                    CommonTools.showToast(getBaseContext(), "获取数据失败");

                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {

            // When the network is unavailable the code dialog stays open, so the worker can tap
            // sure again to retry.
            CommonTools.showToast(HasGetInstallOrderGoodsDetailActivity.this, "网络不可用");
        }
    }
}
