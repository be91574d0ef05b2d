/*
 * Builds and carries the option lists and entered measurements for one measuring form, whose kind
 * is chosen by the which argument of the constructor. The constructor fills only the lists that
 * kind uses: kinds 0 and 1 fill the cloth lists, kind 2 the lists without a suffix plus
 * dingzhaungDatas, kind 4 installTypeLiantouDatas and kind 5 the finish lists, while kinds 0, 1
 * and 2 also fill muchParsDatas. Location labels for kinds 0, 1 and 2 come from the room JSON held
 * by UserPreference; every other list gets fixed labels. Lists a kind does not fill stay null
 * unless a setter, where one exists, replaces them, and entered values are kept as Strings through
 * plain accessors.
 */
package com.melmenia.worker.model;

import android.content.Context;

import com.melmenia.worker.utils.UserPreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Context given to the constructor is used only there and never stored, so it is not part of
 * the serialized state; the Model lists serialize only if Model is Serializable too.
 */
public class SizeModel implements Serializable {

    /**
     * 安装现场位置
     */
    private String installLocation;

    /**
     * 计算布基好点
     */
    private String zhijiaCloth;

    /**
     * 计算纱的支价
     */
    private String zhijiaYarn;

    /**
     * 计算底的支价
     */
    private String zhijia;

    /**
     * Read and written only through getWhichImg and setWhichImg; the constructor leaves it at -1
     * for every kind.
     */
    private int whichImg = -1;//初始为-1，当点击了添加切换成0或1

    //*****************************底裤底几杆添加******************************
    private List<Model> installTypeLiantouDatas;
    //*****************************底裤底几杆添加******************************

    /**
     * 安装完工图片链接地址
     */
    private ArrayList<String> imgList;
    /**
     * The three finish lists are filled only when the constructor runs with which 5, and are
     * otherwise null unless their setters assign them.
     */
    private ArrayList<Model> finishWindowOpenTypeDatas;
    private ArrayList<Model> finishInstallLocationDatas;
    private ArrayList<Model> finishParsDatas;

    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    public ArrayList<Model> getFinishWindowOpenTypeDatas() {
        return finishWindowOpenTypeDatas;
    }

    public void setFinishWindowOpenTypeDatas(ArrayList<Model> finishWindowOpenTypeDatas) {
        this.finishWindowOpenTypeDatas = finishWindowOpenTypeDatas;
    }

    public ArrayList<Model> getFinishInstallLocationDatas() {
        return finishInstallLocationDatas;
    }

    public void setFinishInstallLocationDatas(ArrayList<Model> finishInstallLocationDatas) {
        this.finishInstallLocationDatas = finishInstallLocationDatas;
    }

    public ArrayList<Model> getFinishParsDatas() {
        return finishParsDatas;
    }

    public void setFinishParsDatas(ArrayList<Model> finishParsDatas) {
        this.finishParsDatas = finishParsDatas;
    }

    /**
     * Non-null for kinds 0, 1 and 2; both variants share the first label, but kind 2 puts a
     * different second label in than kinds 0 and 1. For other kinds it is null unless
     * setMuchParsDatas assigns it.
     */
    public List<Model> getMuchParsDatas() {
        return muchParsDatas;
    }

    public void setMuchParsDatas(List<Model> muchParsDatas) {
        this.muchParsDatas = muchParsDatas;
    }

    //底:权重
    private String wide;
    /**
     * Stored as entered text; nothing here parses or checks it, and it is null until setHigh runs.
     */
    private String high;

    //布的宽度
    private String width_cloth;
    //布的尺寸
    private String height_cloth;
    public String getWide() {
        return wide;
    }

    public void setWide(String wide) {
        this.wide = wide;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    /**
     * Starts as an empty string rather than null, so reading it before any selection gives "" and
     * string calls on it do not throw.
     */
    private String liantouImg = "";//幕杆底部安装现场选中的图片

    public int getWhichImg() {
        return whichImg;
    }

    public void setWhichImg(int whichImg) {
        this.whichImg = whichImg;
    }

    public String getLiantouImg() {
        return liantouImg;
    }

    public void setLiantouImg(String liantouImg) {
        this.liantouImg = liantouImg;
    }

    /**
     * Returns the num field declared further down; it is null until setNum runs.
     */
    public String getNum() {
        return num;

    }

    public void setNum(String num) {
        this.num = num;
    }

    private String num;

    public String getZhijiaCloth() {
        return zhijiaCloth;
    }

    public void setZhijiaCloth(String zhijiaCloth) {
        this.zhijiaCloth = zhijiaCloth;
    }

    public String getZhijiaYarn() {
        return zhijiaYarn;
    }

    public void setZhijiaYarn(String zhijiaYarn) {
        this.zhijiaYarn = zhijiaYarn;
    }

    public String getZhijia() {
        return zhijia;
    }

    public void setZhijia(String zhijia) {
        this.zhijia = zhijia;
    }

    /**
     * Public and mutable, so it is read and written directly rather than through accessors; every
     * new instance starts with false.
     */
    public boolean isSelectNoFullWallImg = false;


    /**
     * Null unless the constructor ran with which 2; this list has no setter, so for any other kind
     * it stays null.
     */
    public List<Model> getWindowOpenTypeDatas() {
        return windowOpenTypeDatas;
    }

    /**
     * Filled for kind 2 from the weizhi array of the stored room JSON; it is empty but not null
     * when that JSON fails to parse.
     */
    public List<Model> getLocationDatas() {
        return locationDatas;
    }

    public List<Model> getPrasDatas() {
        return prasDatas;
    }

    public List<Model> getZhuangshitouDatas() {
        return zhuangshitouDatas;
    }

    public List<Model> getMuchKaiDatas() {
        return muchKaiDatas;
    }

    public List<Model> getInstallTypeDatas() {
        return installTypeDatas;
    }

    //窗帘,纱
    private String width_yarn;

    public String getWidth_yarn() {
        return width_yarn;
    }

    /**
     * Width, height, rod length, opening type and remark are plain strings with no parsing; each
     * is null until its setter runs.
     */
    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLength_gan() {
        return length_gan;
    }

    public void setLength_gan(String length_gan) {
        this.length_gan = length_gan;
    }

    public String getKaiType() {
        return kaiType;
    }

    public void setKaiType(String kaiType) {
        this.kaiType = kaiType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * These fields are declared after the getters that return them, which Java allows; declaration
     * order has no effect on behaviour.
     */
    private List<Model> windowOpenTypeDatas;
    private List<Model> locationDatas;
    //*********************************************
    //---原来的套数
    //*********************************************
    private List<Model> muchParsDatas;
    private List<Model> prasDatas;
    private List<Model> zhuangshitouDatas;
    private List<Model> installTypeDatas;

    private List<Model> muchKaiDatas;

    /**
     * Filled only for kind 2, with the same two labels that kinds 0 and 1 put into muchParsDatas;
     * setDingzhaungDatas can replace it for any kind.
     */
    private List<Model> dingzhaungDatas;

    private String width;
    private String height;
    private String length_gan;
    private String kaiType;
    private String remark;

    public void setWidth_yarn(String width_yarn) {
        this.width_yarn = width_yarn;
    }

    private String height_yarn;
    private String length_yarn_gan;
    private String kaiTypeYarn;
    private String remark_yarn;

    private String length_cloth_gan;
    private String kaiTypeCloth;
    private String remark_cloth;

    /**
     * Set once by the constructor and never changed, as there is no setter; getWhich lets callers
     * know which group of lists is filled.
     */
    private int which;

    public String getHeight_yarn() {
        return height_yarn;
    }

    public void setHeight_yarn(String height_yarn) {
        this.height_yarn = height_yarn;
    }

    public String getLength_yarn_gan() {
        return length_yarn_gan;
    }

    public void setLength_yarn_gan(String length_yarn_gan) {
        this.length_yarn_gan = length_yarn_gan;
    }

    public String getKaiTypeYarn() {
        return kaiTypeYarn;
    }

    public void setKaiTypeYarn(String kaiTypeYarn) {
        this.kaiTypeYarn = kaiTypeYarn;
    }

    public String getRemark_yarn() {
        return remark_yarn;
    }

    public void setRemark_yarn(String remark_yarn) {
        this.remark_yarn = remark_yarn;
    }

    private List<Model> windowOpenTypeYarnDatas;
    private List<Model> yarnLocationDatas;
    private List<Model> yarnPrasDatas;
    private List<Model> zhuangshitouYarnDatas;
    private List<Model> installTypeYarnDatas;
    private List<Model> muchKaiYarnDatas;


    private List<Model> windowOpenTypeClothDatas;
    private List<Model> clothLocationDatas;
    private List<Model> clothPrasDatas;
    private List<Model> zhuangshitouClothDatas;
    private List<Model> installTypeClothDatas;
    private List<Model> muchKaiClothDatas;

    /**
     * Builds the option lists for one form kind; the kind must be chosen here because nothing
     * after construction fills the lists without a setter.
     */
    public SizeModel(Context mCtx, int which) {

        // Stored before branching, so getWhich reports the requested kind even when it matches no
        // branch.
        this.which = which;
        // Created for every kind, so addImg works right after construction; kind 5 replaces this
        // list with one that already holds an entry.
        imgList = new ArrayList<>();
        // Only kinds 0, 1, 2, 4 and 5 have branches; for example which 3 matches none, leaving
        // every list except the empty imgList null.
        if (which == 0) {

            windowOpenTypeClothDatas = new ArrayList<>();
            windowOpenTypeClothDatas.add(new Model("平开", false));
            windowOpenTypeClothDatas.add(new Model("内开", false));
            windowOpenTypeClothDatas.add(new Model("外开", false));

            clothLocationDatas = new ArrayList<>();
            // Reads the stored room JSON string again on each construction; the code expects an
            // object whose data object holds a weizhi array of strings.
            String data = UserPreference.getInstance(mCtx).getRoomData();
            JSONObject dataObj = null;
            // A missing data object or weizhi array throws JSONException, which skips the loop and
            // leaves clothLocationDatas empty but not null.
            try {
                dataObj = new JSONObject(data);
                JSONObject object = dataObj.getJSONObject("data");
                JSONArray weizhi = object.getJSONArray("weizhi");
                for (int j = 0; j < weizhi.length(); j++) {
                    // Each element is cast to String, so an array holding numbers or objects
                    // throws ClassCastException, which the JSONException handler below does not
                    // catch.
                    clothLocationDatas.add(new Model((String) weizhi.get(j),false));
                }
            } catch (JSONException e) {
                // Only the stack trace is printed; construction goes on and the remaining lists
                // are still built.
                e.printStackTrace();
            }

            // Kind 0 gets two mounting labels here; kind 2 builds its own variant of this list
            // below.
            muchParsDatas = new ArrayList<>();
            muchParsDatas.add(new Model("顶装单安装码", false));
            muchParsDatas.add(new Model("顶装双联码", false));

            clothPrasDatas = new ArrayList<>();
            clothPrasDatas.add(new Model("罗马杆", false));
            clothPrasDatas.add(new Model("直轨", false));
            clothPrasDatas.add(new Model("弯轨", false));

            zhuangshitouClothDatas = new ArrayList<>();
            zhuangshitouClothDatas.add(new Model("标准装饰头", false));
            zhuangshitouClothDatas.add(new Model("单侧小装饰头", false));
            zhuangshitouClothDatas.add(new Model("双侧小装饰头", false));

            installTypeClothDatas = new ArrayList<>();
            installTypeClothDatas.add(new Model("顶装", false));
            installTypeClothDatas.add(new Model("侧装", false));

            muchKaiClothDatas = new ArrayList<>();
            muchKaiClothDatas.add(new Model("单开", false));
            muchKaiClothDatas.add(new Model("双开", false));


        } else if (which == 1) {
            // Kind 1 builds the same lists with the same labels as kind 0, only with muchParsDatas
            // created first; the two kinds differ in the which value stored.
            muchParsDatas = new ArrayList<>();
            muchParsDatas.add(new Model("顶装单安装码", false));
            muchParsDatas.add(new Model("顶装双联码", false));

            windowOpenTypeClothDatas = new ArrayList<>();
            windowOpenTypeClothDatas.add(new Model("平开", false));
            windowOpenTypeClothDatas.add(new Model("内开", false));
            windowOpenTypeClothDatas.add(new Model("外开", false));

            clothLocationDatas = new ArrayList<>();
            // Same room-JSON parse and failure handling as kind 0, writing into
            // clothLocationDatas.
            String data = UserPreference.getInstance(mCtx).getRoomData();
            JSONObject dataObj = null;
            try {
                dataObj = new JSONObject(data);
                JSONObject object = dataObj.getJSONObject("data");
                JSONArray weizhi = object.getJSONArray("weizhi");
                for (int j = 0; j < weizhi.length(); j++) {
                    clothLocationDatas.add(new Model((String) weizhi.get(j),false));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            clothPrasDatas = new ArrayList<>();
            clothPrasDatas.add(new Model("罗马杆", false));
            clothPrasDatas.add(new Model("直轨", false));
            clothPrasDatas.add(new Model("弯轨", false));

            zhuangshitouClothDatas = new ArrayList<>();
            zhuangshitouClothDatas.add(new Model("标准装饰头", false));
            zhuangshitouClothDatas.add(new Model("单侧小装饰头", false));
            zhuangshitouClothDatas.add(new Model("双侧小装饰头", false));

            installTypeClothDatas = new ArrayList<>();
            installTypeClothDatas.add(new Model("顶装", false));
            installTypeClothDatas.add(new Model("侧装", false));

            muchKaiClothDatas = new ArrayList<>();
            muchKaiClothDatas.add(new Model("单开", false));
            muchKaiClothDatas.add(new Model("双开", false));

        } else if (which == 2) {


            // Kind 2 fills the lists without the Cloth suffix, so every cloth getter returns null
            // for this kind.
            windowOpenTypeDatas = new ArrayList<>();
            windowOpenTypeDatas.add(new Model("平开", false));
            windowOpenTypeDatas.add(new Model("内开", false));
            windowOpenTypeDatas.add(new Model("外开", false));

            locationDatas = new ArrayList<>();
            // Same parse as the cloth kinds, but the labels go into locationDatas.
            String data = UserPreference.getInstance(mCtx).getRoomData();
            JSONObject dataObj = null;
            try {
                dataObj = new JSONObject(data);
                JSONObject object = dataObj.getJSONObject("data");
                JSONArray weizhi = object.getJSONArray("weizhi");
                for (int j = 0; j < weizhi.length(); j++) {
                    locationDatas.add(new Model((String) weizhi.get(j),false));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The first label matches kinds 0 and 1, while the second differs from theirs.
            muchParsDatas = new ArrayList<>();
            muchParsDatas.add(new Model("顶装单安装码", false));
            muchParsDatas.add(new Model("顶装三联码", false));

            prasDatas = new ArrayList<>();
            prasDatas.add(new Model("罗马杆", false));
            prasDatas.add(new Model("直轨", false));
            prasDatas.add(new Model("弯轨", false));

            zhuangshitouDatas = new ArrayList<>();
            zhuangshitouDatas.add(new Model("标准装饰头", false));
            zhuangshitouDatas.add(new Model("单侧小装饰头", false));
            zhuangshitouDatas.add(new Model("双侧小装饰头", false));

            installTypeDatas = new ArrayList<>();
            installTypeDatas.add(new Model("顶装", false));
            installTypeDatas.add(new Model("侧装", false));

            muchKaiDatas = new ArrayList<>();
            muchKaiDatas.add(new Model("单开", false));
            muchKaiDatas.add(new Model("双开", false));

            // Kind 2 keeps the two mounting labels used by kinds 0 and 1 in this separate list.
            dingzhaungDatas = new ArrayList<>();
            dingzhaungDatas.add(new Model("顶装单安装码", false));
            dingzhaungDatas.add(new Model("顶装双联码", false));

        } else if (which == 4) {
            // 底幕杆
            //图片list已经初始化,直接使用
            installTypeLiantouDatas = new ArrayList<>();
            // Kind 4 builds only this three-label list; its images go into the empty imgList
            // created above.
            installTypeLiantouDatas.add(new Model("窗帘盒", false));
            installTypeLiantouDatas.add(new Model("满墙(无窗帘盒)", false));
            installTypeLiantouDatas.add(new Model("不满墙(无窗帘盒)", false));

        } else if (which == 5) {
            //成品
            finishWindowOpenTypeDatas = new ArrayList<>();
            // Kind 5 builds the three finish lists and nothing else besides its image list.
            finishWindowOpenTypeDatas.add(new Model("平开", false));
            finishWindowOpenTypeDatas.add(new Model("内开", false));
            finishWindowOpenTypeDatas.add(new Model("外开", false));

            finishInstallLocationDatas = new ArrayList<>();
            finishInstallLocationDatas.add(new Model("框内安装", false));
            finishInstallLocationDatas.add(new Model("框外安装", false));

            finishParsDatas = new ArrayList<>();
            finishParsDatas.add(new Model("顶装配件", false));
            finishParsDatas.add(new Model("侧装配件", false));

            // Replaces the list made above with one whose first entry is "camera.png", so for
            // example after addImg("a.jpg") the list reads [camera.png, a.jpg].
            imgList = new ArrayList<>();
            imgList.add("camera.png");
        }
    }
    //*****************************底裤底几杆添加******************************
    public List<Model> getInstallTypeLiantouDatas() {
        return installTypeLiantouDatas;
    }
    /**
     * Appends to the end of imgList with no check for duplicates; after setImgList(null) this call
     * throws NullPointerException, and after setImgList(list) it adds to that caller's own list.
     */
    public void addImg(String img){
        imgList.add(img);
    }

    //布的宽度
    public String getWidth_cloth() {
        return width_cloth;
    }

    public void setWidth_cloth(String width_cloth) {
        this.width_cloth = width_cloth;
    }

    public String getHeight_cloth() {
        return height_cloth;
    }

    public void setHeight_cloth(String height_cloth) {
        this.height_cloth = height_cloth;
    }

    public String getLength_cloth_gan() {
        return length_cloth_gan;
    }

    public void setLength_cloth_gan(String length_cloth_gan) {
        this.length_cloth_gan = length_cloth_gan;
    }

    public String getKaiTypeCloth() {
        return kaiTypeCloth;
    }

    public void setKaiTypeCloth(String kaiTypeCloth) {
        this.kaiTypeCloth = kaiTypeCloth;
    }

    public String getRemark_cloth() {
        return remark_cloth;
    }

    public void setRemark_cloth(String remark_cloth) {
        this.remark_cloth = remark_cloth;
    }


    /**
     * Returns the kind given to the constructor, which tells callers which of the list getters
     * return non-null lists.
     */
    public int getWhich() {
        return which;
    }

    /**
     * The cloth list getters return null unless the constructor ran with which 0 or 1, as none of
     * these lists has a setter.
     */
    public List<Model> getWindowOpenTypeClothDatas() {
        return windowOpenTypeClothDatas;
    }

    public List<Model> getClothLocationDatas() {
        return clothLocationDatas;
    }

    public List<Model> getClothPrasDatas() {
        return clothPrasDatas;
    }

    public List<Model> getZhuangshitouClothDatas() {
        return zhuangshitouClothDatas;
    }

    public List<Model> getInstallTypeClothDatas() {
        return installTypeClothDatas;
    }

    public List<Model> getMuchKaiClothDatas() {
        return muchKaiClothDatas;
    }



    public List<Model> getWindowOpenTypeYarnDatas() {
        return windowOpenTypeYarnDatas;
    }

    public List<Model> getYarnLocationDatas() {
        return yarnLocationDatas;
    }

    public List<Model> getYarnPrasDatas() {
        return yarnPrasDatas;
    }

    public List<Model> getZhuangshitouYarnDatas() {
        return zhuangshitouYarnDatas;
    }

    public List<Model> getInstallTypeYarnDatas() {
        return installTypeYarnDatas;
    }

    public List<Model> getMuchKaiYarnDatas() {
        return muchKaiYarnDatas;
    }

    /**
     * Stores the given reference itself, so later addImg calls change the caller's list, and
     * passing null makes addImg throw.
     */
    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    /**
     * Returns the live list, so entries a caller adds or removes show up for every later reader of
     * this model.
     */
    public ArrayList<String> getImgList() {
        return imgList;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * Plain text with no parsing, null until setLength runs and untouched by the constructor.
     */
    private String length;

    public String getParsLiantou() {
        return parsLiantou;
    }

    public void setParsLiantou(String parsLiantou) {
        this.parsLiantou = parsLiantou;
    }

    /**
     * Null for every kind except 2 unless setDingzhaungDatas has assigned a list.
     */
    public List<Model> getDingzhaungDatas() {
        return dingzhaungDatas;
    }

    public void setDingzhaungDatas(List<Model> dingzhaungDatas) {
        this.dingzhaungDatas = dingzhaungDatas;
    }

    public String getParsPartLiantou() {
        return parsPartLiantou;
    }

    public void setParsPartLiantou(String parsPartLiantou) {
        this.parsPartLiantou = parsPartLiantou;
    }

    /**
     * Both fields are plain strings, null until their setters run; no constructor branch touches
     * them.
     */
    private String parsLiantou;
    private String parsPartLiantou;
}
