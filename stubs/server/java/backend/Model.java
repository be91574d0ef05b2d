// Backend replacement: the record shapes of the worker app's server, read from data.json and kept in memory.
package backend;

import com.google.gson.annotations.SerializedName;

import java.util.*;

/** Plain records (Gson maps them to and from JSON by field name). */
final class Model {
    private Model() {
    }

    /** Everything the data file holds. */
    static class Data {
        Version version = new Version();
        int creditPenalty = 1;
        List<Room> rooms = new ArrayList<>();
        List<String> installSites = new ArrayList<>();
        List<String> valanceImages = new ArrayList<>();
        List<Region> regions = new ArrayList<>();
        List<Worker> workers = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Item> study = new ArrayList<>();
        List<Item> messages = new ArrayList<>();
    }

    /** Latest app version, in the shape of the app's UpdateInfo.data. */
    static class Version {
        int version;
        String url = "";
        String description = "";
        int update;
    }

    static class Room {
        int locationId;
        String locationContent;
    }

    /** A province, city or district; provinces hold cities ("city"), cities hold districts ("area"). */
    static class Region {
        String name;
        String code;
        @SerializedName("city")
        List<Region> cities;
        @SerializedName("area")
        List<Region> areas;
    }

    /** One work area as the app sends and reads it. */
    static class Space {
        String workerSpace;
        String workerSpaceCode;
    }

    /** A worker account. status: -1 registered without profile, 0 under review, 1 approved, 2 refused. */
    static class Worker {
        int workerId;
        String phone;
        String password;
        String name = "";
        String headImg = "";
        String province = "";
        String city = "";
        int workerAge;
        int status = -1;
        double wallet;
        int credit = 100;
        long lastChange;
        List<Space> workerSpaces = new ArrayList<>();
        String sign = "";
        String imei = "";
        int withdrawalStatus = 2;
        String alipayNum = "无";
        String idCard = "";
        String faceIdCard = "";
        String backIdCard = "";
        List<BankCard> cards = new ArrayList<>();
        List<WalletRecord> records = new ArrayList<>();
    }

    static class BankCard {
        int bankCardId;
        int status;
        String boundBank;
        String bankNumber;
    }

    /** Wallet record; type 1 order done, 4 order abandoned, 5 price difference, 6 recharge, 7 withdrawal, 8 merchant cancel. */
    static class WalletRecord {
        int workerWalletRecordId;
        int workerId;
        int indentId;
        int type;
        int status = 1;
        int isDelete;
        String recordBeginTime;
        String recordEndTime;
        double finalGetMoney;
        double finalLostMoney;
        double mainMoney;
        double walletWithdrawals;
        double walletRecharge;
        String alipayNum;
        String method;
        String remark = "";
    }

    /** Order row; the fields after remark are server-side only and are not sent to the app. */
    static class Order {
        int indentId;
        int type;
        int status;
        String name;
        String phone;
        long subscribeTime;
        long acceptTime;
        String city;
        String address;
        String baseAddress = "";
        String detailAddress = "";
        int isNeedTakeGoods;
        String takeGoodsTel = "";
        int roomNumB;
        String weiXbody = "";
        double indentPrice;
        double addPrice;
        int bigouNum;
        int sizhuagouNum;
        int motorNum;
        String remark;
        String areaCode;
        int workerId;
        double payout;
        double penalty;
        double subscribeInHours;
        String jingdu;
        String weidu;
        long finishTime;
        List<Goods> goods = new ArrayList<>();
    }

    /** A room's curtain (goods row) with its measured specials. */
    static class Goods {
        int goodsId;
        int indentId;
        int indentType = 2;
        int locationId = -1;
        String locationContent = "";
        String otherRoom;
        int type;
        int structure;
        int style;
        int shadeHead;
        int installCase;
        int shadingCloth;
        int istianxie;
        int isinstallImg;
        int installPrice;
        String merchantsImg;
        String sampleImg;
        int sampleId = -1;
        int special;
        int number = 1;
        int applyAfter;
        int buspecial;
        int shaspecial;
        int addpeijian;
        int hasInstall;
        int isDeleted;
        int motorNum;
        int sizhuagouNum;
        int bigouNum;
        double buwide;
        double buhigh;
        double shawide;
        double shahigh;
        double wide;
        double high;
        double touwide;
        double clothWide;
        double clothHigh;
        String pinstallSite = "";
        List<Special> specials = new ArrayList<>();
    }

    /** One measured window: type 0 cloth (or finished curtain), 1 sheer, 2 valance. */
    static class Special {
        int specialId;
        int goodsId;
        int goodsIdChild;
        int accId;
        int type;
        String window = "";
        String installSite = "";
        String accessoriesType = "";
        String acc = "";
        String pinstallSite = "";
        String panzhuangfangshi = "";
        String parsOfPars;
        String remark;
        double wide;
        double high;
        double saleNumber;
        int production;
        List<String> imgs = new ArrayList<>();
        List<String> installImgs = new ArrayList<>();
    }

    /** A study-centre article (title, content, time) or a message (title, content, addTime). */
    static class Item {
        String title;
        String content;
        String time;
        Long addTime;
        Integer type;
        Integer workerId;
    }
}
