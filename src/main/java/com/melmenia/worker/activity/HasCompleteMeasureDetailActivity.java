/*
 * Lists the goods of one completed measure order and opens a preview for a tapped item. onCreate
 * reads the order's indentId and showUpImg from the launching Intent, builds the list, then posts
 * indentId to the detail endpoint once. handleMessage replaces the rows with the parsed RoomDesc
 * data when status is 0. Tapping a row picks the preview screen from that row's type.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.HasCompleteMeasureOrderDescAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnLookDescClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.RoomDesc;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已完成测量订单的商品内容
 */

public class HasCompleteMeasureDetailActivity extends BaseActivity {
    private ListView listView;
    private List<RoomDesc.DataBean> datas;
    /**
     * Order id taken from the Intent extra "indentId". It is -1 when the extra is absent, and the
     * value is sent unchanged.
     */
    private int indentId;
    private HasCompleteMeasureOrderDescAdapter adapter;
    /**
     * Read from the Intent but used here only in a log line.
     */
    private boolean showUpImg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showUpImg = getIntent().getBooleanExtra("showUpImg", false);
        indentId = getIntent().getIntExtra("indentId", -1);
        setContentView(R.layout.activity_has_complete_measure_detail);
        initView();
        getData();
    }

    private void initView() {
        new TopBarBuilder(findViewById(R.id.title_can_get_install_desc))
                .setTitle("商品内容")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        listView = (ListView) findViewById(R.id.listView);
        // initView runs once from onCreate, so the list and adapter are created here. The list is
        // later refilled in place.
        if (datas == null) {
            datas = new ArrayList<>();
            adapter = new HasCompleteMeasureOrderDescAdapter(datas, this);
        }
        adapter.setOnLookDescClick(new OnLookDescClickListener() {
            @Override
            public void OnLookDescClick(int position) {
                // Type 0 opens PreviewRoomOnlyDescActivity with goodsId turned into a String
                // inside a Bundle under "bundle". Type 1 opens PreviewFinishCurtainActivity with
                // goodsId as a direct extra. Any other type does nothing.
                if (datas.get(position).getType()==0){
                    Intent it =new Intent(HasCompleteMeasureDetailActivity.this,PreviewRoomOnlyDescActivity.class);
                    Bundle bundle =new Bundle();
                    bundle.putString("goodsId",""+datas.get(position).getGoodsId());
                    Log.e("=showUpImg=", "=all=" +showUpImg );
                    it.putExtra("bundle",bundle);
                    startActivity(it);
                }else if (datas.get(position).getType()==1){
                    Intent intent = new Intent(HasCompleteMeasureDetailActivity.this , PreviewFinishCurtainActivity.class);
                    intent.putExtra("goodsId" , datas.get(position).getGoodsId());
                    startActivity(intent);
                }
            }
        });
        listView.setAdapter(adapter);
    }

    private void getData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            String url = Global.baseURL + "bulu/worker/selectXiangqing";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("indentId", String.valueOf(indentId));
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getData=", "=result=" + result);
                    handleMessage(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=", "=onError=");
                    // Only a toast is shown. The list keeps whatever it held, and nothing retries
                    // the load.
                    CommonTools.getInstance().cancelDialog();
                    CommonTools.showToast(getBaseContext(), "获取数据失败");
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {
            // No request is made, and the list stays empty.
            CommonTools.showToast(this, "网络不可用");
        }
    }

    private void handleMessage(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // The list is cleared before the new rows are added, so each reply fully replaces
            // earlier rows. The dialog is closed here as well as in onFinished.
            if (status == 0) {
                datas.clear();
                Gson gson = new Gson();
                RoomDesc roomDesc = gson.fromJson(result, RoomDesc.class);
                datas.addAll(roomDesc.getData());
                adapter.notifyDataSetChanged();
                CommonTools.getInstance().cancelDialog();
            } else if (status == 1) {
                showToast("该订单下无商品");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
