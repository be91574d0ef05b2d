/*
 * Shows one order's goods, one entry per room, as fetched from the server for the order id passed
 * in the launch intent, and lets the worker add, delete and open those entries. getData fills the
 * list, and each network request sends its reply to handleMessage with a type code: 0 load, 1 add,
 * 2 complete, 3 code sent, 4 delete. Add and delete both reload the list through getData.
 * Completing an order is a fixed chain: confirm button, confirmation dialog, getAuthCode, the type
 * 3 reply storing authCode, showAuthCodeDialog comparing the typed code, notificationNet, and the
 * type 2 reply closing the screen with RESULT_OK.
 */
package com.melmenia.worker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.GradeAdapter;
import com.melmenia.worker.adapter.OrderDescAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnDeleteClickListener;
import com.melmenia.worker.interface_all.OnLookDescClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.Model;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.model.RoomDesc;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.views.NoScrollGridView;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取安装或者未完工订单的所有调尺商品内容界面
 */

public class AllOrderGoodsActivity extends BaseActivity {

    private TopBarBuilder topBarBuilder;
    private ListView listView;
    /**
     * Backing list of the list adapter; handleMessage clears and refills this same instance so the
     * adapter's reference stays valid.
     */
    private List<RoomDesc.DataBean> datas;
    private OrderDescAdapter adapter;
    /**
     * Launch flag; together with canLookDesc it decides whether the confirm button is shown, and
     * both are passed to the adapter.
     */
    private boolean onlyLookDesc = false;
    /**
     * Defaults to -1 when the intent has no "indentId"; it is sent as "indentId" by the load, add
     * and complete requests.
     */
    private int indentId;
    private boolean canLookDesc;//是否可以查看调尺内容
    private boolean canAddRoom;//是否可以添加房间
    private LinearLayout addRoom_layout;
    private Button addRoom;
    private LinearLayout top;
    private TextView confirm;
    private TextView extra;
    /**
     * When non-null the screen is treated as an install order and the top bar shows hardware
     * counts; when null the top bar is hidden.
     */
    private Order.DataBean dataBean;
    /**
     * Add-room dialog, built once on the first showAddRoomDialog call and reused afterwards.
     */
    private Dialog alertDialog;
    /**
     * Code-entry dialog, created anew each time a verification code is sent.
     */
    private Dialog authCodeDialog;
    private Button btnSure;
    private Button btnCancel;
    private NoScrollGridView roomGridView;
    private EditText otherRoom;
    /**
     * Room choices read from the stored room JSON; grid taps keep at most one of them selected.
     */
    private List<Model> roomDatas;
    private GradeAdapter roomAdapter;
    private String phone;
    /**
     * Code taken from the "data" field of the send-code reply and compared with what the worker
     * types.
     */
    private String authCode;
    /**
     * Only the value 5 lets the worker add rooms; see the add-room button handler.
     */
    private int orderType;
    private boolean showUpImg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All launch extras are read before initView, since initView uses the flags. getData must
        // run after initView because its reply writes into the list and adapter created there.
        canLookDesc = getIntent().getBooleanExtra("canLookDesc", false);
        canAddRoom = getIntent().getBooleanExtra("canAddRoom", false);
        onlyLookDesc = getIntent().getBooleanExtra("onlyLookDesc", false);
        showUpImg = getIntent().getBooleanExtra("showUpImg", false);
        phone = getIntent().getStringExtra("phone");
        indentId = getIntent().getIntExtra("indentId", -1);
        orderType = getIntent().getIntExtra("orderType", -1);
        dataBean = (Order.DataBean) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_all_goods_desc);
        initView();
        getData();
    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_can_get_install_desc))
                .setTitle("商品内容")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        top = (LinearLayout) findViewById(R.id.top);
        confirm = (TextView) findViewById(R.id.confirm);
        extra = (TextView) findViewById(R.id.extra);

        // Checks run in order: an empty list, then any entry whose getIstianxie is 0, and only
        // then the confirmation dialog that starts the code flow.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas.size() <= 0) {
                    showToast("您还没有添加房间！");
                } else if (isHaveNoWrite()) {
                    showToast("还有房间为添加测量信息！");
                } else {
                    showAlertDialog();
                }
            }
        });
        // The button is made visible only when canLookDesc is true and onlyLookDesc is false;
        // otherwise its visibility stays as the layout sets it.
        if (!onlyLookDesc && canLookDesc) {
            confirm.setVisibility(View.VISIBLE);
        }


        addRoom_layout = (LinearLayout) findViewById(R.id.add_room_layout);
        listView = (ListView) findViewById(R.id.listView);

        addRoom = (Button) findViewById(R.id.add_room);
        if (canAddRoom) {
            addRoom_layout.setVisibility(View.VISIBLE);
        } else {
            addRoom_layout.setVisibility(View.GONE);
        }

        addRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launching without an "orderType" extra gives -1, so the toast is shown and no
                // dialog opens.
                if (orderType != 5) {
                    showToast("您还没有出发，不能添加房间!");
                } else {
                    showAddRoomDialog();
                }
            }
        });

        // The list and the adapter are created together so that the adapter holds the same list
        // instance that handleMessage refills.
        if (datas == null) {
            datas = new ArrayList<>();
            adapter = new OrderDescAdapter(datas, this, canAddRoom);
        }
        if (dataBean != null) {
            adapter.setInstallOrder(true);
            // Builds the extra text from the three counts, skipping zero counts and joining the
            // others with "/". For example, counts 2, 0, 1 give "壁钩2对/电机1台", and counts 0, 3, 0
            // give "四爪钩3套". The motor separator tests the buffer length, so it follows whichever
            // earlier part was written.
            StringBuffer stringBuffer = new StringBuffer();
            if (dataBean.getBigouNum() != 0) {
                stringBuffer.append("壁钩" + dataBean.getBigouNum() + "对");
            }
            if (dataBean.getBigouNum() != 0 && dataBean.getSizhuagouNum() != 0) {
                stringBuffer.append("/");
            }
            if (dataBean.getSizhuagouNum() != 0) {
                stringBuffer.append("四爪钩" + dataBean.getSizhuagouNum() + "套");
            }

            if (dataBean.getMotorNum() != 0 && stringBuffer.length() > 0) {
                stringBuffer.append("/");
            }
            if (dataBean.getMotorNum() != 0) {
                stringBuffer.append("电机" + dataBean.getMotorNum() + "台");
            }

            extra.setText(stringBuffer.toString());
        } else {
            adapter.setInstallOrder(false);
            top.setVisibility(View.GONE);
        }
        adapter.setShowLookDesc(canLookDesc, onlyLookDesc);
        adapter.setOnLookDescClick(new OnLookDescClickListener() {
            @Override
            public void OnLookDescClick(int position) {
                // An entry with getIstianxie 0 opens the entry screen with request code 100, and
                // onActivityResult reloads when it returns 200. An entry with value 1 opens a
                // preview chosen by getType. Other values do nothing.
                if (datas.get(position).getIstianxie() == 0) {
                    Intent it = new Intent(AllOrderGoodsActivity.this, PutRoomDescActivity.class);
                    it.putExtra("locationContent", datas.get(position).getLocationContent());
                    it.putExtra("goodsId", datas.get(position).getGoodsId());
                    startActivityForResult(it, 100);
                } else if (datas.get(position).getIstianxie() == 1) {
                    if (datas.get(position).getType() == 0) {
                        // Type 0 preview receives its arguments inside a nested Bundle under
                        // "bundle". goodsId is a string there, and shouldUp is fixed to false.
                        Intent it = new Intent(AllOrderGoodsActivity.this, PreviewRoomDescActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("goodsId", "" + datas.get(position).getGoodsId());
                        Log.e("=showUpImg=", "=all=" + showUpImg);
                        bundle.putBoolean("showUpImg", showUpImg);
                        bundle.putBoolean("shouldUp", false);
                        it.putExtra("bundle", bundle);
                        startActivity(it);
                    } else if (datas.get(position).getType() == 1) {
                        {
                            // Type 1 preview receives goodsId as a plain int extra, not inside a
                            // bundle.
                            Intent intent = new Intent(AllOrderGoodsActivity.this, PreviewFinishCurtainActivity.class);
                            intent.putExtra("goodsId", datas.get(position).getGoodsId());
                            startActivity(intent);
                        }

                    }

                }
            }
        });
        adapter.setOnDeleteClickListener(new OnDeleteClickListener() {
            @Override
            public boolean OnDeleteClick(int position) {
                // Deletion starts right away with no confirmation. The list changes only after the
                // server reply reaches handleMessage as type 4 and triggers a reload.
                deleteGoods(datas.get(position).getGoodsId());
                return false;
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Counts entries whose getIstianxie is 0 and ignores any other value. An empty list gives
     * false, which is why the confirm handler checks for emptiness first.
     */
    private boolean isHaveNoWrite() {
        int noWriteNum = 0;
        for (RoomDesc.DataBean bean : datas) {
            if (bean.getIstianxie() == 1) {

            } else if (bean.getIstianxie() == 0) {
                noWriteNum++;
            }
        }
        return noWriteNum > 0 ? true : false;
    }

    /**
     * Posts the goods id to the delete endpoint. The loading dialog is closed in onFinished, and a
     * successful reply goes to handleMessage as type 4.
     */
    private void deleteGoods(int id) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "正在删除...").show();
            String url = Global.baseURL + "bulu/worker/deleteGoods";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("goodsId", String.valueOf(id));
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("deleteGoods", "==" + result);
                    handleMessage(result, 4);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=deleteGoods=", "=deleteGoods=");
                    CommonTools.showToast(getBaseContext(), "删除失败");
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

    /**
     * The first call inflates the views, builds the dialog and loads the room grid. Later calls
     * only show the existing dialog, so the previous grid selection and typed text are still
     * there.
     */
    public void showAddRoomDialog() {
        if (alertDialog == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.layout_add_room, null);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.alertdialog);
            btnSure = (Button) v.findViewById(R.id.btnSure);
            btnCancel = (Button) v.findViewById(R.id.btnCancel);
            roomGridView = (NoScrollGridView) v.findViewById(R.id.roomGridView);
            otherRoom = (EditText) v.findViewById(R.id.otherRoom);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonTools.hideSoftInput(AllOrderGoodsActivity.this);
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            });
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the input is read. The first selected room wins and
                    // is sent by id. With no selection, a non-empty typed name is sent instead,
                    // and with neither nothing is sent and no message is shown.
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    boolean hasChoose = false;
                    int locationId = -1;
                    for (int i = 0; i < roomDatas.size(); i++) {
                        if (roomDatas.get(i).isSelected()) {
                            hasChoose = true;
                            locationId = roomDatas.get(i).getLocationId();
                            break;
                        }
                    }
                    if (hasChoose) {
                        insertGoods(hasChoose, locationId);
                    } else {
                        if (!otherRoom.getText().toString().equals("")) {
                            insertGoods(hasChoose, locationId);
                        }
                    }
                }
            });
            // Assigning the dialog after the button listeners is fine, because the listeners read
            // the field only when clicked.
            alertDialog = new Dialog(this, R.style.textDialogStyle);
            alertDialog.setCancelable(true);
            alertDialog.setContentView(layout);
            Window window = alertDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = CommonTools.getScreenWidth(this);
            // Must come after the grid and text field are looked up, since initRoomData sets their
            // adapter and listeners.
            initRoomData();
        }
        alertDialog.show();
    }

    /**
     * Sends "locationId" when a grid room was chosen, otherwise the typed text as "otherRoom",
     * never both. A successful reply goes to handleMessage as type 1, which reloads the list.
     */
    private void insertGoods(boolean hasChoose, int locationId) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "正在添加...").show();
            String url = Global.baseURL + "bulu/worker/insertGoods";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("indentId", String.valueOf(indentId));
            if (hasChoose) {
                netDatas.put("locationId", "" + locationId);
            } else {
                netDatas.put("otherRoom", otherRoom.getText().toString());
            }

            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("worker/insertGoods", "==" + result);
                    handleMessage(result, 1);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                    CommonTools.showToast(getBaseContext(), "添加失败");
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

    /**
     * Parses the room JSON stored in UserPreference and turns each "fangjian" item into a Model
     * holding its locationContent name and locationId. Malformed JSON or a missing key lands in
     * the catch, which leaves the grid without an adapter while the listeners below are still
     * attached.
     */
    private void initRoomData() {
        roomDatas = new ArrayList<>();
        roomAdapter = new GradeAdapter(this, roomDatas);
        String json = UserPreference.getInstance(this).getRoomData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray fangjian = data.getJSONArray("fangjian");
            JSONArray weizhi = data.getJSONArray("weizhi");
            for (int i = 0; i < fangjian.length(); i++) {
                JSONObject room = (JSONObject) fangjian.get(i);
                Model model = new Model();
                model.setName(room.getString("locationContent"));
                model.setLocationId(room.getInt("locationId"));
                roomDatas.add(model);
            }
            roomGridView.setAdapter(roomAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Clearing the text first fires the watcher below, which deselects every room.
        // refreshGridView then always finds the tapped room unselected and selects it. The order
        // matters: clearing after the toggle would wipe the new selection.
        roomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                otherRoom.setText("");
                CommonTools.hideKeyBoard(AllOrderGoodsActivity.this);
                refreshGridView(roomDatas, roomAdapter, position);
            }
        });
        // Any change to the typed name deselects all rooms, so a typed name and a grid choice
        // never stand together when the add button is pressed.
        otherRoom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                for (Model model :
                        roomDatas) {
                    if (model.isSelected()) {
                        model.setIsSelected(false);
                    }
                }
                roomAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * With one item, that item is always selected. Otherwise the tapped item toggles and every
     * other item is cleared. For example, with three items and item 1 selected, tapping item 2
     * clears item 1 and selects item 2, and tapping item 2 again clears it.
     */
    private void refreshGridView(List<Model> clothDatas, GradeAdapter clothGridAdapter, int position) {
        if (clothDatas.size() == 1) {
            clothDatas.get(0).setIsSelected(true);
        } else {
            for (int i = 0; i < clothDatas.size(); i++) {
                if (i == position) {
                    if (clothDatas.get(position).isSelected()) {
                        clothDatas.get(position).setIsSelected(false);
                    } else {
                        clothDatas.get(position).setIsSelected(true);
                    }
                } else {
                    clothDatas.get(i).setIsSelected(false);
                }
            }
        }
        clothGridAdapter.notifyDataSetChanged();
    }


    /**
     * Confirmation step before completing the order. Cancel only closes the dialog, and the
     * confirm button closes it and requests a verification code.
     */
    private void showAlertDialog() {
        CommonTools.getInstance().createAlertDialog(this, "你确定该订单已完成吗?", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTools.getInstance().cancelAlertDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTools.getInstance().cancelAlertDialog();
                getAuthCode();
            }
        }).show();
    }

    /**
     * Posts the phone number from the intent with sendType "1". A successful reply goes to
     * handleMessage as type 3, which stores the code and opens the entry dialog.
     */
    private void getAuthCode() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "正在发送...").show();
            String url = Global.baseURL + "bulu/upload/sendMaByPhone";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("phone", phone);
            netDatas.put("sendType", "1");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    // the response carries the verification code, so it is not logged
                    Log.e("getVerification", "==");
                    handleMessage(result, 3);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                    CommonTools.showToast(getBaseContext(), "验证码发送失败，请重新发送!");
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

    /**
     * Posts the order id to fetch its entries and hands the reply to handleMessage as type 0. It
     * is called on launch, after add, after delete and after a 200 result from the entry screen.
     */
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
                    handleMessage(result, 0);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=", "=onError=");
                    CommonTools.getInstance().cancelDialog();
                    CommonTools.showToast(getBaseContext(), "获取数据失败");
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

    /**
     * Only a "status" of 0 counts as success and is dispatched on the type code. Any other status
     * shows a failure toast, with a code-specific message for type 3. A reply that is not JSON or
     * has no status shows the generic failure toast.
     */
    private void handleMessage(String result, int type) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            if (status == 0) {
                if (type == 0) {
                    // Clears the list and refills it from the Gson-parsed reply, so the displayed
                    // list always mirrors the last successful load with no duplicates.
                    datas.clear();
                    Gson gson = new Gson();
                    RoomDesc roomDesc = gson.fromJson(result, RoomDesc.class);
                    datas.addAll(roomDesc.getData());
                    adapter.notifyDataSetChanged();
                    CommonTools.getInstance().cancelDialog();
                } else if (type == 1) {
                    CommonTools.getInstance().cancelDialog();
                    showToast("商品添加成功");
                    getData();
                } else if (type == 2) {
                    // The screen closes with RESULT_OK only while the code dialog is still
                    // showing. If the worker pressed cancel before the reply arrived, the order
                    // update succeeds but the screen stays open.
                    if (authCodeDialog.isShowing()) {
                        authCodeDialog.dismiss();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else if (type == 3) {
                    showToast("验证码发送成功!");
                    // Kept for the comparison in showAuthCodeDialog; each new send replaces the
                    // previous code.
                    authCode = object.getString("data");
                    showAuthCodeDialog();
                } else if (type == 4) {
                    showToast("删除成功!");
                    CommonTools.getInstance().cancelDialog();
                    getData();
                }
            } else {
                if (type == 3) {
                    showToast("验证码发送失败，请重新发送!");
                } else {
                    showToast("操作失败，请重试!");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("操作失败，请重试!");
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so its cancel button is the only way
     * out. The sure button compares the trimmed input with authCode exactly, and only a match
     * sends the completion request.
     */
    private void showAuthCodeDialog() {
        authCodeDialog = new Dialog(this, R.style.textDialogStyle);
        authCodeDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_make_sure_complete, null);
        final EditText code = (EditText) view.findViewById(R.id.code);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button sure = (Button) view.findViewById(R.id.sure);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authCodeDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code.getText().toString().trim().equals(authCode)) {
                    notificationNet();
                } else {
                    showToast("验证失败，请确认验证码是否正确！");
                }
            }
        });

        authCodeDialog.setContentView(view);
        authCodeDialog.show();
    }


    /**
     * Posts the order id to the update endpoint after the code matched, and hands the reply to
     * handleMessage as type 2.
     */
    private void notificationNet() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "验证成功，请稍等...").show();
            String url = Global.baseURL + "bulu/worker/updateIndent";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("indentId", "" + indentId);
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=notificationNet=", "=result=" + result);
                    handleMessage(result, 2);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=", "=onError=");
                    CommonTools.getInstance().cancelDialog();
                    CommonTools.showToast(getBaseContext(), "获取数据失败");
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

    /**
     * Only request code 100 with result code 200 triggers a reload; every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == 200) {
            getData();
        }
    }
}
