/*
 * Collects one curtain order item for a goods id. The worker picks a room, a curtain kind, a layer
 * structure, a style and an install case from single-select grids. Sub-editors are then opened,
 * and their SizeModelList results come back through onActivityResult. Each returned list has its
 * images sent to Qiniu one model and one image at a time, driven by the handler, waitImg, getToken
 * and upLoadImg, and the resulting keys land in per-list image stores indexed like the models. On
 * commit, getUpLoadNet turns selections, sizes and keys into a form map and preview beans. Once
 * the preview screen answers, upLoadNetData posts that map.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.CanDeleteImgAdapter;
import com.melmenia.worker.adapter.GradeAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.LiantouPreviewData;
import com.melmenia.worker.model.Model;
import com.melmenia.worker.model.PreviewDataBean;
import com.melmenia.worker.model.PreviewDataBeanList;
import com.melmenia.worker.model.SizeModel;
import com.melmenia.worker.model.SizeModelList;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.views.NoScrollGridView;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.iwf.photopicker.utils.BimpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录入窗帘信息页面
 */
public class PutRoomDescActivity extends BaseActivity {
    @Bind(R.id.typeGridView)
    NoScrollGridView typeGridView;
    @Bind(R.id.putLiantouSize)
    LinearLayout putLiantouSize;
    @Bind(R.id.putClothSize)
    LinearLayout putClothSize;
    @Bind(R.id.putYarnSize)
    LinearLayout putYarnSize;
    /**
     * Entry row for the combined cloth-and-yarn size editor. It is shown only when a double-layer
     * curtain is installed at one shared location.
     */
    @Bind(R.id.putSize)
    LinearLayout putSize;
    @Bind(R.id.commit)
    Button commit;
    /**
     * liantouTip, clothTip, yarnTip and clothAndYarnTip act as done markers. onActivityResult
     * makes one VISIBLE when its editor returns data, and the grid listeners hide them again.
     * isWriteFull and isWriteSite judge completeness only from these visibilities next to their
     * rows, not from the size lists.
     */
    @Bind(R.id.liantouTip)
    TextView liantouTip;
    @Bind(R.id.clothTip)
    TextView clothTip;
    @Bind(R.id.yarnTip)
    TextView yarnTip;
    @Bind(R.id.clothAndYarnTip)
    TextView clothAndYarnTip;
    @Bind(R.id.putFinishSize)
    LinearLayout putFinishSize;
    @Bind(R.id.deleteImg)
    ImageView deleteImg;
    @Bind(R.id.roomGridView)
    NoScrollGridView roomGridView;
    /**
     * Free-text room. A non-empty entry clears the grid selection, and a grid tap empties this
     * field, so at most one room source is active when getUpLoadNet reads them.
     */
    @Bind(R.id.otherRoom)
    EditText otherRoom;
    @Bind(R.id.curtainTypeGridView)
    NoScrollGridView curtainTypeGridView;
    @Bind(R.id.structureGridView)
    NoScrollGridView structureGridView;
    /**
     * finish_layout and cloth_layout are swapped by the curtain-kind grid. Index 0 shows the
     * fabric section and index 1 shows the finished-curtain row.
     */
    @Bind(R.id.finish_layout)
    LinearLayout finish_layout;
    @Bind(R.id.cloth_layout)
    LinearLayout cloth_layout;
    @Bind(R.id.finishTip)
    TextView finishTip;
    @Bind(R.id.locationTypeGridView)
    NoScrollGridView locationTypeGridView;
    /**
     * Container of the install-case grid. It is made visible only when structure index 2, cloth
     * plus yarn, is switched to.
     */
    @Bind(R.id.location_layout)
    LinearLayout locationLayout;

    private TopBarBuilder topBarBuilder;
    private GradeAdapter roomAdapter;
    /**
     * Room choices parsed from cached JSON. Each Model keeps the name, the server locationId and a
     * selected flag, and getUpLoadNet reads only the flag to find the chosen room.
     */
    private List<Model> roomDatas;
    private GradeAdapter curtainTypeAdapter;
    private List<Model> curtainTypeDatas;
    private GradeAdapter structureAdapter;
    private List<Model> structureDatas;
    private GradeAdapter productParsAdapter;
    private List<Model> locationTypeData;
    private GradeAdapter locationTypeAdapter;
    private List<Model> typeDatas;
    private GradeAdapter typeAdapter;
    /**
     * Room name passed in by the caller. It is matched against the room names to preselect one; if
     * nothing matches, it is copied into otherRoom instead.
     */
    private String locationContent;
    /**
     * Upload cursor shared by all lists. whichList is the index of the SizeModel whose images are
     * uploading, and whichImg is the index inside that model's image list. Both return to 0 when a
     * model or list finishes, or when stopImgUpload runs.
     */
    private int whichList = 0;
    private int whichImg = 0;
    /**
     * Set by any result that carries data on request 100. The fabric commit refuses to continue
     * while it is still false.
     */
    private boolean hasPutCurtainDesc = false;
    /**
     * Keys of the images already uploaded for the current SizeModel. It is emptied when that model
     * finishes or when an upload fails.
     */
    private List<String> imgList = new ArrayList<>();
    private boolean chooseFinishImg;
    /**
     * Set to true when style index 2 is tapped and false for the other styles. It is forwarded to
     * the size editors, and it makes each fabric result also fill liantouPreviewData from its
     * first model.
     */
    private boolean hasLiantou = false;
    /**
     * Upload token returned by the server. It is fetched again before each model's images are
     * sent.
     */
    private String token;
    private String imgString = "";
    private String upImg = "";
    /**
     * One UploadManager, built in initQiNiu and shared by every image upload.
     */
    private UploadManager uploadManager;
    private CanDeleteImgAdapter imgAdapter;
    private ArrayList<String> imgData;
    private ArrayList<String> photos;
    /**
     * Goods id from the launching intent, or -1 when it is absent. It is sent as the goodsId form
     * field.
     */
    private int goodsId;
    /**
     * Curtain kind recorded by getUpLoadNet from the kind grid: 0 for fabric, 1 for finished. It
     * decides which half of the form is built.
     */
    private int type;
    /**
     * Image keys for each returned SizeModel, with one inner list per model in model order. This
     * lets getUpLoadNet pair position n of a size list with entry n here. Each store is created or
     * cleared when its editor returns, and upLoadImg fills it.
     */
    private ArrayList<ArrayList<String>> clothImgData;
    private ArrayList<ArrayList<String>> yarnImgData;
    private ArrayList<ArrayList<String>> liantouImgData;
    private ArrayList<ArrayList<String>> clothAndYarnImgData;
    /**
     * Reference to the last cloth result. It stays set even after a selection change nulls
     * clothSizeModelList, and it is handed to the valance editor as clothSizeData.
     */
    private SizeModelList clothSizeData;
    private ArrayList<ArrayList<String>> finishImgData;
    /**
     * Latest result of each size editor, or null when that editor was never used or a selection
     * change dropped its result. getUpLoadNet emits one JSON array per non-null list, and each
     * editor gets its own list back as hasData/data so it can be edited.
     */
    private SizeModelList clothSizeModelList;
    private SizeModelList yarnSizeModelList;
    private SizeModelList liantouSizeModelList;
    private SizeModelList clothAndYarnSizeModelList;
    private SizeModelList finishSizeModelList;
    /**
     * Form fields for the final POST. getUpLoadNet rebuilds them and upLoadNetData sends them.
     */
    private ArrayMap<String, String> netDatas;
    /**
     * True only after getUpLoadNet ran to its end without returning early or throwing. Commit
     * stops when it is false.
     */
    private boolean netDataReady = false;
    /**
     * Preview beans collected during getUpLoadNet. They are attached to previewData, the object
     * handed to the preview screens.
     */
    private List<PreviewDataBean> previewDataBeanList;
    private PreviewDataBeanList previewData;
    /**
     * Summary of the first fabric model: the selected location, a length value and the getZhijia
     * value. onActivityResult builds it while the valance style is chosen, and it is forwarded to
     * the valance editor.
     */
    private LiantouPreviewData liantouPreviewData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_room_desc);

        // goodsId falls back to -1, and locationContent to null, when the caller omits them. Both
        // are read before initView because initDatas uses locationContent to preselect a room.
        goodsId = getIntent().getIntExtra("goodsId",-1);
        locationContent = getIntent().getStringExtra("locationContent");
        // Binding must come before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        initView();
        // uploadManager is used only by the upload chain that runs after a size editor returns, so
        // building it after initView is enough.
        initQiNiu();
    }

    private void initQiNiu() {
        // Files above the 512 KB threshold are sent in 256 KB chunks. A 1,200 KB image therefore
        // goes as four full chunks plus one of 176 KB, while smaller files go in a single request.
        // Connect and response timeouts are 10 and 60 seconds.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时（秒）
                .responseTimeout(60) // 服务器响应超时（秒）
                .recorder(null)  // recorder分片上传时，已上传片记录器
                .zone(Zone.zone1) // 设置区域
                .build();
        // 重用uploadManager
        uploadManager = new UploadManager(config);
    }

    private void initView() {
        // The title-bar back button opens the same confirmation dialog as onBackPressed.
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_put_room_desc)).setTitle("填写商品信息").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforeDestroy();
            }
        });
        // initDatas runs before the watcher is attached, so its own setText on otherRoom does not
        // reach afterTextChanged.
        initDatas();
        otherRoom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a room name deselects every grid room. Blank text, including the clearing
                // done by a grid tap, leaves the grid alone, so the grid's own selection survives.
                if (s.toString().trim().length() > 0) {
                    for (Model m : roomDatas) {
                        m.setIsSelected(false);
                    }
                    roomAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Builds the five single-select grids (room, kind, structure, style, install case) and their
     * listeners. Each listener drops whatever was entered under an older choice that depends on
     * it.
     */
    private void initDatas() {
        roomDatas = new ArrayList<>();
        roomAdapter = new GradeAdapter(this, roomDatas);
        // Rooms come from JSON cached in UserPreference. data.fangjian holds objects with
        // locationContent and locationId. A JSONException is only printed, and the room grid is
        // then left without an adapter.
        String json = UserPreference.getInstance(this).getRoomData();
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.getJSONObject("data");
            JSONArray fangjian = data.getJSONArray("fangjian");
            data.getJSONArray("weizhi");
            boolean hasRoom = false;
            for (int i = 0; i < fangjian.length(); i++) {
                JSONObject room = (JSONObject) fangjian.get(i);
                Model model = new Model();
                model.setName(room.getString("locationContent"));
                // An exact string match preselects the caller's room. If no room matches, the name
                // goes into otherRoom instead.
                if (room.getString("locationContent").equals(locationContent)) {
                    hasRoom = true;
                    model.setIsSelected(true);
                }
                model.setLocationId(room.getInt("locationId"));
                this.roomDatas.add(model);
            }
            if (!hasRoom)
                otherRoom.setText(locationContent);
            roomGridView.setAdapter(roomAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        roomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text is cleared first so the two room sources stay exclusive.
                // refreshGridView then toggles the tapped room, so tapping the chosen room again
                // leaves no room selected.
                otherRoom.setText("");
                CommonTools.hideKeyBoard(PutRoomDescActivity.this);
                refreshGridView(roomDatas, roomAdapter, position);
            }
        });
        curtainTypeDatas = new ArrayList<>();
        curtainTypeAdapter = new GradeAdapter(this, curtainTypeDatas);

        // Kind index 0 is the fabric curtain and index 1 is the finished curtain. Every later
        // branch tests the index, not the label.
        curtainTypeDatas.add(new Model("布艺窗帘", false));
        curtainTypeDatas.add(new Model("成品帘", false));
        curtainTypeGridView.setAdapter(curtainTypeAdapter);

        curtainTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The kind grid is locked until a room exists, either selected in the grid or
                // typed in the text field.
                boolean hasRoomDatas = false;
                for (int i = 0; i < roomDatas.size(); i++) {
                    if (roomDatas.get(i).isSelected()) {
                        hasRoomDatas = true;
                        break;
                    }
                }
                if (hasRoomDatas || !otherRoom.getText().toString().equals("")) {
                    // Tapping the kind that is already chosen does nothing. Once a kind is picked,
                    // one kind therefore stays selected.
                    if (!curtainTypeDatas.get(position).isSelected()) {
                        // Index 0 shows the structure, style and size section. Index 1 shows only
                        // the finished-size row.
                        if (position == 0) {
                            cloth_layout.setVisibility(View.VISIBLE);
                            finish_layout.setVisibility(View.GONE);
                        } else if (position == 1) {
                            cloth_layout.setVisibility(View.GONE);
                            finish_layout.setVisibility(View.VISIBLE);
                        }
                        refreshGridView(curtainTypeDatas, curtainTypeAdapter, position);
                    }
                } else {
                    CommonTools.showToast(PutRoomDescActivity.this, "请先选择或填写安装房间");
                    curtainTypeDatas.get(position).setIsSelected(false);
                }
            }
        });


        structureDatas = new ArrayList<>();
        structureAdapter = new GradeAdapter(this, structureDatas);

        // Structure index 0 is single cloth, 1 is single yarn and 2 is cloth plus yarn. The
        // listeners, onClick and getUpLoadNet all branch on these indices.
        structureDatas.add(new Model("单层布", false));
        structureDatas.add(new Model("单层纱", false));
        structureDatas.add(new Model("布纱双层", false));
        structureGridView.setAdapter(structureAdapter);
        structureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a structure invalidates everything built on it. Every size row is
                // hidden, all four fabric results and their tips are dropped, and the style and
                // install-case selections are cleared. No size row reappears until a style is
                // picked again.
                putClothSize.setVisibility(View.GONE);
                putLiantouSize.setVisibility(View.GONE);
                putYarnSize.setVisibility(View.GONE);
                putSize.setVisibility(View.GONE);
                clothTip.setVisibility(View.GONE);
                yarnTip.setVisibility(View.GONE);
                clothAndYarnTip.setVisibility(View.GONE);
                liantouTip.setVisibility(View.GONE);
                clothSizeModelList = null;
                yarnSizeModelList = null;
                liantouSizeModelList = null;
                clothAndYarnSizeModelList = null;
                boolean hasChooseType = false;
                for (int i = 0; i < typeDatas.size(); i++) {
                    if (typeDatas.get(i).isSelected()) {
                        hasChooseType = true;
                        typeDatas.get(i).setIsSelected(false);
                        break;
                    }
                }
                if (hasChooseType) {
                    typeAdapter.notifyDataSetChanged();
                }
                boolean hasChooseInstallCase = false;
                for (int i = 0; i < locationTypeData.size(); i++) {
                    if (locationTypeData.get(i).isSelected()) {
                        hasChooseInstallCase = true;
                        locationTypeData.get(i).setIsSelected(false);
                        break;
                    }
                }
                if (hasChooseInstallCase) {
                    locationTypeAdapter.notifyDataSetChanged();
                }
                if (position == 2) {
                    for (Model m : locationTypeData) {
                        m.setIsSelected(false);
                    }
                }
                // Only an unselected structure is switched to. Tapping the current structure still
                // runs the reset above but keeps it selected. Index 2 reveals the install-case
                // grid, and the other indices hide it.
                if (!structureDatas.get(position).isSelected()) {
                    if (position == 0) {
                        locationLayout.setVisibility(View.GONE);
                    } else if (position == 1) {
                        locationLayout.setVisibility(View.GONE);
                    } else if (position == 2) {
                        locationLayout.setVisibility(View.VISIBLE);
                    }
                    refreshGridView(structureDatas, structureAdapter, position);
                }
            }
        });

        typeDatas = new ArrayList<>();
        typeAdapter = new GradeAdapter(this, typeDatas);

        // Style index 0 is perforated, 1 is pleat or hook, and 2 is the valance style. Index 2 is
        // what sets hasLiantou.
        typeDatas.add(new Model("打孔款", false));
        typeDatas.add(new Model("韩褶款或挂钩款", false));
        typeDatas.add(new Model("帘头款", false));
        typeGridView.setAdapter(typeAdapter);
        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a style resets the results, tips, rows, install case and the
                // locationId/partLength carried from earlier results. It then rebuilds the rows
                // from the current structure.
                clothTip.setVisibility(View.GONE);
                yarnTip.setVisibility(View.GONE);
                clothAndYarnTip.setVisibility(View.GONE);
                liantouTip.setVisibility(View.GONE);
                clothSizeModelList = null;
                yarnSizeModelList = null;
                clothAndYarnSizeModelList = null;
                liantouSizeModelList = null;
                locationId = -1;
                partLength = null;
                putClothSize.setVisibility(View.GONE);
                putLiantouSize.setVisibility(View.GONE);
                putYarnSize.setVisibility(View.GONE);
                putSize.setVisibility(View.GONE);
                boolean hasChooseInstallCase = false;
                for (int i = 0; i < locationTypeData.size(); i++) {
                    if (locationTypeData.get(i).isSelected()) {
                        hasChooseInstallCase = true;
                        locationTypeData.get(i).setIsSelected(false);
                        break;
                    }
                }
                if (hasChooseInstallCase) {
                    locationTypeAdapter.notifyDataSetChanged();
                }
                // select is the chosen structure index, or -1 when none is chosen. With none, or
                // with structure 2, no size row is shown here, because a double layer waits for
                // the install-case choice.
                int select = -1;
                for (int i = 0; i < structureDatas.size(); i++) {
                    if (structureDatas.get(i).isSelected()) {
                        select = i;
                    }
                }
                // Styles 0 and 1 show one size row, cloth or yarn depending on the structure.
                // Style 2 adds the valance row beside it. For example, structure 1 with style 2
                // shows the yarn and valance rows.
                if (position == 0 || position == 1) {
                    if (select == 0) {
                        putClothSize.setVisibility(View.VISIBLE);
                        putLiantouSize.setVisibility(View.GONE);
                        putYarnSize.setVisibility(View.GONE);
                        putSize.setVisibility(View.GONE);
                        //清除所有安装类型信息及缓冲数据
                        yarnTip.setVisibility(View.GONE);
                        yarnSizeModelList = null;
                        clothAndYarnSizeModelList = null;
                        clothAndYarnTip.setVisibility(View.GONE);
                        liantouSizeModelList = null;
                        liantouTip.setVisibility(View.GONE);
                    } else if (select == 1) {
                        putClothSize.setVisibility(View.GONE);
                        putLiantouSize.setVisibility(View.GONE);
                        putYarnSize.setVisibility(View.VISIBLE);
                        putSize.setVisibility(View.GONE);
                        clothTip.setVisibility(View.GONE);
                        clothSizeModelList = null;
                        clothAndYarnSizeModelList = null;
                        clothAndYarnTip.setVisibility(View.GONE);
                        liantouSizeModelList = null;
                        liantouTip.setVisibility(View.GONE);
                    }
                } else if (position == 2) {
                    if (select == 0) {
                        putClothSize.setVisibility(View.VISIBLE);
                        putLiantouSize.setVisibility(View.VISIBLE);
                        putYarnSize.setVisibility(View.GONE);
                        putSize.setVisibility(View.GONE);
                        yarnTip.setVisibility(View.GONE);
                        yarnSizeModelList = null;
                        clothAndYarnSizeModelList = null;
                        clothAndYarnTip.setVisibility(View.GONE);
                    } else if (select == 1) {
                        putClothSize.setVisibility(View.GONE);
                        putLiantouSize.setVisibility(View.VISIBLE);
                        putYarnSize.setVisibility(View.VISIBLE);
                        putSize.setVisibility(View.GONE);
                        clothTip.setVisibility(View.GONE);
                        clothSizeModelList = null;
                        clothAndYarnSizeModelList = null;
                        clothAndYarnTip.setVisibility(View.GONE);
                    }
                }
                // hasLiantou is read by the cloth, yarn and combined editors and by
                // onActivityResult when it decides whether to build liantouPreviewData.
                if (position == 2) {
                    hasLiantou = true;
                } else {
                    hasLiantou = false;
                }
                refreshGridView(typeDatas, typeAdapter, position);
            }
        });


        locationTypeData = new ArrayList<>();
        locationTypeAdapter = new GradeAdapter(this, locationTypeData);
        // Install case index 0 means cloth and yarn at the same position, and 1 means separate
        // positions. It applies only to structure 2.
        locationTypeData.add(new Model("布纱相同位置安装", false));
        locationTypeData.add(new Model("布纱分开安装", false));

        locationTypeGridView.setAdapter(locationTypeAdapter);
        locationTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An install-case tap drops every fabric result and the carried
                // locationId/partLength. Rows are rebuilt only when a style is already selected.
                clothTip.setVisibility(View.GONE);
                yarnTip.setVisibility(View.GONE);
                clothAndYarnTip.setVisibility(View.GONE);
                liantouTip.setVisibility(View.GONE);
                clothSizeModelList = null;
                yarnSizeModelList = null;
                clothAndYarnSizeModelList = null;
                liantouSizeModelList = null;
                locationId = -1;
                partLength = null;

                boolean hasType = false;
                for (int i = 0; i < typeDatas.size(); i++) {
                    if (typeDatas.get(i).isSelected()) {
                        hasType = true;
                        break;
                    }
                }
                // The install case is accepted only after a style, because the rows to show depend
                // on both choices.
                if (!hasType) {
                    CommonTools.showToast(PutRoomDescActivity.this, "请先选择款式！");
                } else {

                    // Index 0 (same location) uses one combined size row, and index 1 (separate)
                    // shows separate cloth and yarn rows. Style 2 adds the valance row in both
                    // cases; for example, a separate install with style 2 shows the cloth, yarn
                    // and valance rows.
                    if (position == 0) {
                        for (int i = 0; i < typeDatas.size(); i++) {
                            if (typeDatas.get(i).isSelected()) {
                                if (i == 0 || i == 1) {
                                    putClothSize.setVisibility(View.GONE);
                                    putLiantouSize.setVisibility(View.GONE);
                                    putSize.setVisibility(View.VISIBLE);
                                    putYarnSize.setVisibility(View.GONE);
                                    clothTip.setVisibility(View.GONE);
                                    clothSizeModelList = null;
                                    liantouSizeModelList = null;
                                    liantouTip.setVisibility(View.GONE);
                                    yarnSizeModelList = null;
                                    yarnTip.setVisibility(View.GONE);
                                } else if (i == 2) {
                                    putClothSize.setVisibility(View.GONE);
                                    putLiantouSize.setVisibility(View.VISIBLE);
                                    putSize.setVisibility(View.VISIBLE);
                                    putYarnSize.setVisibility(View.GONE);
                                    clothTip.setVisibility(View.GONE);
                                    clothSizeModelList = null;
                                    yarnSizeModelList = null;
                                    yarnTip.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (position == 1) {
                        for (int i = 0; i < typeDatas.size(); i++) {
                            if (typeDatas.get(i).isSelected()) {
                                if (i == 0 || i == 1) {
                                    putLiantouSize.setVisibility(View.GONE);
                                    liantouSizeModelList = null;
                                    liantouTip.setVisibility(View.GONE);
                                } else if (i == 2) {
                                    putLiantouSize.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        putClothSize.setVisibility(View.VISIBLE);
                        putSize.setVisibility(View.GONE);
                        putYarnSize.setVisibility(View.VISIBLE);
                        clothAndYarnSizeModelList = null;
                        clothAndYarnTip.setVisibility(View.GONE);
                    }
                    refreshGridView(locationTypeData, locationTypeAdapter, position);
                }
            }
        });
    }


    /**
     * Single-select toggle for a grid list. The tapped item flips and every other item is cleared,
     * then the adapter redraws. With items A, B, C and B selected, tapping B leaves none selected
     * and tapping C selects only C. A one-item list is forced to selected instead of toggled.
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

    @OnClick({R.id.putLiantouSize, R.id.putClothSize, R.id.putYarnSize, R.id.putSize, R.id.commit, R.id.putFinishSize, R.id.deleteImg})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.putClothSize:
                // The cloth editor gets its previous result to edit when one exists. hole is added
                // only when style 0 is selected.
                Intent intent = new Intent(this, PutClothSizeActivity.class);
                if (clothSizeModelList != null) {
                    intent.putExtra("hasData", true);
                    intent.putExtra("data", clothSizeModelList);

                } else {
                    intent.putExtra("hasData", false);
                }
                if (typeDatas.get(0).isSelected()) {
                    intent.putExtra("hole", true);
                }
                intent.putExtra("hasLiantou", hasLiantou);
                startActivityForResult(intent, 100);
                // clearAnimation stops the shake that a failed completeness check started on this
                // row. The yarn and valance results are then discarded and their tips hidden, so
                // those rows count as unfilled again.
                putClothSize.clearAnimation();
                yarnTip.setVisibility(View.GONE);
                yarnSizeModelList = null;
                liantouTip.setVisibility(View.GONE);
                liantouSizeModelList = null;
                break;
            case R.id.putYarnSize:

                Intent yarnIntent = new Intent(this, PutYarnSizeActivity.class);
                if (yarnSizeModelList != null) {
                    yarnIntent.putExtra("hasData", true);
                    yarnIntent.putExtra("data", yarnSizeModelList);
                } else {
                    yarnIntent.putExtra("hasData", false);
                }
                // hole goes to the yarn editor only for a single yarn layer with style 0.
                if (structureDatas.get(1).isSelected() && typeDatas.get(0).isSelected()) {
                    yarnIntent.putExtra("hole", true);
                }

                // For cloth plus yarn with the valance style, the yarn editor is told there is no
                // valance. In every other case it receives hasLiantou.
                if (structureDatas.get(2).isSelected() && typeDatas.get(2).isSelected()) {
                    yarnIntent.putExtra("hasLiantou", false);
                } else {
                    yarnIntent.putExtra("hasLiantou", hasLiantou);
                }
                startActivityForResult(yarnIntent, 100);
                // Reopening the yarn editor discards the valance result and hides its tip.
                putYarnSize.clearAnimation();
                liantouTip.setVisibility(View.GONE);
                liantouSizeModelList = null;
                break;
            case R.id.putSize:
                Intent intent2 = new Intent(this, PutSizeActivity.class);
                // The combined editor follows the same hasData/data and hole rules as the cloth
                // editor. Reopening it discards the valance result.
                if (clothAndYarnSizeModelList != null) {
                    intent2.putExtra("hasData", true);
                    intent2.putExtra("data", clothAndYarnSizeModelList);
                } else {
                    intent2.putExtra("hasData", false);
                }
                if (typeDatas.get(0).isSelected()) {
                    intent2.putExtra("hole", true);
                }
                intent2.putExtra("hasLiantou", hasLiantou);

                startActivityForResult(intent2, 100);
                liantouTip.setVisibility(View.GONE);
                liantouSizeModelList = null;

                break;
            case R.id.putLiantouSize:
                // The liantou editor opens only after every visible cloth, yarn or combined row is
                // filled, since locationId, partLength and clothSizeData come from those results.
                if (isWriteSite()) {
                    // structure is the selected structure index. It is sent only when an earlier
                    // valance result is being edited.
                    int structure = -1;
                    for (int i = 0; i < structureDatas.size(); i++) {
                        if (structureDatas.get(i).isSelected()) {
                            structure = i;
                        }

                    }
                    // The valance editor receives the locationId, partLength, clothSizeData and
                    // liantouPreviewData stored by earlier fabric results.
                    Intent intent3 = new Intent(this, PutLiantouSizeActivity.class);
                    intent3.putExtra("partLength", partLength);
                    if (liantouSizeModelList != null) {
                        intent3.putExtra("hasData", true);
                        intent3.putExtra("data", liantouSizeModelList);
                        intent3.putExtra("structure", structure);
                    } else {
                        intent3.putExtra("hasData", false);
                    }
                    intent3.putExtra("liantouPreviewData",liantouPreviewData);
                    intent3.putExtra("locationId", locationId);
                    intent3.putExtra("hasLiantou", hasLiantou);
                    intent3.putExtra("partLength",partLength);
                    intent3.putExtra("clothSizeData",clothSizeData);
                    startActivityForResult(intent3, 100);
                }
                putLiantouSize.clearAnimation();
                break;
            case R.id.commit:
                // Commit runs for the selected curtain kind. At most one kind is selected because
                // the kind grid is single-select.
                for (int i = 0; i < curtainTypeDatas.size(); i++) {
                    if (curtainTypeDatas.get(i).isSelected()) {
                        if (i == 0) {
                            // A fabric commit needs every visible row filled, at least one editor
                            // result and a complete form map. The preview screen then opens with
                            // request 200, and its reply starts the upload.
                            if (isWriteFull()) {
                                if (hasPutCurtainDesc) {
                                    if (checkNull()) {
                                        getUpLoadNet();
                                        // getUpLoadNet leaves netDataReady false when it returns
                                        // early after a toast or throws, so no preview screen
                                        // opens.
                                        if (!netDataReady) return;

                                        // The fabric preview gets previewData inside a Bundle,
                                        // with shouldUp true and showUpImg false. The
                                        // finished-curtain preview below gets it as a direct
                                        // extra.
                                        Intent intent1 = new Intent(this,PreviewRoomDescActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("data",previewData);
                                        bundle.putBoolean("shouldUp",true);
                                        bundle.putBoolean("showUpImg",false);
                                        intent1.putExtra("bundle",bundle);
                                        startActivityForResult(intent1,200);
                                    }
                                } else {
                                    CommonTools.showToast(PutRoomDescActivity.this, "窗帘详细信息还没有填写！");
                                }
                            }
                        } else if (i == 1) {
                            if (isWriteFullFinish()) {
                                if (checkNull()) {
                                    getUpLoadNet();
                                    if (!netDataReady) return;
                                    Intent intent1 = new Intent(this,PreviewFinishCurtainActivity.class);
                                    intent1.putExtra("data", previewData);
                                    startActivityForResult(intent1,200);
                                }
                            }
                        }
                    }
                }

                break;
            case R.id.putFinishSize:
                // The finished-curtain editor receives only hasData/data, with no hole or valance
                // flags.
                Intent finishIntent = new Intent(this, PutFinishActivity.class);
                if (finishSizeModelList != null) {
                    finishIntent.putExtra("hasData", true);
                    finishIntent.putExtra("data", finishSizeModelList);
                } else {
                    finishIntent.putExtra("hasData", false);
                }
                startActivityForResult(finishIntent, 100);

                break;
        }
    }

    /**
     * Checks the visible rows in a fixed order: cloth, yarn, combined, valance, finished. Only the
     * first row whose tip is hidden is reported: it shakes that row, shows a toast and returns
     * false. Hidden rows are skipped, so with nothing visible the result is true.
     */
    private boolean isWriteFull() {
        boolean flag = true;
        if (putClothSize.getVisibility() == View.VISIBLE && clothTip.getVisibility() == View.GONE) {
            CommonTools.getInstance().startVerifyPhoneAnimation(putClothSize);
            showToast("布尺寸信息未填写");
            flag = false;
        } else if (putYarnSize.getVisibility() == View.VISIBLE && yarnTip.getVisibility() == View.GONE) {
            CommonTools.getInstance().startVerifyPhoneAnimation(putYarnSize);
            showToast("纱尺寸信息未填写");
            flag = false;
        } else if (putSize.getVisibility() == View.VISIBLE && clothAndYarnTip.getVisibility() == View.GONE) {
            CommonTools.getInstance().startVerifyPhoneAnimation(putSize);
            showToast("尺寸信息未填写");
            flag = false;
        } else if (putLiantouSize.getVisibility() == View.VISIBLE && liantouTip.getVisibility() == View.GONE) {
            CommonTools.getInstance().startVerifyPhoneAnimation(putLiantouSize);
            showToast("帘头尺寸信息未填写");
            flag = false;
        } else if (finish_layout.getVisibility() == View.VISIBLE && finishTip.getVisibility() == View.GONE) {
            CommonTools.getInstance().startVerifyPhoneAnimation(finish_layout);
            showToast("成品帘尺寸信息未填写");
            flag = false;
        }

        return flag;
    }

    /**
     * Finished-curtain counterpart of isWriteFull. Only the finished row and finishTip are
     * checked.
     */
    private boolean isWriteFullFinish() {
        boolean flag = true;

        if (putFinishSize.getVisibility() == View.VISIBLE && finishTip.getVisibility() == View.GONE) {
            CommonTools.getInstance().startVerifyPhoneAnimation(putFinishSize);
            showToast("成品帘尺寸信息未填写");
            flag = false;
        }

        return flag;
    }

    /**
     * Gate for opening the valance editor. It runs the same ordered cloth, yarn and combined
     * checks as isWriteFull, without the valance and finished rows.
     */
    private boolean isWriteSite() {
        boolean flag = true;
        if (putClothSize.getVisibility() == View.VISIBLE && clothTip.getVisibility() == View.GONE) {
            CommonTools.getInstance().startVerifyPhoneAnimation(putClothSize);
            showToast("请先填写布尺寸");
            flag = false;
        } else if (putYarnSize.getVisibility() == View.VISIBLE && yarnTip.getVisibility() == View.GONE) {
            CommonTools.getInstance().startVerifyPhoneAnimation(putYarnSize);
            showToast("请先填写纱尺寸");
            flag = false;
        } else if (putSize.getVisibility() == View.VISIBLE && clothAndYarnTip.getVisibility() == View.GONE) {
            CommonTools.getInstance().startVerifyPhoneAnimation(putSize);
            showToast("请先填写尺寸");
            flag = false;
        }
        return flag;
    }


    /**
     * Returns true in every case, so commit depends only on the other checks.
     */
    private boolean checkNull() {
        for (int i = 0; i < curtainTypeDatas.size(); i++) {
            if (curtainTypeDatas.get(i).isSelected() && i == 0) {
                break;
            }
        }
        return true;
    }

    /**
     * Builds netDatas and previewData from the current screen state. Room, kind and structure are
     * read first; a missing room or structure shows a toast and returns with netDataReady still
     * false. Any exception while building is logged and also leaves the flag false.
     */
    private void getUpLoadNet() {
        netDataReady = false;
        // The map and the bean list are created once and cleared on later calls. previewData is
        // created once, and its fields are overwritten on each call.
        if (netDatas == null) {
            netDatas = new ArrayMap<>();
            previewDataBeanList = new ArrayList<>();
            previewData = new PreviewDataBeanList();


        } else {
            netDatas.clear();
            previewDataBeanList.clear();
        }
        try {
            netDatas.put("goodsId", goodsId + "");
            boolean hasRoom = false;
            // A grid room takes priority over typed text. The form then carries locationId;
            // otherwise it carries otherRoom.
            for (int i = 0; i < roomDatas.size(); i++) {
                if (roomDatas.get(i).isSelected()) {
                    hasRoom = true;
                    netDatas.put("locationId", roomDatas.get(i).getLocationId() + "");
                    previewData.setRoom(roomDatas.get(i).getName());
                    break;
                }
            }
            if (!hasRoom) {
                if (otherRoom.getText().toString().equals("")) {
                    CommonTools.showToast(this, "房间还没有选择或者填写！");
                    return;
                }
                netDatas.put("otherRoom", otherRoom.getText().toString());
                previewData.setRoom(otherRoom.getText().toString());
            }

            for (int i = 0; i < curtainTypeDatas.size(); i++) {
                if (curtainTypeDatas.get(i).isSelected()) {
                    if (i == 0) {
                        netDatas.put("type", 0 + "");
                        type = 0;
                    } else if (i == 1) {
                        netDatas.put("type", 1 + "");
                        type = 1;
                    }
                }
            }

            // For fabric curtains, the structure index is sent as structure, shadingCloth is fixed
            // at 0, and the preview's libu is set to the text null.
            if (type == 0) {
                boolean hasStructure = false;
                int structure = 0;

                for (int i = 0; i < structureDatas.size(); i++) {
                    if (structureDatas.get(i).isSelected()) {
                        hasStructure = true;
                        netDatas.put("structure", i + "");
                        previewData.setStructure(structureDatas.get(i).getName());
                        structure = i;
                        break;
                    }
                }
                if (!hasStructure) {
                    CommonTools.showToast(this, "结构还没有选择！");
                    return;
                }
                netDatas.put("shadingCloth", "0");
                previewData.setLibu("null");

                boolean hasType = false;
                // The style index maps to style/shadeHead pairs: 0 gives 0/0, 1 gives 3/0 and 2
                // gives 3/1. Styles 1 and 2 therefore share style 3 and differ only in the
                // shadeHead flag.
                for (int i = 0; i < typeDatas.size(); i++) {
                    if (typeDatas.get(i).isSelected()) {
                        hasType = true;
                        previewData.setCurtainType(typeDatas.get(i).getName());
                        if (i == 0) {
                            netDatas.put("style", "0");
                            netDatas.put("shadeHead", "0");
                        } else if (i == 1) {
                            netDatas.put("style", "3");
                            netDatas.put("shadeHead", "0");
                        } else if (i == 2) {
                            netDatas.put("style", "3");
                            netDatas.put("shadeHead", "1");
                        }

                    }
                }
                if (!hasType) {
                    CommonTools.showToast(this, "款式还没有选择！");
                }
                // The install case is read only for structure 2. Index 0 (same location) is sent
                // as installCase 1, and index 1 as 0.
                if (structure == 2) {
                    boolean hasLocation = false;
                    for (int i = 0; i < locationTypeData.size(); i++) {
                        if (locationTypeData.get(i).isSelected()) {
                            hasLocation = true;
                            previewData.setInstallCase(locationTypeData.get(i).getName());
                            if (i == 0) {
                                netDatas.put("installCase", "1");
                            } else {
                                netDatas.put("installCase", "0");
                            }
                        }
                    }
                    if (!hasLocation) {
                        CommonTools.showToast(this, "安装情况还没有选择！");
                    }
                }

                // Each cloth SizeModel produces one JSON object and one preview bean of type 0.
                // The whole array is sent as bumishu.
                if (clothSizeModelList != null) {
                    List<SizeModel> datas = clothSizeModelList.getDatas();
                    JSONArray clothArray = new JSONArray();
                    for (int position = 0; position < datas.size(); position++) {
                        PreviewDataBean preview = new PreviewDataBean();
                        preview.setType(0);
                        JSONObject cloth = new JSONObject();
                        SizeModel sizeModel = datas.get(position);
                        // For each option group, the name of the first selected option is used. A
                        // group with nothing selected adds no key, except installSite, which falls
                        // back to the typed location, and acc, which falls back to none.
                        for (int i = 0; i < sizeModel.getWindowOpenTypeClothDatas().size(); i++) {
                            if (sizeModel.getWindowOpenTypeClothDatas().get(i).isSelected()) {
                                preview.setWindow(sizeModel.getWindowOpenTypeClothDatas().get(i).getName());
                                cloth.put("window", sizeModel.getWindowOpenTypeClothDatas().get(i).getName());
                                break;
                            }
                        }
                        boolean isSelectLocation = false;
                        for (int i = 0; i < sizeModel.getClothLocationDatas().size(); i++) {
                            if (sizeModel.getClothLocationDatas().get(i).isSelected()) {
                                isSelectLocation = true;
                                preview.setInstallSite(sizeModel.getClothLocationDatas().get(i).getName());
                                cloth.put("installSite", sizeModel.getClothLocationDatas().get(i).getName());
                                break;
                            }
                        }
                        if (!isSelectLocation) {
                            preview.setInstallSite(sizeModel.getInstallLocation());
                            cloth.put("installSite", sizeModel.getInstallLocation());
                        }
                        for (int i = 0; i < sizeModel.getClothPrasDatas().size(); i++) {
                            if (sizeModel.getClothPrasDatas().get(i).isSelected()) {
                                preview.setAccessoriesType(sizeModel.getClothPrasDatas().get(i).getName());
                                cloth.put("accessoriesType", sizeModel.getClothPrasDatas().get(i).getName());
                                break;
                            }
                        }
                        boolean hasZhuangshitou = false;
                        for (int i = 0; i < sizeModel.getZhuangshitouClothDatas().size(); i++) {
                            if (sizeModel.getZhuangshitouClothDatas().get(i).isSelected()) {
                                hasZhuangshitou = true;
                                preview.setAcc(sizeModel.getZhuangshitouClothDatas().get(i).getName());
                                cloth.put("acc", sizeModel.getZhuangshitouClothDatas().get(i).getName());
                                break;
                            }
                        }
                        if (!hasZhuangshitou) {
                            preview.setAcc("无");
                            cloth.put("acc", "无");
                        }
                        for (int i = 0; i < sizeModel.getInstallTypeClothDatas().size(); i++) {
                            if (sizeModel.getInstallTypeClothDatas().get(i).isSelected()) {
                                preview.setPinstallSite(sizeModel.getInstallTypeClothDatas().get(i).getName());
                                cloth.put("pinstallSite", sizeModel.getInstallTypeClothDatas().get(i).getName());
                                break;
                            }
                        }
                        preview.setPanzhuangfangshi(sizeModel.getZhijiaCloth());
                        cloth.put("panzhuangfangshi", sizeModel.getZhijiaCloth());
                        // Width, height and length are sent only when they are non-empty, so rows
                        // can reach the server without these keys.
                        if (!sizeModel.getWidth_cloth().equals("")) {
                            preview.setWide(sizeModel.getWidth_cloth());
                            cloth.put("wide", sizeModel.getWidth_cloth());
                        }
                        if (!sizeModel.getHeight_cloth().equals("")) {
                            preview.setHigh(sizeModel.getHeight_cloth());
                            cloth.put("high", sizeModel.getHeight_cloth());
                        }
                        if (!sizeModel.getLength_cloth_gan().equals("")) {
                            preview.setSaleNumber(sizeModel.getLength_cloth_gan());
                            cloth.put("saleNumber", sizeModel.getLength_cloth_gan());
                        }

                        boolean hasKai = false;
                        // Option 0 sends production 1 (single opening) and option 1 sends 2
                        // (double opening). With no option selected, the typed count is sent as
                        // is, and the preview shows it with the opening suffix. For example,
                        // kaiType 3 is sent as 3 and previewed as 3开.
                        for (int i = 0; i < sizeModel.getMuchKaiClothDatas().size(); i++) {
                            if (sizeModel.getMuchKaiClothDatas().get(i).isSelected()) {
                                hasKai = true;
                                preview.setProduction(sizeModel.getMuchKaiClothDatas().get(i).getName());

                                if (i == 0) {
                                    cloth.put("production", "1");
                                    preview.setProduction("单开");
                                } else if (i == 1) {
                                    cloth.put("production", "2");
                                    preview.setProduction("双开");
                                }
                                break;
                            }
                        }
                        if (!hasKai) {
                            cloth.put("production", sizeModel.getKaiTypeCloth());
                            preview.setProduction(sizeModel.getKaiTypeCloth() + "开");
                        }
                        // Images come from clothImgData at the same position, which upLoadImg
                        // filled in model order. Their keys are sent as imgs, and the same list
                        // backs the preview.
                        JSONArray imgs = new JSONArray();
                        for (int k = 0; k < clothImgData.get(position).size(); k++) {
                            imgs.put(clothImgData.get(position).get(k));
                        }
                        preview.setImg(clothImgData.get(position));
                        cloth.put("imgs", imgs);
                        if (!sizeModel.getRemark().equals("")) {
                            cloth.put("remark", sizeModel.getRemark());
                            preview.setRemark(sizeModel.getRemark());
                        } else {
                            cloth.put("remark", "无");
                            preview.setRemark("无");
                        }
                        clothArray.put(cloth);
                        previewDataBeanList.add(preview);
                    }
                    netDatas.put("bumishu", clothArray.toString());
                    Log.e("=bumishu=", "==" + clothArray.toString());
                }
                // Yarn rows are built the same way as cloth rows, but with preview type 1, a
                // null-tolerant remark and the array sent as shamishu.
                if (yarnSizeModelList != null) {
                    List<SizeModel> datas = yarnSizeModelList.getDatas();
                    JSONArray clothArray = new JSONArray();
                    for (int position = 0; position < datas.size(); position++) {
                        PreviewDataBean preview = new PreviewDataBean();
                        preview.setType(1);
                        JSONObject cloth = new JSONObject();
                        SizeModel sizeModel = datas.get(position);
                        for (int i = 0; i < sizeModel.getWindowOpenTypeClothDatas().size(); i++) {
                            if (sizeModel.getWindowOpenTypeClothDatas().get(i).isSelected()) {
                                preview.setWindow(sizeModel.getWindowOpenTypeClothDatas().get(i).getName());
                                cloth.put("window", sizeModel.getWindowOpenTypeClothDatas().get(i).getName());
                                break;
                            }
                        }
                        boolean isSelectLocation = false;
                        for (int i = 0; i < sizeModel.getClothLocationDatas().size(); i++) {
                            if (sizeModel.getClothLocationDatas().get(i).isSelected()) {
                                isSelectLocation = true;
                                preview.setInstallSite(sizeModel.getClothLocationDatas().get(i).getName());
                                cloth.put("installSite", sizeModel.getClothLocationDatas().get(i).getName());
                                break;
                            }
                        }

                        if (!isSelectLocation) {
                            preview.setInstallSite(sizeModel.getInstallLocation());
                            cloth.put("installSite", sizeModel.getInstallLocation());
                        }
                        for (int i = 0; i < sizeModel.getClothPrasDatas().size(); i++) {
                            if (sizeModel.getClothPrasDatas().get(i).isSelected()) {
                                preview.setAccessoriesType(sizeModel.getClothPrasDatas().get(i).getName());
                                cloth.put("accessoriesType", sizeModel.getClothPrasDatas().get(i).getName());
                                break;
                            }
                        }
                        boolean hasZhuangshitou = false;
                        for (int i = 0; i < sizeModel.getZhuangshitouClothDatas().size(); i++) {
                            if (sizeModel.getZhuangshitouClothDatas().get(i).isSelected()) {
                                hasZhuangshitou = true;
                                preview.setAcc(sizeModel.getZhuangshitouClothDatas().get(i).getName());
                                cloth.put("acc", sizeModel.getZhuangshitouClothDatas().get(i).getName());
                                break;
                            }
                        }
                        if (!hasZhuangshitou) {
                            preview.setAcc("无");
                            cloth.put("acc", "无");
                        }
                        for (int i = 0; i < sizeModel.getInstallTypeClothDatas().size(); i++) {
                            if (sizeModel.getInstallTypeClothDatas().get(i).isSelected()) {
                                preview.setPinstallSite(sizeModel.getInstallTypeClothDatas().get(i).getName());
                                cloth.put("pinstallSite", sizeModel.getInstallTypeClothDatas().get(i).getName());
                                break;
                            }
                        }
                        preview.setPanzhuangfangshi(sizeModel.getZhijiaCloth());
                        cloth.put("panzhuangfangshi", sizeModel.getZhijiaCloth());
                        if (!sizeModel.getWidth_cloth().equals("")) {
                            preview.setWide(sizeModel.getWidth_cloth());
                            cloth.put("wide", sizeModel.getWidth_cloth());
                        }
                        if (!sizeModel.getHeight_cloth().equals("")) {
                            preview.setHigh(sizeModel.getHeight_cloth());
                            cloth.put("high", sizeModel.getHeight_cloth());
                        }
                        if (!sizeModel.getLength_cloth_gan().equals("")) {
                            preview.setSaleNumber(sizeModel.getLength_cloth_gan());
                            cloth.put("saleNumber", sizeModel.getLength_cloth_gan());
                        }

                        boolean hasKai = false;
                        for (int i = 0; i < sizeModel.getMuchKaiClothDatas().size(); i++) {
                            if (sizeModel.getMuchKaiClothDatas().get(i).isSelected()) {
                                hasKai = true;
                                preview.setProduction(sizeModel.getMuchKaiClothDatas().get(i).getName());

                                if (i == 0) {
                                    cloth.put("production", "1");
                                    preview.setProduction("单开");
                                } else if (i == 1) {
                                    cloth.put("production", "2");
                                    preview.setProduction("双开");
                                }
                                break;
                            }
                        }
                        if (!hasKai) {
                            cloth.put("production", sizeModel.getKaiTypeCloth());
                            preview.setProduction(sizeModel.getKaiTypeCloth() + "开");
                        }
                        JSONArray imgs = new JSONArray();
                        for (int k = 0; k < yarnImgData.get(position).size(); k++) {
                            imgs.put(yarnImgData.get(position).get(k));
                        }
                        preview.setImg(yarnImgData.get(position));
                        cloth.put("imgs", imgs);
                        if (sizeModel.getRemark() != null) {
                            if (!sizeModel.getRemark().equals("")) {
                                cloth.put("remark", sizeModel.getRemark());
                                preview.setRemark(sizeModel.getRemark());
                            } else {
                                cloth.put("remark", "无");
                                preview.setRemark("无");
                            }
                        } else {
                            cloth.put("remark", "无");
                            preview.setRemark("无");
                        }

                        clothArray.put(cloth);
                        previewDataBeanList.add(preview);
                    }
                    Log.e("=shamishu=", "==" + clothArray.toString());
                    netDatas.put("shamishu", clothArray.toString());
                }

                // Combined rows read the non-cloth getters of SizeModel, use preview type 3 and
                // take images from clothAndYarnImgData. They are also sent as bumishu. A combined
                // result nulls the cloth list and a cloth result nulls the combined one, and
                // selection changes null both, so at most one list fills that key.
                if (clothAndYarnSizeModelList != null) {
                    List<SizeModel> datas = clothAndYarnSizeModelList.getDatas();
                    JSONArray clothAndYarnArray = new JSONArray();
                    for (int position = 0; position < datas.size(); position++) {
                        PreviewDataBean preview = new PreviewDataBean();
                        preview.setType(3);
                        JSONObject clothAndYarn = new JSONObject();
                        SizeModel sizeModel = datas.get(position);
                        for (int i = 0; i < sizeModel.getWindowOpenTypeDatas().size(); i++) {
                            if (sizeModel.getWindowOpenTypeDatas().get(i).isSelected()) {
                                preview.setWindow(sizeModel.getWindowOpenTypeDatas().get(i).getName());
                                clothAndYarn.put("window", sizeModel.getWindowOpenTypeDatas().get(i).getName());
                                break;
                            }
                        }
                        boolean isSelectLocation = false;
                        for (int i = 0; i < sizeModel.getLocationDatas().size(); i++) {
                            if (sizeModel.getLocationDatas().get(i).isSelected()) {
                                isSelectLocation = true;
                                preview.setInstallSite(sizeModel.getLocationDatas().get(i).getName());
                                clothAndYarn.put("installSite", sizeModel.getLocationDatas().get(i).getName());
                                break;
                            }
                        }
                        if (!isSelectLocation) {
                            preview.setInstallSite(sizeModel.getInstallLocation());
                            clothAndYarn.put("installSite", sizeModel.getInstallLocation());
                        }
                        for (int i = 0; i < sizeModel.getPrasDatas().size(); i++) {
                            if (sizeModel.getPrasDatas().get(i).isSelected()) {
                                preview.setAccessoriesType(sizeModel.getPrasDatas().get(i).getName());
                                clothAndYarn.put("accessoriesType", sizeModel.getPrasDatas().get(i).getName());
                                break;
                            }
                        }
                        boolean hasZhuangshitou = false;
                        for (int i = 0; i < sizeModel.getZhuangshitouDatas().size(); i++) {
                            if (sizeModel.getZhuangshitouDatas().get(i).isSelected()) {
                                hasZhuangshitou = true;
                                preview.setAcc(sizeModel.getZhuangshitouDatas().get(i).getName());
                                clothAndYarn.put("acc", sizeModel.getZhuangshitouDatas().get(i).getName());
                                break;
                            }
                        }
                        if (!hasZhuangshitou) {
                            preview.setAcc("无");
                            clothAndYarn.put("acc", "无");
                        }
                        for (int i = 0; i < sizeModel.getInstallTypeDatas().size(); i++) {
                            if (sizeModel.getInstallTypeDatas().get(i).isSelected()) {
                                preview.setPinstallSite(sizeModel.getInstallTypeDatas().get(i).getName());
                                clothAndYarn.put("pinstallSite", sizeModel.getInstallTypeDatas().get(i).getName());
                                break;
                            }
                        }
                        preview.setPanzhuangfangshi(sizeModel.getZhijia());
                        clothAndYarn.put("panzhuangfangshi", sizeModel.getZhijia());
                        if (!sizeModel.getWidth().equals("")) {
                            preview.setWide(sizeModel.getWidth());
                            clothAndYarn.put("wide", sizeModel.getWidth());
                        }
                        if (!sizeModel.getHeight().equals("")) {
                            preview.setHigh(sizeModel.getHeight());
                            clothAndYarn.put("high", sizeModel.getHeight());
                        }
                        if (!sizeModel.getLength_gan().equals("")) {
                            preview.setSaleNumber(sizeModel.getLength_gan());
                            clothAndYarn.put("saleNumber", sizeModel.getLength_gan());
                        }

                        boolean hasKai = false;
                        for (int i = 0; i < sizeModel.getMuchKaiDatas().size(); i++) {
                            if (sizeModel.getMuchKaiDatas().get(i).isSelected()) {
                                hasKai = true;
                                if (i == 0) {
                                    preview.setProduction("单开");
                                    clothAndYarn.put("production", "1");
                                } else if (i == 1) {
                                    preview.setProduction("双开");
                                    clothAndYarn.put("production", "2");
                                }
                                break;
                            }
                        }
                        if (!hasKai) {
                            preview.setProduction(sizeModel.getKaiType() + "开");
                            clothAndYarn.put("production", sizeModel.getKaiType());
                        }
                        JSONArray imgs = new JSONArray();
                        for (int k = 0; k < clothAndYarnImgData.get(position).size(); k++) {
                            imgs.put(clothAndYarnImgData.get(position).get(k));
                        }
                        preview.setImg(clothAndYarnImgData.get(position));
                        clothAndYarn.put("imgs", imgs);
                        if (!sizeModel.getRemark().equals("")) {
                            preview.setRemark(sizeModel.getRemark());
                            clothAndYarn.put("remark", sizeModel.getRemark());
                        } else {
                            preview.setRemark("无");
                            clothAndYarn.put("remark", "无");
                        }
                        clothAndYarnArray.put(clothAndYarn);
                        previewDataBeanList.add(preview);
                    }

                    netDatas.put("bumishu", clothAndYarnArray.toString());
                    Log.e("=布加纱=", "==" + clothAndYarnArray.toString());
                }


                // Valance rows use preview type 2. They carry the accessory and part names, the
                // install site, the remark, and the length as saleNumber, and the array is sent as
                // toumishu. The remark is written only once an install type is selected. Install
                // type index 2 attaches the single getLiantouImg value as num and as the preview
                // image.
                if (liantouSizeModelList != null) {
                    List<SizeModel> datas = liantouSizeModelList.getDatas();
                    JSONArray liantouArray = new JSONArray();
                    for (int position = 0; position < datas.size(); position++) {
                        PreviewDataBean preview = new PreviewDataBean();
                        preview.setType(2);
                        JSONObject liantou = new JSONObject();
                        SizeModel sizeModel = datas.get(position);
                        liantou.put("accessoriesType", sizeModel.getParsLiantou());
                        liantou.put("parsOfPars", sizeModel.getParsPartLiantou());
                        preview.setAccessoriesType(sizeModel.getParsLiantou());
                        preview.setAccessoriesTypePart(sizeModel.getParsPartLiantou());
                        for (int i = 0; i < sizeModel.getInstallTypeLiantouDatas().size(); i++) {
                            if (sizeModel.getInstallTypeLiantouDatas().get(i).isSelected()) {
                                preview.setInstallSite(sizeModel.getInstallTypeLiantouDatas().get(i).getName());
                                liantou.put("installSite", sizeModel.getInstallTypeLiantouDatas().get(i).getName());
                                if (sizeModel.getRemark().equals("")) {
                                    liantou.put("remark", "无");
                                    preview.setRemark("无");
                                } else {
                                    liantou.put("remark", sizeModel.getRemark());
                                    preview.setRemark(sizeModel.getRemark());
                                }
                                if (i == 2) {
                                    ArrayList<String> imgList = new ArrayList<>();
                                    imgList.add(sizeModel.getLiantouImg());
                                    preview.setImg(imgList);
                                    liantou.put("num", sizeModel.getLiantouImg());
                                }
                                break;
                            }
                        }

                        liantou.put("saleNumber", sizeModel.getLength());
                        preview.setSaleNumber(sizeModel.getLength());
                        if (!sizeModel.getWidth().equals("")) {
                            preview.setWide(sizeModel.getWidth());
                            liantou.put("wide", sizeModel.getWidth());
                        }
                        previewDataBeanList.add(preview);
                        liantouArray.put(liantou);
                    }
                    netDatas.put("toumishu", liantouArray.toString());
                    Log.e("=toumishu=", "==" + liantouArray.toString());
                }


                // The preview list is attached after all fabric groups have been appended, in
                // cloth, yarn, combined, valance order.
                previewData.setDataBeanList(previewDataBeanList);
            } else if (type == 1) {
                // For finished curtains, high and wide are always sent and the remark falls back
                // to none. Images come from finishImgData at the same position, and the array is
                // sent as finishShade.
                if (finishSizeModelList != null) {
                    List<SizeModel> datas = finishSizeModelList.getDatas();
                    JSONArray finishArray = new JSONArray();
                    for (int position = 0; position < datas.size(); position++) {
                        PreviewDataBean preview = new PreviewDataBean();
                        JSONObject finishData = new JSONObject();
                        SizeModel sizeModel = datas.get(position);
                        finishData.put("high", sizeModel.getHigh());
                        finishData.put("wide", sizeModel.getWide());

                        if (sizeModel.getRemark().equals("")) {
                            finishData.put("remark", "无");
                            preview.setRemark("无");
                        } else {
                            finishData.put("remark", sizeModel.getRemark());
                            preview.setRemark(sizeModel.getRemark());
                        }
                        preview.setHigh(sizeModel.getHigh());
                        preview.setWide(sizeModel.getWide());

                        for (int i = 0; i < sizeModel.getFinishInstallLocationDatas().size(); i++) {
                            if (sizeModel.getFinishInstallLocationDatas().get(i).isSelected()) {
                                finishData.put("pinstallSite", sizeModel.getFinishInstallLocationDatas().get(i).getName());
                                preview.setPinstallSite(sizeModel.getFinishInstallLocationDatas().get(i).getName());
                                break;
                            }
                        }

                        for (int i = 0; i < sizeModel.getFinishWindowOpenTypeDatas().size(); i++) {
                            if (sizeModel.getFinishWindowOpenTypeDatas().get(i).isSelected()) {
                                finishData.put("window", sizeModel.getFinishWindowOpenTypeDatas().get(i).getName());
                                preview.setWindow(sizeModel.getFinishWindowOpenTypeDatas().get(i).getName());
                                break;
                            }
                        }
                        for (int i = 0; i < sizeModel.getFinishParsDatas().size(); i++) {
                            if (sizeModel.getFinishParsDatas().get(i).isSelected()) {
                                finishData.put("accessoriesType", sizeModel.getFinishParsDatas().get(i).getName());
                                preview.setAccessoriesType(sizeModel.getFinishParsDatas().get(i).getName());
                                break;
                            }
                        }
                        JSONArray imgs = new JSONArray();
                        for (int k = 0; k < finishImgData.get(position).size(); k++) {
                            imgs.put(finishImgData.get(position).get(k));
                        }
                        preview.setImg(finishImgData.get(position));
                        finishData.put("imgs", imgs);
                        finishArray.put(finishData);
                        previewDataBeanList.add(preview);
                    }
                    netDatas.put("finishShade", finishArray.toString());
                    Log.e("=finishShade=", "==" + finishArray.toString());
                }

                previewData.setDataBeanList(previewDataBeanList);
            }
            netDataReady = true;

        } catch (Exception e) {
            Log.e("==", "=ee=" + e.toString());
        }

    }

    /**
     * Posts netDatas to the submit endpoint with merchantsImg set to empty. The loading dialog is
     * closed in onFinished and in onError, and on success the reply goes to handleMessage. Without
     * a network only a toast is shown and nothing is sent.
     */
    private void upLoadNetData() {
        if (NetworkUtils.isNetworkAvailable(this)) {   //当网络可用时
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            String url = Global.baseURL + "bulu/worker/updateTijiao";
            netDatas.put("merchantsImg", "");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=upLoadNetData=", "=result=" + result);
                    handleMessage(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=commit=", "=onError=");
                    CommonTools.getInstance().cancelDialog();
                    CommonTools.showToast(getBaseContext(), "上传失败！");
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
     * Status 0 in the reply means success: a toast is shown and the screen finishes with result
     * code 200. Other statuses and unparsable replies leave the screen open with no message.
     */
    private void handleMessage(String result) {
        try {
            JSONObject root = new JSONObject(result);
            int status = root.getInt("status");
            if (status == 0) {
                CommonTools.showToast(getBaseContext(), "上传成功！");
                Intent intent = new Intent();
                setResult(200, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The four stored width/height limits are reset to empty strings when this screen is
        // destroyed, so values stored during this entry do not reach the next one.
        UserPreference.getInstance(this).storeWidthMin("");
        UserPreference.getInstance(this).storeWidthMax("");
        UserPreference.getInstance(this).storeHeightMin("");
        UserPreference.getInstance(this).storeHeightMax("");
        BimpUtils.deleteFile(this);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; it always goes through the confirmation dialog.
        beforeDestroy();
    }

    private void beforeDestroy() {
        //Dialog给用户提示信息
        CommonTools.getInstance().createAlertDialog(this, "此时返回将清空之前填写的信息，您确认清空吗？", "确认", "返回提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog and finishes, discarding everything entered on this
                // screen.
                CommonTools.getInstance().cancelAlertDialog();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other button only closes the dialog and keeps the user here to submit.
                CommonTools.getInstance().cancelAlertDialog();
            }
        }).show();
    }

    /**
     * These values are carried from fabric results to the valance editor. Cloth and combined
     * results overwrite both, while a yarn result fills them only while they are unset, so with
     * separate cloth and yarn the cloth values win. Style and install-case taps reset them to -1
     * and null.
     */
    private int locationId = -1;
    private String partLength;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A size-editor result without data is ignored. The preview reply on request 200 is
        // handled below regardless of data.
        if (data != null) {
            // Size editors answer on request 100 and are told apart by result code: 100 cloth, 200
            // yarn, 300 valance, 400 combined, 500 finished.
            if (requestCode == 100) {
                hasPutCurtainDesc = true;
                //通过结果码判断是哪个安装情况的录入尺寸页面发来的数据
                if (resultCode == 100) {
                    // Each result with images shows the uploading dialog, marks its tip, stores
                    // its list, resets its image store and posts a message whose arg1 names the
                    // list. waitImg closes the dialog once the last model's images are done.
                    CommonTools.getInstance().createLoadingDialog(this, "正在上传图片...").show();
                    clothTip.setVisibility(View.VISIBLE);
                    clothSizeModelList = (SizeModelList) data.getSerializableExtra("sizeModel");
                    // Only the cloth result sets this. It is passed to the liantou editor as
                    // clothSizeData.
                    clothSizeData = clothSizeModelList;
                    // The image store is emptied before uploads restart, so that index n again
                    // matches model n of the new list.
                    if (clothImgData == null) {
                        clothImgData = new ArrayList<>();
                    } else {
                        clothImgData.clear();
                    }
                    // With the valance style, the first cloth model's selected location,
                    // getLength_cloth_gan and getZhijiaCloth values are copied into
                    // liantouPreviewData for the valance editor.
                    if (hasLiantou){
                        liantouPreviewData = new LiantouPreviewData();
                        for (int i = 0;i<clothSizeModelList.getDatas().get(0).getClothLocationDatas().size();i++){
                            if (clothSizeModelList.getDatas().get(0).getClothLocationDatas().get(i).isSelected()){
                                liantouPreviewData.setInstallLocation(clothSizeModelList.getDatas().get(0).getClothLocationDatas().get(i).getName());
                                break;
                            }
                        }
                        liantouPreviewData.setLength(clothSizeModelList.getDatas().get(0).getLength_cloth_gan());
                        liantouPreviewData.setWide(clothSizeModelList.getDatas().get(0).getLength_cloth_gan());
                        liantouPreviewData.setPars(clothSizeModelList.getDatas().get(0).getZhijiaCloth());
                    }

                    // A cloth result replaces any combined result. Its locationId and partLength
                    // overwrite earlier values.
                    clothAndYarnSizeModelList = null;
                    locationId = data.getIntExtra("locationId", -1);
                    partLength = data.getStringExtra("partLength");

                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                } else if (resultCode == 200) {
                    CommonTools.getInstance().createLoadingDialog(this, "正在上传图片...").show();
                    yarnTip.setVisibility(View.VISIBLE);
                    yarnSizeModelList = (SizeModelList) data.getSerializableExtra("sizeModel");
                    if (yarnImgData == null)
                        yarnImgData = new ArrayList<>();
                    else
                        yarnImgData.clear();

                    clothAndYarnSizeModelList = null;
                    if (locationId == -1) {
                        locationId = data.getIntExtra("locationId", -1);
                    }
                    if (partLength == null) {
                        partLength = data.getStringExtra("partLength");
                    }

                    // A yarn result fills liantouPreviewData only when structure 1 (single yarn)
                    // is selected. With structure 2, the cloth or combined result supplies it.
                    if (structureDatas.get(1).isSelected()) {
                        if (hasLiantou){
                            liantouPreviewData = new LiantouPreviewData();
                            for (int i = 0;i<yarnSizeModelList.getDatas().get(0).getClothLocationDatas().size();i++){
                                if (yarnSizeModelList.getDatas().get(0).getClothLocationDatas().get(i).isSelected()){
                                    liantouPreviewData.setInstallLocation(yarnSizeModelList.getDatas().get(0).getClothLocationDatas().get(i).getName());
                                    break;
                                }
                            }
                            liantouPreviewData.setLength(yarnSizeModelList.getDatas().get(0).getLength_cloth_gan());
                            liantouPreviewData.setWide(yarnSizeModelList.getDatas().get(0).getLength_cloth_gan());
                            liantouPreviewData.setPars(yarnSizeModelList.getDatas().get(0).getZhijiaCloth());
                            Log.e("=111111111=","=="+yarnSizeModelList.getDatas().get(0).getZhijiaCloth());
                        }
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                } else if (resultCode == 300) {
                    // The valance result has no upload step: only the tip and the list are stored,
                    // and no handler message is posted.
                    liantouTip.setVisibility(View.VISIBLE);
                    liantouSizeModelList = (SizeModelList) data.getSerializableExtra("sizeModel");
                    if (liantouImgData == null)
                        liantouImgData = new ArrayList<>();
                } else if (resultCode == 400) {
                    CommonTools.getInstance().createLoadingDialog(this, "正在上传图片...").show();
                    clothAndYarnTip.setVisibility(View.VISIBLE);
                    // A combined result replaces the cloth and yarn results and overwrites
                    // locationId and partLength.
                    clothAndYarnSizeModelList = (SizeModelList) data.getSerializableExtra("sizeModel");
                    if (clothAndYarnImgData == null)
                        clothAndYarnImgData = new ArrayList<>();
                    else
                        clothAndYarnImgData.clear();
                    if (hasLiantou){
                        liantouPreviewData = new LiantouPreviewData();
                        for (int i =0;i<clothAndYarnSizeModelList.getDatas().get(0).getLocationDatas().size();i++){
                            if (clothAndYarnSizeModelList.getDatas().get(0).getLocationDatas().get(i).isSelected()){
                                liantouPreviewData.setInstallLocation(clothAndYarnSizeModelList.getDatas().get(0).getLocationDatas().get(i).getName());
                                break;
                            }
                        }
                        liantouPreviewData.setLength(clothAndYarnSizeModelList.getDatas().get(0).getLength_gan());
                        liantouPreviewData.setWide(clothAndYarnSizeModelList.getDatas().get(0).getLength_gan());
                        liantouPreviewData.setPars(clothAndYarnSizeModelList.getDatas().get(0).getZhijia());
                    }

                    clothSizeModelList = null;
                    yarnSizeModelList = null;
                    locationId = data.getIntExtra("locationId", -1);
                    partLength = data.getStringExtra("partLength");

                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 3;

                    handler.sendMessage(msg);
                } else if (resultCode == 500) {

                    Log.e("=成品帘=", "==");
                    CommonTools.getInstance().createLoadingDialog(this, "正在上传图片...").show();
                    finishTip.setVisibility(View.VISIBLE);
                    finishSizeModelList = (SizeModelList) data.getSerializableExtra("sizeModel");
                    if (finishImgData == null)
                        finishImgData = new ArrayList<>();
                    else
                        finishImgData.clear();


                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 4;
                    handler.sendMessage(msg);
                }
            }
        }
        // The preview screen answers on request 200. Result codes 200 and 201 both start the final
        // upload, and any other reply leaves the form as it is.
        if (requestCode == 200) {
            if (resultCode == 201) {
                upLoadNetData();
            } else if (resultCode == 200) {
                upLoadNetData();
            }
        }
    }

    /**
     * Handler created as a field initializer, so it runs on the thread that builds the activity.
     * Message what 0 with arg1 from 0 to 4 selects the list whose next model is uploaded. The
     * codes match waitImg's which: 0 cloth, 1 yarn, 2 valance, 3 combined, 4 finished.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("=msg.arg1=", "==" + msg.arg1);
                    if (msg.arg1 == 0) {
                        waitImg(clothSizeModelList, 0);//等待所有图片上传
                    } else if (msg.arg1 == 1) {
                        waitImg(yarnSizeModelList, 1);//等待所有图片上传
                    } else if (msg.arg1 == 2) {
                        waitImg(liantouSizeModelList, 2);//等待所有图片上传
                    } else if (msg.arg1 == 3) {
                        waitImg(clothAndYarnSizeModelList, 3);//等待所有图片上传
                    } else if (msg.arg1 == 4) {
                        waitImg(finishSizeModelList, 4);//等待所有图片上传
                    }
                    break;
            }
        }


    };
    private int curtainType = -1;
    /**
     * Drives the image upload for one result list, one SizeModel per round. whichList is the index
     * of the model whose images are due next. It goes back to 0 once every model is done, or when a
     * step fails, and then the "uploading images" dialog is closed. Only one list can be in progress at a
     * time, because whichList, whichImg and imgList are shared fields.
     */
    private void waitImg(SizeModelList sizeModelList, int which) {
        // Example: a cloth list of two models with three images and one image posts arg1 0. Model
        // 0 adds three keys to clothImgData and moves whichList to 1, and model 1 adds a one-key
        // entry. The third call then sees whichList 2, resets it and closes the dialog.
        List<SizeModel> datas = sizeModelList.getDatas();

        if (whichList < datas.size()) {
            ArrayList<String> imgList = datas.get(whichList).getImgList();

            // A fresh token is fetched for each model before its images go up.
            getToken(imgList, which);
        } else {
            whichList = 0;
            CommonTools.getInstance().cancelDialog();
        }
    }

    private void getToken() {
        String getTokenUrl = Global.baseURL + "bulu/upload/getToken";
        ArrayMap<String, String> netDatas = new ArrayMap<>();
        NetConnectTools.getInstance().postData(getTokenUrl, netDatas, new NetConnectTools.CallBackListen() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    token = json.getString("data");

                    if (token != null) {
                        upLoadImg();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches an upload token with an empty POST, then starts this model's images. An empty token
     * or a failed request ends the whole upload through stopImgUpload.
     */
    private void getToken(ArrayList<String> uploadDir, int which) {
        String getTokenUrl = Global.baseURL + "bulu/upload/getToken";
        ArrayMap<String, String> netDatas = new ArrayMap<>();
        NetConnectTools.getInstance().postData(getTokenUrl, netDatas, new NetConnectTools.CallBackListen() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    token = json.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (token != null && !token.equals("")) {
                    upLoadImg(uploadDir, which);
                } else {
                    stopImgUpload();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopImgUpload();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void upLoadImg() {
        final String imgName = System.currentTimeMillis() + "_" + getRandom();
        for (String s : photos) {
            uploadManager.put(s, imgName, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {

                    upImg = imgName;
                    Log.e("==PutRoomDescActivitycomplete==", key);
                }
            }, null);
        }
    }

    int k = 0;

    /**
     * Uploads image whichImg of uploadDir under a new key. The key is the current time in
     * milliseconds, an underscore and eight random digits, for example a suffix of 04718293.
     */
    private void upLoadImg(final ArrayList<String> uploadDir, final int which) {
        final String imgName = System.currentTimeMillis() + "_" + getRandom();
        Log.e("==", "==" + uploadDir.get(whichImg));
        // Images of one model go up strictly one after another, because each completion starts the
        // next one. whichImg is therefore the only per-image cursor.
        uploadManager.put(uploadDir.get(whichImg), imgName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                Log.e("==", "==" + imgName);
                // A failed image stops the remaining images and models, closes the dialog and
                // shows a failure toast.
                if (!info.isOK()) {
                    stopImgUpload();
                    return;
                }
                // Only a successful completion is counted, so every uploaded image moves the
                // sequence on exactly once. The count is imgList.size(), not k.
                k++;
                imgList.add(imgName);
                // When every image of this model has a key, a copy of the keys is appended to the
                // image store selected by which. The copy is needed because imgList is cleared
                // just after. whichList then advances, and the handler is asked for the next
                // model.
                if (imgList.size() == uploadDir.size()) {
                    ArrayList<String> imgData = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        imgData.add(imgList.get(i));
                    }
                    whichImg = 0;
                    whichList++;
                    if (which == 0) {
                        clothImgData.add(imgData);
                    } else if (which == 1) {
                        yarnImgData.add(imgData);
                    } else if (which == 2) {
                        liantouImgData.add(imgData);
                    } else if (which == 3) {
                        clothAndYarnImgData.add(imgData);
                    } else if (which == 4) {
                        finishImgData.add(imgData);
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = which;
                    handler.sendMessage(msg);
                    imgList.clear();
                } else {
                    // Otherwise the next image of the same model is sent. For three images,
                    // imgList grows to 1, 2 and then 3 keys before the model is stored.
                    whichImg++;
                    upLoadImg(uploadDir, which);
                }

            }
        }, null);
    }

    /**
     * Resets the upload cursor so the next editor result starts from its first model and image,
     * then closes the dialog and reports failure. Keys already stored in the image lists stay
     * there.
     */
    private void stopImgUpload() {
        whichList = 0;
        whichImg = 0;
        imgList.clear();
        CommonTools.getInstance().cancelDialog();
        CommonTools.showToast(PutRoomDescActivity.this, "上传失败！");
    }

    /**
     * Builds eight independent decimal digits with leading zeros kept, for example 00528137. This
     * gives 10^8 possible suffixes for each millisecond.
     */
    private String getRandom() {
        StringBuilder str = new StringBuilder();//定义变长字符串
        Random random = new Random();
        //随机生成数字，并添加到字符串
        for (int i = 0; i < 8; i++) {
            str.append(random.nextInt(10));
        }
        return str.toString();
    }

}
