/*
 * Displays one completed repair order received as the "data" Intent extra from the order list.
 * onCreate inflates the layout, reads the order, then binds the annotated views through
 * ButterKnife before initView fills them, because initView needs both the order and the bound
 * views. initView writes the order fields into text views and builds a summary of extra parts. It
 * also picks the phone icon and click behaviour from the order status, and shows the add-price row
 * only for a non-zero amount.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.views.TopBarBuilder;

/**已完成维修的列表的详情
 */
public class HasCompleteRepairDescActivity extends BaseActivity {

    private TopBarBuilder topBarBuilder;
    private Order.DataBean dataBean;

    @Bind(R.id.extra)
    TextView extra;
    @Bind(R.id.orderId)
    TextView orderId;
    @Bind(R.id.orderPay)
    TextView orderPay;
    @Bind(R.id.addPrice)
    TextView addPrice;
    @Bind(R.id.addPrice_layout)
    LinearLayout addPriceLayout;
    @Bind(R.id.getOrderTime)
    TextView getOrderTime;
    @Bind(R.id.orderName)
    TextView orderName;
    @Bind(R.id.orderPhone)
    ImageView orderPhone;
    @Bind(R.id.orderTime)
    TextView orderTime;
    @Bind(R.id.orderDesc)
    TextView orderDesc;
    @Bind(R.id.goodsAddress)
    TextView goodsAddress;
    @Bind(R.id.orderAddress)
    TextView orderAddress;
    @Bind(R.id.orderRemark)
    TextView orderRemark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_complete_repair_desc);
        // No null check follows, and initView dereferences dataBean straight away, so this screen
        // needs the extra to be present.
        dataBean = (Order.DataBean) getIntent().getSerializableExtra("data");
        // Binding must come after setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_has_complete_repair_order_desc)).setTitle("维修详情").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Builds the extras summary with slashes between the items present. For example, bigou 2,
        // sizhuagou 0 and motor 1 gives "壁钩2对", no slash at the second check, then "/" because the
        // buffer is non-empty, giving "壁钩2对/电机1台".
        StringBuffer stringBuffer = new StringBuffer();
        if (dataBean.getBigouNum() != 0) {
            stringBuffer.append("壁钩" + dataBean.getBigouNum() + "对");
        }
        // The slash between the two hook items is added only when both counts are non-zero. The
        // slash before motors depends only on whether anything was already written.
        if (dataBean.getBigouNum() != 0 && dataBean.getSizhuagouNum() != 0) {
            stringBuffer.append("/");
        }
        if (dataBean.getSizhuagouNum() != 0) {
            stringBuffer.append("四爪钩" + dataBean.getSizhuagouNum() + "套");
        }
        if (stringBuffer.length() > 0 && dataBean.getMotorNum() != 0) {
            stringBuffer.append("/");
        }
        if (dataBean.getMotorNum() != 0) {
            stringBuffer.append("电机" + dataBean.getMotorNum() + "台");
        }
        // When all three counts are zero the buffer stays empty, and the field shows "无".
        if (stringBuffer.toString().equals("")) {
            extra.setText("无");
        } else {
            extra.setText("" + stringBuffer.toString());
        }
        orderId.setText("" + dataBean.getIndentId());
        orderPay.setText("" + dataBean.getIndentPrice());
        orderName.setText(dataBean.getName());
        orderTime.setText(CommonTools.time2Date(dataBean.getSubscribeTime()));
        orderDesc.setText(dataBean.getWeiXbody());
        getOrderTime.setText(CommonTools.time2Date(dataBean.getAcceptTime()));
        goodsAddress.setText(dataBean.getBaseAddress() + dataBean.getDetailAddress());
        orderAddress.setText(dataBean.getCity() + dataBean.getAddress());
        // A null remark is shown as "无" rather than leaving the field unset.
        if(dataBean.getRemark() == null){
            orderRemark.setText("无");
        }else {
            orderRemark.setText(dataBean.getRemark());
        }

        // Statuses 1 and 5 are the only ones that enable calling. The click handler repeats the
        // same test, so the icon and the tap behaviour always agree.
        if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
            orderPhone.setImageResource(R.mipmap.can_call);
        } else {
            orderPhone.setImageResource(R.mipmap.no_call);
        }
        orderPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
                    //拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + dataBean.getPhone());
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    CommonTools.showToast(HasCompleteRepairDescActivity.this, "暂不能查看电话信息");
                }
            }
        });

        //设置加价
        if (dataBean.getAddPrice() != 0) {
            addPriceLayout.setVisibility(View.VISIBLE);
            addPrice.setText("" + dataBean.getAddPrice());
        } else {
            addPriceLayout.setVisibility(View.GONE);
        }
    }
}
