package com.melmenia.worker.config;

import com.melmenia.worker.model.JPushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Server addresses and the little global state the app shares. Every address ends with "/" or is
 * a full endpoint, so callers either append a path to baseURL or use a constant as it is.
 */
public final class Global {

    private Global() {
    }

    /**
     * API root, read from the system property "melmenia.server" (default the backend on this
     * machine). Always ends with "/".
     */
    public static final String baseURL = System.getProperty("melmenia.server", "http://localhost:8080/")
            .replaceFirst("/*$", "/");

    /**
     * Root of uploaded and static files; an upload key or file name is appended to it.
     */
    public static final String PicBaseURL = baseURL + "pic/";

    /**
     * 版本更新
     */
    public static final String UPDATE_URL = baseURL + "bulu/upload/getVersion";

    /**
     * 省市区数据
     */
    public static final String GET_ADDRESS = baseURL + "bulu/worker/selectAddress";

    /**
     * 师傅个人信息
     */
    public static final String WORKER_INFO = baseURL + "bulu/worker/selectWorkerInfo";

    /**
     * 修改所在地址
     */
    public static final String CHANGE_WORKER_ADDRESS = baseURL + "bulu/worker/updateWorkerAddress";

    /**
     * 城市下的区县（工作区域）
     */
    public static final String WORKER_AREA = baseURL + "bulu/worker/selectArea";

    /**
     * 修改工作区域
     */
    public static final String CHANGE_WORKER_AREA = baseURL + "bulu/worker/updateWorkerSpace";

    /**
     * 银行卡列表
     */
    public static final String SELECT_BANK = baseURL + "bulu/worker/selectBank";

    /**
     * 设置默认银行卡
     */
    public static final String CHANGE_BANK = baseURL + "bulu/worker/updateBank";

    /**
     * 删除银行卡
     */
    public static final String DELETE_BANK = baseURL + "bulu/worker/deleteBank";

    /**
     * 添加银行卡
     */
    public static final String INSERT_BANK = baseURL + "bulu/worker/insertBank";

    /**
     * 提现到银行卡
     */
    public static final String WITH_DEPOSIT = baseURL + "bulu/worker/withdrawBank";

    /**
     * 首次提现提交的支付宝和身份证信息
     */
    public static final String WITH_DEPOSIT_INFO = baseURL + "bulu/worker/insertWithdrawInfo";

    /**
     * 提现到支付宝
     */
    public static final String GET_MONEY_TO_ALIPAY = baseURL + "bulu/worker/withdrawAlipay";

    /**
     * 支付宝充值
     */
    public static final String ALI_PAY = baseURL + "bulu/upload/alipay";

    /**
     * 微信充值
     */
    public static final String WX_PAY = baseURL + "bulu/upload/wxpay";

    /**
     * 学习中心
     */
    public static final String COLLEGE_MSG = baseURL + "bulu/worker/selectCollege";

    /**
     * 消息中心
     */
    public static final String MESSAGE_CENTRE = baseURL + "bulu/worker/selectMessage";

    /**
     * 上传凭证
     */
    public static final String GET_TOKEN = baseURL + "bulu/upload/getToken";

    /**
     * 意见反馈
     */
    public static final String SUGGESTION_FEED_BACK = baseURL + "bulu/worker/insertFeedback";

    /**
     * 上传安装照片
     */
    public static final String UP_INSTALL_IMG = baseURL + "bulu/worker/updateInstallImg";

    /**
     * Study pushes waiting to be shown. The study dialog always shows the head entry and removes
     * it when it is dismissed.
     */
    public static List<JPushBean> studyBeanList = new ArrayList<>();

    /**
     * 1 while the study dialog is on screen, 0 otherwise.
     */
    public static int dialogNum = 0;
}
