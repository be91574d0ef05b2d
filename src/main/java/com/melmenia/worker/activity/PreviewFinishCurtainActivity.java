/*
 * Shows the curtain measurement entries for a room in one of two modes. If the caller passed
 * serialized data, that data is converted into the adapter's row type and a confirm button is
 * shown. If the caller passed a goods id, the button is hidden and getGoodsDesc posts the id to
 * the server; handleMessage then parses the JSON reply into the same datas list. Tapping an image
 * in a row opens ScanImgActivity with that row's images. Confirming returns result code 201 and
 * closes the activity.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.PreviewFinishAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnFinishImgOnClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.PreviewDataBean;
import com.melmenia.worker.model.PreviewDataBeanList;
import com.melmenia.worker.model.PreviewFinishData;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

public class PreviewFinishCurtainActivity extends BaseActivity {
    private TopBarBuilder topBarBuilder;

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.room)
    TextView room;
    @Bind(R.id.sure)
    Button sure;


    private PreviewFinishAdapter adapter;
    private List<PreviewFinishData.DataBean.SpecialsBean> datas;
    private PreviewFinishData previewFinishData;
    /**
     * Holds -1 when the launching intent had no goodsId extra; this value chooses between local
     * mode and server mode.
     */
    private int goodsId;


    private List<PreviewDataBean> previewDataBeanDatas;
    private PreviewDataBeanList previewDataBeanList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_finish_curtain);
        ButterKnife.bind(this);
        goodsId = getIntent().getIntExtra("goodsId", -1);
        if (goodsId == -1) {
            // In local mode the caller must put a PreviewDataBeanList under "data". This must run
            // before initView, which reads both fields.
            previewDataBeanList = (PreviewDataBeanList) getIntent().getSerializableExtra("data");
            previewDataBeanDatas = previewDataBeanList.getDataBeanList();
        }
        initView();
    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_preview_finish_curtain))
                .setTitle("详细信息")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // datas starts out null, so this branch creates the list and the adapter. The adapter
        // keeps this same list, so later appends only need notifyDataSetChanged.
        if (datas == null) {
            datas = new ArrayList<>();
            adapter = new PreviewFinishAdapter(this, datas);
            listView.setAdapter(adapter);
        }
        adapter.setOnFinishImgOnClickListener(new OnFinishImgOnClickListener() {
            @Override
            public void OnFinishImgOnClick(int which, int position, int group) {
                Intent scanImgIntent = new Intent(PreviewFinishCurtainActivity.this, ScanImgActivity.class);
                Bundle bundle = new Bundle();

                // position is used directly as an index into datas, so adapter row positions must
                // match list indexes. which is passed on unchanged under the "which" key.
                bundle.putStringArrayList("data", datas.get(position).getImgs());
                bundle.putInt("which", which);

                scanImgIntent.putExtra("bundle", bundle);
                startActivity(scanImgIntent);
            }
        });

        if (goodsId == -1) {
            sure.setVisibility(View.VISIBLE);

            previewFinishData = new PreviewFinishData();

            // The room name is used first; the other-room text is the fallback when no room name
            // is set.
            if (previewDataBeanList.getRoom() != null) {
                room.setText(previewDataBeanList.getRoom());
            } else {
                room.setText(previewDataBeanList.getOtherRoom());
            }

            for (int i = 0; i < previewDataBeanDatas.size(); i++) {
                PreviewFinishData.DataBean.SpecialsBean specialsBean = new PreviewFinishData.DataBean.SpecialsBean();
                specialsBean.setAccessoriesType(previewDataBeanDatas.get(i).getAccessoriesType());
                // High and wide arrive as strings and are parsed here, for example "1.5" becomes
                // 1.5. A null or non-numeric value throws from inside onCreate.
                specialsBean.setHigh(Double.parseDouble(previewDataBeanDatas.get(i).getHigh()));
                specialsBean.setWindow(previewDataBeanDatas.get(i).getWindow());
                specialsBean.setWide(Double.parseDouble(previewDataBeanDatas.get(i).getWide()));
                specialsBean.setPinstallSite(previewDataBeanDatas.get(i).getPinstallSite());
                specialsBean.setRemark(previewDataBeanDatas.get(i).getRemark());
                specialsBean.setImgs(previewDataBeanDatas.get(i).getImg());
                datas.add(specialsBean);
            }
            adapter.notifyDataSetChanged();

        } else {
            sure.setVisibility(View.GONE);
            getGoodsDesc();
        }

    }

    /**
     * Sends goodsId as a string form field and shows a loading dialog until a callback cancels it.
     * With no network only a toast is shown, and the list stays empty.
     */
    private void getGoodsDesc() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            String url = Global.baseURL + "bulu/worker/selectGoodxinxi";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("goodsId", goodsId + "");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getGoodsDesc", "==" + result);
                    CommonTools.getInstance().cancelDialog();
                    handleMessage(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    CommonTools.getInstance().cancelDialog();
                    Log.e("=getGoodsDesc=", "==" + ex.toString());
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {
            CommonTools.showToast(this, "网络不可用");
        }
    }

    private void handleMessage(String result) {
        Gson gson = new Gson();
        // Gson returns null for an empty reply, and the screen is then left unchanged. A non-empty
        // reply must contain a data object, because getData() is dereferenced without a check.
        previewFinishData = gson.fromJson(result, PreviewFinishData.class);
        if (previewFinishData != null) {
            if (previewFinishData.getData().getLocationContent() != null) {
                // Uses the same fallback as local mode: location content first, then the
                // other-room text.
                room.setText(previewFinishData.getData().getLocationContent());
            } else {
                room.setText(previewFinishData.getData().getOtherRoom());
            }

            // Appends to the list the adapter is bound to, so notifyDataSetChanged redraws the
            // rows.
            datas.addAll(previewFinishData.getData().getSpecials());
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.sure)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.sure:
                // Returns result code 201 with no intent data. The button is visible only in local
                // mode, so only that flow returns this result.
                setResult(201);
                finish();
                break;
        }
    }
}
