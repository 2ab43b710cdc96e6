/*
 * Shows one consumption record, which arrives as a JSON string in the intent extra consumeDetail.
 * The string is parsed with fastjson into a ConsumeRecord, and its fields are copied into five
 * text views. The action bar's home button triggers the normal back behavior.
 */
package com.bratator.android.app;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.entity.ConsumeRecord;

import org.apache.commons.lang3.StringUtils;

/**
 * 消费详情界面
 * 消费详情的详细内容展示
 */
public class ConsumeDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_detail);

        //设置标题上的返回图标
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //调整标题文本
        this.setTitle("消费详情");
        //解析intent中传递的详情对象
        String consumeDetail = this.getIntent().getStringExtra("consumeDetail");
        // Starts with an empty record so the views below are still filled, from its unset fields,
        // when the extra is missing or blank.
        ConsumeRecord consumeRecord = new ConsumeRecord();
        //仅在传入内容不为空时解析
        if (StringUtils.isNotBlank(consumeDetail)) {
            // fastjson maps the JSON fields onto ConsumeRecord by property name.
            consumeRecord = JSON.parseObject(consumeDetail, ConsumeRecord.class);
        }
        //获取页面中显示详情的文本框控件
        TextView projectName = (TextView) this.findViewById(R.id.consume_detail_project_name);
        TextView orderNo = (TextView) this.findViewById(R.id.consume_detail_order_no);
        TextView orderTime = (TextView) this.findViewById(R.id.consume_detail_order_time);
        TextView deviceName = (TextView) this.findViewById(R.id.consume_detail_device_name);
        TextView amount = (TextView) this.findViewById(R.id.consume_detail_amount);

        //设置详情数据
        projectName.setText(consumeRecord.getProjectName());
        orderNo.setText(consumeRecord.getOrderNo());
        orderTime.setText(consumeRecord.getCreateTime());
        deviceName.setText(consumeRecord.getDeviceName());
        // The amount is rounded to a whole number before formatting, so 2.5 gives "3个" and 2.4
        // gives "2个".
        amount.setText(String.format("%d个", Math.round(consumeRecord.getAmount().floatValue())));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        //标题栏上的返回图标
        if (item.getItemId() == android.R.id.home) {
            //执行返回
            this.onBackPressed();
            // Returning true marks the home click as handled, so the superclass does not process
            // it too.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
