/*
 * Shows a fixed app-usage guide. The text is a compile-time constant that is put into the shared
 * guide layout each time the view is created.
 */
package com.melmenia.worker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenia.worker.R;

/**
 * Guide page "软件使用指南": how to use the app, as scrollable text.
 */
public class GuideOneFragment extends Fragment {

    /**
     * There are five sections, 一 to 五, with one numbered step per line and a blank line between
     * sections. The text lives in code, so any change to the guide means editing this string.
     */
    private static final String GUIDE =
            "一、注册与登录\n"
                    + "1. 首次使用请点击“注册”，输入手机号并获取验证码，设置登录密码。\n"
                    + "2. 注册后填写姓名、工作地址、工作区域、工龄并上传头像，提交后等待审核。\n"
                    + "3. 审核通过后即可使用手机号和密码登录，之后打开软件会自动登录。\n\n"
                    + "二、接单（可接）\n"
                    + "1. 在“可接”页选择测量订单、安装订单或维修订单，查看可以接的订单。\n"
                    + "2. 可查看订单报酬、预约时间、地址和备注，点击“查看地图”了解位置。\n"
                    + "3. 点击“抢单”接单，抢单成功后订单会出现在“已接”页。\n"
                    + "4. 开启推送后，新订单会弹窗或语音提醒，请及时处理。\n\n"
                    + "三、服务订单（已接）\n"
                    + "1. 出发前点击“出发”，系统会记录您的位置，出发后才能完成订单。\n"
                    + "2. 测量订单：到达后逐个房间填写窗帘信息与尺寸，确认无误后提交。\n"
                    + "3. 安装订单：需要取货的订单请先到取货地址取货，安装完成后上传安装照片。\n"
                    + "4. 完成服务后向客户获取短信验证码，输入验证码即可完成订单。\n"
                    + "5. 如无法服务可放弃订单，放弃订单会按规定扣除相应费用。\n\n"
                    + "四、已完成\n"
                    + "在“已完成”页可查看历史测量、安装、维修订单及详情。\n\n"
                    + "五、我的\n"
                    + "1. 个人信息：查看资料，修改工作地址与工作区域（30天内只能修改一次）。\n"
                    + "2. 我的钱包：查看余额与明细，可充值和提现。\n"
                    + "3. 消息中心、学习中心：查看平台通知与学习内容。\n"
                    + "4. 联系客服、意见反馈：遇到问题可随时联系我们。\n";

    public GuideOneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This uses the same fragment_guide layout as the construction guide; only the text
        // differs.
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        TextView content = (TextView) view.findViewById(R.id.guide_content);
        // The text is set again on every onCreateView because a pager may rebuild this fragment's
        // view.
        content.setText(GUIDE);
        return view;
    }
}
