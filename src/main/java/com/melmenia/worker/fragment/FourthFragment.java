/*
 * Builds the profile tab. findView wires this fragment as the click listener of every row.
 * onResume refills the name, phone and head image from UserPreference each time the tab becomes
 * visible. onClick sends each row to its screen.
 */
package com.melmenia.worker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.AboutMeActivity;
import com.melmenia.worker.activity.CustomerMsgActivity;
import com.melmenia.worker.activity.FeedbackActivity;
import com.melmenia.worker.activity.GuideActivity;
import com.melmenia.worker.activity.MessageCentreActivity;
import com.melmenia.worker.activity.MyWalletActivity;
import com.melmenia.worker.activity.RecommendActivity;
import com.melmenia.worker.activity.SetActivity;
import com.melmenia.worker.activity.StudyCenterActivity;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.utils.EaseHelper;
import com.melmenia.worker.utils.UserPreference;

/**
 * Tab "我的": the worker's stored name, phone and head image, and one row per personal screen,
 * including the customer-service chat.
 */
public class FourthFragment extends Fragment implements View.OnClickListener {

    /**
     * These are looked up in findView and written only by showUserInfo.
     */
    private ImageView header;
    private TextView name;
    private TextView phone;

    public FourthFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are found here, before the first onResume, because showUserInfo writes to
        // them.
        View view = inflater.inflate(R.layout.fragment_fourth, container, false);
        findView(view);
        return view;
    }

    private void findView(View view) {
        header = (ImageView) view.findViewById(R.id.fourth_header);
        name = (TextView) view.findViewById(R.id.fourth_name);
        phone = (TextView) view.findViewById(R.id.fourth_phone);
        // These are eleven rows, and each needs both an id here and a case in onClick; an id with
        // no case falls to default and does nothing.
        int[] rows = {R.id.fourth_header_layout, R.id.fourth_info, R.id.fourth_wallet, R.id.fourth_study,
                R.id.fourth_message, R.id.fourth_guide, R.id.fourth_recommend, R.id.fourth_service,
                R.id.fourth_feedback, R.id.fourth_about, R.id.fourth_set};
        for (int id : rows) {
            // Every listed id must exist in fragment_fourth, since findViewById gives null for a
            // missing one.
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every return, so a new login or profile shows at once.
        showUserInfo();
    }

    /**
     * Shows what login stored. An empty head image key shows the default head.
     */
    private void showUserInfo() {
        // The fragment is attached during onResume, so getActivity is available here.
        UserPreference preference = UserPreference.getInstance(getActivity());
        String userName = preference.getUserName();
        String phoneNo = preference.getPhoneNo();
        String headImg = preference.getHeaderImg();
        // A null or empty name shows the placeholder; a null phone shows empty text.
        name.setText(userName == null || userName.length() == 0 ? "未填写姓名" : userName);
        phone.setText(phoneNo == null ? "" : phoneNo);
        if (headImg == null || headImg.length() == 0) {
            header.setImageResource(R.mipmap.header_default);
        } else {
            // The stored key is appended to PicBaseURL, so "a.jpg" loads baseURL + "pic/a.jpg". A
            // failed load falls back to the default head. Glide.with(this) ties the request to
            // this fragment's lifecycle.
            Glide.with(this).load(Global.PicBaseURL + headImg).error(R.mipmap.header_default).into(header);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the head row falls through, so it opens the same personal-info screen as
            // the info row.
            case R.id.fourth_header_layout:
            case R.id.fourth_info://个人信息
                startActivity(new Intent(getActivity(), CustomerMsgActivity.class));
                break;
            case R.id.fourth_wallet://我的钱包
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.fourth_study://学习中心
                startActivity(new Intent(getActivity(), StudyCenterActivity.class));
                break;
            case R.id.fourth_message://消息中心
                startActivity(new Intent(getActivity(), MessageCentreActivity.class));
                break;
            case R.id.fourth_guide://操作指南
                startActivity(new Intent(getActivity(), GuideActivity.class));
                break;
            case R.id.fourth_recommend://推荐二维码
                startActivity(new Intent(getActivity(), RecommendActivity.class));
                break;
            case R.id.fourth_service://联系客服
                // The chat is opened through EaseHelper rather than an Intent built here, because
                // ChatActivity reads its service number and nick flag from extras that the helper
                // supplies.
                EaseHelper.getInstance().toChatActivity(getActivity());
                break;
            case R.id.fourth_feedback://意见反馈
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.fourth_about://关于我们
                startActivity(new Intent(getActivity(), AboutMeActivity.class));
                break;
            case R.id.fourth_set://设置
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            default:
                break;
        }
    }
}
