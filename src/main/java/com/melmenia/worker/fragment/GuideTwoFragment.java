/*
 * Shows a fixed curtain measuring and installing guide. The text is a constant put into the shared
 * guide layout whenever the view is created.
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
 * Guide page "施工指南": measuring and installing curtains, as scrollable text.
 */
public class GuideTwoFragment extends Fragment {

    /**
     * There are four sections, from preparation to completion, separated by blank lines. Lengths
     * are given in centimetres exactly as the worker should apply them.
     */
    private static final String GUIDE =
            "一、上门前准备\n"
                    + "1. 提前与客户电话确认上门时间和地址。\n"
                    + "2. 带齐卷尺、水平仪、电钻、螺丝、膨胀管、梯子等工具。\n"
                    + "3. 安装订单请核对商品数量，需取货的订单先到取货地址取货。\n\n"
                    + "二、测量\n"
                    + "1. 先确认安装方式：顶装或侧装，窗帘盒内安装或窗帘盒外安装。\n"
                    + "2. 宽度：窗框外安装时，在窗框宽度两侧各加15-20厘米；窗帘盒内安装时，量窗帘盒内净宽。\n"
                    + "3. 高度：从轨道或罗马杆安装位置量到窗台或地面，落地帘离地约1-2厘米。\n"
                    + "4. 每个窗户至少量三处，取最小值，并记录窗户开启方式和障碍物。\n"
                    + "5. 布帘、纱帘、帘头和成品帘分别填写，数据填写完整后再提交。\n\n"
                    + "三、安装\n"
                    + "1. 安装前确认墙面或顶面材质，避开水管和电线。\n"
                    + "2. 按测量位置画线，用水平仪找平，支架间距一般不超过60厘米。\n"
                    + "3. 轨道和罗马杆安装牢固后再挂窗帘，褶皱均匀，左右对称。\n"
                    + "4. 电动窗帘安装后反复调试行程，教会客户使用方法。\n\n"
                    + "四、完工\n"
                    + "1. 清理现场，带走垃圾，恢复家具位置。\n"
                    + "2. 按要求拍摄安装前后照片并上传。\n"
                    + "3. 请客户检查验收，向客户获取验证码完成订单。\n";

    public GuideTwoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This shares fragment_guide with the usage guide, so a layout change affects both pages.
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        TextView content = (TextView) view.findViewById(R.id.guide_content);
        content.setText(GUIDE);
        return view;
    }
}
